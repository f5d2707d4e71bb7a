/*
 * Robolectric tests of album 87840 opened from the home screen, built on the helpers in
 * Audio87841Test: selecting context menu items by row index, waiting with until(), and starting
 * stubs with onFixedPort. The track info test reads text straight out of the AlertDialog's views.
 * It closes the stream dialog and removes dialog 2, so that the asset request builds a fresh one.
 * It then rebuilds the activity from saved state and shows dialog 2 again to check the restored
 * title.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StreamStatusServer;

/** Album 87840 as the home screen opens it, through its own helpers (the ones once typed Audio). */
@RunWith(RobolectricTestRunner.class)
public class Audio87840Test
{
    private final ServiceHost host = new ServiceHost();

    @Test
    public void opensFromHomeListsPlaysAndDownloads() throws Exception
    {
        Audio87840 screen = (Audio87840) host.openFromHome("87840");
        Audio87841Test.playsFromHome(screen, host);
        // After playback, the screen must report that it is bound to the cache service before the
        // download scenario runs.
        assertTrue(screen.cacheServiceBound);
        Audio87841Test.downloadsAndDeletes(host, screen);
    }

    /**
     * Reads the text of a dialog view by id. It fails with a ClassCastException or a
     * NullPointerException if that view is not a TextView in this dialog.
     */
    static String shown(AlertDialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The stream's status and the asset's file reach the dialog that the screen shows, and again after recreation. */
    @Test
    public void trackInfoOfAStreamAndAnAssetIsShownAndKept() throws Exception
    {
        Audio87840 screen = (Audio87840) host.openFromHome("87840");
        StreamStatusServer server = Audio87841Test.onFixedPort(() -> new StreamStatusServer(StreamStatusServer.DEFAULT_PORT, 3, 7, 100, 128, true, "Surah 1"));
        try
        {
            // Row index 3 is the live stream row in this album's four-row playlist.
            Audio87841Test.contextItem(screen, 3, "Track info");
            // A ProgressDialog shows while the status is fetched, so the wait lasts until the
            // latest dialog is something else, at most five seconds.
            Audio87841Test.until(host, () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        }
        finally
        {
            server.stop();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Live stream\n\nSurah 1", shown(dialog, R.id.title_text));
        assertTrue(shown(dialog, R.id.shoutcast_text).startsWith("Online\nListeners: 3"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump(100);
        assertFalse(screen.showingTrackInfo);
        // Removing dialog 2 makes the next request create it anew, so it is filled with the
        // asset's fields instead of the stream's.
        screen.removeDialog(2);

        Audio87841Test.contextItem(screen, 0, "Track info");
        Audio87841Test.until(host, () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("track1.wav", shown((AlertDialog) ShadowDialog.getLatestDialog(), R.id.description_text));
        Bundle state = new Bundle();
        // A plain Instrumentation instance is enough here to run the activity's save callback.
        new Instrumentation().callActivityOnSaveInstanceState(screen, state);
        Audio87840 again = Robolectric.buildActivity(Audio87840.class).setup(state).get();
        // The rebuilt screen is asked to show dialog 2 itself; its title must come from the
        // restored state.
        again.showDialog(2);
        assertEquals("Track 1", shown((AlertDialog) ShadowDialog.getLatestDialog(), R.id.title_text));
    }
}
