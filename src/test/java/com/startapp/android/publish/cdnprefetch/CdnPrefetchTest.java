/*
 * Robolectric tests for the CDN prefetch path: StreamPrefetcher reporting a result per video,
 * PrefetchWorker storing segments in the cache folder, CachingDataSource reading them back, and
 * the URL and job JSON helpers. Each test gets a LocalServer that is the HTTP proxy for every
 * plain-http host and answers by path alone, so tests stage manifests and segments with put and
 * check its request log. Callbacks append to one shared results list, and tests wait on it, on
 * cache files or on cache keys through await before asserting.
 */
package com.startapp.android.publish.cdnprefetch;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import testsupport.HttpsTunnel;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CdnPrefetchTest {

    // stream %s: a is fetched, b is inline ("inline" in Base64)
    static final String SEGS = "{\"segments\":[{\"url\":\"http://m.example/%1$s/a\",\"prefix\":\"%1$sa\"},"
            + "{\"url\":\"http://m.example/%1$s/b\",\"prefix\":\"%1$sb\",\"data\":\"aW5saW5l\"}]}";
    final LocalServer server = new LocalServer().asHttpProxy();
    final File dir = new File(CacheSettings.getInstance().getCacheDir());
    final List<String> results = new CopyOnWriteArrayList<>();
    final StreamPrefetcher prefetcher = new StreamPrefetcher() {
        @Override
        public void onResult(Uri uri, boolean result) {
            results.add(uri + " " + result);
        }
    };

    /**
     * Runs before each test and clears the shared cache folder, so file checks only see the
     * segments this test wrote.
     */
    public CdnPrefetchTest() throws Exception {
        dir.mkdirs();
        for (File file : dir.listFiles()) file.delete();
    }

    @After
    public void stop() {
        server.close();
    }

    static String manifest(String a, String b) {
        return "{\"streams\":[" + String.format(SEGS, a) + (b == null ? "" : "," + String.format(SEGS, b)) + "]}";
    }

    /**
     * LocalServer matches by path only, so the info path alone is enough to stage or check a
     * video's requests.
     */
    static String infoPath(String video) {
        return Uri.parse(CdnUrls.getInfoUrl(CdnUrls.getManifestUrl(video))).getPath();
    }

    /**
     * Polls for up to 10 s and idles the main looper each round so posted callbacks run; on
     * timeout it just returns, and the next assertion fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void prefetchGivesManifestWhenStreamsAgreeAndEachVideoItsResult() throws Exception {
        String same = "http://v.example/s.mp4", unequal = "http://v.example/u.mp4";
        server.put(infoPath(same), 200, manifest("x", "y"));
        // Replacing the final ]}]} adds a second stream with no segments, so the streams differ
        // and this video is expected to fail.
        server.put(infoPath(unequal), 200, manifest("x", null).replace("]}]}", "]},{\"segments\":[]}]}"));
        prefetcher.prefetch(Uri.parse(same + "?t=1"));
        await(() -> results.size() == 1);
        prefetcher.prefetch(Uri.parse(unequal));
        await(() -> results.size() == 2);
        prefetcher.prefetch(Uri.parse("http://x.example/a.mpd"));
        prefetcher.prefetch(Uri.parse("file:///a.mp4"));
        // Passing results name the manifest URL without ?t=1, and failing ones name the URL given;
        // the last two calls have no await, so their results must be recorded during the calls.
        assertEquals("[" + CdnUrls.getManifestUrl(same) + " true, " + unequal + " false, "
                + "http://x.example/a.mpd true, file:///a.mp4 false]", results.toString());
    }

    @Test
    public void unknownVideoPostsAJobAndServerDownGivesTheOriginal() throws Exception {
        String video = "https://v.example/\"n\".mp4";
        // No info is staged, so the HEADs get 404; the job POST reaches the tunnel whatever its
        // host.
        try (HttpsTunnel jobs = new HttpsTunnel("jobs.videocdn.example")) {
            prefetcher.prefetch(Uri.parse(video));
            await(() -> results.size() == 1);
            assertEquals("[HEAD " + infoPath(video) + " , HEAD " + infoPath(video) + " ]", server.requests.toString());
            // Strips the method and path and keeps the JSON body, which must parse despite the
            // quotes in the video URL.
            JsonObject job = JsonParser.parseString(jobs.requests.get(0).replace("POST /job ", "")).getAsJsonObject();
            assertEquals(video + CdnUrls.sha1Hex(CdnUrls.getManifestUrl(video)).toLowerCase(),
                    job.get("videoUrl").getAsString() + job.get("pageId").getAsString());
        }
        // close cleared the proxy properties; pointing them at the closed port makes every
        // plain-http request fail.
        server.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        prefetcher.prefetch(Uri.parse("http://v.example/d.mp4"));
        await(() -> results.size() == 2);
        assertEquals("[" + video + " false, http://v.example/d.mp4 false]", results.toString());
    }

    @Test
    public void workerStoresSegmentsWhenAskedAndReleaseClears() throws Exception {
        server.put("/w.mpd", 200, manifest("w1", "w2")).put("/w1/a", 200, "w1a").put("/w2/a", 200, "w2a");
        new PrefetchWorker(Uri.parse("http://c.example/w.mpd"), false, () -> results.add("no"));
        await(() -> results.size() == 1);
        PrefetchWorker worker = new PrefetchWorker(Uri.parse("http://c.example/w.mpd"), true, () -> results.add("yes"));
        // Waits for both fetched segments and the inline one; files are named by prefix plus 00,
        // and w2b00 holds w2's 6 inline bytes.
        await(() -> new File(dir, "w1a00").exists() && new File(dir, "w2a00").exists() && new File(dir, "w2b00").exists());
        assertEquals("[no, yes]", results.toString());
        assertEquals(6, new File(dir, "w2b00").length());
        // Two /a GETs, one per stream: the first worker fetched nothing, and no segment was
        // fetched twice.
        assertEquals(2, server.requests.stream().filter(r -> r.endsWith("/a ")).count());
        worker.release();
        assertEquals(0, worker.manifest.getStreamCount());
        // executor is private, so reflection reads it; awaitTermination is true only after a
        // shutdown whose tasks finished, which shows that release stopped the pool.
        Field pool = PrefetchWorker.class.getDeclaredField("executor");
        pool.setAccessible(true);
        assertTrue(((ExecutorService) pool.get(worker)).awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    public void workerWithTooFewStreamsQueuesNothing() throws Exception {
        server.put("/one.mpd", 200, manifest("one", null));
        new PrefetchWorker(Uri.parse("http://c.example/one.mpd"), true, () -> results.add("done"));
        // The inline segment's cache key shows the manifest was read; the sleep then gives any
        // queued work time to surface.
        await(() -> CacheSettings.getInstance().getCacheKey("http://m.example/one/b") != null);
        Thread.sleep(300);
        // No callback and only the manifest GET: with one stream nothing is queued, although
        // storing was asked for.
        assertEquals("[] [GET /one.mpd ]", results + " " + server.requests);
    }

    @Test
    public void cachingSourceReadsCachedSegmentsElseTheNetwork() throws Exception {
        server.put("/c.mpd", 200, manifest("c", "d")).put("/c/a", 200, "0123456789");
        new PrefetchWorker(Uri.parse("http://c.example/c.mpd"), true, null);
        await(() -> new File(dir, "ca00").exists());
        // put replaces /c/a, so 2345 below can only come from the cache.
        server.put("/c/a", 200, "network").put("/other", 200, "abcdefghij");
        CachingDataSource source = new CachingDataSource(RuntimeEnvironment.getApplication(), "test", new ConnectionConfig(5000, 5000));
        CacheStats stats = CacheStats.getInstance();
        // The counts are numbers, so + 1 adds before the string join; one hit is expected to add
        // the segment's full 10 bytes, not the 4 read.
        String before = stats.getCount(true) + 1 + " " + (stats.getBytes(true) + 10);
        assertEquals("2345", read(source, "http://m.example/c/a", 2, 4));
        assertEquals(before, stats.getCount(true) + " " + stats.getBytes(true));
        assertEquals("def", read(source, "http://v.example/other", 3, 3));
    }

    static String read(CachingDataSource source, String url, long position, long length) throws Exception {
        source.open(new DataSpec(Uri.parse(url), position, length, null, 0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 3-byte buffer splits the reads, e.g. 4 bytes arrive as 3 then 1, until -1 ends the
        // range.
        byte[] b = new byte[3];
        for (int n; (n = source.read(b, 0, 3)) != -1; ) out.write(b, 0, n);
        source.close();
        return out.toString("UTF-8");
    }

    @Test
    public void urlRulesAndJobJson() {
        assertEquals(CdnUrls.getManifestUrl("http://v.example/a.mp4"), CdnUrls.getManifestUrl("http://v.example/a.mp4?t=1"));
        assertEquals(CdnUrls.getInfoUrl("http://v.example/a.mp4"), CdnUrls.getInfoUrl("https://v.example/a.mp4?t=1"));
        ManifestRequest request = new ManifestRequest();
        request.setVideoUrl("http://v.example/\"a\"\\b.mp4");
        JsonObject json = JsonParser.parseString(request.toString()).getAsJsonObject();
        assertEquals("http://v.example/\"a\"\\b.mp4 null", json.get("videoUrl").getAsString() + " " + json.get("ops").getAsString());
    }
}
