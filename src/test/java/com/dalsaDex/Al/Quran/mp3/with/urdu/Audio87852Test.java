/*
 * Tests the 87852 album screen: a seek bar that seeks on release, an elapsed time that blinks
 * while paused, asset and stream track info, and the shared download helper. The first test drives
 * the list, seek bar and pause button directly and reads the state of the AudioService the host
 * runs.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Audio87852Test
{
    private final ServiceHost host = new ServiceHost();

    /** This screen's seek bar moves the player when the thumb is let go; paused, the time blinks. */
    @Test
    public void listsItsPlaylistPlaysSeeksOnReleaseAndPauses()
    {
        Audio87852 screen = (Audio87852) host.openFromHome("87852");
        ListView list = screen.getListView();
        // Four rows; clicking row 1 plays the second track, titled Track 2.
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        host.pump(1000);
        AudioService service = host.service(AudioService.class);
        assertTrue(service.isPlaying());
        assertEquals("Track 2", screen.statusText);

        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekbar);
        bar.setProgress(20000);
        // The player moves on release, so the release callback is called by hand once the progress
        // is set.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        host.pump(100);
        // At least 20000 allows for playback moving on during the 100 ms pump.
        assertTrue(service.getPosition() >= 20000);

        screen.findViewById(R.id.pause).performClick();
        boolean hidden = false;
        // The time toggles over time, so it is sampled every 60 ms for 1.2 s and one INVISIBLE
        // sighting is enough.
        for (int i = 0; i < 20; i++)
        {
            host.pump(60);
            hidden |= screen.timeCurrentView.getVisibility() == View.INVISIBLE;
        }
        assertTrue(hidden);
    }

    @Test
    public void trackInfoOfAnAssetAndAStream() throws Exception
    {
        Audio87852 screen = (Audio87852) host.openFromHome("87852");
        Audio87850Test.trackInfo(host, screen, "Track 2");
        assertEquals("Track 2", screen.trackInfoTitle);
        assertEquals("track2.wav", screen.trackInfoDescription);
        Audio87850Test.trackInfo(host, screen, "Live stream");
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));
        // The dialog's title view must show the same text the screen stored as its title.
        assertEquals(screen.trackInfoTitle,
                Audio87840Test.shown((AlertDialog) ShadowDialog.getLatestDialog(), R.id.title_text));
    }

    @Test
    public void downloadsAndDeletesTheRemoteTrack() throws Exception
    {
        Audio87832Test.downloadsAndDeletes(host, "87852");
    }
}
