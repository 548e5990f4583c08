package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad type handed to the listeners.
 */
public interface Ad {
    /**
     * The SDK's Ad also declares loadAd and destroy; only getPlacementId exists here.
     */
    String getPlacementId();
}
