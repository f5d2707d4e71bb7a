/*
 * Tests the 87850 album screen and holds trackInfo, the helper other album tests call to open a
 * row's track info while a local stream status server answers. The helper starts the server, picks
 * the context item, pumps the host so the status fetch can finish, stops the server even when a
 * step throws, and cancels the dialog so the caller's next step starts without it.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StreamStatusServer;

@RunWith(RobolectricTestRunner.class)
public class Audio87850Test
{
    private final ServiceHost host = new ServiceHost();

    /** Opens the row's track info while the live stream's server gives its status, then closes it. */
    static void trackInfo(ServiceHost host, Activity screen, String row) throws Exception
    {
        // The server sits on its default port; callers later expect a title ending in "Surah 2"
        // and a shoutcast text containing "128" from the values given here.
        StreamStatusServer server = Audio87832Test.onFixedPort(
                () -> new StreamStatusServer(StreamStatusServer.DEFAULT_PORT, 3, 7, 100, 128, true, "Surah 2"));
        try
        {
            Audio87832Test.contextItem(host, screen, row, "Track info");
            host.pump(1000);
        }
        finally
        {
            // Stopped in finally so a failed lookup does not leave the fixed port taken for the
            // next call.
            server.stop();
        }
        // The dialog must still be up after the pump; cancelling it frees the screen for another
        // context item.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
    }

    @Test
    public void listsItsPlaylistPlaysPausesAndSeeks()
    {
        Audio87832Test.playsPausesAndSeeks(host, "87850");
    }

    @Test
    public void trackInfoOfAStreamAndAnAsset_keptAcrossRecreation() throws Exception
    {
        Audio87850 screen = (Audio87850) host.openFromHome("87850");
        trackInfo(host, screen, "Live stream");
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));

        Audio87832Test.contextItem(host, screen, "Track 1", "Track info");
        host.pump(500);
        assertEquals("Track 1", screen.trackInfoTitle);
        assertEquals("", screen.trackInfoShoutcast);
        assertEquals("Placeholder tone 1", screen.trackInfoDescription);
        Bundle state = new Bundle();
        screen.onSaveInstanceState(state);
        // The activity is rebuilt from the saved bundle alone, so the asset's description must
        // come back from saved state.
        Audio87850 again = Robolectric.buildActivity(Audio87850.class).setup(state).get();
        assertTrue(again.showingTrackInfo);
        assertEquals("Placeholder tone 1", again.trackInfoDescription);
    }

    @Test
    public void downloadsAndDeletesTheRemoteTrack() throws Exception
    {
        Audio87832Test.downloadsAndDeletes(host, "87850");
    }
}
