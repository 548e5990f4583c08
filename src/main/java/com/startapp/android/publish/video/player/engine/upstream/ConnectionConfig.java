/*
 * Immutable pair of timeouts that HttpDataSource.open passes to HttpURLConnection; a value of zero
 * means waiting without limit.
 */
package com.startapp.android.publish.video.player.engine.upstream;

/**
 * Timeouts of the connections an HttpDataSource opens, in milliseconds.
 */
public class ConnectionConfig {
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;

    public ConnectionConfig(int connectTimeoutMillis, int readTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }
}
