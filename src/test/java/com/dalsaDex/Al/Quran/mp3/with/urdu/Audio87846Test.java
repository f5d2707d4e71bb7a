package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Album 87846 as the home screen opens it, through its own helpers: its AudioActivityAlt ones and the two
 * numbered ones.
 */
@RunWith(RobolectricTestRunner.class)
public class Audio87846Test
{
    @Test
    public void opensFromHomeListsPlaysAndDownloads() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87846 screen = (Audio87846) host.openFromHome("87846");
        Audio87841Test.playsFromHome(screen, host);
        assertTrue(screen.cacheBound);
        Audio87841Test.downloadsAndDeletes(host, screen);
    }

    /** The stream's status (MetadataLoadedCallback) and an asset's tags (TrackInfoLoadedCallbackAlt) fill the dialog. */
    @Test
    public void trackInfoSurvivesRecreationAndModesAreKept() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87846 again = (Audio87846) Audio87841Test.trackInfoAndModesKept(host, host.openFromHome("87846"));
        assertFalse(again.dialogShowing);
        assertEquals(PlayOrder.SHUFFLE, again.playlist.getPlayOrder());
        assertEquals(RepeatMode.ONE_TRACK, again.playlist.getRepeatMode());
    }
}
