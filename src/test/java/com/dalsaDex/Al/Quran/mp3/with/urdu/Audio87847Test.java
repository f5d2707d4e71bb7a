/*
 * Checks the 87847 album screen opened through ServiceHost.openFromHome, reusing Audio87841Test's
 * helpers for playing, downloading and the track info round trip, then asserting this screen's own
 * fields. The third test plants genre metadata for a bundled asset in Robolectric's
 * MediaMetadataRetriever shadow before asking for track info, so the dialog's year slot is
 * expected to show that genre. Each test builds its own ServiceHost, so nothing carries over
 * between them.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Album 87847 as the home screen opens it, through its own helpers. */
@RunWith(RobolectricTestRunner.class)
public class Audio87847Test
{
    @Test
    public void opensFromHomeListsPlaysAndDownloads() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87847 screen = (Audio87847) host.openFromHome("87847");
        Audio87841Test.playsFromHome(screen, host);
        assertTrue(screen.cacheServiceBound);
        Audio87841Test.downloadsAndDeletes(host, screen);
    }

    @Test
    public void trackInfoSurvivesRecreationAndModesAreKept() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87847 again = (Audio87847) Audio87841Test.trackInfoAndModesKept(host, host.openFromHome("87847"));
        // The helper hands back the screen it recreated; no info dialog may be flagged open there,
        // while the playlist keeps shuffle order and one-track repeat.
        assertFalse(again.infoDialogShown);
        assertEquals(PlayOrder.SHUFFLE, again.playlist.getPlayOrder());
        assertEquals(RepeatMode.ONE_TRACK, again.playlist.getRepeatMode());
    }

    /** This album's tags give a genre where the others give a year: the dialog shows it under its own heading. */
    @Test
    public void trackInfoShowsTheGenreUnderItsHeading() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87847 screen = (Audio87847) host.openFromHome("87847");
        // The context item lookup on row 0 needs the list to have an adapter first.
        Audio87841Test.until(host, () -> ((ListView) screen.findViewById(android.R.id.list)).getAdapter() != null);
        // Robolectric keys descriptor-based data sources by the string this transform builds, so
        // the entry added below matches the retriever's lookup of the same asset at the same start
        // offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        AssetFileDescriptor asset = screen.getAssets().openFd("Audio87847/playlist_515650_530702_87847/track1.wav");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength()),
                MediaMetadataRetriever.METADATA_KEY_GENRE, "Speech");
        asset.close();
        Audio87841Test.contextItem(screen, 0, "Track info");
        // Track info first shows a ProgressDialog, so waiting until the latest dialog is another
        // one lets the tag load finish.
        Audio87841Test.until(host, () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The genre lands in the views named for the year.
        assertEquals("Genre", ((TextView) dialog.findViewById(R.id.year_heading)).getText().toString());
        assertEquals("Speech", ((TextView) dialog.findViewById(R.id.year_text)).getText().toString());
    }
}
