package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.StaticFileServer;
import stubs.StreamStatusServer;

/** Album 87841 as the home screen opens it, through its own helpers (the AltAudio ones among them). */
@RunWith(RobolectricTestRunner.class)
public class Audio87841Test
{
    static String text(Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens a row's context menu as a long press does and picks the item with the given title. */
    static void contextItem(Activity screen, int row, String title)
    {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        screen.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list.getChildAt(row), row, row));
        for (int i = 0; i < menu.size(); i++)
            if (title.equals(menu.getItem(i).getTitle().toString()))
                screen.onContextItemSelected(menu.getItem(i));
    }

    /** Runs the app until the condition holds, for five seconds at most: the services' threads run in real time. */
    static void until(ServiceHost host, BooleanSupplier condition)
    {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
            host.pump(100);
    }

    /** Starts a stub on the port that the album data names, waiting while another run on this machine holds it. */
    static <T> T onFixedPort(Callable<T> start) throws Exception
    {
        for (int i = 0; ; i++)
        {
            try
            {
                return start.call();
            }
            catch (BindException e)
            {
                if (i == 120)
                    throw e;
                Thread.sleep(500);
            }
        }
    }

    static String rowState(ListView list, int row)
    {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.row_state)).getText().toString();
    }

    /**
     * Downloads the remote track from its row's context menu into the cache and deletes it; downloaded
     * again, it loses its complete mark when its file is gone and the screen starts again.
     */
    static void downloadsAndDeletes(ServiceHost host, Activity screen) throws Exception
    {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        AudioCacheService cache = host.service(AudioCacheService.class);
        String uri = ((AudioItem) list.getAdapter().getItem(2)).getLocation();
        StaticFileServer server = onFixedPort(() -> new StaticFileServer(new File("stubs/server/files"), StaticFileServer.DEFAULT_PORT));
        try
        {
            contextItem(screen, 2, "Download");
            until(host, () -> "DOWNLOADED".equals(rowState(list, 2)));
            assertEquals("DOWNLOADED", rowState(list, 2));
            contextItem(screen, 2, "Delete download");
            until(host, () -> !"DOWNLOADED".equals(rowState(list, 2)));
            assertEquals("READY", rowState(list, 2));

            contextItem(screen, 2, "Download");
            until(host, () -> cache.isCached(uri));
            assertTrue(new File(cache.getPath(uri)).delete());
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.callActivityOnStop(screen);
            instrumentation.callActivityOnRestart(screen);
            instrumentation.callActivityOnStart(screen);
            until(host, () -> !cache.isCached(uri));
            assertFalse(cache.isCached(uri));
        }
        finally
        {
            server.stop();
        }
    }

    /** Picks an options-menu item as a tap on it does. */
    static void menuItem(Activity screen, int id)
    {
        Menu menu = new MenuBuilder(screen);
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
    }

    /** How often the album's playlist manager has reported an expanded playlist. */
    static int expansions(Activity screen)
    {
        String expanded = "com.dalsaDex.Al.Quran.mp3.with.urdu." + screen.getClass().getSimpleName() + ".PlaylistManager.broadcast.PLAYLIST_EXPANDED";
        int count = 0;
        for (Intent intent : shadowOf(screen.getApplication()).getBroadcastIntents())
            count += expanded.equals(intent.getAction()) ? 1 : 0;
        return count;
    }

    /** Whether the elapsed time hides at some point within a second and a half. */
    static boolean blinks(ServiceHost host, Activity screen)
    {
        host.pump(100);
        for (int i = 0; i < 5; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (screen.findViewById(R.id.time_current).getVisibility() == View.INVISIBLE)
                return true;
        }
        return false;
    }

    /** Lists, plays, shows the time, seeks, pauses (the time blinks), resumes, goes back a track; stop, refresh and About from the options menu. */
    static void playsFromHome(Activity screen, ServiceHost host)
    {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        until(host, () -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Track 2", ((AudioItem) list.getAdapter().getItem(1)).getTitle());
        shadowOf(list).performItemClick(1);
        host.pump(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AudioService service = host.service(AudioService.class);
        assertTrue(service.isPlaying());
        assertEquals("Track 2", service.getCurrentItem().getTitle());
        assertEquals("Track 2", text(screen, R.id.track_title));
        assertEquals("0:30", text(screen, R.id.time_total));
        assertEquals("0:01", text(screen, R.id.time_current));

        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 20000, true);
        host.pump(100);
        assertTrue(service.getPosition() >= 20000);
        assertEquals("0:20", text(screen, R.id.time_current));

        screen.findViewById(R.id.pause).performClick();
        host.pump(100);
        assertTrue(service.isPaused());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        assertTrue(blinks(host, screen));
        screen.findViewById(R.id.play).performClick();
        host.pump(100);
        assertTrue(service.isPlaying());
        assertFalse(blinks(host, screen));
        screen.findViewById(R.id.prev).performClick();
        host.pump(200);
        assertEquals("Track 1", text(screen, R.id.track_title));

        menuItem(screen, R.id.stop);
        host.pump(100);
        assertTrue(service.isStopped());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        int expanded = expansions(screen);
        menuItem(screen, R.id.refresh);
        until(host, () -> expansions(screen) > expanded);
        assertEquals(expanded + 1, expansions(screen));
        assertEquals(4, list.getAdapter().getCount());
        menuItem(screen, R.id.about);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensFromHomeListsPlaysAndDownloads() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87841 screen = (Audio87841) host.openFromHome("87841");
        playsFromHome(screen, host);
        assertTrue(screen.cacheServiceBound);
        downloadsAndDeletes(host, screen);
    }

    /**
     * A live stream's status and a track's tags through the album's callbacks, the shuffle and repeat boxes, then the screen
     * recreated from its saved state shows the same track info; a track shared and set as notification sound.
     */
    static Activity trackInfoAndModesKept(ServiceHost host, Activity screen) throws Exception
    {
        until(host, () -> ((ListView) screen.findViewById(android.R.id.list)).getAdapter() != null);
        StreamStatusServer server = onFixedPort(() -> new StreamStatusServer(StreamStatusServer.DEFAULT_PORT, 3, 7, 100, 128, true, "Surah 1"));
        try
        {
            contextItem(screen, 3, "Track info");
            until(host, () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        }
        finally
        {
            server.stop();
        }
        AlertDialog status = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Live stream\n\nSurah 1", Audio87840Test.shown(status, R.id.title_text));
        assertTrue(Audio87840Test.shown(status, R.id.shoutcast_text).startsWith("Online\nListeners: 3"));
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump(100);
        // Robolectric prepares a managed dialog only when it creates it; Android prepares it at each showDialog.
        screen.removeDialog(2);

        contextItem(screen, 0, "Track info");
        until(host, () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Placeholder tone 1", Audio87840Test.shown(dialog, R.id.description_text));
        screen.findViewById(R.id.indicator_shuffle_box).performClick();
        screen.findViewById(R.id.indicator_repeat_box).performClick();

        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(screen, state);
        Activity again = Robolectric.buildActivity(screen.getClass()).setup(state).get();
        until(host, () -> ((ListView) again.findViewById(android.R.id.list)).getAdapter() != null);
        // Robolectric keeps no managed dialogs across recreation: the screen shows it again as Android would.
        again.showDialog(2);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Track 1", Audio87840Test.shown(dialog, R.id.title_text));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump(100);
        contextItem(again, 1, "Share");
        assertEquals("Listening to Track 2", shadowOf(again).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        contextItem(again, 1, "Set as notification sound");
        until(host, () -> Settings.System.getString(again.getContentResolver(), Settings.System.NOTIFICATION_SOUND) != null);
        assertNotNull(Settings.System.getString(again.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
        return again;
    }

    @Test
    public void trackInfoSurvivesRecreationAndModesAreKept() throws Exception
    {
        ServiceHost host = new ServiceHost();
        Audio87841 again = (Audio87841) trackInfoAndModesKept(host, host.openFromHome("87841"));
        assertFalse(again.showingTrackInfo);
        assertEquals(PlayOrder.SHUFFLE, again.playlist.getPlayOrder());
        assertEquals(RepeatMode.ONE_TRACK, again.playlist.getRepeatMode());
    }
}
