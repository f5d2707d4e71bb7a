/*
 * Checks the 87851 album screen with the shared Audio87832Test helpers and with
 * Audio87850Test.trackInfo, first on an asset row and then on the live stream row.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Album 87851 as the home screen opens it, through its own helpers. */
@RunWith(RobolectricTestRunner.class)
public class Audio87851Test
{
    private final ServiceHost host = new ServiceHost();

    @Test
    public void listsItsPlaylistPlaysPausesAndSeeks()
    {
        Audio87832Test.playsPausesAndSeeks(host, "87851");
    }

    /** Its callbacks show a track's location and a stream's status. */
    @Test
    public void trackInfoOfAnAssetAndAStream() throws Exception
    {
        Audio87851 screen = (Audio87851) host.openFromHome("87851");
        Audio87850Test.trackInfo(host, screen, "Track 1");
        assertEquals("Track 1", screen.trackInfoTitle);
        // For an asset this screen stores the bare file name as the track's location.
        assertEquals("track1.wav", screen.trackInfoUrl);
        // Reopening on the stream overwrites the same fields with the stream's title and status.
        Audio87850Test.trackInfo(host, screen, "Live stream");
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));
    }

    @Test
    public void downloadsAndDeletesTheRemoteTrack() throws Exception
    {
        Audio87832Test.downloadsAndDeletes(host, "87851");
    }
}
