package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio87853Test
{
    /** The visibilities the elapsed time takes over a second and a half. */
    private static Set<Integer> timeVisibilities(Audio87853 screen)
    {
        Set<Integer> seen = new HashSet<Integer>();
        for (int i = 0; i < 6; i++)
        {
            Audio87850Test.run(250);
            seen.add(screen.findViewById(R.id.time_current).getVisibility());
        }
        return seen;
    }

    @Test
    public void listsItsPlaylistAndPlaysATrack()
    {
        Audio87850Test.listsAndPlays(new ServiceHost(), "87853");
    }

    @Test
    public void elapsedTimeBlinksOnlyWhilePaused()
    {
        ServiceHost host = new ServiceHost();
        Audio87853 screen = (Audio87853) host.openFromHome("87853");
        shadowOf(screen.getListView()).performItemClick(0);
        host.pump(500);
        assertEquals(Set.of(View.VISIBLE), timeVisibilities(screen));
        screen.findViewById(R.id.pause).performClick();
        host.pump(300);
        assertEquals(Set.of(View.VISIBLE, View.INVISIBLE), timeVisibilities(screen));
        screen.findViewById(R.id.play).performClick();
        host.pump(300);
        assertEquals(Set.of(View.VISIBLE), timeVisibilities(screen));
    }

    @Test
    public void trackInfoOfAnAssetAndAStream() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87853 screen = (Audio87853) host.openFromHome("87853");
        Audio87850Test.trackInfo(host, screen, 0);
        assertEquals("Track 1", screen.trackInfoTitle);
        assertEquals("track1.wav", screen.trackInfoDescription);
        Audio87850Test.streamInfo(host, screen);
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));
    }

    @Test
    public void downloadsAndDeletesTheRemoteTrack() throws Exception
    {
        Audio87850Test.downloadsAndDeletes(new ServiceHost(), "87853");
    }
}
