/*
 * Immutable description of one read; position is a byte offset from the start of the resource, and
 * the shown sources never change any field.
 */
package com.startapp.android.publish.video.player.engine.upstream;

import android.net.Uri;

/**
 * Which bytes of a Uri to read: length bytes from position, or to the end when length is -1.
 */
public class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    public DataSpec(Uri uri, long position, long length, String key, int flags) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }
}
