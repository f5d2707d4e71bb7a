package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio87852Test
{
    @Test
    public void listsItsPlaylistAndPlaysATrack()
    {
        ServiceHost host = new ServiceHost();
        Audio87852 screen = (Audio87852) host.openFromHome("87852");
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
    public void trackInfoShowsTheTrackAndItsFile()
    {
        ServiceHost host = new ServiceHost();
        Audio87852 screen = (Audio87852) host.openFromHome("87852");
        Dialog dialog = Audio87850Test.trackInfo(host, screen, 1);
        assertEquals("Track 2", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals("track2.wav", ((TextView) dialog.findViewById(R.id.description_text)).getText().toString());
    }
}
