/*
 * Serves reads for one segment from a cached file when the prefetch cache holds it, and from HTTP
 * when it does not. open looks up a cache key for the URL, records a hit or miss in the cache
 * stats, picks a source and stores the choice in activeSource. read and close then go to that same
 * source, so open must come before them.
 */
package com.startapp.android.publish.cdnprefetch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.startapp.android.publish.video.player.engine.cdnprefetch.cache.CacheSettings;
import com.startapp.android.publish.video.player.engine.stats.CacheStats;
import com.startapp.android.publish.video.player.engine.upstream.ConnectionConfig;
import com.startapp.android.publish.video.player.engine.upstream.DataSource;
import com.startapp.android.publish.video.player.engine.upstream.DataSourceException;
import com.startapp.android.publish.video.player.engine.upstream.DataSpec;
import com.startapp.android.publish.video.player.engine.upstream.FileDataSource;
import com.startapp.android.publish.video.player.engine.upstream.HttpDataSource;
import com.startapp.android.publish.video.player.engine.upstream.HttpSourceException;
import com.startapp.android.publish.video.player.engine.upstream.ReadException;
import com.startapp.android.publish.video.player.engine.upstream.SourceException;

import java.io.File;

/**
 * Reads a segment from the prefetch cache when it is there, otherwise from the network.
 */
public final class CachingDataSource implements DataSource {

    // 0 while reading from the network, 1 while reading a cached file
    private int activeSource;
    private HttpDataSource networkSource;
    private FileDataSource fileSource;
    /**
     * Key from CacheSettings for the last opened URL; when it is empty, no cache file is checked
     * and the network is used.
     */
    private String cacheKey;

    public CachingDataSource(Context context,String userAgent,ConnectionConfig connectionConfig) {
        // Stays -1 until the first open. With that value read and close go to the file source,
        // since only 0 selects the network.
        activeSource = -1;
        networkSource = new HttpDataSource(context,connectionConfig,userAgent);
        fileSource = new FileDataSource();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws DataSourceException, HttpSourceException, ReadException, SourceException {
        return activeSource == 0 ? networkSource.read(buffer, offset, length) : fileSource.read(buffer, offset, length);
    }

    @Override
    public long open(DataSpec dataSpec) throws DataSourceException, HttpSourceException, ReadException, SourceException {
        String url = dataSpec.uri.toString();
        cacheKey = CacheSettings.getInstance().getCacheKey(url);
        File cacheSegment = null;
        if (!TextUtils.isEmpty(cacheKey)) {
            // The cache file name is the key with 0 appended, inside the cache directory.
            String path = CacheSettings.getInstance().getCacheDir()+ File.separator+cacheKey+"0";
            cacheSegment = new File(path);
            // Stats get the key, whether the file exists, and a size: the file length on a hit, or
            // the requested length on a miss.
            CacheStats.getInstance().record(cacheKey, cacheSegment.exists(),cacheSegment.exists()?cacheSegment.length():dataSpec.length);
        }

        if(cacheSegment != null && cacheSegment.exists()) {
            fileSource.setPath(cacheSegment.getAbsolutePath());
            // The spec is rebuilt with the local path as its Uri, keeping position, length, key
            // and flags, so the file source reads the same byte range.
            dataSpec = new DataSpec(Uri.parse(cacheSegment.getAbsolutePath()),dataSpec.position,dataSpec.length,dataSpec.key,dataSpec.flags);

            activeSource = 1;
            return fileSource.open(dataSpec);
        } else {
            // Reached when the key is empty or the cache file does not exist.
            activeSource = 0;
            networkSource.requestLength = dataSpec.length;
            return networkSource.open(dataSpec);
        }
    }

    @Override
    public void close() throws DataSourceException, HttpSourceException, ReadException, SourceException {
        if(activeSource == 0)
            networkSource.close();
        else
            fileSource.close();
    }
}
