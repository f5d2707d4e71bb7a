/*
 * Tests AudioService's playback control with Robolectric's MediaPlayer shadow as the decoder:
 * every source lasts 1000 ms and BAD fails 500 ms in. command gives the service the playlist,
 * sends one action intent with a track index and idles the main looper; results are read back from
 * the broadcasts the app has sent and from the service's getters. Tests cover binding and the
 * play, pause, seek and stop cycle, next and previous under each repeat mode, moving on after a
 * track completes, playing a downloaded remote item from its cached file, and errors from sources
 * that cannot be played.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    private static final String P = "com.dalsaDex.Al.Quran.mp3.with.urdu";
    /**
     * Port 1 on loopback; the media info provider gives this one source a scheduled decoder error.
     */
    private static final String BAD = "http://127.0.0.1:1/bad.mp3";

    /**
     * Every data source the shadow was asked about, in order; the cached-file test reads the last
     * one.
     */
    private final List<DataSource> sources = new ArrayList<>();
    private AudioService service;
    private Playlist playlist;

    @Before
    public void setUp() {
        // The decoder is the MediaPlayer shadow: every source lasts one second, and BAD fails
        // in the decoder half a second in.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            // A duration of 1000 ms and no preparation delay.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
            if (source.equals(DataSource.toDataSource(BAD))) {
                // Error 500 ms into playback, with what 1 (MEDIA_ERROR_UNKNOWN) and extra 0.
                info.scheduleErrorAtOffset(500, 1, 0);
            }
            return info;
        });
        service = Robolectric.buildService(AudioService.class).create().get();
        playlist = album("track1.wav", "track2.wav");
    }

    /**
     * Builds asset items titled Track 1, Track 2 and so on in the order the files are given, under
     * the 87831 album folder.
     */
    private static Playlist album(String... files) {
        AudioItem[] items = new AudioItem[files.length];
        for (int i = 0; i < files.length; i++) {
            items[i] = new AudioItem(files[i], "Track " + (i + 1), "", AudioSource.ASSET);
        }
        return new Playlist("Audio87831/playlist_515650_530702_87831", "87831", Arrays.asList(items));
    }

    private void command(String action, int index) {
        // Setting and applying the playlist on every call lets a test swap playlist between
        // commands; callers pass -1 as index with pause, next, previous and stop.
        service.setPlaylist(playlist);
        service.applyPlaylist();
        service.onStartCommand(new Intent(action).putExtra(P + ".extra.TRACK_INDEX", index), 0, 1);
        // Idling runs what the service posted to the main looper, including its state broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> broadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getBroadcastIntents();
    }

    /**
     * Keeps the last broadcast with the action, so the most recent state wins; null when none was
     * sent.
     */
    private Intent last(String action) {
        Intent found = null;
        for (Intent intent : broadcasts()) {
            found = (P + ".broadcast." + action).equals(intent.getAction()) ? intent : found;
        }
        return found;
    }

    private String lastState() {
        // Throws if no STATE_CHANGED broadcast has been sent yet, since last then gives null.
        return last("STATE_CHANGED").getStringExtra(P + ".extra.STATE");
    }

    @Test
    public void bindPlayPauseResumeSeekStop() {
        Intent bind = new Intent(P + ".audio.action.START", null, RuntimeEnvironment.getApplication(), AudioService.class);
        // The binder must be the service's ServiceBinder handing back this same instance.
        assertSame(service, ((ServiceBinder) service.onBind(bind)).getService());
        assertTrue(service.isIdle() && service.isAutoPlayEnabled());

        command(service.getPlayAction(), 1);
        List<Intent> sent = broadcasts();
        // The very first broadcast is the Preparing state; the first argument is only the failure
        // message.
        assertEquals(P + ".extra.STATE", "Preparing", sent.get(0).getStringExtra(P + ".extra.STATE"));
        assertTrue(last("TRACK_CHANGED") != null);
        assertEquals("Track 2", last("NOW_PLAYING_TEXT_CHANGED").getStringExtra(P + ".extra.NOW_PLAYING_TEXT"));
        assertEquals("Playing", lastState());
        assertEquals(PlayerState.Playing, playlist.getPlayerState());
        assertEquals(1000, service.getDuration());
        // Auto play starts enabled and is off once a track has been played.
        assertTrue(!service.isStreaming() && !service.isAutoPlayEnabled());

        // Pause toggles: the first gives Paused, the second resumes to Playing, the third pauses
        // again.
        command(service.getPauseAction(), -1);
        assertEquals("Paused", lastState());
        command(service.getPauseAction(), -1);
        assertEquals("Playing", lastState());
        command(service.getPauseAction(), -1);
        // Play on the paused track resumes it rather than starting it again.
        command(service.getPlayAction(), 1);
        assertEquals("Playing", lastState());

        service.seekTo(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, last("POSITION_CHANGED").getIntExtra(P + ".extra.SEEK_POSITION", -1));
        assertEquals(400, service.getPosition());

        command(service.getStopAction(), -1);
        assertEquals("Stopped", lastState());
        assertTrue(service.isStopped() && !service.isPrepared() && !service.isIdle());
        // Once stopped the service reports a position of -1.
        assertEquals(-1, service.getPosition());
    }

    @Test
    public void nextAndPreviousAtBothEndsUnderEachRepeatMode() {
        // Expected index after NEXT on the last track and after PREVIOUS on the first one.
        Object[][] cases = {
            {RepeatMode.OFF, 1, 0}, {RepeatMode.ONE_TRACK, 0, 1}, {RepeatMode.ALL_TRACKS, 0, 1},
        };
        // Each case is repeat mode, index after NEXT on the last track, index after PREVIOUS on
        // the first; with two tracks OFF stays put (1, 0) while ONE_TRACK and ALL_TRACKS wrap (1
        // to 0, 0 to 1).
        for (Object[] c : cases) {
            playlist.setRepeatMode((RepeatMode) c[0]);
            command(service.getPlayAction(), 1);
            command(service.getNextAction(), -1);
            assertSame(c[0].toString(), playlist.getItem((Integer) c[1]), service.getCurrentItem());
            assertEquals("Playing", lastState());
            command(service.getPlayAction(), 0);
            command(service.getPreviousAction(), -1);
            assertSame(c[0].toString(), playlist.getItem((Integer) c[2]), service.getCurrentItem());
        }
        // Repeat is still ALL_TRACKS from the last case, and from a middle position next and
        // previous move by one.
        command(service.getPlayAction(), 0);
        command(service.getNextAction(), -1);
        assertSame(playlist.getItem(1), service.getCurrentItem());
        command(service.getPreviousAction(), -1);
        assertSame(playlist.getItem(0), service.getCurrentItem());
    }

    @Test
    public void completionMovesOnByRepeatMode() {
        command(service.getPlayAction(), 0);
        // Track 0 lasts 1000 ms, so advancing that far completes it and, under the playlist's
        // initial repeat mode, moves on to track 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertSame(playlist.getItem(1), service.getCurrentItem());
        assertEquals("Playing", lastState());

        // Under ONE_TRACK the completed track 1 plays again.
        service.setRepeatMode(RepeatMode.ONE_TRACK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertSame(playlist.getItem(1), service.getCurrentItem());
        assertEquals("Playing", lastState());

        // Under ALL_TRACKS completing the last track wraps to track 0.
        service.setRepeatMode(RepeatMode.ALL_TRACKS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertSame(playlist.getItem(0), service.getCurrentItem());

        service.setRepeatMode(RepeatMode.OFF);
        // Under OFF, completing the last track stops playback.
        command(service.getPlayAction(), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Stopped", lastState());
    }

    @Test
    public void downloadedItemPlaysFromItsCachedFile() {
        Application app = RuntimeEnvironment.getApplication();
        AudioCacheService cache = Robolectric.buildService(AudioCacheService.class).create().get();
        // The shadow answers a bind to AudioCacheService with this cache's binder, so the
        // AudioService built after it binds to this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioCacheService.class),
                new ComponentName(app, AudioCacheService.class), cache.onBind(null));
        service = Robolectric.buildService(AudioService.class).create().get();
        // Idling delivers the bind callback before the cache entry is set.
        shadowOf(Looper.getMainLooper()).idle();
        String url = "http://127.0.0.1:1/track.mp3";
        String file = app.getCacheDir() + "/track.mp3";
        // A local path marked complete makes the service play the file instead of streaming the
        // URL.
        cache.setPath(url, file);
        cache.setComplete(url, true);
        playlist = new Playlist("Audio87831/playlist_515650_530702_87831", "87831",
                Arrays.asList(new AudioItem(url, "Remote", "", AudioSource.REMOTE)));
        command(service.getPlayAction(), 0);
        // The last source handed to the decoder must be the cached file's path.
        assertEquals(DataSource.toDataSource(file), sources.get(sources.size() - 1));
        assertTrue(service.isPlaying() && !service.isStreaming());
    }

    @Test
    public void unplayableSourcesGiveError() {
        // A remote item that the cache does not hold streams from its URL.
        playlist = new Playlist("Audio87831/playlist_515650_530702_87831", "87831", Arrays.asList(
                new AudioItem(BAD, "Remote", "", AudioSource.REMOTE),
                new AudioItem("missing.wav", "Missing", "", AudioSource.ASSET)));
        command(service.getPlayAction(), 0);
        // BAD is streamed, so it counts as playing and streaming until its scheduled error.
        assertTrue(service.isPlaying() && service.isStreaming());
        // Advancing 500 ms reaches the scheduled decoder error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Unable to play Remote", last("ERROR").getStringExtra(P + ".extra.ERROR_MESSAGE"));
        assertEquals("Stopped", lastState());

        // The missing asset fails at once, with no time advanced, and ends Stopped.
        command(service.getPlayAction(), 1);
        assertEquals("Unable to play Missing", last("ERROR").getStringExtra(P + ".extra.ERROR_MESSAGE"));
        assertEquals("Stopped", lastState());
    }
}
