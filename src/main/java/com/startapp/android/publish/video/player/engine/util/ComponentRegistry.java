/*
 * Guards engine lookups: require returns a non-null component unchanged and turns null into an
 * IllegalStateException, so a missing dependency fails at once.
 */
package com.startapp.android.publish.video.player.engine.util;

/**
 * Checks that a component the engine depends on is there.
 */
public class ComponentRegistry {

    /**
     * @return component, which must not be null
     * @throws IllegalStateException when it is null
     */
    public static <T> T require(T component) {
        if (component == null) {
            throw new IllegalStateException("missing component");
        }
        return component;
    }
}
