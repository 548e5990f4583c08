package com.startapp.android.publish.video.player.engine.stats;

// SKELETON: to be written for real
public class CacheStats {
    public static CacheStats getInstance() {
        return new CacheStats();
    }

    public void record(String key, boolean hit, long bytes) {
    }
}
