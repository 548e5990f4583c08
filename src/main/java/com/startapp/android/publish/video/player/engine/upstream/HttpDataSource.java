package com.startapp.android.publish.video.player.engine.upstream;

import android.content.Context;

// SKELETON: to be written for real
public class HttpDataSource implements DataSource {
    public long requestLength;

    public HttpDataSource(Context context, ConnectionConfig config, String userAgent) {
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
