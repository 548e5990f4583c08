package com.startapp.android.publish.video.player.engine.util;

// SKELETON: to be written for real
public class ComponentRegistry {
    public static <T> T require(T component) {
        return component;
    }
}
