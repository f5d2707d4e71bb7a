/*
 * Robolectric tests of album 87836 as the home screen opens it through a ServiceHost. Three tests
 * pass the album id to shared scenario helpers in Audio87832Test and Audio87835Test. The fourth is
 * written out here: track info for an asset row survives a save and rebuild of the activity, and
 * the live stream row shows a status fetched from a stub server.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StreamStatusServer;

@RunWith(RobolectricTestRunner.class)
public class Audio87836Test
{
    /**
     * JUnit makes a new test instance for each test method, so no two tests share a host or its
     * services.
     */
    private final ServiceHost host = new ServiceHost();

    @Test
    public void listsItsPlaylistPlaysPausesAndSeeks()
    {
        Audio87832Test.playsPausesAndSeeks(host, "87836");
    }

    @Test
    public void repeatIsKeptAndARefreshKeepsThePlayingTrack()
    {
        Audio87835Test.repeatIsKeptAndARefreshKeepsThePlayingTrack(host, "87836");
    }

    @Test
    public void trackInfoOfAnAssetSurvivesRecreationAndAStreamShowsItsStatus() throws Exception
    {
        Audio87836 screen = (Audio87836) host.openFromHome("87836");
        Audio87832Test.contextItem(host, screen, "Track 1", "Track info");
        host.pump(1000);
        // Holding the dialog open is what makes showingTrackInfo true at the save below, so that
        // the rebuilt screen has a visible dialog to restore.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Track 1", screen.trackInfoTitle);
        assertEquals("track1.wav", screen.trackInfoDescription);

        Bundle state = new Bundle();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The bundle is filled through the activity's real save callback, not by calling
        // onSaveInstanceState directly.
        instrumentation.callActivityOnSaveInstanceState(screen, state);
        // The rebuilt screen gets the first screen's intent so that it opens the same album;
        // setup(state) restores from the saved bundle.
        Audio87836 again = Robolectric.buildActivity(Audio87836.class, screen.getIntent()).setup(state).get();
        host.pump(500);
        assertTrue(again.showingTrackInfo);
        assertEquals("Track 1", again.trackInfoTitle);
        // Four rows show that the rebuilt screen loaded its own playlist and did not just restore
        // the dialog.
        assertEquals(4, again.getListView().getAdapter().getCount());
        // Cancelling must clear the restored flag, so the flag follows the dialog and not only the
        // bundle.
        ShadowDialog.getLatestDialog().cancel();
        host.pump(100);
        assertFalse(again.showingTrackInfo);

        // The stub is given the listener figure 128 and the title "Surah 2" that the last two
        // assertions look for.
        StreamStatusServer server = Audio87832Test.onFixedPort(() -> new StreamStatusServer(StreamStatusServer.DEFAULT_PORT, 3, 7, 100, 128, true, "Surah 2"));
        try
        {
            // This query goes through the first screen instance, not the rebuilt one.
            Audio87832Test.contextItem(host, screen, "Live stream", "Track info");
            host.pump(1500);
        }
        finally
        {
            // Stopping in finally frees the fixed port even if a step throws. The fields are
            // checked afterwards because they were filled during the pump.
            server.stop();
        }
        assertTrue(screen.showingTrackInfo);
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));
    }

    @Test
    public void setsANotificationSoundAndDownloadsAndDeletesARemoteTrack() throws Exception
    {
        Audio87835Test.setsANotificationSoundAndDownloadsAndDeletesARemoteTrack(host, "87836");
    }
}
