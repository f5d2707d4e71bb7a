/*
 * Runs the shared Audio87841Test helpers against the 87848 album screen: one test plays and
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

/** Album 87848 as the home screen opens it, through its own helpers (written as 87847's) and its stream callback. */
@RunWith(RobolectricTestRunner.class)
public class Audio87848Test
{
    @Test
    public void opensFromHomeListsPlaysAndDownloads() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87848 screen = (Audio87848) host.openFromHome("87848");
        Audio87841Test.playsFromHome(screen, host);
        assertTrue(screen.cacheServiceBound);
        Audio87841Test.downloadsAndDeletes(host, screen);
    }

    @Test
    public void trackInfoSurvivesRecreationAndModesAreKept() throws Exception
    {
        // A new ServiceHost per test keeps this test's services apart from the other's.
        ServiceHost host = new ServiceHost();
        Audio87848 again = (Audio87848) Audio87841Test.trackInfoAndModesKept(host, host.openFromHome("87848"));
        assertFalse(again.infoDialogShown);
        assertEquals(PlayOrder.SHUFFLE, again.playlist.getPlayOrder());
        assertEquals(RepeatMode.ONE_TRACK, again.playlist.getRepeatMode());
    }
}
