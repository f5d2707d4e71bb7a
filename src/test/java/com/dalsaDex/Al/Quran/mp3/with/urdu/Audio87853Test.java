package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio87853Test
{
    @Test
    public void listsItsPlaylistAndPlaysATrack()
    {
        ServiceHost host = new ServiceHost();
        Audio87853 screen = (Audio87853) host.openFromHome("87853");
        host.pump(1500);
        ListView list = screen.getListView();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        host.pump(1500);
        AudioService service = host.service(AudioService.class);
        assertEquals(PlayerState.Playing, service.getState());
        assertEquals("Track 2", ((TextView) screen.findViewById(R.id.track_title)).getText().toString());
    }
}
