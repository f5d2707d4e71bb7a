/*
 * Robolectric tests of album 87842 opened from the home screen. The playback, download, track info
 * and mode scenarios reuse the helpers in Audio87841Test. The last test plays another album first
 * and then restarts this screen. It checks that the AudioService keeps the other album's playlist
 * while this screen keeps its own.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Album 87842 as the home screen opens it, through its own helpers (the Secondary* ones among them). */
@RunWith(RobolectricTestRunner.class)
public class Audio87842Test
{
    @Test
    public void opensFromHomeListsPlaysAndDownloads() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87842 screen = (Audio87842) host.openFromHome("87842");
        Audio87841Test.playsFromHome(screen, host);
        // serviceFlag is the field this album sets once its service binding is in place.
        assertTrue(screen.serviceFlag);
        Audio87841Test.downloadsAndDeletes(host, screen);
    }

    @Test
    public void trackInfoSurvivesRecreationAndModesAreKept() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87842 again = (Audio87842) Audio87841Test.trackInfoAndModesKept(host, host.openFromHome("87842"));
        assertFalse(again.showingTrackInfo);
        assertEquals(PlayOrder.SHUFFLE, again.playlist.getPlayOrder());
        assertEquals(RepeatMode.ONE_TRACK, again.playlist.getRepeatMode());
    }

    /**
     * If restarting this screen replaced the service's playlist, the album already playing would
     * be switched without the user asking.
     */
    @Test
    public void keepsItsOwnPlaylistAcrossARestartWhileAnotherAlbumPlays()
    {
        ServiceHost host = new ServiceHost();
        ListActivity other = (ListActivity) host.openFromHome("87831");
        // Playing row 0 of album 87831 gives the service that album's playlist before this screen
        // opens.
        shadowOf(other.getListView()).performItemClick(0);
        host.pump(500);
        Audio87842 screen = (Audio87842) host.openFromHome("87842");
        android.app.Instrumentation instrumentation = new android.app.Instrumentation();
        // The stop, restart and start calls follow the order Android uses when a screen comes back
        // to the foreground.
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        host.pump(500);
        // The service must still hold the other album's playlist id, while the screen's own
        // playlist keeps the 87842 id.
        assertEquals("Audio87831/playlist_515650_530702_87831", host.service(AudioService.class).getPlaylist().getId());
        assertEquals("Audio87842/playlist_515650_530702_87842", screen.playlist.getId());
    }
}
