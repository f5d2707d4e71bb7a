/*
 * Runs the album 87832 checks against album 87834: the shared play, pause and seek helper, the
 * shared download and delete helper, and a track info test. That test first shows an asset's tags,
 * then a live stream's status from the stub server, and checks that cancelling the dialog clears
 * showingTrackInfo.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StreamStatusServer;

@RunWith(RobolectricTestRunner.class)
public class Audio87834Test
{
    private final ServiceHost host = new ServiceHost();

    @Test
    public void listsItsPlaylistPlaysPausesAndSeeks()
    {
        Audio87832Test.playsPausesAndSeeks(host, "87834");
    }

    @Test
    public void trackInfoShowsTheTagsOfAnAssetAndTheStatusOfAStream() throws Exception
    {
        Audio87834 screen = (Audio87834) host.openFromHome("87834");
        Audio87832Test.contextItem(host, screen, "Track 1", "Track info");
        host.pump(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Track 1", screen.trackInfoTitle);
        assertEquals("Placeholder tone 1", screen.trackInfoDescription);
        ShadowDialog.getLatestDialog().cancel();
        host.pump(100);
        assertFalse(screen.showingTrackInfo);

        // The stub runs only around the stream's track info and is stopped in finally, so a failed
        // step does not keep holding the port.
        StreamStatusServer server = Audio87832Test.onFixedPort(() -> new StreamStatusServer(StreamStatusServer.DEFAULT_PORT, 3, 7, 100, 128, true, "Surah 2"));
        try
        {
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
    public void downloadsAndDeletesARemoteTrack() throws Exception
    {
        Audio87832Test.downloadsAndDeletes(host, "87834");
    }
}
