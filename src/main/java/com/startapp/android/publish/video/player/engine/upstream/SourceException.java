/*
 * Reports that a source could not be opened, passing message and cause unchanged to
 * DataSourceException.
 */
package com.startapp.android.publish.video.player.engine.upstream;

/**
 * Thrown when a source can't be opened, e.g. a missing file or a refused connection.
 */
public class SourceException extends DataSourceException {

    public SourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
