/*
 * Robolectric tests of album 87837 opened from the home screen. Playback and download scenarios
 * run through shared helpers in Audio87832Test. Track info is requested first for the stream and
 * then for an asset, through Audio87850Test.trackInfo.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Album 87837 as the home screen opens it, through its first-commit helpers and the ones written after 87838's. */
@RunWith(RobolectricTestRunner.class)
public class Audio87837Test
{
    private final ServiceHost host = new ServiceHost();

    @Test
    public void listsItsPlaylistPlaysPausesAndSeeks()
    {
        Audio87832Test.playsPausesAndSeeks(host, "87837");
    }

    @Test
    public void trackInfoOfAStreamAndAnAsset() throws Exception
    {
        Audio87837 screen = (Audio87837) host.openFromHome("87837");
        Audio87850Test.trackInfo(host, screen, "Live stream");
        host.pump(100);
        // Once the dialog is no longer showing, the stream's title and status must still be kept
        // in the fields.
        assertFalse(screen.showingTrackInfo);
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));
        // The second request must replace the stream's values with the asset's title and file
        // name.
        Audio87850Test.trackInfo(host, screen, "Track 1");
        assertEquals("Track 1", screen.trackInfoTitle);
        assertEquals("track1.wav", screen.trackInfoDescription);
    }

    @Test
    public void downloadsAndDeletesARemoteTrack() throws Exception
    {
        Audio87832Test.downloadsAndDeletes(host, "87837");
    }
}
