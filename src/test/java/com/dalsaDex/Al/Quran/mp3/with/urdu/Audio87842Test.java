package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
