/*
 * Contract shared by FileDataSource and HttpDataSource: open once per DataSpec, call read until it
 * returns -1, and close even after a failure.
 */
package com.startapp.android.publish.video.player.engine.upstream;

/**
 * A source of media bytes: open a DataSpec, read it, then close.
 */
public interface DataSource {

    /**
     * Opens the source at dataSpec.position.
     *
     * @return the number of bytes that can be read, or -1 when unknown
     */
    long open(DataSpec dataSpec) throws DataSourceException, HttpSourceException, ReadException, SourceException;

    /**
     * Reads up to length bytes into buffer at offset.
     *
     * @return the number of bytes read, or -1 at the end of the data
     */
    int read(byte[] buffer, int offset, int length) throws DataSourceException, HttpSourceException, ReadException, SourceException;

    /**
     * Releases the file or connection; the shown implementations accept being called when nothing
     * is open.
     */
    void close() throws DataSourceException, HttpSourceException, ReadException, SourceException;
}
