package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StaticFileServer;
import stubs.StreamStatusServer;

/** Album 87850; its static methods serve the tests of albums 87852 and 87853 as well. */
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

    /** Picks the context-menu entry with the given title on the row at the given position. */
    static void contextItem(ServiceHost host, Activity screen, int position, String title)
    {
        ListView list = ((ListActivity) screen).getListView();
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        screen.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list, position, position));
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            if (title.equals(item.getTitle().toString()))
                screen.onContextItemSelected(item);
        }
        host.pump(500);
    }

    /**
     * Opens the row's track info dialog. (The host prepares a dialog only when it first shows it,
     * so the tests read what the screen fills in rather than the reused dialog's views.)
     */
    static void trackInfo(ServiceHost host, Activity screen, int position)
    {
        contextItem(host, screen, position, "Track info");
        host.pump(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
    }

    /** Opens the live stream's track info (row 3) while the stream's server gives its status. */
    static void streamInfo(ServiceHost host, Activity screen) throws Exception
    {
        StreamStatusServer server = new StreamStatusServer(StreamStatusServer.DEFAULT_PORT, 3, 7, 100, 128, true, "Surah 2");
        try
        {
            trackInfo(host, screen, 3);
        }
        finally
        {
            server.stop();
        }
    }

    static String rowState(ListActivity screen, int row)
    {
        ListView list = screen.getListView();
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.row_state)).getText().toString();
    }

    /** Plays the second track from the album's list; the title and the elapsed time follow it. */
    static void listsAndPlays(ServiceHost host, String album)
    {
        ListActivity screen = (ListActivity) host.openFromHome(album);
        ListView list = screen.getListView();
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        host.pump(500);
        assertEquals(PlayerState.Playing, host.service(AudioService.class).getState());
        assertEquals("Track 2", text(screen, R.id.track_title));
        run(2500);
        assertNotEquals("0:00", text(screen, R.id.time_current));
    }

    /** Downloads the remote track (row 2) from its context menu into the cache, then deletes it. */
    static void downloadsAndDeletes(ServiceHost host, String album) throws Exception
    {
        ListActivity screen = (ListActivity) host.openFromHome(album);
        StaticFileServer server = new StaticFileServer(new File("stubs/server/files"), StaticFileServer.DEFAULT_PORT);
        try
        {
            contextItem(host, screen, 2, "Download");
            host.pump(1500);
            assertEquals("DOWNLOADED", rowState(screen, 2));
            contextItem(host, screen, 2, "Delete download");
            host.pump(500);
            assertEquals("READY", rowState(screen, 2));
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void listsItsPlaylistAndPlaysATrack()
    {
        listsAndPlays(new ServiceHost(), "87850");
    }

    @Test
    public void trackInfoOfAStreamAndAnAsset_keptAcrossRecreation() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87850 screen = (Audio87850) host.openFromHome("87850");
        streamInfo(host, screen);
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));

        contextItem(host, screen, 0, "Track info");
        host.pump(500);
        assertEquals("Track 1", screen.trackInfoTitle);
        assertEquals("", screen.trackInfoShoutcast);
        assertEquals("Placeholder tone 1", screen.trackInfoDescription);
        Bundle state = new Bundle();
        screen.onSaveInstanceState(state);
        Audio87850 again = Robolectric.buildActivity(Audio87850.class).setup(state).get();
        assertTrue(again.showingTrackInfo);
        assertEquals("Placeholder tone 1", again.trackInfoDescription);
    }

    @Test
    public void downloadsAndDeletesTheRemoteTrack() throws Exception
    {
        downloadsAndDeletes(new ServiceHost(), "87850");
    }
}
