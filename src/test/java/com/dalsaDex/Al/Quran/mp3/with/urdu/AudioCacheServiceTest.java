/*
 * Tests AudioCacheService against real HTTP servers on the loopback address, running the
 * IntentService workers it starts synchronously on the test thread. setUp writes a 20000-byte
 * track and an HTML page to a temporary folder, serves them, records every cache broadcast and
 * starts the service. Tests download and check status, file contents and broadcasts, check errors
 * from a refused page and a stopped server, cancel a download held open by a slow server, delete
 * an entry, and check that destroying and restarting the service writes the cache file and reads
 * it back.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.StaticFileServer;

@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {

    /**
     * Prefix of the action and extra names in the service's broadcasts.
     */
    private static final String P = "com.dalsaDex.Al.Quran.mp3.with.urdu.";
    /**
     * Cache file the service is pointed at; the first test finds it among the app's files after
     * destroy.
     */
    private static final String CACHE_FILE = "Audio87831_cache.dat";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> broadcasts = new ArrayList<>();
    private final byte[] track = new byte[20000];
    private StaticFileServer server;
    private ServiceController<AudioCacheService> controller;
    private AudioCacheService service;

    @Before
    public void setUp() throws Exception {
        // Each byte is its index cast to byte, a repeating pattern, so a shifted or cut copy fails
        // the array comparison.
        for (int i = 0; i < track.length; i++)
            track[i] = (byte) i;
        Files.write(new File(folder.getRoot(), "track.mp3").toPath(), track);
        Files.write(new File(folder.getRoot(), "page.html").toPath(), "<html></html>".getBytes());
        // Port 0 lets the server pick a free port, which url reads back.
        server = new StaticFileServer(folder.getRoot(), 0);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"DOWNLOADED", "ERROR", "DELETED", "STATUS_CHANGE"})
            filter.addAction(P + "AudioCache.broadcast." + action);
        // Only the actions decide the match; an intent without categories still passes a filter
        // that lists one.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Every matching broadcast is kept in order so tests can search them afterwards.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        startCacheService();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startCacheService() {
        // selectItem points the service at the cache file; the worker started by then is run at
        // once so the service's entries are loaded before a test uses them.
        controller = Robolectric.buildService(AudioCacheService.class).create();
        service = controller.get();
        service.selectItem(CACHE_FILE);
        runStartedService();
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getPort() + "/" + name;
    }

    /** Runs the worker service the code under test has just started, on this thread. */
    private void runStartedService() {
        // Takes the next queued start; if nothing was started the intent is null and getComponent
        // throws, so each call must follow a start.
        Intent intent = shadowOf(app).getNextStartedService();
        String name = intent.getComponent().getClassName();
        // Workers are matched by class name, and any other class is run as FileDownloader.
        if (name.equals(AudioCacheLoader.class.getName()))
            Robolectric.buildIntentService(AudioCacheLoader.class).get().onHandleIntent(intent);
        else if (name.equals(AudioCacheSaver.class.getName()))
            Robolectric.buildIntentService(AudioCacheSaver.class).get().onHandleIntent(intent);
        else
            Robolectric.buildIntentService(FileDownloader.class).get().onHandleIntent(intent);
        // Idling delivers what the worker posted to the main thread, such as status updates and
        // broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 400 times at 25 ms, about ten seconds, idling the main looper each round so
     * updates posted from another thread land; fails if the condition never holds.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The request must be accepted and stay QUEUED until the started downloader is run here.
     */
    private String download(String name) {
        String uri = url(name);
        assertTrue(service.download(uri, false, true));
        assertEquals(CacheState.QUEUED, service.getStatus(uri));
        runStartedService();
        return uri;
    }

    /**
     * True when any recorded broadcast has the action and a string extra, named with the "extra."
     * prefix, equal to value.
     */
    private boolean received(String action, String extra, String value) {
        for (Intent intent : broadcasts)
            if (intent.getAction().equals(P + "AudioCache.broadcast." + action)
                    && value.equals(intent.getStringExtra(P + "extra." + extra)))
                return true;
        return false;
    }

    @Test
    public void downloadIsSavedAndLoadedBackThroughTheCacheFile() throws Exception {
        String uri = download("track.mp3");

        assertEquals(CacheState.DOWNLOADED, service.getStatus(uri));
        assertTrue(service.isCached(uri));
        assertArrayEquals(track, Files.readAllBytes(new File(service.getPath(uri)).toPath()));
        assertTrue(received("DOWNLOADED", "FROM_URI", uri));
        assertTrue(received("STATUS_CHANGE", "STATUS", "DOWNLOADED"));

        // Destroying the service starts one more worker; once it has run, the cache file exists
        // among the app's files.
        controller.destroy();
        runStartedService();
        assertTrue(app.getFileStreamPath(CACHE_FILE).exists());

        // A fresh service reading that file must know the entry as downloaded and complete, with
        // its file still in place.
        startCacheService();
        assertEquals(CacheState.DOWNLOADED, service.getItem(uri).getState());
        assertTrue(service.getItem(uri).isComplete());
        assertTrue(new File(service.getPath(uri)).exists());
    }

    @Test
    public void refusedMimeTypeAndUnreachableHostGiveError() throws Exception {
        // The HTML page ends in ERROR and leaves no file behind.
        String page = download("page.html");
        assertEquals(CacheState.ERROR, service.getStatus(page));
        assertFalse(service.isCached(page));
        assertFalse(new File(service.getPath(page)).exists());

        // With the server stopped, the same URL fails to connect and also ends in ERROR.
        server.stop();
        String gone = download("track.mp3");
        assertEquals(CacheState.ERROR, service.getStatus(gone));
        assertFalse(new File(service.getPath(gone)).exists());
        assertTrue(received("STATUS_CHANGE", "STATUS", "ERROR"));
    }

    @Test
    public void cancelStopsARunningDownload() throws Exception {
        // The latch holds the slow server after its first 20000 bytes, so the download stays in
        // DOWNLOADING while it is cancelled.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            // A length of 0 sends a chunked response, so the client cannot tell how much is left.
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(track);
            out.flush();
            try {
                release.await(10, TimeUnit.SECONDS);
                out.write(track);
            } catch (Exception e) {
                // the client has gone
            }
            exchange.close();
        });
        slow.start();
        // Driving the downloader through onStartCommand rather than onHandleIntent leaves the
        // transfer running off the test thread, which is why await polls for its status.
        IntentServiceController<FileDownloader> downloader = Robolectric.buildIntentService(FileDownloader.class).create();
        try {
            String uri = "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.mp3";
            assertTrue(service.download(uri, false, false));
            downloader.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
            await(() -> service.getStatus(uri) == CacheState.DOWNLOADING);

            service.cancelDownload(uri);
            // Cancelling starts another intent to the downloader, delivered with a new start id.
            downloader.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
            // The server is released only after the cancel is delivered, so the transfer is still
            // open when the cancel arrives.
            release.countDown();
            await(() -> service.getStatus(uri) == CacheState.CANCELLED);
            assertFalse(service.isCached(uri));
            assertFalse(new File(service.getPath(uri)).exists());
            // Neither the final file nor the temporary one may remain.
            assertFalse(new File(service.getTempPath(uri)).exists());
        } finally {
            // In finally so a failed assertion still shuts down the downloader and frees the
            // server's port.
            downloader.destroy();
            slow.stop(0);
        }
    }

    @Test
    public void deleteRemovesTheFileAndResetsTheEntry() throws Exception {
        String uri = download("track.mp3");
        String path = service.getPath(uri);

        // The first delete of a cached entry reports true; once the entry is back at READY, a
        // second delete reports false.
        assertTrue(service.deleteItem(uri));
        await(() -> service.getStatus(uri) == CacheState.READY);
        assertFalse(new File(path).exists());
        assertFalse(service.isCached(uri));
        assertTrue(received("DELETED", "FROM_URI", uri));
        assertTrue(received("STATUS_CHANGE", "STATUS", "READY"));
        assertFalse(service.deleteItem(uri));
    }
}
