/*
 * Runs the shared Audio87841Test helpers against the 87855 album screen: one test plays and
 * downloads from the home screen and checks the cache-service flag, the other checks that the
 * screen returned after the track info round trip has no info dialog open and keeps shuffle order
 * and one-track repeat.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Album 87855 as the home screen opens it, through its own helpers (the info* fields and accessors they use). */
@RunWith(RobolectricTestRunner.class)
public class Audio87855Test
{
    @Test
    public void opensFromHomeListsPlaysAndDownloads() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87855 screen = (Audio87855) host.openFromHome("87855");
        Audio87841Test.playsFromHome(screen, host);
        assertTrue(screen.cacheServiceBound);
        Audio87841Test.downloadsAndDeletes(host, screen);
    }

    @Test
    public void trackInfoSurvivesRecreationAndModesAreKept() throws Exception
    {
        ServiceHost host = new ServiceHost();
        // The screen the helper returns is the one whose fields are checked, not the one first
        // opened.
        Audio87855 again = (Audio87855) Audio87841Test.trackInfoAndModesKept(host, host.openFromHome("87855"));
        assertFalse(again.infoDialogShown);
        assertEquals(PlayOrder.SHUFFLE, again.playlist.getPlayOrder());
        assertEquals(RepeatMode.ONE_TRACK, again.playlist.getRepeatMode());
    }
}
