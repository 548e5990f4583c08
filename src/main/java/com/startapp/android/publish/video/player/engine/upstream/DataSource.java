package com.startapp.android.publish.video.player.engine.upstream;

// SKELETON: to be written for real
public interface DataSource {
    long open(DataSpec dataSpec) throws DataSourceException, HttpSourceException, ReadException, SourceException;

    int read(byte[] buffer, int offset, int length) throws DataSourceException, HttpSourceException, ReadException, SourceException;

    void close() throws DataSourceException, HttpSourceException, ReadException, SourceException;
}
