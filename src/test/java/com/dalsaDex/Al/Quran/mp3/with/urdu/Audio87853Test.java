/*
 * Tests the 87853 album screen, chiefly that its elapsed time blinks only while paused.
 * timeVisibilities advances the main looper's clock in steps and collects the visibilities seen,
 * so a steady view gives one value and a blinking one two. The remaining tests reuse the
 * Audio87832Test and Audio87850Test helpers.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio87853Test
{
    private final ServiceHost host = new ServiceHost();

    /** The visibilities the elapsed time takes over a second and a half. */
    private static Set<Integer> timeVisibilities(Audio87853 screen)
    {
        Set<Integer> seen = new HashSet<Integer>();
        // Six steps of 250 ms make the second and a half; the set keeps only distinct values.
        for (int i = 0; i < 6; i++)
        {
            // idleFor moves the main looper's clock and runs the tasks falling due, so any toggles
            // the screen posts there fire between samples.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            seen.add(screen.findViewById(R.id.time_current).getVisibility());
        }
        return seen;
    }

    @Test
    public void listsItsPlaylistPlaysPausesAndSeeks()
    {
        Audio87832Test.playsPausesAndSeeks(host, "87853");
    }

    /** This screen shows its spinner while playing and hides it, blinking the time, while paused. */
    @Test
    public void elapsedTimeBlinksOnlyWhilePaused()
    {
        Audio87853 screen = (Audio87853) host.openFromHome("87853");
        shadowOf(screen.getListView()).performItemClick(0);
        // The pump lets playback start before the time is sampled.
        host.pump(500);
        assertEquals(Set.of(View.VISIBLE), timeVisibilities(screen));
        screen.findViewById(R.id.pause).performClick();
        host.pump(300);
        // Once paused both values must turn up within the window; after play is pressed again the
        // blinking must have stopped.
        assertEquals(Set.of(View.VISIBLE, View.INVISIBLE), timeVisibilities(screen));
        screen.findViewById(R.id.play).performClick();
        host.pump(300);
        assertEquals(Set.of(View.VISIBLE), timeVisibilities(screen));
    }

    @Test
    public void trackInfoOfAnAssetAndAStream() throws Exception
    {
        Audio87853 screen = (Audio87853) host.openFromHome("87853");
        Audio87850Test.trackInfo(host, screen, "Track 1");
        assertEquals("Track 1", screen.trackInfoTitle);
        assertEquals("track1.wav", screen.trackInfoDescription);
        Audio87850Test.trackInfo(host, screen, "Live stream");
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));
    }

    @Test
    public void downloadsAndDeletesTheRemoteTrack() throws Exception
    {
        Audio87832Test.downloadsAndDeletes(host, "87853");
    }
}
