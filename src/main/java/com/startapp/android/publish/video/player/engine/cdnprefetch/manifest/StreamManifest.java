package com.startapp.android.publish.video.player.engine.cdnprefetch.manifest;

// SKELETON: to be written for real
public class StreamManifest {
    public int getStreamCount() {
        return 0;
    }

    public int getSegmentCount(int stream) {
        return 0;
    }

    public String getSegmentUrl(int stream, int segment) {
        return null;
    }

    public String getSegmentPrefix(int stream, int segment, int index) {
        return null;
    }

    public String getSegmentData(int stream, int segment) {
        return null;
    }

    public void clear() {
    }
}
