package com.startapp.android.publish.cdnprefetch;

import android.net.Uri;

import com.startapp.android.publish.common.JsonParser;
import com.startapp.android.publish.video.player.engine.cdnprefetch.cache.SegmentDownload;
import com.startapp.android.publish.video.player.engine.cdnprefetch.manifest.StreamManifest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the manifest of the given URI and prefetches the segments. All IO
 * is performed on background threads. The manifest must have at least two entries.
 */
public class PrefetchWorker {

    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private static int cpuCount = Runtime.getRuntime().availableProcessors();
    Uri uri;
    FinishListener listener;
    StreamManifest manifest;
    /**
     * The work queue for the prefetch runnable.
     */
    private final BlockingQueue workQueue;

    /**
     * The threadpool executor for the prefetch runnable.
     */
    private final ThreadPoolExecutor executor;

    /**
     * Constructor
     *
     * @param uri the URI of the manifest file
     */
    public PrefetchWorker(Uri uri, final boolean prefetchSegments, FinishListener listener) {

        this.listener = listener;
        this.uri = uri;
        workQueue = new LinkedBlockingQueue();
        // With an unbounded queue the pool never grows past its 8 core threads. The 1 second
        // keep-alive does not end core threads. The manifest runnable and every segment download
        // share this queue.
        executor = new ThreadPoolExecutor(8, 8, 1, keepAliveUnit, workQueue);

        // Work starts in the constructor, before the caller holds the worker.
        executor.execute(new PrefetchRunnable(this,prefetchSegments));

    }

    /**
     * Fetch stream manifest
     *
     * @param url - url of the manifest data
     * @return StreamManifest - manifest data
     * @throws java.io.IOException
     */
     StreamManifest fetchManifest(String url) throws IOException {
        InputStream stream = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setUseCaches(true);
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            // Reading the code sends the request. For 4xx and 5xx responses getInputStream throws
            // IOException, so a bad status surfaces as an exception, not a null manifest.
            connection.getResponseCode();
            stream = connection.getInputStream();
            JsonParser parser = new JsonParser();
            return (StreamManifest) parser.parse(readStream(stream), StreamManifest.class);
        } finally {
            if (stream != null)
                stream.close();
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Convert stream to String
     *
     * @param stream - InputStream of manifest data
     * @return raw manifest json
     */
    private String readStream(InputStream stream) throws IOException {
        StringBuilder json = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String str = null;
        try {
            // readLine strips line breaks and lines are joined with nothing between. An
            // IOException part way is thrown, so no truncated manifest is parsed.
            while ((str = reader.readLine()) != null) {
                json.append(str);
            }
            reader.close();
        } catch (IOException e) {
            throw e;
        }
        return json.toString();
    }

    /**
     * Drops the references held by this worker, shuts its executor down, so its threads end once
     * the queued downloads are done, and clears the manifest.
     */
    public void release() {
        // The fields are cleared and the executor shut down before manifest.clear(). They stay so
        // even when manifest is still null because the fetch has not finished.
        try {
            uri = null;
            listener = null;
            executor.shutdown();
            manifest.clear();
        } catch (Exception e) {
            // Ignored
        }
    }


    /**
     * Add the segments data source to a download queue.
     *
     * @param streamCount the number of streams whose segments are prefetched
     * @param prefetchSegments a flag for the prefetch operation
     */
    protected boolean prefetchSegments(int streamCount, boolean prefetchSegments) {

        if(prefetchSegments) {
            // Every segment of every stream is queued as its own download.
            for (int i = 0; i < streamCount; i++) {
                int segmentCount =  manifest.getSegmentCount(i);

                for (int j = 0; j < segmentCount; j++) {
                    String uriString = manifest.getSegmentUrl(i, j);
                    try {
                        // Segment data and prefix are taken with index 0. A failure building one
                        // download is printed and the remaining segments are still queued.
                        String prefix = manifest.getSegmentPrefix(i, j, 0);
                        executor.execute(new SegmentDownload(uriString,
                                manifest.getSegmentData(i, j),prefix));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Always returns true, even when the flag is false and nothing is queued.
        return true;
    }
}
