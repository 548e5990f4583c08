package com.startapp.android.publish.video.player.engine.cdnprefetch.cache;

import com.startapp.android.publish.video.player.engine.cdnprefetch.manifest.StreamManifest;

// SKELETON: to be written for real
public class CacheSettings {
    public static CacheSettings getInstance() {
        return new CacheSettings();
    }

    public void addManifest(StreamManifest manifest) {
    }

    public String getCacheKey(String url) {
        return null;
    }

    public String getCacheDir() {
        return null;
    }
}
