package com.startapp.android.publish.cdnprefetch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.startapp.android.publish.video.player.engine.cdnprefetch.cache.CacheSettings;
import com.startapp.android.publish.video.player.engine.stats.CacheStats;
import com.startapp.android.publish.video.player.engine.upstream.ConnectionConfig;
import com.startapp.android.publish.video.player.engine.upstream.DataSpec;
import com.startapp.android.publish.video.player.engine.upstream.HttpSourceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import testsupport.HttpsTunnel;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CdnPrefetchTest {

    static final String SEGS = "{\"segments\":[{\"url\":\"http://media.example/%1$s/a\",\"prefix\":\"%1$sa\"},"
            + "{\"url\":\"http://media.example/%1$s/b\",\"prefix\":\"%1$sb\",\"data\":\"aW5saW5l\"}]}";
    LocalServer server;
    final List<String> results = new CopyOnWriteArrayList<>();
    final StreamPrefetcher prefetcher = new StreamPrefetcher() {
        @Override
        public void onResult(Uri uri, boolean result) {
            results.add(uri + " " + result);
        }
    };

    @Before
    public void start() throws Exception {
        server = new LocalServer().asHttpProxy();
        File[] cached = new File(CacheSettings.getInstance().getCacheDir()).listFiles();
        for (int i = 0; cached != null && i < cached.length; i++) cached[i].delete();
    }

    @After
    public void stop() {
        server.close();
    }

    static String manifest(String... streams) {
        return "{\"streams\":[" + String.join(",", streams) + "]}";
    }

    static String infoPath(String video) {
        return Uri.parse(CdnUrls.getInfoUrl(CdnUrls.getManifestUrl(video))).getPath();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void prefetchReportsTheManifestWhenStreamsAgreeAndTheNextVideoGetsItsOwnResult() throws Exception {
        String same = "http://videos.example/same.mp4", unequal = "http://videos.example/unequal.mp4";
        server.put(infoPath(same), 200, manifest(String.format(SEGS, "x"), String.format(SEGS, "y")));
        server.put(infoPath(unequal), 200, manifest(String.format(SEGS, "x"), "{\"segments\":[]}"));
        prefetcher.prefetch(Uri.parse(same + "?t=1"));
        await(() -> results.size() == 1);
        assertEquals(CdnUrls.getManifestUrl(same) + " true", results.get(0));
        prefetcher.prefetch(Uri.parse(unequal));
        await(() -> results.size() == 2);
        assertEquals(unequal + " false", results.get(1));
        prefetcher.prefetch(Uri.parse("http://x.example/dash/a.mpd"));
        prefetcher.prefetch(Uri.parse("file:///sdcard/a.mp4"));
        assertEquals("http://x.example/dash/a.mpd true", results.get(2));
        assertEquals("file:///sdcard/a.mp4 false", results.get(3));
    }

    @Test
    public void prefetchOfAnUnknownVideoProbesAgainThenPostsAJob() throws Exception {
        String video = "https://videos.example/new \"clip\".mp4";
        try (HttpsTunnel jobs = new HttpsTunnel("jobs.videocdn.example")) {
            prefetcher.prefetch(Uri.parse(video));
            await(() -> results.size() == 1);
            assertEquals(video + " false", results.get(0));
            assertEquals("HEAD " + infoPath(video) + " ", server.requests.get(1));
            assertTrue(jobs.requests.get(0).startsWith("POST /job {"));
            JsonObject job = JsonParser.parseString(jobs.requests.get(0).substring(10)).getAsJsonObject();
            assertEquals(video, job.get("videoUrl").getAsString());
            assertEquals(CdnUrls.sha1Hex(CdnUrls.getManifestUrl(video)).toLowerCase(), job.get("pageId").getAsString());
        }
    }

    @Test
    public void prefetchWithTheServerDownReportsTheOriginal() throws Exception {
        server.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        prefetcher.prefetch(Uri.parse("http://videos.example/down.mp4"));
        await(() -> results.size() == 1);
        assertEquals("http://videos.example/down.mp4 false", results.get(0));
    }

    @Test
    public void workerStoresEverySegmentOnlyWhenAskedAndReleaseClearsTheManifest() throws Exception {
        server.put("/w.mpd", 200, manifest(String.format(SEGS, "w1"), String.format(SEGS, "w2")));
        server.put("/w1/a", 200, "segment w1a").put("/w2/a", 200, "segment w2a");
        File dir = new File(CacheSettings.getInstance().getCacheDir());
        List<String> finished = new CopyOnWriteArrayList<>();
        PrefetchWorker worker = new PrefetchWorker(Uri.parse("http://cdn.example/w.mpd"), false, () -> finished.add("no"));
        await(() -> finished.size() == 1);
        worker = new PrefetchWorker(Uri.parse("http://cdn.example/w.mpd"), true, () -> finished.add("yes"));
        await(() -> finished.size() == 2 && dir.list().length == 4);
        assertEquals("[no, yes]", finished.toString());
        assertEquals("segment w1a", new String(Files.readAllBytes(new File(dir, "w1a00").toPath())));
        assertEquals("inline", new String(Files.readAllBytes(new File(dir, "w2b00").toPath())));
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("GET /w")).filter(r -> r.contains("/a")).count());
        worker.release();
        assertEquals(0, worker.manifest.getStreamCount());
    }

    @Test
    public void workerWithTooFewStreamsQueuesNothing() throws Exception {
        server.put("/one.mpd", 200, manifest(String.format(SEGS, "one")));
        List<String> finished = new CopyOnWriteArrayList<>();
        new PrefetchWorker(Uri.parse("http://cdn.example/one.mpd"), true, () -> finished.add("done"));
        await(() -> CacheSettings.getInstance().getCacheKey("http://media.example/one/b") != null);
        Thread.sleep(300);
        assertEquals(0, finished.size());
        assertEquals(1, server.requests.size());
        assertFalse(new File(CacheSettings.getInstance().getCacheDir(), "oneb00").exists());
    }

    @Test
    public void cachingSourceReadsPrefetchedSegmentsFromTheCacheAndOthersFromTheNetwork() throws Exception {
        server.put("/c.mpd", 200, manifest(String.format(SEGS, "c"), String.format(SEGS, "d")));
        server.put("/c/a", 200, "0123456789").put("/other", 200, "abcdefghij");
        List<String> finished = new CopyOnWriteArrayList<>();
        new PrefetchWorker(Uri.parse("http://cdn.example/c.mpd"), true, () -> finished.add("done"));
        await(() -> new File(CacheSettings.getInstance().getCacheDir(), "ca00").exists());
        server.put("/c/a", 200, "from the network");
        CachingDataSource source = new CachingDataSource(RuntimeEnvironment.getApplication(), "test", new ConnectionConfig(5000, 5000));
        long hits = CacheStats.getInstance().getCount(true), bytes = CacheStats.getInstance().getBytes(true);
        assertEquals("2345", read(source, "http://media.example/c/a", 2, 4));
        assertEquals(hits + 1, CacheStats.getInstance().getCount(true));
        assertEquals(bytes + 10, CacheStats.getInstance().getBytes(true));
        assertEquals("cdefghij", read(source, "http://videos.example/other", 2, -1));
        assertEquals("def", read(source, "http://videos.example/other", 3, 3));
        assertEquals("GET /other ", server.requests.get(server.requests.size() - 1));
        assertThrows(HttpSourceException.class, () -> read(source, "http://videos.example/missing", 0, -1));
    }

    static String read(CachingDataSource source, String url, long position, long length) throws Exception {
        source.open(new DataSpec(Uri.parse(url), position, length, null, 0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[3];
        for (int n; (n = source.read(buffer, 0, buffer.length)) != -1; ) out.write(buffer, 0, n);
        source.close();
        return out.toString("UTF-8");
    }

    @Test
    public void urlRulesAndJobJson() throws Exception {
        byte[] sha = MessageDigest.getInstance("SHA-1").digest("http://v.example/a.mp4".getBytes("UTF-8"));
        assertEquals(String.format("%040X", new BigInteger(1, sha)), CdnUrls.sha1Hex("http://v.example/a.mp4?t=1&u=2"));
        assertEquals(CdnUrls.getManifestUrl("http://v.example/a.mp4"), CdnUrls.getManifestUrl("http://v.example/a.mp4?t=1"));
        assertEquals(CdnUrls.getInfoUrl("http://v.example/a.mp4"), CdnUrls.getInfoUrl("https://v.example/a.mp4?t=1"));
        ManifestRequest request = new ManifestRequest();
        request.setVideoUrl("http://v.example/\"a\"\\b.mp4");
        request.setPageId("p");
        JsonObject json = JsonParser.parseString(request.toString()).getAsJsonObject();
        assertEquals("http://v.example/\"a\"\\b.mp4", json.get("videoUrl").getAsString());
        assertEquals("null", json.get("ops").getAsString());
        assertArrayEquals(new String[]{"cdnBaseUrl", "videoUrl", "ops", "pageId"}, json.keySet().toArray());
    }
}
