package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Audio87835Test
{
    private final ServiceHost host = new ServiceHost();

    private Audio87835 playing(int row)
    {
        Audio87835 screen = (Audio87835) host.openFromHome("87835");
        shadowOf(screen.getListView()).performItemClick(row);
        host.pump(1500);
        return screen;
    }

    @Test
    public void listsItsPlaylistAndPlaysATrack()
    {
        Audio87835 screen = playing(1);
        ListView list = screen.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Track 2", ((AudioItem) list.getAdapter().getItem(1)).getTitle());
        AudioService service = host.service(AudioService.class);
        assertTrue(service.isPlaying());
        assertEquals(1, service.getPlaylist().getCurrentIndex());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.track_title)).getText().toString().contains("Track 2"));

        Menu menu = new MenuBuilder(screen);
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.refresh));
        host.pump(800);
        assertEquals(1, service.getPlaylist().getCurrentIndex());
        assertEquals("Playing", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.row_state)).getText().toString());
    }

    @Test
    public void pauseBlinksTheTimeSeekMovesPlaybackAndRepeatIsKept()
    {
        Audio87835 screen = playing(0);
        AudioService service = host.service(AudioService.class);
        screen.findViewById(R.id.pause).performClick();
        host.pump(300);
        assertTrue(service.isPaused());
        View time = screen.findViewById(R.id.time_current);
        int before = time.getVisibility();
        host.pump(600);
        assertNotEquals(before, time.getVisibility());

        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekbar);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 12000, true);
        host.pump(100);
        assertEquals(12000, service.getPosition(), 100);
        assertEquals("0:12", ((TextView) time).getText().toString());

        screen.findViewById(R.id.indicator_repeat_box).performClick();
        assertEquals(RepeatMode.ONE_TRACK, service.getPlaylist().getRepeatMode());
        assertEquals("ONE_TRACK", screen.getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", 0).getString("REPEAT_MODE", null));
    }

    @Test
    public void contextMenuShowsTrackInfoThatSurvivesRecreationAndSetsASound()
    {
        Audio87835 screen = (Audio87835) host.openFromHome("87835");
        RoboMenuItem info = new RoboMenuItem(0);
        info.setGroupId(6);
        screen.onContextItemSelected(info);
        host.pump(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Track 1", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());

        Bundle state = new Bundle();
        screen.onSaveInstanceState(state);
        Audio87835 again = Robolectric.buildActivity(Audio87835.class).setup(state).get();
        host.pump(500);
        assertTrue(again.showingTrackInfo);
        assertEquals(2, again.getListView().getAdapter().getCount());

        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump(100);
        assertFalse(screen.showingTrackInfo);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RoboMenuItem sound = new RoboMenuItem(1);
        sound.setGroupId(2);
        screen.onContextItemSelected(sound);
        host.pump(500);
        assertNotNull(Settings.System.getString(screen.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
    }
}
