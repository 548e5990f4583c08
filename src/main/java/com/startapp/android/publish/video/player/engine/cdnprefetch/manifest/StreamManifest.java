/*
 * Gson target for the manifest JSON: Gson binds by field name, so the fields streams, segments,
 * url, data and prefix must match the JSON keys. The accessors index by stream position and
 * segment position, which is how CacheSettings walks every segment.
 */
package com.startapp.android.publish.video.player.engine.cdnprefetch.manifest;

import java.util.List;

/**
 * The streams of a prefetched video and their segments, read from JSON of this form:
 * <pre>
 * {"streams": [
 *   {"segments": [
 *     {"url": "https://cdn.example/v/720p/1.m4s", "prefix": "v720p1"},
 *     {"url": "https://cdn.example/v/720p/2.m4s", "prefix": "v720p2", "data": "AAAAGGZ0eXA="}
 *   ]},
 *   ...
 * ]}
 * </pre>
 * url is where a segment is fetched from and what the player later asks for; prefix names the
 * segment in the cache; data, when given, is the segment itself in Base64, so it is stored
 * without being fetched.
 */
public class StreamManifest {

    /**
     * Null when the JSON has no "streams" key, in which case every accessor throws
     * NullPointerException.
     */
    List<Stream> streams;

    static class Stream {
        List<Segment> segments;
    }

    static class Segment {
        String url;
        String data;
        String prefix;
    }

    public int getStreamCount() {
        // Valid stream indices run from 0 to getStreamCount() - 1; out-of-range indices throw
        // IndexOutOfBoundsException from the list.
        return streams.size();
    }

    public int getSegmentCount(int stream) {
        return streams.get(stream).segments.size();
    }

    public String getSegmentUrl(int stream, int segment) {
        return streams.get(stream).segments.get(segment).url;
    }

    /**
     * The cache key of part k of a segment: the segment's prefix followed by k. A segment
     * fetched whole is part 0.
     */
    public String getSegmentPrefix(int stream, int segment, int k) {
        // Plain string concatenation: prefix "v720p1" with k = 0 gives "v720p10".
        return streams.get(stream).segments.get(segment).prefix + k;
    }

    /**
     * The segment's bytes in Base64, or null when they must be fetched from its url.
     */
    public String getSegmentData(int stream, int segment) {
        return streams.get(stream).segments.get(segment).data;
    }

    /**
     * Drops the streams, so the manifest holds none.
     */
    public void clear() {
        // The list is cleared in place, so a later getStreamCount returns 0.
        streams.clear();
    }
}
