/*
 * Extends IOException, so callers may catch every source error as a plain IOException.
 */
package com.startapp.android.publish.video.player.engine.upstream;

import java.io.IOException;

/**
 * Base of the errors a DataSource throws.
 */
public class DataSourceException extends IOException {

    public DataSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
