/*
 * Robolectric tests of album 87839 opened from the home screen. Playback and downloads go through
 * shared helpers in Audio87832Test. The track info test reads the screen's own fields, named
 * info*, first for the stream and then for an asset, and then checks that they survive a save and
 * rebuild.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Album 87839 as the home screen opens it, through its own helpers (their info fields and accessors). */
@RunWith(RobolectricTestRunner.class)
public class Audio87839Test
{
    private final ServiceHost host = new ServiceHost();

    @Test
    public void listsItsPlaylistPlaysPausesAndSeeks()
    {
        Audio87832Test.playsPausesAndSeeks(host, "87839");
    }

    @Test
    public void trackInfoOfAStreamAndAnAsset_keptAcrossRecreation() throws Exception
    {
        Audio87839 screen = (Audio87839) host.openFromHome("87839");
        Audio87850Test.trackInfo(host, screen, "Live stream");
        assertTrue(screen.infoTitle.endsWith("Surah 2"));
        assertTrue(screen.infoStreamStatus.contains("128"));

        Audio87832Test.contextItem(host, screen, "Track 1", "Track info");
        host.pump(500);
        assertEquals("Track 1", screen.infoTitle);
        // Showing an asset's info must reset the stream status to an empty string, so no stale
        // stream value is kept.
        assertEquals("", screen.infoStreamStatus);
        assertEquals("Placeholder tone 1", screen.infoDescription);
        Bundle state = new Bundle();
        // Here the save callback is called directly on the screen, not through Instrumentation.
        screen.onSaveInstanceState(state);
        // This rebuild passes no intent; only the saved bundle carries the dialog flag and the
        // description.
        Audio87839 again = Robolectric.buildActivity(Audio87839.class).setup(state).get();
        assertTrue(again.infoDialogShown);
        assertEquals("Placeholder tone 1", again.infoDescription);
    }

    @Test
    public void downloadsAndDeletesARemoteTrack() throws Exception
    {
        Audio87832Test.downloadsAndDeletes(host, "87839");
    }
}
