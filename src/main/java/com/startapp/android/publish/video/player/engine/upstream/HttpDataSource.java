/*
 * Streams bytes over HttpURLConnection for one DataSpec at a time. open sends the request, accepts
 * only status 200 or 206, and sets a byte budget from requestLength or the response's length
 * rather than from the DataSpec. read counts that budget down, and close frees the stream and
 * connection. Every failing step in open closes before throwing, so a failed open leaves nothing
 * held.
 */
package com.startapp.android.publish.video.player.engine.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads an http(s) Uri. The range of the DataSpec is asked for with a Range header; when the
 * server sends the whole body instead (200), the bytes before position are skipped here.
 */
public class HttpDataSource implements DataSource {

    /**
     * Bytes to read from the position, or -1 for all. Set by the caller before open.
     */
    public long requestLength;
    private final ConnectionConfig config;
    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream stream;
    private long bytesRemaining;

    /**
     * @param context - the player's context; nothing of it is needed to read over HTTP
     */
    public HttpDataSource(Context context, ConnectionConfig config, String userAgent) {
        this.config = config;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws DataSourceException, HttpSourceException, ReadException, SourceException {
        int code;
        try {
            connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            connection.setConnectTimeout(config.connectTimeoutMillis);
            connection.setReadTimeout(config.readTimeoutMillis);
            connection.setRequestProperty("User-Agent", userAgent);
            // Example: position 1000 with requestLength 500 sends "bytes=1000-1499"; requestLength
            // -1 sends the open range "bytes=1000-".
            connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-"
                    + (requestLength == -1 ? "" : String.valueOf(dataSpec.position + requestLength - 1)));
            // getResponseCode sends the request and waits for the status within the connect and
            // read timeouts.
            code = connection.getResponseCode();
        } catch (IOException e) {
            close();
            throw new SourceException("cannot open " + dataSpec.uri, e);
        }
        // Any other status, such as 416 for a range past the end, becomes an HttpSourceException
        // that carries the code.
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            close();
            throw new HttpSourceException("cannot open " + dataSpec.uri, code);
        }
        try {
            stream = connection.getInputStream();
            // This is -1 when the server sends no length; for a 206 answer it is the length of the
            // range itself.
            long available = connection.getContentLengthLong();
            if (code == HttpURLConnection.HTTP_OK) {
                // skip may skip fewer bytes than asked, so the loop reads single bytes until the
                // position is reached or the stream ends.
                long skipped = stream.skip(dataSpec.position);
                while (skipped < dataSpec.position && stream.read() != -1) {
                    skipped++;
                }
                // Example: a 200 answer with Content-Length 5000 and position 1000 leaves 4000.
                available = available == -1 ? -1 : available - skipped;
            }
            // requestLength takes precedence over the server's length; if more is requested than
            // is sent, reading still ends when the stream returns -1.
            bytesRemaining = requestLength != -1 ? requestLength : available;
        } catch (IOException e) {
            close();
            throw new ReadException("cannot read " + dataSpec.uri, e);
        }
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws DataSourceException, HttpSourceException, ReadException, SourceException {
        // A budget of 0, from requestLength 0 or an empty body, ends reading at once.
        if (bytesRemaining == 0) {
            return -1;
        }
        try {
            // With an unknown budget of -1, every read asks for the full length and relies on the
            // stream returning -1 at the end.
            int read = stream.read(buffer, offset, bytesRemaining == -1 ? length : (int) Math.min(bytesRemaining, length));
            if (read > 0 && bytesRemaining != -1) {
                bytesRemaining -= read;
            }
            return read;
        } catch (IOException e) {
            throw new ReadException("cannot read " + connection.getURL(), e);
        }
    }

    @Override
    public void close() throws DataSourceException, HttpSourceException, ReadException, SourceException {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            throw new ReadException("cannot close " + connection.getURL(), e);
        } finally {
            // The fields are reset even when closing the stream fails, so close can be called
            // again and the next open starts clean.
            stream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
