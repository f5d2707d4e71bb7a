package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio87852Test
{
    @Test
    public void listsItsPlaylistAndPlaysATrack()
    {
        Audio87850Test.listsAndPlays(new ServiceHost(), "87852");
    }

    @Test
    public void trackInfoOfAnAssetAndAStream() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87852 screen = (Audio87852) host.openFromHome("87852");
        Audio87850Test.trackInfo(host, screen, 1);
        assertEquals("Track 2", screen.trackInfoTitle);
        assertEquals("track2.wav", screen.trackInfoDescription);
        Audio87850Test.streamInfo(host, screen);
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));
    }

    @Test
    public void downloadsAndDeletesTheRemoteTrack() throws Exception
    {
        Audio87850Test.downloadsAndDeletes(new ServiceHost(), "87852");
    }
}
