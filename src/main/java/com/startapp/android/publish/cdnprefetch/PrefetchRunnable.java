/*
 * Runs on the worker's executor. It fetches the manifest from the worker's Uri, stores it on the
 * worker and registers it with the cache settings. For manifests with at least two streams it then
 * queues segment downloads and calls the finish listener.
 */
package com.startapp.android.publish.cdnprefetch;

import com.startapp.android.publish.video.player.engine.cdnprefetch.cache.CacheSettings;
import com.startapp.android.publish.video.player.engine.util.ComponentRegistry;

/**
 * Fetches the manifest and adds its segments to the download queue of the
 * worker's threadpool executor.
 */
class PrefetchRunnable implements Runnable {

    final PrefetchWorker prefetcher;
    final boolean prefetchSegments;

    PrefetchRunnable(PrefetchWorker prefetcher, boolean prefetchSegments) {
        this.prefetcher = prefetcher;
        this.prefetchSegments = prefetchSegments;
    }

    @Override
    public void run() {
        // Any failure, including a network error, ends the run without calling the listener.
        try {
            prefetcher.manifest = prefetcher.fetchManifest(prefetcher.uri.toString());
            if (prefetcher.manifest != null){
                CacheSettings caches = ComponentRegistry.require(CacheSettings.getInstance());
                caches.addManifest(prefetcher.manifest);
                int streamCount = prefetcher.manifest.getStreamCount();
                // With fewer than two streams nothing is queued and the listener is not called.
                if (streamCount >= 2) {
                    prefetcher.prefetchSegments(streamCount, prefetchSegments);
                    if (prefetcher.listener != null) prefetcher.listener.onFinished();
                }
            }
        } catch (Exception e) {
            // Ignored
        }
    }
}
