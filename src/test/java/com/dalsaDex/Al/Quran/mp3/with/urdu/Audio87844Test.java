/*
 * Robolectric tests of album 87844 opened from the home screen, run entirely through the shared
 * scenarios in Audio87841Test. Its own fields are then checked: playbackReady after playback, and
 * the dialog flag, play order and repeat mode on the rebuilt screen.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Album 87844 as the home screen opens it, through its own helpers (its nested receivers and the accessors its helpers call among them). */
@RunWith(RobolectricTestRunner.class)
public class Audio87844Test
{
    @Test
    public void opensFromHomeListsPlaysAndDownloads() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87844 screen = (Audio87844) host.openFromHome("87844");
        Audio87841Test.playsFromHome(screen, host);
        // playbackReady must be set once playback from home has run, before downloads are tried.
        assertTrue(screen.playbackReady);
        Audio87841Test.downloadsAndDeletes(host, screen);
    }

    @Test
    public void trackInfoSurvivesRecreationAndModesAreKept() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87844 again = (Audio87844) Audio87841Test.trackInfoAndModesKept(host, host.openFromHome("87844"));
        // The shared scenario closes the restored dialog, so the flag must be false on the screen
        // it returns.
        assertFalse(again.showingTrackInfo);
        assertEquals(PlayOrder.SHUFFLE, again.playlist.getPlayOrder());
        assertEquals(RepeatMode.ONE_TRACK, again.playlist.getRepeatMode());
    }
}
