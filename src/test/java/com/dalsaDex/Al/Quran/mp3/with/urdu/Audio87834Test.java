package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio87834Test
{
    @Test
    public void listsItsPlaylistAndPlaysATrack()
    {
        ServiceHost host = new ServiceHost();
        Audio87834 screen = (Audio87834) host.openFromHome("87834");
        ListView list = screen.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Track 1", ((AudioItem) list.getAdapter().getItem(0)).getTitle());

        shadowOf(list).performItemClick(1);
        host.pump(1500);
        AudioService service = host.service(AudioService.class);
        assertTrue(service.isPlaying());
        assertEquals("Track 2", ((TextView) screen.findViewById(R.id.track_title)).getText().toString());
    }
}
