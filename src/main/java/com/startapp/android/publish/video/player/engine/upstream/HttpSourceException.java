/*
 * Signals a refused HTTP response: the message gets the code appended, e.g. "Not found (HTTP
 * 404)", with no cause.
 */
package com.startapp.android.publish.video.player.engine.upstream;

/**
 * Thrown when the server answers with a code other than 200 or 206.
 */
public class HttpSourceException extends DataSourceException {

    public HttpSourceException(String message, int responseCode) {
        super(message + " (HTTP " + responseCode + ")", null);
    }
}
