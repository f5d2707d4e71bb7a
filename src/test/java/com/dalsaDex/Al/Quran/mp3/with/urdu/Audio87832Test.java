/*
 * Checks album 87832's screen and holds the helpers that the tests of albums 87833 to 87835 reuse:
 * playing, pausing and seeking, showing track info for an asset and for a stream, and downloading
 * and deleting the remote track. The helpers find list rows by title or by position and drive
 * menus by calling the screen's menu callbacks directly. After each step they pump the shared host
 * so services and posted work finish. Stub servers start on the fixed ports the album data names
 * and are stopped in finally blocks.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StaticFileServer;
import stubs.StreamStatusServer;

@RunWith(RobolectricTestRunner.class)
public class Audio87832Test
{
    /**
     * The helpers take the host as an argument, so other albums' tests can pass their own.
     */
    private final ServiceHost host = new ServiceHost();

    @Test
    public void listsItsPlaylistPlaysPausesAndSeeks()
    {
        playsPausesAndSeeks(host, "87832");
    }

    @Test
    public void trackInfoShowsTheTagsOfAnAssetAndTheStatusOfAStream() throws Exception
    {
        Audio87832 screen = (Audio87832) host.openFromHome("87832");
        contextItem(host, screen, "Track 1", "Track info");
        host.pump(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Track 1", screen.trackInfoTitle);
        assertEquals("Placeholder tone 1", screen.trackInfoDescription);
        // Cancelling the dialog also clears showingTrackInfo.
        ShadowDialog.getLatestDialog().cancel();
        host.pump(100);
        assertFalse(screen.showingTrackInfo);

        // The stream's track info depends on the stub's status, so the stub runs only for that
        // step and is stopped even if the step fails. The title must end with the stream's song
        // and the status text must hold its bitrate.
        StreamStatusServer server = onFixedPort(() -> new StreamStatusServer(StreamStatusServer.DEFAULT_PORT, 3, 7, 100, 128, true, "Surah 2"));
        try
        {
            contextItem(host, screen, "Live stream", "Track info");
            host.pump(1500);
        }
        finally
        {
            server.stop();
        }
        assertTrue(screen.showingTrackInfo);
        assertTrue(screen.trackInfoTitle.endsWith("Surah 2"));
        assertTrue(screen.trackInfoShoutcast.contains("128"));
    }

    @Test
    public void downloadsAndDeletesARemoteTrack() throws Exception
    {
        downloadsAndDeletes(host, "87832");
    }

    /** Plays "Track 2" from the album's list, pauses it (the elapsed time blinks), and seeks on the bar. */
    static void playsPausesAndSeeks(ServiceHost host, String album)
    {
        Activity screen = host.openFromHome(album);
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Track 1", ((AudioItem) list.getAdapter().getItem(0)).getTitle());

        // Row 1 is Track 2, a 30 s track.
        shadowOf(list).performItemClick(1);
        host.pump(1500);
        AudioService service = host.service(AudioService.class);
        assertTrue(service.isPlaying());
        assertEquals("Track 2", ((TextView) screen.findViewById(R.id.track_title)).getText().toString());
        assertEquals("0:30", ((TextView) screen.findViewById(R.id.time_total)).getText().toString());

        screen.findViewById(R.id.pause).performClick();
        View time = screen.findViewById(R.id.time_current);
        // Pauses, then samples the elapsed time 20 times at 60 ms, about 1.2 s, and needs it
        // hidden at least once, because the paused time alternates between visible and invisible.
        boolean hidden = false;
        for (int i = 0; i < 20; i++)
        {
            host.pump(60);
            hidden |= time.getVisibility() == View.INVISIBLE;
        }
        assertTrue(hidden);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());

        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekbar);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 20000, true);
        host.pump(100);
        // While paused, the position equals the seek target exactly, 20000 ms, shown as 0:20.
        assertEquals(20000, service.getPosition());
        assertEquals("0:20", ((TextView) time).getText().toString());
        screen.findViewById(R.id.play).performClick();
        host.pump(300);
        assertTrue(service.isPlaying());
        // Resuming must leave the elapsed time visible.
        assertEquals(View.VISIBLE, time.getVisibility());
    }

    /** Downloads the album's remote track from its context menu into the cache, then deletes it. */
    static void downloadsAndDeletes(ServiceHost host, String album) throws Exception
    {
        Activity screen = host.openFromHome(album);
        StaticFileServer server = onFixedPort(() -> new StaticFileServer(new java.io.File("stubs/server/files"), StaticFileServer.DEFAULT_PORT));
        try
        {
            contextItem(host, screen, "Remote track", "Download");
            host.pump(2000);
            // Row 2 is the remote track; its state text reads DOWNLOADED after the download and
            // READY after the deletion.
            assertEquals("DOWNLOADED", rowState(screen, 2));
            contextItem(host, screen, "Remote track", "Delete download");
            host.pump(1000);
            assertEquals("READY", rowState(screen, 2));
        }
        finally
        {
            server.stop();
        }
    }

    /** Starts a stub on the port the album data names, waiting while another run on this machine holds it. */
    static <T> T onFixedPort(java.util.concurrent.Callable<T> start) throws Exception
    {
        // On BindException it sleeps 100 ms and retries, rethrowing after 300 waits, about 30 s;
        // other exceptions pass out at once.
        for (int tries = 0; ; tries++)
        {
            try
            {
                return start.call();
            }
            catch (java.net.BindException e)
            {
                if (tries == 300)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    static String rowState(Activity screen, int row)
    {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Builds the row afresh from the adapter and reads only its state view.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.row_state)).getText().toString();
    }

    /** Long-presses the row with the given title and picks the context-menu item with the given title. */
    static void contextItem(ServiceHost host, Activity screen, String row, String title)
    {
        selectContextItem(screen, row, title);
        host.pump(500);
    }

    static void selectContextItem(Activity screen, String row, String title)
    {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        int position = 0;
        // The scan stops only at a matching title, so the row must be in the list.
        while (!row.equals(((AudioItem) list.getAdapter().getItem(position)).getTitle()))
            position++;
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        screen.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list, position, position));
        MenuItem found = null;
        // Only top-level items are matched, and the last match wins; with no match, null is passed
        // to the screen.
        for (int i = 0; i < menu.size(); i++)
            if (title.contentEquals(menu.getItem(i).getTitle()))
                found = menu.getItem(i);
        screen.onContextItemSelected(found);
    }
}
