package io.fabric.sdk.android;

/**
 * Stand-in for a Fabric kit: something that Fabric.with starts.
 */
public abstract class Kit {
}
