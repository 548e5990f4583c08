/*
 * Wraps a failure met after a source is open, keeping its message and cause.
 */
package com.startapp.android.publish.video.player.engine.upstream;

/**
 * Thrown when reading from or closing an opened source fails.
 */
public class ReadException extends DataSourceException {

    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
