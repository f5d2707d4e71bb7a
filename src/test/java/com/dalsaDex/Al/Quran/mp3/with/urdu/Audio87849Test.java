/*
 * Exercises the 87849 album screen through Audio87832Test's shared play and download helpers and
 * Audio87850Test's track info helper, which answers with a live stream status while the dialog
 * opens. The track info test then opens an asset's info and saves and restores the screen to see
 * that info kept.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Album 87849 as the home screen opens it, through its own helpers (named as 87850's call them). */
@RunWith(RobolectricTestRunner.class)
public class Audio87849Test
{
    /**
     * JUnit builds a new test instance for each method, so every test gets a fresh host.
     */
    private final ServiceHost host = new ServiceHost();

    @Test
    public void listsItsPlaylistPlaysPausesAndSeeks()
    {
        Audio87832Test.playsPausesAndSeeks(host, "87849");
    }

    @Test
    public void trackInfoOfAStreamAndAnAsset_keptAcrossRecreation() throws Exception
    {
        Audio87849 screen = (Audio87849) host.openFromHome("87849");
        Audio87850Test.trackInfo(host, screen, "Live stream");
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));

        Audio87832Test.contextItem(host, screen, "Track 1", "Track info");
        host.pump(500);
        assertEquals("Track 1", screen.trackInfoTitle);
        // An asset has no stream status, so the shoutcast text must be emptied rather than left
        // over from the stream.
        assertEquals("", screen.trackInfoShoutcast);
        assertEquals("Placeholder tone 1", screen.trackInfoDescription);
        Bundle state = new Bundle();
        screen.onSaveInstanceState(state);
        // setup(state) takes the new activity through create, start, restore and resume with the
        // saved bundle.
        Audio87849 again = Robolectric.buildActivity(Audio87849.class).setup(state).get();
        assertTrue(again.showingTrackInfo);
        assertEquals("Placeholder tone 1", again.trackInfoDescription);
    }

    @Test
    public void downloadsAndDeletesTheRemoteTrack() throws Exception
    {
        Audio87832Test.downloadsAndDeletes(host, "87849");
    }
}
