/*
 * Process-wide counters of cache hits and misses, guarded by the instance lock so that recordings
 * from several threads lose no updates and reads see consistent values.
 */
package com.startapp.android.publish.video.player.engine.stats;

/**
 * Counts the reads served from the prefetch cache (hits) and those that went to the network
 * (misses), with their bytes.
 */
public class CacheStats {

    private static final CacheStats instance = new CacheStats();
    private long hits;
    private long hitBytes;
    private long misses;
    private long missBytes;

    public static CacheStats getInstance() {
        return instance;
    }

    /**
     * @param key - cache key of the segment
     * @param hit - true when the segment's file was there
     * @param bytes - the file's size on a hit, the requested length on a miss
     */
    public synchronized void record(String key, boolean hit, long bytes) {
        // Example: a hit of 4096 bytes then a miss of 1000 give getCount(true) = 1, getBytes(true)
        // = 4096, getCount(false) = 1 and getBytes(false) = 1000.
        if (hit) {
            hits++;
            hitBytes += bytes;
        } else {
            misses++;
            missBytes += bytes;
        }
    }

    public synchronized long getCount(boolean hit) {
        return hit ? hits : misses;
    }

    public synchronized long getBytes(boolean hit) {
        return hit ? hitBytes : missBytes;
    }
}
