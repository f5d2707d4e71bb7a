package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Album 87854 as the home screen opens it, through its own helpers. */
@RunWith(RobolectricTestRunner.class)
public class Audio87854Test
{
    private final ServiceHost host = new ServiceHost();

    @Test
    public void listsItsPlaylistPlaysPausesAndSeeks()
    {
        Audio87832Test.playsPausesAndSeeks(host, "87854");
    }

    /** Its callbacks show a track's location and a stream's status. */
    @Test
    public void trackInfoOfAnAssetAndAStream() throws Exception
    {
        Audio87854 screen = (Audio87854) host.openFromHome("87854");
        Audio87850Test.trackInfo(host, screen, "Track 1");
        assertEquals("Track 1", screen.trackInfoTitle);
        assertEquals("track1.wav", screen.trackInfoUrl);
        Audio87850Test.trackInfo(host, screen, "Live stream");
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));
    }

    /** Its cache task drops the complete mark of a download whose file is gone. */
    @Test
    public void downloadsAndDeletesTheRemoteTrack() throws Exception
    {
        Audio87841Test.downloadsAndDeletes(host, host.openFromHome("87854"));
    }
}
