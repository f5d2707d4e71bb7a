package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Audio87850Test
{
    /** Lets the given time pass on the main looper (the screens' timers, the player's clock). */
    static void run(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks the row's "Track info" entry of the screen's context menu; returns the dialog it opens. */
    static Dialog trackInfo(ServiceHost host, Activity screen, int position)
    {
        ListView list = ((ListActivity) screen).getListView();
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        screen.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list, position, position));
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            if ("Track info".equals(item.getTitle().toString()))
                screen.onContextItemSelected(item);
        }
        host.pump(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void listsItsPlaylistAndPlaysATrack()
    {
        ServiceHost host = new ServiceHost();
        Audio87850 screen = (Audio87850) host.openFromHome("87850");
        ListView list = screen.getListView();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        host.pump(500);
        assertEquals(PlayerState.Playing, host.service(AudioService.class).getState());
        assertEquals("Track 2", text(screen, R.id.track_title));
        run(2500);
        assertNotEquals("0:00", text(screen, R.id.time_current));
    }

    @Test
    public void trackInfoShowsTheTrackAndOutlivesRecreation()
    {
        ServiceHost host = new ServiceHost();
        Audio87850 screen = (Audio87850) host.openFromHome("87850");
        Dialog dialog = trackInfo(host, screen, 0);
        assertEquals("Track 1", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Placeholder tone 1", ((TextView) dialog.findViewById(R.id.description_text)).getText().toString());

        Bundle state = new Bundle();
        screen.onSaveInstanceState(state);
        Robolectric.buildActivity(Audio87850.class).setup(state);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Placeholder tone 1", ((TextView) dialog.findViewById(R.id.description_text)).getText().toString());
    }
}
