package com.startapp.android.publish.video.player.engine.upstream;

// SKELETON: to be written for real
public class FileDataSource implements DataSource {
    public void setPath(String path) {
    }

    @Override
    public long open(DataSpec dataSpec) throws DataSourceException, HttpSourceException, ReadException, SourceException {
        return 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws DataSourceException, HttpSourceException, ReadException, SourceException {
        return -1;
    }

    @Override
    public void close() throws DataSourceException, HttpSourceException, ReadException, SourceException {
    }
}
