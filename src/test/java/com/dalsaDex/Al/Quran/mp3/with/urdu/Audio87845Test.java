package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Album 87845 as the home screen opens it, through its own helpers: the numbered ones and the AudioActivity
 * ones, which fill one set of dialog fields.
 */
@RunWith(RobolectricTestRunner.class)
public class Audio87845Test
{
    @Test
    public void opensFromHomeListsPlaysAndDownloads() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87845 screen = (Audio87845) host.openFromHome("87845");
        Audio87841Test.playsFromHome(screen, host);
        assertTrue(screen.playbackReady);
        Audio87841Test.downloadsAndDeletes(host, screen);
    }

    /** The stream's status (numbered callback) and an asset's tags (AudioActivity callback) show in the one dialog. */
    @Test
    public void trackInfoSurvivesRecreationAndModesAreKept() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87845 again = (Audio87845) Audio87841Test.trackInfoAndModesKept(host, host.openFromHome("87845"));
        assertFalse(again.dialogShowing);
        assertEquals(PlayOrder.SHUFFLE, again.playlist.getPlayOrder());
        assertEquals(RepeatMode.ONE_TRACK, again.playlist.getRepeatMode());
    }
}
