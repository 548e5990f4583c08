package com.startapp.android.publish.video.player.engine.cdnprefetch.cache;

// SKELETON: to be written for real
public class SegmentDownload implements Runnable {
    public SegmentDownload(String url, String data, String prefix) {
    }

    @Override
    public void run() {
    }
}
