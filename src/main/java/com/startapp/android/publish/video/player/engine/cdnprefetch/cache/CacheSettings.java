/*
 * Process-wide registry that maps each prefetched segment URL to its cache key; it is filled from
 * manifests and queried when a URL is requested. The map is concurrent, so registration and
 * lookups may run on different threads.
 */
package com.startapp.android.publish.video.player.engine.cdnprefetch.cache;

import com.startapp.android.publish.video.player.engine.cdnprefetch.manifest.StreamManifest;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows the cache keys of the prefetched segments and where their files are kept. A segment's key
 * is its getSegmentPrefix(i, j, 0) and its file getCacheDir()/key + "0": prefix "v1" gives v100.
 */
public class CacheSettings {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CacheSettings instance = new CacheSettings();
    // segment url -> cache key
    private final Map<String, String> keys = new ConcurrentHashMap<>();

    public static CacheSettings getInstance() {
        return instance;
    }

    /**
     * Registers the cache key of every segment of the manifest under the segment's url.
     */
    public void addManifest(StreamManifest manifest) {
        for (int i = 0; i < manifest.getStreamCount(); i++) {
            for (int j = 0; j < manifest.getSegmentCount(i); j++) {
                // A URL listed twice keeps the key of its last occurrence; keys are never removed,
                // so they accumulate across manifests.
                keys.put(manifest.getSegmentUrl(i, j), manifest.getSegmentPrefix(i, j, 0));
            }
        }
    }

    /**
     * @return the key of a registered segment url, or null for any other url
     */
    public String getCacheKey(String url) {
        return keys.get(url);
    }

    /**
     * A folder in java.io.tmpdir, which Android sets to the app's cache folder.
     */
    public String getCacheDir() {
        // The folder is not created here; SegmentDownload calls mkdirs before writing into it.
        return new File(System.getProperty("java.io.tmpdir"), "cdnprefetch").getPath();
    }
}
