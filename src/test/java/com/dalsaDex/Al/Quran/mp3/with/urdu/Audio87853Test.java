package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
        ServiceHost host = new ServiceHost();
        Audio87853 screen = (Audio87853) host.openFromHome("87853");
        ListView list = screen.getListView();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        host.pump(500);
        assertEquals(PlayerState.Playing, host.service(AudioService.class).getState());
        assertEquals("Track 2", Audio87850Test.text(screen, R.id.track_title));
        Audio87850Test.run(2500);
        assertNotEquals("0:00", Audio87850Test.text(screen, R.id.time_current));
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
    public void trackInfoShowsTheTrackAndItsFile()
    {
        ServiceHost host = new ServiceHost();
        Audio87853 screen = (Audio87853) host.openFromHome("87853");
        Dialog dialog = Audio87850Test.trackInfo(host, screen, 0);
        assertEquals("Track 1", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals("track1.wav", ((TextView) dialog.findViewById(R.id.description_text)).getText().toString());
    }
}
