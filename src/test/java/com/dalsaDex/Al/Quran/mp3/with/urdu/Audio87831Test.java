/*
 * Drives album 87831's list screen end to end under Robolectric. Each test opens the screen from
 * home through a ServiceHost, acts on it through the list, its context and options menus and its
 * buttons, then pumps the host so services and posted work run before it asserts. Helpers turn
 * views and dialogs into "text|" strings, so a row or a dialog can be compared whole. Tests that
 * need network stubs start them on fixed loopback ports and keep them in fields, so the After
 * method can stop them however the test ends.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.net.BindException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StaticFileServer;
import stubs.StreamStatusServer;

/** Album 87831 as the home screen opens it: one test a job of the album screens. */
@RunWith(RobolectricTestRunner.class)
public class Audio87831Test
{
    private ServiceHost host;
    private Audio87831 screen;
    private AudioService service;
    /**
     * Stub servers stay null unless a test starts one; the After method stops only the ones that
     * are set.
     */
    private StaticFileServer files;
    private StreamStatusServer status;

    @Before
    public void open()
    {
        // Each test gets its own host and screen here, and the playback service comes from that
        // same host, so assertions see the state this screen drives.
        host = new ServiceHost();
        screen = (Audio87831) host.openFromHome("87831");
        service = host.service(AudioService.class);
    }

    @After
    public void stopServers()
    {
        if (files != null)
            files.stop();
        if (status != null)
            status.stop();
    }

    /** The album's data names these loopback ports; a start running beside the tests may hold them a while. */
    private static <T> T onItsPort(Callable<T> server) throws Exception
    {
        // Retries only on BindException, sleeping 100 ms each time: attempts at i = 0 to 299 are
        // followed by a wait, about 30 seconds in all, and the failure at i = 300 is rethrown. Any
        // other exception passes straight out.
        for (int i = 0;; i++)
            try
            {
                return server.call();
            }
            catch (BindException e)
            {
                if (i == 300)
                    throw e;
                Thread.sleep(100);
            }
    }

    private ListView list()
    {
        return screen.getListView();
    }

    private String row(int position)
    {
        // Builds the row view fresh from the adapter instead of reading the list's children, so
        // rows that are not laid out can still be checked.
        return text(list().getAdapter().getView(position, null, list()));
    }

    private static String text(View view)
    {
        // A TextView adds its text and a bar only when it is visible and non-empty. A row with
        // title "Track 1" and a visible state "Playing" reads "Track 1|Playing|"; with the state
        // hidden it reads just "Track 1|".
        if (view instanceof TextView)
            return view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "|" : "";
        StringBuilder text = new StringBuilder();
        // Groups add their children's text in child order, depth first; other views add nothing.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    private String shown(int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void click(int id)
    {
        screen.findViewById(id).performClick();
        // Pumps after the click so the service and the screen's posted updates settle before the
        // test reads them.
        host.pump(300);
    }

    private void play(int position)
    {
        // Performs the list's item click, the same path a tap takes; 800 ms of pumping lets
        // playback start.
        shadowOf(list()).performItemClick(position);
        host.pump(800);
    }

    private static MenuItem find(Menu menu, String title)
    {
        // Searches depth first, checking each item's own title before its submenu, and returns
        // null when no title matches.
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle()))
                return item;
            if (item.hasSubMenu() && find(item.getSubMenu(), title) != null)
                return find(item.getSubMenu(), title);
        }
        return null;
    }

    private void context(int position, String title)
    {
        // Builds the context menu the screen would show for this position and selects the item by
        // title, without a real long press.
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        screen.onCreateContextMenu(menu, list(), new AdapterView.AdapterContextMenuInfo(null, position, position));
        screen.onContextItemSelected(find(menu, title));
        host.pump(800);
    }

    private Menu menu(String title)
    {
        Menu menu = new MenuBuilder(screen);
        // Prepare runs after create so items the screen shows or hides by state are set as a user
        // would see them. A null title only builds and prepares the menu.
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        if (title != null)
            screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, find(menu, title));
        host.pump(300);
        return menu;
    }

    private static String dialog()
    {
        // Returns "" when no dialog has been shown or the latest one is no longer showing, so a
        // failed contains check prints the empty text as its message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView()) : "";
    }

    @Test
    public void showsThePlaylistOfItsArraysAndRefreshExpandsItAgain()
    {
        // Four rows are expected from the album's arrays, with row 3 the live stream.
        assertEquals(4, list().getAdapter().getCount());
        assertEquals("Track 1|", row(0));
        assertEquals("Live stream|", row(3));
        assertEquals(PlaylistStatus.SAVED, Audio87831_PlaylistManager.getStatus(screen));

        Playlist before = screen.playlist;
        // Refresh must replace the playlist object yet rebuild the same four rows.
        menu("Refresh");
        host.pump(500);
        assertNotSame(before, screen.playlist);
        assertEquals(4, list().getAdapter().getCount());
    }

    @Test
    public void playsPausesSkipsSeeksAndStopsShowingTimeAndTitle()
    {
        play(0);
        // Once playback has started, row 0 gains the "Playing" state and the header shows the
        // 30-second track with a moving current time.
        host.pump(1200);
        assertTrue(service.isPlaying());
        assertEquals("Track 1|Playing|", row(0));
        assertEquals("Track 1", shown(R.id.track_title));
        assertEquals("0:30", shown(R.id.time_total));
        assertFalse("0:00".equals(shown(R.id.time_current)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());

        click(R.id.pause);
        assertTrue(service.isPaused());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        click(R.id.play);
        assertTrue(service.isPlaying());

        click(R.id.next);
        assertEquals("Track 2", service.getCurrentItem().getTitle());
        assertEquals("Track 2", shown(R.id.track_title));
        click(R.id.prev);
        assertEquals("Track 1", service.getCurrentItem().getTitle());

        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        // Calls the seek bar's listener directly with progress 20000 ms as a user change. The
        // current time then reads "0:20", and the position is at least 20000 because playback goes
        // on.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 20000, true);
        host.pump(100);
        assertEquals("0:20", shown(R.id.time_current));
        assertTrue(service.getPosition() >= 20000);

        // Stop clears the title and resets the time to 0:00.
        click(R.id.stop);
        assertTrue(service.isStopped());
        assertEquals("", shown(R.id.track_title));
        assertEquals("0:00", shown(R.id.time_current));
    }

    @Test
    public void shuffleAndRepeatAreSetFromControlsAndMenuAndKept()
    {
        // The first shuffle click turns shuffle on with a toast and the first repeat click sets
        // one-track repeat; the menu then switches repeat to all tracks.
        click(R.id.indicator_shuffle_box);
        assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
        assertEquals(PlayOrder.SHUFFLE, screen.playlist.getPlayOrder());
        click(R.id.indicator_repeat_box);
        assertEquals(RepeatMode.ONE_TRACK, screen.playlist.getRepeatMode());
        menu("All tracks");
        assertEquals(RepeatMode.ALL_TRACKS, screen.getRepeatMode());

        // The service follows the screen's modes: one track repeats at its end.
        menu("Current track");
        play(1);
        assertEquals(RepeatMode.ONE_TRACK, service.getRepeatMode());
        // Seeks to 29.9 s of the 30 s Track 2. After 800 ms the end has passed, yet it is still
        // Track 2 and playing, so one-track repeat reached the service.
        service.seekTo(29900);
        host.pump(800);
        assertEquals("Track 2", service.getCurrentItem().getTitle());
        assertTrue(service.isPlaying());

        // A second screen opened from home must read back the shuffle and repeat modes set above.
        Audio87831 again = (Audio87831) host.openFromHome("87831");
        assertEquals(PlayOrder.SHUFFLE, again.playlist.getPlayOrder());
        assertEquals(RepeatMode.ONE_TRACK, again.playlist.getRepeatMode());
    }

    @Test
    public void trackInfoShowsALiveStreamsStatusAndAnAssetsDetails() throws Exception
    {
        // The status stub feeds the live stream on row 3; the dialog must show the stream title
        // with its song, the online state, the listener counts and the bitrate.
        status = onItsPort(() -> new StreamStatusServer(StreamStatusServer.DEFAULT_PORT, 4, 9, 50, 64, true, "Surah 2"));
        context(3, "Track info");
        host.pump(500);
        assertTrue(dialog(), dialog().contains("Live stream\n\nSurah 2|") && dialog().contains("Online"));
        assertTrue(dialog(), dialog().contains("Listeners: 4 (4 unique)") && dialog().contains("Bitrate: 64 kbps"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.pump(100);
        assertFalse(screen.showingTrackInfo);

        // Robolectric's showDialog prepares a dialog only when it creates it: the fields it shows are checked.
        context(0, "Track info");
        // For an asset the fields take the item's title and description, and the stream status
        // text stays blank.
        assertTrue(screen.showingTrackInfo);
        assertEquals("Track 1", screen.trackInfoTitle);
        assertEquals("Placeholder tone 1", screen.trackInfoDescription);
        assertEquals("", screen.trackInfoShoutcast);
    }

    @Test
    public void setsATrackAsRingtoneButNotALiveStream()
    {
        // External storage is marked mounted first. With that, a track set as ringtone stores a
        // ringtone setting, while the live stream on row 3 is refused with a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context(1, "Set as ringtone");
        assertNotNull(Settings.System.getString(screen.getContentResolver(), Settings.System.RINGTONE));

        context(3, "Set as alarm sound");
        assertEquals("A live stream cannot be set as alarm sound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsAndDeletesTheRemoteTrackWithItsStateOnTheRow() throws Exception
    {
        // Serves stubs/server/files on the port the remote track's location names; the download
        // must land at the cache service's path for that location.
        files = onItsPort(() -> new StaticFileServer(new File("stubs/server/files"), StaticFileServer.DEFAULT_PORT));
        context(2, "Download");
        host.pump(1000);
        AudioCacheService cache = host.service(AudioCacheService.class);
        String location = screen.playlist.getItem(2).getLocation();
        File saved = new File(cache.getPath(location));
        assertTrue(saved.exists());
        // The visible child at position 2 shows the DOWNLOADED state once the file exists.
        assertEquals("Remote track|DOWNLOADED|", text(list().getChildAt(2)));
        play(2);
        assertTrue(service.isPlaying());
        // Playing the downloaded track must not stream.
        assertFalse(service.isStreaming());

        // Reset goes through the screen's connection to the cache service.
        cache.setSize(location, 1000);
        context(2, "Reset download");
        assertEquals(0, cache.getItem(location).size);

        // Deleting removes the file and the row's DOWNLOADED state.
        context(2, "Delete download");
        assertFalse(saved.exists());
        assertFalse(text(list().getChildAt(2)).contains("DOWNLOADED"));
    }

    @Test
    public void sharesARowAndTheCurrentTrackFromTheActionBar() throws Exception
    {
        // Sharing a row starts an ACTION_SEND intent whose text names that row's track.
        context(1, "Share");
        Intent shared = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Listening to Track 2", shared.getStringExtra(Intent.EXTRA_TEXT));

        // Registers an activity with an ACTION_SEND text/plain filter so the share history has a
        // target to choose.
        ComponentName target = new ComponentName("com.example.chat", "com.example.chat.Send");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(target, filter);
        play(0);
        // Building and preparing the options menu after playback sets up the share action for the
        // current track, and the share history's first target then gets that text.
        menu(null);
        Intent chosen = ActivityHistory.getInstance(screen, "share_history.xml").chooseActivity(0);
        assertEquals(target, chosen.getComponent());
        assertEquals("Listening to Track 1", chosen.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutDialogAndTheMenuItems()
    {
        menu("About");
        // The About dialog's text starts with its title line.
        assertTrue(dialog(), dialog().startsWith("About Al Quran mp3 with Urdu|"));

        // With nothing played yet, going to the current track only shows a toast.
        menu("Go to current track");
        assertEquals("No current track", ShadowToast.getTextOfLatestToast());

        play(0);
        assertTrue(service.isPlaying());
        menu("Stop");
        assertTrue(service.isStopped());
    }

    @Test
    @Config(qualifiers = "h360dp")
    public void recreationKeepsTheListPositionTheTrackInfoDialogAndThePlaylist()
    {
        // The short screen lets the list scroll, so position 2 can sit at the top before
        // recreation.
        list().setSelection(2);
        host.pump(100);
        context(0, "Track info");
        Bundle state = new Bundle();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Runs pause, save, stop and destroy in that order, then clears the recorded dialogs so
        // dialog() reads only what the new screen shows.
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnSaveInstanceState(screen, state);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnDestroy(screen);
        ShadowDialog.reset();

        // Recreates from the same intent and the saved bundle; the playlist, the first visible
        // position and showingTrackInfo must all come back.
        screen = Robolectric.buildActivity(Audio87831.class, screen.getIntent()).setup(state).visible().get();
        host.pump(500);
        assertEquals(4, list().getAdapter().getCount());
        assertEquals("Track 2|", row(1));
        assertEquals(2, list().getFirstVisiblePosition());
        // Android shows a managed dialog again after recreation; Robolectric leaves that to the test.
        assertTrue(screen.showingTrackInfo);
        screen.showDialog(2);
        assertTrue(dialog(), dialog().contains("Track 1|") && dialog().contains("Placeholder tone 1|"));
    }

    @Test
    public void eachScreenRestartsTheAdFallbackWalk() throws Exception
    {
        // Sets the static fallback index to 7 by reflection; opening the screen must bring it back
        // to 1.
        java.lang.reflect.Field index = FallbackNetworkManager.class.getDeclaredField("currentFallbackIndex");
        index.setAccessible(true);
        index.setInt(null, 7);
        host.openFromHome("87831");
        assertEquals(1, index.getInt(null));
    }
}
