/*
 * Robolectric tests of album 87843 opened from the home screen. Playback and downloads go through
 * the Audio87841Test helpers. The track info test starts a status stub on the fixed port through
 * Audio87832Test. It reads the stream dialog, cancels it and removes dialog 2, then shows an
 * asset's info and turns shuffle on. It then saves, rebuilds and shows dialog 2 again, and checks
 * the restored title and play order.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StreamStatusServer;

/** Album 87843 as the home screen opens it, through its own helpers (PlayerServiceConnection3, TrackTagsListener and the rest). */
@RunWith(RobolectricTestRunner.class)
public class Audio87843Test
{
    @Test
    public void opensFromHomeListsPlaysAndDownloads() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87843 screen = (Audio87843) host.openFromHome("87843");
        Audio87841Test.playsFromHome(screen, host);
        // Playback must have bound the cache service before the download scenario runs against it.
        assertTrue(screen.cacheServiceBound);
        Audio87841Test.downloadsAndDeletes(host, screen);
    }

    /** Its helpers fill the status and location fields: the dialog shows a stream's status and an asset's location, also after recreation. */
    @Test
    public void trackInfoShowsStatusAndLocationAndSurvivesRecreation() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87843 screen = (Audio87843) host.openFromHome("87843");
        // The stub's title "Surah 3" and the figure 128 are what the dialog assertions below look
        // for.
        StreamStatusServer server = Audio87832Test.onFixedPort(() -> new StreamStatusServer(StreamStatusServer.DEFAULT_PORT, 3, 7, 100, 128, true, "Surah 3"));
        try
        {
            Audio87832Test.contextItem(host, screen, "Live stream", "Track info");
            host.pump(1000);
        }
        finally
        {
            server.stop();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Live stream\n\nSurah 3", Audio87840Test.shown(dialog, R.id.title_text));
        assertTrue(Audio87840Test.shown(dialog, R.id.shoutcast_text).contains("128"));
        // Cancelling, not the positive button, must also clear showingTrackInfo.
        dialog.cancel();
        host.pump(100);
        assertFalse(screen.showingTrackInfo);
        // Dropping dialog 2 makes the asset request create a new dialog instead of reusing the
        // stream's.
        screen.removeDialog(2);

        Audio87832Test.contextItem(host, screen, "Track 1", "Track info");
        host.pump(1000);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("track1.wav", Audio87840Test.shown(dialog, R.id.description_text));
        // Shuffle is switched on while the asset dialog is open, so the saved bundle holds both
        // the open dialog and the play order.
        screen.findViewById(R.id.indicator_shuffle_box).performClick();

        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(screen, state);
        Audio87843 again = Robolectric.buildActivity(Audio87843.class).setup(state).get();
        host.pump(500);
        // The rebuilt screen must restore the open-dialog flag from the bundle before dialog 2 is
        // shown by hand.
        assertTrue(again.showingTrackInfo);
        again.showDialog(2);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Track 1", Audio87840Test.shown(dialog, R.id.title_text));
        // The shuffle choice must come back into the rebuilt screen's playlist.
        assertEquals(PlayOrder.SHUFFLE, again.playlist.getPlayOrder());
    }
}
