/*
 * Checks album 87835's screen with the shared helpers. It adds tests that the track info dialog
 * survives recreation, both once loaded and while still loading, and that repeat mode and the
 * playing track survive a refresh. The two helpers here open the album from home through the host,
 * drive the screen through list clicks and menu callbacks, and pump the host before asserting.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.ListActivity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.Window;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StreamStatusServer;

@RunWith(RobolectricTestRunner.class)
public class Audio87835Test
{
    private final ServiceHost host = new ServiceHost();

    @Test
    public void listsItsPlaylistPlaysPausesAndSeeks()
    {
        Audio87832Test.playsPausesAndSeeks(host, "87835");
    }

    @Test
    public void repeatIsKeptAndARefreshKeepsThePlayingTrack()
    {
        repeatIsKeptAndARefreshKeepsThePlayingTrack(host, "87835");
    }

    @Test
    public void trackInfoOfAnAssetSurvivesRecreationAndAStreamShowsItsStatus() throws Exception
    {
        Audio87835 screen = (Audio87835) host.openFromHome("87835");
        Audio87832Test.contextItem(host, screen, "Track 1", "Track info");
        host.pump(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Track 1", screen.trackInfoTitle);
        // For this album the description field holds the asset's file name.
        assertEquals("track1.wav", screen.trackInfoDescription);

        Bundle state = new Bundle();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Saves state from the screen while its dialog is showing and builds a second screen from
        // it; the new screen must restore showingTrackInfo and the title, and load all four rows.
        instrumentation.callActivityOnSaveInstanceState(screen, state);
        Audio87835 again = Robolectric.buildActivity(Audio87835.class, screen.getIntent()).setup(state).get();
        host.pump(500);
        assertTrue(again.showingTrackInfo);
        assertEquals("Track 1", again.trackInfoTitle);
        assertEquals(4, again.getListView().getAdapter().getCount());
        // Cancelling the latest dialog clears the flag on the recreated screen.
        ShadowDialog.getLatestDialog().cancel();
        host.pump(100);
        assertFalse(again.showingTrackInfo);

        StreamStatusServer server = Audio87832Test.onFixedPort(() -> new StreamStatusServer(StreamStatusServer.DEFAULT_PORT, 3, 7, 100, 128, true, "Surah 2"));
        try
        {
            // The stream step runs against the first screen, not the recreated one.
            Audio87832Test.contextItem(host, screen, "Live stream", "Track info");
            host.pump(1500);
        }
        finally
        {
            server.stop();
        }
        assertTrue(screen.showingTrackInfo);
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));
    }

    @Test
    public void trackInfoOfAnAssetStillLoadingSurvivesRecreationBeforeThePlaylistLoads()
    {
        Audio87835 screen = (Audio87835) host.openFromHome("87835");
        // Selects the item without pumping, so the metadata load has not finished when state is
        // saved; the rebuilt screen must still end up showing Track 1's info after pumping.
        Audio87832Test.selectContextItem(screen, "Track 1", "Track info");
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
        Audio87835 again = Robolectric.buildActivity(Audio87835.class, screen.getIntent()).setup(state).get();
        host.pump(1000);
        assertTrue(again.showingTrackInfo);
        assertEquals("Track 1", again.trackInfoTitle);
    }

    @Test
    public void setsANotificationSoundAndDownloadsAndDeletesARemoteTrack() throws Exception
    {
        setsANotificationSoundAndDownloadsAndDeletesARemoteTrack(host, "87835");
    }

    /** Shared with albums 87836 and 87838, whose screens do the same through their own helpers. */
    static void repeatIsKeptAndARefreshKeepsThePlayingTrack(ServiceHost host, String album)
    {
        ListActivity screen = (ListActivity) host.openFromHome(album);
        // Plays row 1; the first repeat click must then store ONE_TRACK under REPEAT_MODE in the
        // shared preferences.
        shadowOf(screen.getListView()).performItemClick(1);
        host.pump(1000);
        screen.findViewById(R.id.indicator_repeat_box).performClick();
        AudioService service = host.service(AudioService.class);
        assertEquals("ONE_TRACK", screen.getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", 0).getString("REPEAT_MODE", null));

        Menu menu = new MenuBuilder(screen);
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // Refresh is picked by its menu id. Afterwards the service's playlist keeps index 1 and
        // one-track repeat, and row 1 still shows Playing.
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.refresh));
        host.pump(800);
        assertEquals(1, service.getPlaylist().getCurrentIndex());
        assertEquals(RepeatMode.ONE_TRACK, service.getPlaylist().getRepeatMode());
        assertEquals("Playing", Audio87832Test.rowState(screen, 1));
    }

    static void setsANotificationSoundAndDownloadsAndDeletesARemoteTrack(ServiceHost host, String album) throws Exception
    {
        ListActivity screen = (ListActivity) host.openFromHome(album);
        // Picking the notification sound must write the notification sound setting; the download
        // check that follows opens the album again from home.
        Audio87832Test.contextItem(host, screen, "Track 2", "Set as notification sound");
        host.pump(500);
        assertNotNull(Settings.System.getString(screen.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
        Audio87832Test.downloadsAndDeletes(host, album);
    }
}
