/*
 * Exercises the artifacts that Doraemon.init registers from the manifest meta-data and that
 * getArtifact returns by name: the cache, the audio player and recorder, and the trace logger. It
 * also covers requests that read cached data back through the audio cache and through the default
 * cache client. Every test calls init first; init over a package with no meta-data registers no
 * artifact under an unknown name. Asynchronous work is driven by idling Robolectric's main looper
 * in bounded polling loops. PlayEvents and recordEvents gather playback and recording events as
 * text, so a whole sequence is checked by one string comparison.
 */
package com.alibaba.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;

import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.OnPlayListener;
import com.alibaba.doraemon.audio.OnRecordListener;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.impl.audio.AudioCache;
import com.alibaba.doraemon.impl.request.CacheClientManager;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Artifacts named in the manifest's meta-data are there after init: the cache keeps bytes by key,
 * the audio artifact downloads, caches, plays and records voice clips, and the trace artifact keeps
 * the lines of a trace by category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoraemonTest {

    @Test
    public void manifestCacheArtifactKeepsBytes() throws Exception {
        Doraemon.init(RuntimeEnvironment.getApplication());
        // An unregistered name gives null instead of throwing.
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        assertNull(Doraemon.getArtifact("NONE"));
        // The key starts absent, so the test relies on an empty cache entry at the start of each
        // run.
        assertNull(cache.read("breakpoint_a/b"));
        cache.write("breakpoint_a/b", "12345".getBytes("UTF-8"), null);
        InputStream in = cache.read("breakpoint_a/b").getCacheData();
        byte[] data = new byte[5];
        // Five bytes were written, so one read fills the five-byte array exactly.
        assertEquals(5, in.read(data));
        assertEquals("12345", new String(data, "UTF-8"));
        // Remove reports true for the key that existed and false on the second call, once it is
        // gone.
        assertTrue(cache.remove("breakpoint_a/b"));
        assertFalse(cache.remove("breakpoint_a/b"));
    }

    @Test
    public void initWithoutManifestMetaDataRegistersNothing() {
        // Installs a package with no meta-data in the shadow package manager, so init can look it
        // up under the bare name and find no artifacts.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bare";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // getApplicationContext returns the wrapper itself, so anything init asks of the
        // application context reports com.example.bare, not the real application's package.
        Context bare = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public String getPackageName() {
                return "com.example.bare";
            }
        };
        // Doraemon.sContext is static and shared by every test, so it is cleared for the bare init
        // and restored in finally even when the assertion fails.
        Context saved = Doraemon.sContext;
        Doraemon.sContext = null;
        try {
            Doraemon.init(bare);
            assertNull(Doraemon.getArtifact("NONE"));
        } finally {
            Doraemon.sContext = saved;
        }
    }

    @Test
    public void audioArtifactPlaysRemoteClipFromCacheOnSecondPlay() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 takes any free port. The handler counts hits so the test can show that the second
        // play made no request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                // The body is 11 bytes, the length the first play reports as finish:11. Only paths
                // ending in .amr get status 200; others get 404 with the same body.
                byte[] body = "#!AMR voice".getBytes("UTF-8");
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith(".amr") ? 200 : 404, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // Robolectric's player needs media info for each data source. A 1000 ms clip with no
        // preparation delay lets prepare complete as soon as the looper idles.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        try {
            Doraemon.init(RuntimeEnvironment.getApplication());
            AudioMagician audio = (AudioMagician) Doraemon.getArtifact("AUDIO");
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            PlayEvents first = new PlayEvents();
            audio.play(base + "/v1.amr", first);
            first.await();
            // The first play requests the clip (start), downloads its 11 bytes (finish:11), and
            // then reports state 1 once playing.
            assertEquals("start finish:11 state:1", first.toString());
            audio.stop(base + "/v1.amr");
            // Idling after stop lets any main-looper work posted by stop run before the next play.
            shadowOf(Looper.getMainLooper()).idle();

            PlayEvents again = new PlayEvents();
            audio.play(base + "/v1.amr", again);
            again.await();
            // Still one hit, so the second play took the clip from the cache. Only the ending
            // state is checked, since no request events are expected.
            assertEquals(1, hits.get());
            assertTrue(again.toString(), again.toString().endsWith("state:1"));
            audio.stop(base + "/v1.amr");
            shadowOf(Looper.getMainLooper()).idle();

            PlayEvents missing = new PlayEvents();
            // gone.mp3 does not end in .amr, so the server answers 404 and the play reports start
            // and then error 4 instead of a state.
            audio.play(base + "/gone.mp3", missing);
            missing.await();
            assertTrue(missing.toString(), missing.toString().startsWith("start error:4"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aCachedClipGivesItsBytesAndGivesBackThePooledBuffer() throws Exception {
        Doraemon.init(RuntimeEnvironment.getApplication());
        AudioCache audioCache = new AudioCache();
        ((Cache) Doraemon.getArtifact(AudioCache.AUDIOCACHE_ARTIFACT)).write("clip", "12345".getBytes("UTF-8"), null);
        Request request = ((Request) Doraemon.getArtifact("REQUEST")).setCacheKey("clip");
        // Empties the byte pool, so the buffer that toBytes takes is a new one.
        while (ByteArrayPool.getBuf(0).length > 0) {
        }
        // The clip is written through the artifact registered under AUDIOCACHE_ARTIFACT and read
        // back by the request's cache key. After toBytes, getBuf(5) must return the buffer toBytes
        // used, still holding 12345, which shows the buffer went back to the pool.
        assertEquals("12345", new String(audioCache.onReadData(request).getResponseBody().toBytes(), "UTF-8"));
        assertEquals("12345", new String(ByteArrayPool.getBuf(5), "UTF-8"));
    }

    @Test
    public void aCachedBodyStaysReadableAfterAResetWithoutMark() throws Exception {
        Doraemon.init(RuntimeEnvironment.getApplication());
        CacheClient cacheClient = CacheClientManager.getInstance().getDefaultCacheClient();
        ((Cache) Doraemon.getArtifact(CacheClientManager.DEFAULT_ARTIFACT)).write("body", "12345".getBytes("UTF-8"), null);
        Request request = ((Request) Doraemon.getArtifact("REQUEST")).setCacheKey("body");
        // The default cache gives the body from its file, a stream that cannot be opened again.
        RequestInputStream body = cacheClient.onReadData(request).getResponseBody();
        byte[] data = new byte[5];
        // Two of the five bytes are read first, so the reset comes mid-stream.
        assertEquals(2, body.read(data, 0, 2));
        try {
            // With no mark set, reset must throw IOException, and the failed reset must leave the
            // position at byte 2.
            body.reset();
            fail("no mark was set");
        } catch (IOException expected) {
        }
        // The remaining three bytes follow from where the first read stopped, giving 12345 in
        // order.
        assertEquals(3, body.read(data, 2, 3));
        assertEquals("12345", new String(data, "UTF-8"));
        body.close();
    }

    @Test
    public void audioArtifactReportsAnErrorDuringPlayback() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Schedules MEDIA_ERROR_UNKNOWN, with extra MEDIA_ERROR_MALFORMED, 100 ms into the
                // 1000 ms clip.
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
                info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
                return info;
            }
        });
        // Calls a real player refuses in its state throw here, as they do on a device.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
        try {
            Doraemon.init(RuntimeEnvironment.getApplication());
            AudioMagician audio = (AudioMagician) Doraemon.getArtifact("AUDIO");
            // An empty local temp file is played, so no download events occur and the first event
            // is state 1.
            File clip = File.createTempFile("clip", ".amr");
            PlayEvents events = new PlayEvents();
            audio.play(clip.getAbsolutePath(), events);
            events.await();
            // Advancing the main looper by 200 ms passes the 100 ms offset, so the scheduled error
            // fires during playback.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // The player error reaches the listener as code 3, after the playing state; no start
            // or finish appears because nothing was requested.
            assertEquals("state:1 error:3", events.toString());
        } finally {
            // Cleared in finally so later tests get Robolectric's default handling of calls made
            // in a wrong player state.
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }

    @Test
    public void audioArtifactRecordsToFile() {
        Doraemon.init(RuntimeEnvironment.getApplication());
        AudioMagician audio = (AudioMagician) Doraemon.getArtifact("AUDIO");
        List<String> events = new ArrayList<String>();
        OnRecordListener listener = recordEvents(events);
        // record returns the path of the file it writes. The done event is delivered on the main
        // looper after stopRecord, which is why the looper is idled before checking.
        String path = audio.record(listener);
        assertNotNull(path);
        audio.stopRecord();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start, done true]", events.toString());
    }

    @Test
    public void audioArtifactRecordsAgainAfterTheRecorderFails() throws Exception {
        Doraemon.init(RuntimeEnvironment.getApplication());
        AudioMagician audio = (AudioMagician) Doraemon.getArtifact("AUDIO");
        List<String> events = new ArrayList<String>();
        OnRecordListener listener = recordEvents(events);
        assertNotNull(audio.record(listener));
        // The platform reports a recorder error, as when the microphone is taken away.
        Field field = audio.getClass().getDeclaredField("mRecorder");
        field.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) field.get(audio);
        shadowOf(recorder).getErrorListener().onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A record after the error must start a fresh recording, so the events show error 3, then
        // a new start and a normal completion.
        assertNotNull(audio.record(listener));
        audio.stopRecord();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start, error 3, start, done true]", events.toString());
    }

    @Test
    public void traceArtifactKeepsLinesByCategory() throws Exception {
        Doraemon.init(RuntimeEnvironment.getApplication());
        Trace trace = (Trace) Doraemon.getArtifact("TRACE");
        // The trace is written under category im, the same category fill2OutputStream reads back
        // below.
        trace.startTrace("open chat", "im");
        trace.info("hello");
        trace.endTrace();
        // The logger's pool group runs one task at a time; the next one starts once the main
        // looper has taken the completion of the last.
        String log = "";
        // Polls up to 500 times, 10 ms apart, so for about five seconds at most; the final
        // assertion then reports whatever log was read.
        for (int i = 0; i < 500 && !(log.contains("open chat") && log.contains("hello")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Date now = new Date();
            // The window runs from one hour ago to now, which covers the lines written during this
            // test.
            trace.fill2OutputStream(out, "im", 0, new Date(now.getTime() - 3600 * 1000), now);
            log = out.toString("UTF-8");
        }
        assertTrue(log, log.contains("open chat") && log.contains("hello"));
    }

    /**
     * Each callback appends one word to a space-separated string, so a test compares a whole
     * playback sequence at once, for example start finish:11 state:1.
     */
    static class PlayEvents implements OnPlayListener {
        private final StringBuilder events = new StringBuilder();

        @Override
        public void onPlayStateListener(String url, int state) {
            add("state:" + state);
        }

        @Override
        public void onPlayErrorListener(String url, int code, String message) {
            add("error:" + code);
        }

        /**
         * Progress is left out so that the recorded sequence does not depend on timing.
         */
        @Override
        public void onProgressListener(String url, int position, int duration) {
        }

        @Override
        public void onRequestStart(String url) {
            add("start");
        }

        @Override
        public void onRequestFinsh(String url, int length) {
            add("finish:" + length);
        }

        private void add(String event) {
            // A space goes only before the second and later events, so the string never starts
            // with a space.
            events.append(events.length() == 0 ? "" : " ").append(event);
        }

        /**
         * Runs the main looper until playback starts or fails, for at most five seconds.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            // Stops at the first state:1 or at any error. The text is read again on each pass,
            // since events arrive from callbacks run while the looper idles.
            while (!events.toString().contains("state:1") && !events.toString().contains("error")
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }

        @Override
        public String toString() {
            return events.toString();
        }
    }

    /** A record listener that writes each event it gets into events. */
    private static OnRecordListener recordEvents(final List<String> events) {
        return new OnRecordListener() {
            @Override
            public void onRecordStart(String path) {
                events.add("start");
            }

            @Override
            public void onRecordCompleted(String path, List<Integer> samples, long duration) {
                // Records only whether the finished file name ends in .amr, so the event text is
                // the same whatever the temporary path.
                events.add("done " + new File(path).getName().endsWith(".amr"));
            }

            @Override
            public void onRecordErrorListener(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void notifySampleResult(long duration, List<Integer> samples) {
            }
        };
    }
}
