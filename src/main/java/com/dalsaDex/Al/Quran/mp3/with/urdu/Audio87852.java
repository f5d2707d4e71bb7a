/*
 * Shows a playlist of audio tracks in a list and drives playback through a bound AudioService.
 * Downloads, cache resets and deletes go to AudioCacheService, and ringtones go to
 * SetRingtoneService. A playlist comes either straight from resource arrays or, when it is
 * expandable, from Audio87852_PlaylistManager, which is started with LOAD, EXPAND and SAVE intents
 * and answers with broadcasts handled by the receiver classes. Those receivers share this
 * activity's package fields, such as playlist, audioService, seekBar and statusText. onStart binds
 * the services and registers the receivers and onStop undoes both, so work driven by broadcasts
 * happens only between the two. Repeat and shuffle choices are stored in shared preferences and
 * read back whenever a mode is needed.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.File;
import java.io.IOException;
import android.content.Context;

public class Audio87852 extends SherlockListActivity implements
        View.OnClickListener {

    /**
     * The refresh action in the options menu. It is null before the menu is built or when the menu
     * has no refresh action; a spinner request made then is remembered in progressActionPending.
     */
    private MenuItem refreshMenuItem;
    /**
     * True when the refresh spinner was asked for before the menu item existed.
     * onCreateOptionsMenu shows the spinner then, and the flag is saved across recreation.
     */
    private boolean progressActionPending;
    private static boolean sFirstLaunch = true;
    /**
     * Stays -1 until onCreate resolves the theme through ActionBarHelper.
     */
    int themeId = -1;
    private static HomeAsUpHelper sThemeResolver = new HomeAsUpHelper();

    private ImageView backgroundView;
    private View trackInfoView;
    private TextView trackTitleView;
    private ImageButton playButton;
    private ImageButton pauseButton;
    TextView timeCurrentView;
    private TextView timeTotalView;
    /**
     * Each receiver is non-null only while it is registered. onStart creates and registers it, and
     * onStop unregisters it and sets it back to null.
     */
    private Audio87852$AudioServiceReceiver audioServiceReceiver;
    private Audio87852$SetRingtoneReceiver setRingtoneReceiver;
    private Audio87852$PlaylistManagerReceiver playlistManagerReceiver;
    /**
     * The cache sync task, started in each onStart and cancelled in onStop.
     */
    private PlaylistLoadTask loadTask;
    private PlayerType playerType = PlayerType.STREAM;
    /**
     * Created with the activity on the main thread, so runnables posted from onPrepareDialog run
     * there after the current dialog callback returns.
     */
    private final Handler handler = new Handler();
    private int displayRotation = -1;

    /**
     * Whether the options menu keeps its refresh action; it is set when the playlist is
     * expandable.
     */
    private boolean needRefreshAction;
    private boolean playlistExpandable;
    /**
     * When true, the next bindListAdapter call with a bound service may start the first track, and
     * that call then clears the flag.
     */
    boolean playlistLoadPending;
    /**
     * Track-info dialog state. It is filled while info is looked up, read by onPrepareDialog for
     * dialog 2, and carried through onSaveInstanceState so a recreated activity can show the
     * dialog again.
     */
    boolean showingTrackInfo;
    AudioItem trackInfoItem;
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    int trackInfoScrollY;

    private Toast toast = null;

    /**
     * Looked up again in refreshSeekBar and set to null in onStop, so the receivers check it for
     * null before use.
     */
    SeekBar seekBar;
    /**
     * Makes the elapsed time blink while playback is paused; the receivers start and stop it.
     */
    TimeBlinker progressUpdater = new TimeBlinker(new TimeBlinkTask(this));
    /**
     * Posted to the seek bar to run one second after refreshSeekBar when the service is playing.
     */
    Runnable seekUpdater = new SeekBarUpdater87852(this);

    /**
     * Service references that stay null while unbound; most callers check them for null first, and
     * onDestroy sets audioService back to null.
     */
    AudioCacheService cacheService;
    AudioService audioService;
    boolean serviceConnected = false;
    /**
     * True from a bindService call until onStop, so onStart does not bind the audio service a
     * second time before the connection reports.
     */
    private boolean bindRequested = false;
    /**
     * Set in onRetainNonConfigurationInstance and cleared in onPause.
     */
    private boolean retainingConfig;

    /**
     * Feature switches that gate the ringtone, notification, alarm and share entries of the
     * context menu, and the share action of the options menu.
     */
    private boolean ringtoneEnabled = true;
    private boolean notificationEnabled = true;
    private boolean alarmEnabled = true;
    private boolean shareEnabled = true;
    private boolean shareMenuEnabled = true;
    boolean playRequested = false;

    /**
     * Added to a list row position to get a playlist index; with an offset of 0, row 3 is track 3.
     */
    private int listOffset = 0;
    /**
     * List scroll state carried from onRestoreInstanceState to onResume.
     */
    private Parcelable listState;
    /**
     * The current track-info lookup. It is cancelled when the progress dialog is cancelled or the
     * activity is destroyed.
     */
    LoadTask pendingTask;
    PlaylistLoadTask2 trackInfoLoader;

    /**
     * The playlist this screen shows. It may be a different object from the service's playlist;
     * isSameAs decides whether both are the same list.
     */
    Playlist playlist;
    /**
     * The last text given to setTrackTitle. It is kept even when the title view is missing, and it
     * is saved with the instance state.
     */
    String statusText;

    boolean resumeOnConnect = false;

    private ServiceConnection audioConnection = new AudioServiceConnection87852(this);
    private ServiceConnection cacheConnection = new CacheServiceConnection87852(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The hooks run before super, which may finish the activity.
        ActivityHooks.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View target) {
        if (target != null) {
            final int id = target.getId();
            if (id == R.id.play) {
                if (audioService != null) {
                    // The service gets this playlist first, so the track index sent below refers
                    // to it; with no playlist the index is 0.
                    audioService.setPlaylist(playlist);
                    audioService.applyPlaylist();

                    final Intent audioIntent;
                    audioIntent = new Intent(audioService.getPlayAction(), null, this,
                            audioService.getClass());
                    audioIntent
                            .putExtra(
                                    "com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX",
                                    playlist != null ? playlist
                                            .getCurrentIndex() : 0);
                    audioIntent.putExtra(
                            "com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE",
                            0);
                    startService(audioIntent);
                }
            } else if (id == R.id.pause) {
                // Pause and stop are sent as startService commands using the service's own action
                // strings, not as direct method calls.
                if (audioService != null)
                    startService(new Intent(audioService.getPauseAction(),
                            null, this, audioService.getClass()));
            } else if (id == R.id.stop) {
                if (audioService != null)
                    startService(new Intent(audioService.getStopAction(),
                            null, this, audioService.getClass()));
            } else if (id == R.id.prev) {
                // When the service is playing this list, it moves to the previous track itself.
                // Otherwise only the list's own cursor moves and the rows are redrawn.
                if (isPlayingPlaylist())
                    startService(new Intent(audioService.getPreviousAction(), null,
                            this, audioService.getClass()));
                else if (playlist != null) {
                    playlist.previous();
                    final BaseAdapter l;
                    l = (BaseAdapter) getListAdapter();
                    if (l != null)
                        l.notifyDataSetChanged();
                } else
                    Toast.makeText(this,
                            R.string.error_no_playlist,
                            Toast.LENGTH_LONG).show();
            } else if (id == R.id.next) {
                // Same split as for previous: the service advances while it plays this list,
                // otherwise the cursor moves with a manual advance.
                if (isPlayingPlaylist())
                    startService(new Intent(audioService.getNextAction(), null,
                            this, audioService.getClass()));
                else if (playlist != null) {
                    playlist.next(AdvanceMode.MANUAL);
                    final BaseAdapter l = (BaseAdapter) getListAdapter();
                    if (l != null)
                        l.notifyDataSetChanged();
                } else
                    Toast.makeText(this,
                            R.string.error_no_playlist,
                            Toast.LENGTH_LONG).show();
            } else if (id == R.id.indicator_shuffle_box) {
                // Toggles between sequential and shuffled order; setPlaylistMode stores the choice
                // and shows the toast.
                if (getPlaylistMode() == PlayOrder.SEQUENTIAL)
                    setPlaylistMode(PlayOrder.SHUFFLE,
                            getString(R.string.audio_shuffle_is_on));
                else
                    setPlaylistMode(PlayOrder.SEQUENTIAL,
                            getString(R.string.audio_shuffle_is_off));
            } else if (id == R.id.indicator_repeat_box) {
                final RepeatMode mode = getRepeatMode();
                // Each tap moves one step through the cycle OFF, ONE_TRACK, ALL_TRACKS and back to
                // OFF.
                switch (mode) {
                    case OFF:
                        setRepeatMode(RepeatMode.ONE_TRACK,
                                getString(R.string.repeating_current_song));
                        break;
                    case ONE_TRACK:
                        setRepeatMode(RepeatMode.ALL_TRACKS,
                                getString(R.string.repeating_all_songs));
                        break;
                    case ALL_TRACKS:
                        setRepeatMode(RepeatMode.OFF,
                                getString(R.string.repeat_is_off));
                        break;
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem menuItem) {
        boolean handled = false;
        // onCreateContextMenu adds each entry with the row position as its item id and the action
        // as its group id. So the id gives the row and the group gives the action.
        final int pos = menuItem.getItemId();
        if (pos != -1) {
            // Mapped to a playlist index the same way as in onCreateContextMenu.
            final int trackIndex = listOffset + pos;
            switch (menuItem.getGroupId()) {
                // Groups 1 to 3 set the track as a ringtone, notification sound or alarm sound,
                // each only while its feature switch is on.
                case 1:
                    handled = true;
                    if (ringtoneEnabled)
                        startSetRingtone(trackIndex, RingtoneManager.TYPE_RINGTONE);
                    break;
                case 2:
                    handled = true;
                    if (notificationEnabled)
                        startSetRingtone(trackIndex, RingtoneManager.TYPE_NOTIFICATION);
                    break;
                case 3:
                    handled = true;
                    if (alarmEnabled)
                        startSetRingtone(trackIndex, RingtoneManager.TYPE_ALARM);
                    break;
                case 4:
                    handled = true;
                    if (shareEnabled) {
                        Intent sendIntent = null;
                        if (playlist != null) {
                            final AudioItem item = playlist.getItem(trackIndex);
                            if (item != null) {
                                String msg = describeTrack(item);
                                // describeTrack returns an empty string when the item has neither
                                // a title nor a location, so the share text falls back to the app
                                // title.
                                if (msg.length() == 0)
                                    msg = getString(
                                            R.string.listening_to,
                                            ActionBarHelper.getAppTitle(this, themeId));

                                sendIntent = new Intent(
                                        Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT,
                                        msg);
                            } else
                                Toast.makeText(this,
                                        R.string.error_could_not_get_selected_item,
                                        Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(this,
                                    R.string.error_no_playlist,
                                    Toast.LENGTH_LONG).show();
                        if (sendIntent != null)
                            startActivity(sendIntent);
                    }
                    break;
                case 6:
                    handled = true;
                    if (playlist != null) {
                        final AudioItem item = playlist.getItem(trackIndex);
                        if (item != null) {
                            item.getSource().isLiveStream();
                            // The item is kept for onPrepareDialog; showDialog(3) makes that
                            // method start the info lookup.
                            trackInfoItem = item;
                            showDialog(3);
                        }
                    }
                    break;
                case 11:
                    handled = true;
                    if (playlist != null) {
                        final AudioItem item = playlist.getItem(trackIndex);
                        if (item != null) {
                            // Non-downloadable items and live streams are skipped. The break
                            // leaves the switch with handled already true.
                            if (!item.isDownloadable())
                                break;
                            if (item.getSource().isLiveStream())
                                break;
                            // With the cache service bound, the download is requested directly;
                            // otherwise a DOWNLOAD intent starts the service with the same URI.
                            // Group 11 asks for autoplay in both paths: the last argument is true
                            // and the AUTOPLAY extra is true.
                            if (cacheService != null)
                                cacheService.download(item.getLocation(),
                                        false, true);
                            else {
                                final Intent dlIntent = new Intent(
                                        "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
                                        null, getApplicationContext(),
                                        AudioCacheService.class);
                                dlIntent.putExtra(
                                        "com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI",
                                        item.getLocation());
                                dlIntent.putExtra(
                                        "com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY",
                                        true);
                                startService(dlIntent);
                            }
                        }
                    }
                    break;
                case 12:
                    handled = true;
                    if (playlist != null) {
                        final AudioItem item = playlist.getItem(trackIndex);
                        if (item != null) {
                            if (!item.isDownloadable())
                                break;
                            if (item.getSource().isLiveStream())
                                break;
                            // Same as group 11 but without autoplay: the last argument is false
                            // and so is the AUTOPLAY extra.
                            if (cacheService != null)
                                cacheService.download(item.getLocation(),
                                        false, false);
                            else {
                                final Intent dlIntent = new Intent(
                                        "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
                                        null, getApplicationContext(),
                                        AudioCacheService.class);
                                dlIntent.putExtra(
                                        "com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI",
                                        item.getLocation());
                                dlIntent.putExtra(
                                        "com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY",
                                        false);
                                startService(dlIntent);
                            }
                        }
                    }
                    break;
                case 13:
                    handled = true;
                    // A download can be cancelled only through a bound cache service; with none
                    // bound, nothing happens.
                    if ((playlist != null) && (cacheService != null)) {
                        final AudioItem item = playlist.getItem(trackIndex);
                        if (item != null) {
                            cacheService.cancelDownload(item.getLocation());
                        }
                    }
                    break;
                case 14:
                    handled = true;
                    playTrack(trackIndex);
                    break;
                case 15:
                    handled = true;
                    playTrack(trackIndex);
                    break;
                case 16:
                    handled = true;
                    // Pause applies only when this row is the service's current track in the same
                    // list. Autoplay is turned off before the pause command is sent.
                    if (audioService != null) {
                        boolean found = false;
                        if (playlist != null)
                            found = playlist.isSameAs(audioService.getPlaylist())
                                    && playlist.isCurrentIndex(trackIndex);
                        if (found) {
                            audioService.applyPlaylist();
                            audioService.setAutoPlay(false);
                            final Intent playIntent;
                            playIntent = new Intent(
                                    audioService.getPauseAction(), null, this,
                                    audioService.getClass());
                            startService(playIntent);
                        }
                    }
                    break;
                case 17:
                    handled = true;
                    // Same check as group 16, followed by a stop command.
                    if (audioService != null) {
                        boolean found = false;
                        if (playlist != null)
                            found = playlist.isSameAs(audioService.getPlaylist())
                                    && playlist.isCurrentIndex(trackIndex);
                        if (found) {
                            audioService.applyPlaylist();
                            audioService.setAutoPlay(false);
                            final Intent stopIntent;
                            stopIntent = new Intent(
                                    audioService.getStopAction(), null, this,
                                    audioService.getClass());
                            startService(stopIntent);
                        }
                    }
                    break;
                case 18:
                    handled = true;
                    if ((audioService != null) && (playlist != null)) {
                        final boolean changed;
                        // Reset: the current track of the playing list is sought to 0 and its
                        // cached size is set to 0. Any other track only has its cached size set to
                        // 0, which needs a bound cache service.
                        if (playlist.isSameAs(audioService.getPlaylist())
                                && playlist.isCurrentIndex(trackIndex)) {
                            audioService.applyPlaylist();
                            audioService.setAutoPlay(false);
                            audioService.seekTo(0);
                            if (cacheService != null)
                                cacheService.setSize(playlist.getUri(trackIndex), 0);
                            changed = true;
                        } else if (cacheService != null) {
                            cacheService.setSize(playlist.getUri(trackIndex), 0);
                            changed = true;
                        } else
                            changed = false;
                        // The list is redrawn only when something was reset.
                        if (changed) {
                            final BaseAdapter l = (BaseAdapter) getListAdapter();
                            if (l != null)
                                l.notifyDataSetChanged();
                        }
                    }
                    break;
                case 19:
                    handled = true;
                    if (playlist != null) {
                        final AudioItem item = playlist.getItem(trackIndex);
                        if (item != null) {
                            // Delete goes straight to a bound cache service, or else through a
                            // DELETE intent that starts it.
                            if (cacheService != null)
                                cacheService.deleteItem(item.getLocation());
                            else {
                                final Intent delIntent = new Intent(
                                        "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE",
                                        null, getApplicationContext(),
                                        AudioCacheService.class);
                                delIntent.putExtra(
                                        "com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI",
                                        item.getLocation());
                                startService(delIntent);
                            }
                        }
                    }
                    break;
            }
        }
        // Unknown groups and a -1 id go to the superclass.
        if (!handled)
            handled = super.onContextItemSelected(menuItem);
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);
        final ListView lv = getListView();

        // The controls are inflated from a stub. setInflatedId(-1) passes View.NO_ID, so the
        // inflated view keeps the id from its own layout.
        final ViewStub controlsStub;
        controlsStub = (ViewStub) findViewById(R.id.music_controls);
        if (controlsStub != null) {
            controlsStub
                    .setLayoutResource(R.layout.music_controls);
            controlsStub.setInflatedId(-1);
            final View inflated = controlsStub.inflate();
            if (inflated == null)
                controlsStub.setVisibility(View.GONE);
            else {
                final TextView view;
                view = (TextView) inflated
                        .findViewById(R.id.track_title);
                // If parsing the colour throws IllegalArgumentException, it is swallowed and the
                // layout's title colour stays.
                if (view != null)
                    try {
                        view.setTextColor(ColorParser
                                .parse("#bebebe"));
                    } catch (IllegalArgumentException e) {
                    }
            }
        }

        // Play and pause are kept in fields because updatePlayPauseButtons toggles them; the other
        // buttons only need this listener.
        if (playButton == null)
            playButton = (ImageButton) findViewById(R.id.play);
        if (playButton != null)
            playButton.setOnClickListener(this);

        if (pauseButton == null)
            pauseButton = (ImageButton) findViewById(R.id.pause);
        if (pauseButton != null)
            pauseButton.setOnClickListener(this);

        final ImageButton btn0;
        btn0 = (ImageButton) findViewById(R.id.prev);
        if (btn0 != null)
            btn0.setOnClickListener(this);

        final ImageButton btn1;
        btn1 = (ImageButton) findViewById(R.id.next);
        if (btn1 != null)
            btn1.setOnClickListener(this);

        final View btn2;
        btn2 = findViewById(R.id.indicator_shuffle_box);
        if (btn2 != null)
            btn2.setOnClickListener(this);

        final View btn3;
        btn3 = findViewById(R.id.indicator_repeat_box);
        if (btn3 != null)
            btn3.setOnClickListener(this);

        // Resolved once; any value other than -1 is kept.
        if (themeId == -1)
            themeId = ActionBarHelper.getThemeId(this);

        final ActionBar aBar = getSupportActionBar();
        if (aBar != null) {
            ActionBarHelper.setHomeAsUp(aBar, false,
                    sThemeResolver.shouldUseHomeAsUp(this, "classic"));
            ActionBarHelper.applyTheme(this, aBar, themeId);
        }

        registerForContextMenu(lv);

        final View frosting = findViewById(R.id.background_frosting);
        // 0x7F333333 is ARGB: alpha 0x7F, about half opaque, over the grey 0x333333.
        if (frosting != null)
            frosting.setBackgroundColor(0x7F333333);

        boolean showingInfo = false;
        // Restores the track-info dialog, the title, the spinner and the refresh flags saved by
        // onSaveInstanceState. showingInfo is true when a lookup was in progress.
        if (savedInstanceState != null) {
            showingTrackInfo = savedInstanceState
                    .getBoolean("ShowingTrackInfo");
            trackInfoItem = savedInstanceState
                    .getParcelable("GettingTrackInfo");
            showingInfo = trackInfoItem != null;
            trackInfoTitle = savedInstanceState
                    .getString("TrackInfoTitle");
            trackInfoAlbum = savedInstanceState
                    .getString("TrackInfoAlbum");
            trackInfoArtist = savedInstanceState
                    .getString("TrackInfoArtist");
            trackInfoYear = savedInstanceState
                    .getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState
                    .getString("TrackInfoShoutcast");
            trackInfoDescription = savedInstanceState
                    .getString("TrackInfoDescription");
            trackInfoScrollY = savedInstanceState
                    .getInt("TrackInfoScrollY", 0);
            statusText = savedInstanceState.getString("StatusText");
            if (statusText != null)
                setTrackTitle(statusText);

            progressActionPending = savedInstanceState
                    .getBoolean("StartProgressWhenActionReady");
            needRefreshAction = savedInstanceState
                    .getBoolean("NeedRefreshAction");
            playlistExpandable = savedInstanceState
                    .getBoolean("PlaylistIsExpandable");
        }

        playlistLoadPending = false;
        // When the manager is not already loading or expanding, the playlist is set up here.
        // Otherwise a load started earlier, for example before a rotation, will report back by
        // broadcast.
        if (!Audio87852_PlaylistManager.isLoadingOrExpanding(this)) {
            playlistExpandable = Playlist.isExpandable(this,
                    R.array.Audio87852_track_types,
                    R.array.Audio87852_track_files);
            if (playlistExpandable) {
                needRefreshAction = true;
                // An expandable playlist is loaded from its saved file when that file is at most a
                // day old: 24*60*60*1000 = 86,400,000 ms. While a track-info dialog is showing or
                // pending, the age passed is 0.
                loadPlaylist(!showingTrackInfo && !showingInfo ? 24 * 60 * 60 * 1000
                        : 0);
            } else {
                // A fixed playlist is built at once from the track resource arrays, with the
                // stored shuffle and repeat modes, and bound to the list.
                playlist = new PlaylistExpander(this).setFolder(
                        "Audio87852/playlist_515650_530702_87852").addTracks(this, R.array.Audio87852_track_files,
                        R.array.Audio87852_track_titles,
                        R.array.Audio87852_track_descriptions,
                        R.array.Audio87852_track_types)
                        .setExpandMode(ExpandMode.AUTOMATIC).setPlayOrder(getPlaylistMode())
                        .setRepeatMode(getRepeatMode()).setActivityClassName(
                        getClass().getName()).build();
                bindListAdapter(lv);
            }
        } else {
            // A fresh start recomputes the expandable flags; a recreated activity keeps the values
            // restored above.
            if (savedInstanceState == null)
                needRefreshAction = playlistExpandable = Playlist.isExpandable(this,
                        R.array.Audio87852_track_types,
                        R.array.Audio87852_track_files);
            // A running expansion gets its spinner, which is deferred until the menu exists.
            if (Audio87852_PlaylistManager.isExpanding(this))
                showRefreshProgress();
        }

        // Volume keys on this screen change the music stream's volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ActivityHooks.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
        StartupTasks.run(this);

        final Display display;
        display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay();
        if (display != null)
            displayRotation = display.getRotation();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final AdapterView.AdapterContextMenuInfo info;
        info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The row position plus listOffset gives the playlist index; an invalid index gives a menu
        // with no entries.
        final int trackIndex = listOffset + info.position;
        final boolean isAudioTrack;
        isAudioTrack = (playlist != null) && playlist.isValidIndex(trackIndex);
        if (isAudioTrack) {
            final AudioItem item;
            item = playlist.getItem(trackIndex);
            // Track info is offered only when the item can be fetched; otherwise a generic title
            // is used.
            if (item != null) {
                menu.setHeaderTitle(item.getTitle());
                menu.add(6, info.position, 0,
                        R.string.audio_context_menu_track_info);
            } else
                menu.setHeaderTitle(R.string.audio_context_menu_title);

            // The ringtone entry also needs isPhoneIdle to be true.
            if (ringtoneEnabled && isPhoneIdle())
                menu.add(1, info.position, 0,
                        R.string.audio_context_menu_ringtone);
            if (notificationEnabled)
                menu.add(2, info.position, 0,
                        R.string.audio_context_menu_notification_sound);
            if (alarmEnabled)
                menu.add(3, info.position, 0,
                        R.string.audio_context_menu_alarm_sound);
            if (shareEnabled)
                menu.add(4, info.position, 0,
                        R.string.audio_context_menu_share);
            // Download, reset and delete appear only for downloadable items that are not live
            // streams; they are groups 12, 18 and 19 in onContextItemSelected.
            if ((item != null) && item.isDownloadable() && !item.getSource().isLiveStream()) {
                menu.add(12, info.position, 0, R.string.audio_context_menu_download);
                menu.add(18, info.position, 0, R.string.audio_context_menu_reset);
                menu.add(19, info.position, 0, R.string.audio_context_menu_delete);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        final Dialog dlg;
        switch (id) {
            // Dialog 3 is the indeterminate progress shown while track info is fetched;
            // onPrepareDialog starts the fetch.
            case 3:
                final ProgressDialog pdlg = new ProgressDialog(this);
                dlg = pdlg;
                pdlg.setMessage(getString(R.string.getting_track_info));
                pdlg.setIndeterminate(true);
                pdlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling drops the pending item and cancels the task. pendingTask is
                        // cleared before cancel, so later code sees no task.
                        if (dialog == pdlg) {
                            trackInfoItem = null;
                            final LoadTask task = pendingTask;
                            if (task != null) {
                                pendingTask = null;
                                task.cancel(true);
                            }
                        }
                    }
                });
                break;

            case 2:
                // The view is kept in trackInfoView so onPrepareDialog can fill it and
                // onSaveInstanceState can read its scroll position.
                trackInfoView = LayoutInflater.from(this).inflate(
                        R.layout.audio_track_info, null);
                dlg = new AlertDialog.Builder(this)
                        .setTitle(R.string.track_info_dialog_title)
                        .setView(trackInfoView)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        // OK only dismisses. The cancel listener below runs for a
                                        // cancel such as the back key, not for a dismiss.
                                        dialog.dismiss();
                                    }
                                })
                        .setOnCancelListener(
                                new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // A cancelled info dialog is not reopened after
                                        // recreation, and the next one starts at the top.
                                        showingTrackInfo = false;
                                        trackInfoScrollY = 0;
                                    }
                                }).create();
                break;

            case 0:
                dlg = AboutDialogs.createAboutDialog(this);
                break;

            // Other ids go to the superclass.
            default:
                dlg = super.onCreateDialog(id);
                break;
        }
        return dlg;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater;
        inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);

        // The share item is removed entirely when sharing is switched off.
        if (shareMenuEnabled) {
            final MenuItem item = menu.findItem(R.id.share);
            if (item != null) {
                final ShareActionProvider actionProvider = (ShareActionProvider) item.getActionProvider();
                if (actionProvider != null) {
                    actionProvider.a("share_history.xml");
                    actionProvider.a(buildShareIntent());
                }
            }
        } else
            menu.removeItem(R.id.share);

        inflater.inflate(R.menu.default_options_menu, menu);

        // The refresh item is kept only when needRefreshAction is set. A spinner requested earlier
        // is shown now that the item exists.
        if (needRefreshAction) {
            refreshMenuItem = menu.findItem(R.id.refresh);
            if (progressActionPending)
                showRefreshProgress();
        } else {
            refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        ActivityHooks.onDestroy(this);
        super.onDestroy();
        final AudioService svc = audioService;
        // A running track-info task is cancelled so its onPostExecute does not run against a
        // destroyed activity.
        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }
        trackInfoItem = null;
        audioService = null;
        // Drawables are detached from the background view before it is dropped.
        if (backgroundView != null) {
            backgroundView.setImageDrawable(null);
            backgroundView.setBackgroundDrawable(null);
            backgroundView = null;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        final int trackIndex = listOffset + position;
        // Negative indexes are skipped.
        if (trackIndex >= 0)
            playTrack(trackIndex);
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.goto_current_track:
                handled = true;
                if (playlist != null) {
                    final AudioService svc = audioService;
                }
                Toast.makeText(this, R.string.no_current_track,
                        Toast.LENGTH_LONG).show();
                break;
            // Repeat items count as handled only when a playlist exists; without one they fall
            // through to the helpers below.
            case R.id.repeat_mode_all:
                if (playlist != null) {
                    handled = true;
                    setRepeatMode(RepeatMode.ALL_TRACKS, null);
                }
                break;
            case R.id.repeat_mode_single:
                if (playlist != null) {
                    handled = true;
                    setRepeatMode(RepeatMode.ONE_TRACK, null);
                }
                break;
            case R.id.repeat_mode_off:
                if (playlist != null) {
                    handled = true;
                    setRepeatMode(RepeatMode.OFF, null);
                }
                break;
            case R.id.shuffle_mode_off:
                // Shuffle items apply the mode but leave handled false, so ActionBarHelper and
                // then the superclass also get the item.
                handled = false;
                setPlaylistMode(PlayOrder.SEQUENTIAL, null);
                break;
            case R.id.shuffle_mode_on:
                handled = false;
                setPlaylistMode(PlayOrder.SHUFFLE, null);
                break;
            case R.id.share:
                handled = true;
                startActivity(buildShareIntent());
                break;
            case R.id.refresh:
                handled = true;
                // The list position is saved before expanding so bindListAdapter can restore it
                // when the new list arrives.
                saveListPosition();
                expandPlaylist();
                break;
            case R.id.stop:
                handled = true;
                // The stop item sends the same stop command as the stop button.
                if (audioService != null)
                    startService(new Intent(audioService.getStopAction(),
                            null, this, audioService.getClass()));
                break;
        }
        // Items not handled here go to ActionBarHelper, then to the superclass.
        if (!handled)
            handled = ActionBarHelper.handleOptionsItem(this, item);
        if (!handled)
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    protected void onPause() {
        ActivityHooks.onPause(this);
        super.onPause();
        // The scroll position and player state go to preferences each time the screen leaves the
        // foreground.
        saveListPosition();
        retainingConfig = false;
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dlg) {
        super.onPrepareDialog(id, dlg);
        switch (id) {
            case 3:
                final AudioItem item;
                // trackInfoItem was set from the context menu. A null item means there is nothing
                // to look up, and a runnable is posted to report that.
                item = trackInfoItem;
                if (item != null) {
                    // Live streams are read from their location by ConvertTask. Other items report
                    // to a TrackInfoListener2, fed by an asset or a file loader.
                    if (item.getSource().isLiveStream()) {
                        trackInfoItem = item;
                        final MetadataCallbackC cb;
                        cb = new MetadataCallbackC(this, item);
                        final ConvertTask task = new ConvertTask(
                                cb);
                        pendingTask = task;
                        task.execute(item.getLocation());
                    } else {
                        trackInfoItem = item;
                        final TrackInfoListener2 listener;
                        listener = new TrackInfoListener2(
                                this, item);
                        // Assets are opened by descriptor, with the playlist folder as prefix:
                        // folder "F" and location "a.mp3" give "F/a.mp3". A null or empty folder
                        // leaves the location as it is.
                        if (item.isAsset()) {
                            final AssetLoadTask task;
                            task = new AssetLoadTask(
                                    listener);
                            pendingTask = task;
                            try {
                                String assetpath = item.getLocation();
                                final String folder = playlist != null ? playlist.getFolder() : null;
                                assetpath = (folder == null) || "".equals(folder) ? assetpath
                                        : folder + '/' + assetpath;
                                final AssetFileDescriptor afd;
                                afd = getAssets().openFd(assetpath);
                                task.execute(afd);
                            } catch (IOException e) {
                                e.printStackTrace();
                                pendingTask = null;
                                trackInfoItem = null;
                                if (handler != null)
                                    handler.post(new TrackInfoErrorRunnable6(
                                            this, item));
                            }
                        } else {
                            // Items that are not assets are read from their location by
                            // FileInfoLoader.
                            final FileInfoLoader task;
                            task = new FileInfoLoader(
                                    listener);
                            pendingTask = task;
                            task.execute(item.getLocation());
                        }
                    }
                } else {
                    if (handler != null)
                        handler.post(new TrackInfoNoItemRunnable(this));
                }
                break;

            case 2:
                // Dialog 2 is filled only while showingTrackInfo is set and its view exists. The
                // title row is always shown, with a placeholder when the title is empty.
                if (showingTrackInfo && (trackInfoView != null)) {
                    TextView txtView;
                    txtView = (TextView) trackInfoView
                            .findViewById(R.id.title_text);
                    if (txtView != null)
                        if ((trackInfoTitle != null)
                                && (trackInfoTitle.length() > 0))
                            txtView.setText(trackInfoTitle);
                        else
                            txtView.setText(getString(R.string.track_has_no_title));

                    // Artist, album, year, stream info and description each have a heading, a
                    // divider and a text view. All three are shown when the value is non-empty,
                    // and all three are set to GONE otherwise.
                    View cv = trackInfoView.findViewById(R.id.artist_heading);
                    View v0 = trackInfoView.findViewById(R.id.artist_line);
                    txtView = (TextView) trackInfoView
                            .findViewById(R.id.artist_text);
                    if ((trackInfoArtist != null)
                            && (trackInfoArtist.length() > 0)) {
                        if (cv != null)
                            cv.setVisibility(View.VISIBLE);
                        if (v0 != null)
                            v0.setVisibility(View.VISIBLE);
                        if (txtView != null) {
                            txtView.setText(trackInfoArtist);
                            txtView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (cv != null)
                            cv.setVisibility(View.GONE);
                        if (v0 != null)
                            v0.setVisibility(View.GONE);
                        if (txtView != null)
                            txtView.setVisibility(View.GONE);
                    }

                    cv = trackInfoView.findViewById(R.id.album_heading);
                    v0 = trackInfoView.findViewById(R.id.album_line);
                    txtView = (TextView) trackInfoView
                            .findViewById(R.id.album_text);
                    if ((trackInfoAlbum != null)
                            && (trackInfoAlbum.length() > 0)) {
                        if (cv != null)
                            cv.setVisibility(View.VISIBLE);
                        if (v0 != null)
                            v0.setVisibility(View.VISIBLE);
                        if (txtView != null) {
                            txtView.setText(trackInfoAlbum);
                            txtView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (cv != null)
                            cv.setVisibility(View.GONE);
                        if (v0 != null)
                            v0.setVisibility(View.GONE);
                        if (txtView != null)
                            txtView.setVisibility(View.GONE);
                    }

                    cv = trackInfoView.findViewById(R.id.year_heading);
                    v0 = trackInfoView.findViewById(R.id.year_line);
                    txtView = (TextView) trackInfoView
                            .findViewById(R.id.year_text);
                    if ((trackInfoYear != null) && (trackInfoYear.length() > 0)) {
                        if (cv != null)
                            cv.setVisibility(View.VISIBLE);
                        if (v0 != null)
                            v0.setVisibility(View.VISIBLE);
                        if (txtView != null) {
                            txtView.setText(trackInfoYear);
                            txtView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (cv != null)
                            cv.setVisibility(View.GONE);
                        if (v0 != null)
                            v0.setVisibility(View.GONE);
                        if (txtView != null)
                            txtView.setVisibility(View.GONE);
                    }

                    cv = trackInfoView.findViewById(R.id.shoutcast_heading);
                    v0 = trackInfoView.findViewById(R.id.shoutcast_line);
                    txtView = (TextView) trackInfoView
                            .findViewById(R.id.shoutcast_text);
                    if ((trackInfoShoutcast != null)
                            && (trackInfoShoutcast.length() > 0)) {
                        if (cv != null)
                            cv.setVisibility(View.VISIBLE);
                        if (v0 != null)
                            v0.setVisibility(View.VISIBLE);
                        if (txtView != null) {
                            txtView.setText(trackInfoShoutcast);
                            txtView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (cv != null)
                            cv.setVisibility(View.GONE);
                        if (v0 != null)
                            v0.setVisibility(View.GONE);
                        if (txtView != null)
                            txtView.setVisibility(View.GONE);
                    }

                    cv = trackInfoView.findViewById(R.id.description_heading);
                    v0 = trackInfoView
                            .findViewById(R.id.description_line);
                    txtView = (TextView) trackInfoView
                            .findViewById(R.id.description_text);
                    if ((trackInfoDescription != null)
                            && (trackInfoDescription.length() > 0)) {
                        if (cv != null)
                            cv.setVisibility(View.VISIBLE);
                        if (v0 != null)
                            v0.setVisibility(View.VISIBLE);
                        if (txtView != null) {
                            txtView.setText(trackInfoDescription);
                            txtView.setVisibility(View.VISIBLE);
                            final ScrollView sv;
                            sv = (ScrollView) trackInfoView
                                    .findViewById(R.id.scrollview);
                            // The runnable is posted to the scroll view, so it runs on a later
                            // turn of the main loop, after the new text is set.
                            if (sv != null)
                                sv.post(new TrackInfoScrollRunnable87852(this, sv));
                        }
                    } else {
                        if (cv != null)
                            cv.setVisibility(View.GONE);
                        if (v0 != null)
                            v0.setVisibility(View.GONE);
                        if (txtView != null)
                            txtView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // NOP
                break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem mode;
        // Checks the shuffle and repeat sub-menu items that match the stored modes; an unexpected
        // repeat mode checks off.
        mode = menu.findItem(R.id.shuffle_mode);
        if (mode != null) {
            final SubMenu sm;
            sm = mode.getSubMenu();
            if (sm != null) {
                mode = sm
                        .findItem(getPlaylistMode() == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off
                                : R.id.shuffle_mode_on);
                if (mode != null)
                    mode.setChecked(true);
            }
        }

        mode = menu.findItem(R.id.repeat_mode);
        if (mode != null) {
            final SubMenu sm;
            sm = mode.getSubMenu();
            if (sm != null) {
                final int id;
                switch (getRepeatMode()) {
                    case ALL_TRACKS:
                        id = R.id.repeat_mode_all;
                        break;
                    case OFF:
                        id = R.id.repeat_mode_off;
                        break;
                    case ONE_TRACK:
                        id = R.id.repeat_mode_single;
                        break;
                    default:
                        id = R.id.repeat_mode_off;
                        break;
                }
                mode = sm.findItem(id);
                if (mode != null)
                    mode.setChecked(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only expandable playlists are refreshed. An EXPANDED status triggers a new expansion,
        // SAVED reloads the saved file if it is under a day old, and any other status leaves the
        // list as it is.
        if (playlistExpandable) {
            ActivityHooks.onRestart();
            final PlaylistStatus status;
            status = Audio87852_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED)
                expandPlaylist();
            else if (status == PlaylistStatus.SAVED)
                loadPlaylist(24 * 60 * 60 * 1000);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Held until onResume, where it is applied to the list.
        listState = savedInstanceState.getParcelable("listState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied after super.onResume, when the list view and adapter exist, then cleared so it
        // is used only once.
        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }
        ActivityHooks.onResume(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Marks that the activity is going through a configuration change before the superclass
        // result is returned.
        retainingConfig = true;
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The list state is also kept in the field.
        listState = getListView().onSaveInstanceState();
        savedInstanceState.putParcelable("listState", listState);
        // Nothing is written when no lookup is pending, and onCreate then reads the item back as
        // null.
        if (trackInfoItem != null)
            savedInstanceState.putParcelable("GettingTrackInfo",
                    trackInfoItem);
        savedInstanceState.putBoolean("ShowingTrackInfo",
                showingTrackInfo);
        // The scroll offset is read from the live dialog view only while the info dialog is
        // showing; otherwise it is not written, and onCreate reads the default 0.
        if (showingTrackInfo && (trackInfoView != null)) {
            final View sv = trackInfoView
                    .findViewById(R.id.scrollview);
            if (sv != null) {
                trackInfoScrollY = sv.getScrollY();
                savedInstanceState.putInt("TrackInfoScrollY",
                        trackInfoScrollY);
            }
        }
        savedInstanceState.putString("TrackInfoTitle", trackInfoTitle);
        savedInstanceState.putString("TrackInfoAlbum", trackInfoAlbum);
        savedInstanceState.putString("TrackInfoArtist", trackInfoArtist);
        savedInstanceState.putString("TrackInfoYear", trackInfoYear);
        savedInstanceState.putString("TrackInfoShoutcast",
                trackInfoShoutcast);
        savedInstanceState.putString("TrackInfoDescription",
                trackInfoDescription);
        // These keys must match the ones read in onCreate.
        savedInstanceState.putBoolean("StartProgressWhenActionReady",
                progressActionPending);
        savedInstanceState.putBoolean("NeedRefreshAction",
                needRefreshAction);
        savedInstanceState.putBoolean("PlaylistIsExpandable",
                playlistExpandable);
        savedInstanceState.putString("StatusText", statusText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityHooks.onStart(this);

        final ActionBar aBar = getSupportActionBar();
        ActionBarHelper.updateActionBar(aBar, themeId);

        // The player type is read again on each start.
        playerType = PodcastPreferences.getPlayerType(this);

        // The audio service is bound only when it is neither connected nor already requested. The
        // bind intent carries the START action and player type 0.
        if (!serviceConnected && !bindRequested) {
            bindRequested = true;
            final Intent audioIntent;
            audioIntent = new Intent(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null, this,
                    AudioService.class);
            audioIntent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE",
                    0);
            bindService(audioIntent, audioConnection, BIND_AUTO_CREATE);
        }
        // The cache service is bound on every start, to match the unconditional unbind in onStop.
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, BIND_AUTO_CREATE);

        // Each receiver is registered only when its field is null, so a start without a matching
        // stop does not register it twice.
        if (audioServiceReceiver == null) {
            final IntentFilter audioServiceReceiverFilter;
            audioServiceReceiverFilter = new IntentFilter(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED");
            audioServiceReceiverFilter
                    .addAction(
                            "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED");
            audioServiceReceiverFilter
                    .addAction(
                            "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED");
            audioServiceReceiverFilter
                    .addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED");
            audioServiceReceiverFilter
                    .addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR");
            audioServiceReceiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
            audioServiceReceiver = new Audio87852$AudioServiceReceiver(
                    this);
            if (audioServiceReceiver != null)
                registerReceiver(audioServiceReceiver, audioServiceReceiverFilter);
        }

        if (setRingtoneReceiver == null) {
            final IntentFilter setRingtoneReceiverFilter;
            setRingtoneReceiverFilter = new IntentFilter(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET");
            setRingtoneReceiverFilter
                    .addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR");
            setRingtoneReceiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
            setRingtoneReceiver = new Audio87852$SetRingtoneReceiver(
                    this);
            if (setRingtoneReceiver != null)
                registerReceiver(setRingtoneReceiver, setRingtoneReceiverFilter);
        }

        if (playlistManagerReceiver == null) {
            final IntentFilter playlistManagerReceiverFilter;
            playlistManagerReceiverFilter = new IntentFilter(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.broadcast.PLAYLIST_LOADED");
            playlistManagerReceiverFilter
                    .addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            playlistManagerReceiverFilter
                    .addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.broadcast.PLAYLIST_SAVED");
            playlistManagerReceiverFilter
                    .addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            playlistManagerReceiverFilter
                    .addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.broadcast.ERROR");
            playlistManagerReceiverFilter
                    .addCategory(Intent.CATEGORY_DEFAULT);
            playlistManagerReceiver = new Audio87852$PlaylistManagerReceiver(
                    this);
            if (playlistManagerReceiver != null)
                registerReceiver(playlistManagerReceiver, playlistManagerReceiverFilter);
        }

        // The seek bar is synced with the service's current state, then a new cache sync task is
        // started.
        refreshSeekBar();
        loadTask = new CacheSyncTask87852(this);
        loadTask.execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The playlist is saved unless an expansion is running, because expandPlaylist asks the
        // manager to save after expanding.
        if (playlistExpandable && !Audio87852_PlaylistManager.isExpanding(this))
            savePlaylist();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (serviceConnected || bindRequested) {
            // Unbinding happens once a bind was requested or connected. bindRequested is reset so
            // the next onStart binds again.
            unbindService(audioConnection);
            serviceConnected = false;
            bindRequested = false;
        }
        // Paired with the bind in every onStart.
        unbindService(cacheConnection);
        if (audioServiceReceiver != null) {
            unregisterReceiver(audioServiceReceiver);
            audioServiceReceiver = null;
        }
        if (setRingtoneReceiver != null) {
            unregisterReceiver(setRingtoneReceiver);
            setRingtoneReceiver = null;
        }
        if (playlistManagerReceiver != null) {
            unregisterReceiver(playlistManagerReceiver);
            playlistManagerReceiver = null;
        }
        // The views are dropped so the next start looks them up again. A null trackTitleView also
        // lets refreshSeekBar write the title again.
        trackTitleView = null;
        seekBar = null;
        // Any refresh spinner is hidden and the pending flag is cleared.
        hideRefreshProgress();
        ActivityHooks.onStop(this);
    }

    @Override
    protected void onUserLeaveHint() {
        final AudioService svc = audioService;
    }

    /**
     * Builds the share text. Example: title "T", artist "A", year "Y" gives "T (A, Y)". The URI is
     * appended when the item shares it. With no title the URI alone is used. A non-empty result
     * goes through the listening_to format; an empty one is returned as it is.
     */
    private String describeTrack(AudioItem item) {
        String msg = "";
        if (item != null) {
            final String title = item.getTitle();
            if ((title == null) || (title.length() <= 0)) {
                final String uri = item.getLocation();
                msg = (uri != null) && (uri.length() > 0) ? item.getLocation() : "";
            } else {
                msg = item.getTitle();
                final String artist = item.getArtist(), album = item.getAlbum(), year = item
                        .getYear();
                final boolean haveArtist = (artist != null)
                        && (artist.length() > 0), haveAlbum = (album != null)
                        && (album.length() > 0), haveYear = (year != null)
                        && (year.length() > 0);
                // Parts are joined by ", " in the order artist, album, year: album "B" and year
                // "Y" with no artist give "T (B, Y)".
                if (haveArtist || haveAlbum || haveYear) {
                    msg += " (";
                    if (haveArtist) {
                        msg += artist;
                        if (haveAlbum)
                            msg += ", " + album;
                        if (haveYear)
                            msg += ", " + year;
                    } else if (haveAlbum) {
                        msg += album;
                        if (haveYear)
                            msg += ", " + year;
                    } else if (haveYear)
                        msg += year;
                    msg += ")";
                }
                if (item.showsUri())
                    msg += (msg.length() > 0 ? " " : "") + item.getLocation();
            }
        }
        return msg.length() > 0 ? getString(R.string.listening_to, msg) : "";
    }

    private void startSetRingtone(int pos, int type) {
        final String state = Environment.getExternalStorageState();
        // Setting a sound needs mounted external storage; otherwise a toast names the sound type.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            AudioItem item = null;
            if (playlist != null) {
                // An out-of-range index leaves item null, which shows the could-not-get-item
                // toast.
                if (playlist.isValidIndex(pos))
                    item = playlist.getItem(pos);

                if (item != null) {
                    // Live streams cannot become sounds, and the ringtone type is refused while
                    // isPhoneIdle is false.
                    if (item.getSource().isLiveStream())
                        Toast.makeText(
                                this,
                                getString(R.string.unable_to_set_live_stream,
                                        getRingtoneTypeName(type)),
                                Toast.LENGTH_LONG).show();
                    else if (!isPhoneIdle()
                            && (type == RingtoneManager.TYPE_RINGTONE))
                        Toast.makeText(this,
                                R.string.unable_to_set_ringtone_on_wifi,
                                Toast.LENGTH_LONG).show();
                    else {
                        final Intent intent;
                        // The item, the playlist folder and the sound type go to
                        // SetRingtoneService, which reports its outcome by broadcast to
                        // SetRingtoneReceiver.
                        intent = new Intent(this, SetRingtoneService.class);
                        intent.putExtra(
                                "com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM",
                                item);
                        intent.putExtra(
                                "com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER",
                                playlist.getFolder());
                        intent.putExtra(
                                "com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE",
                                type);
                        startService(intent);
                    }
                } else
                    Toast.makeText(this,
                            R.string.error_could_not_get_selected_item,
                            Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(this, R.string.error_no_playlist,
                        Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(
                    this,
                    getString(R.string.unable_to_set_no_external_storage,
                            getRingtoneTypeName(type)), Toast.LENGTH_LONG)
                    .show();
    }

    private void loadPlaylist(long maxAge) {
        final Intent intent;
        // The manager is asked to read the saved playlist file if it is no older than maxAge
        // milliseconds. Its answer comes back as PLAYLIST_LOADED or PLAYLIST_NOT_LOADED.
        intent = new Intent(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.action.LOAD",
                null, this, Audio87852_PlaylistManager.class);
        intent.putExtra(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
                "Audio87852_playlist.json");
        intent.putExtra(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS",
                maxAge);
        startService(intent);
    }

    void bindListAdapter(final ListView lv) {
        if (lv != null) {
            // The adapter is created once; later calls only swap its playlist, so the list keeps
            // the same adapter.
            if (getListAdapter() == null)
                setListAdapter(new PlaylistAdapter(this, playlist,
                        R.layout.audio_list_row_audio87852));
            else {
                final PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
                if (adapter != null)
                    adapter.setPlaylist(playlist);
            }

            // Restores the first row and its pixel offset stored by saveListPosition; both default
            // to 0.
            final SharedPreferences prefs = getPreferences(0);
            if (prefs != null) {
                final int prevIndex = prefs.getInt("listIndex", 0), prevTop = prefs
                        .getInt("listTop", 0);
                getListView().setSelectionFromTop(prevIndex, prevTop);
            }

            if (playlistLoadPending && (playlist != null) && (audioService != null)) {
                final boolean sameList = playlist
                        .isSameAs(audioService.getPlaylist());
                // && binds tighter than ||, so track 0 starts when the service is idle, or when it
                // is stopped on another playlist. When it is stopped on this same list, nothing
                // starts.
                if (audioService.isIdle() || audioService.isStopped() && !sameList)
                    playTrack(0);
                playlistLoadPending = false;
            }
        }
    }

    void updateShuffleIndicator(PlayOrder mode) {
        final ImageView v;
        v = (ImageView) findViewById(R.id.indicator_shuffle);
        // Any mode other than SHUFFLE shows the off icon.
        if (v != null)
            switch (mode) {
                case SEQUENTIAL:
                    v.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_shuffle_off));
                    break;
                case SHUFFLE:
                    v.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_shuffle_on));
                    break;
                default:
                    v.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_shuffle_off));
                    break;
            }
    }

    private void setPlaylistMode(PlayOrder mode, String toastMessage) {
        if (playlist != null) {
            playlist.setPlayOrder(mode);
            // Switching to shuffle reshuffles this screen's list.
            if (mode == PlayOrder.SHUFFLE)
                playlist.shuffle();
        }

        final Playlist svc;
        if (audioService != null)
            svc = audioService.getPlaylist();
        else
            svc = null;

        // The service's list gets the same order: it copies this list's shuffled order, and
        // shuffles on its own only when the copy fails or this screen has no playlist.
        if (svc != null) {
            svc.setPlayOrder(mode);
            if (mode == PlayOrder.SHUFFLE)
                if ((playlist != null) ? !svc.copyOrderFrom(playlist)
                        : true)
                    svc.shuffle();
        }

        updateShuffleIndicator(mode);

        // The mode's enum name is stored in the AudioActivity preferences, where getPlaylistMode
        // reads it back.
        final SharedPreferences prefs = getSharedPreferences(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", mode.name());
                editor.commit();
            }
        }

        // Menu callers pass null, so only the toggle button shows a toast.
        if ((toastMessage != null) && (toastMessage.length() > 0))
            showToast(toastMessage);
    }

    void updateRepeatIndicator(RepeatMode mode) {
        final ImageView v;
        v = (ImageView) findViewById(R.id.indicator_repeat);
        // Each repeat mode has its own icon; an unknown mode shows the off icon.
        if (v != null)
            switch (mode) {
                case OFF:
                    v.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_off));
                    break;
                case ONE_TRACK:
                    v.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_one));
                    break;
                case ALL_TRACKS:
                    v.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_all));
                    break;
                default:
                    v.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_off));
                    break;
            }
    }

    private void setRepeatMode(RepeatMode mode, String toastMessage) {
        // Unlike shuffle, the service is given the repeat mode directly, not through its playlist.
        if (audioService != null)
            audioService.setRepeatMode(mode);
        if (playlist != null)
            playlist.setRepeatMode(mode);

        updateRepeatIndicator(mode);

        // Stored under REPEAT_MODE for getRepeatMode.
        final SharedPreferences prefs = getSharedPreferences(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", mode.name());
                editor.commit();
            }
        }

        if ((toastMessage != null) && (toastMessage.length() > 0))
            showToast(toastMessage);
    }

    private void showToast(String msg) {
        if ((msg != null) && (msg.length() > 0)) {
            // One Toast is reused, so a new message replaces the text of the one on screen instead
            // of queueing another toast.
            if (toast == null)
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            if (toast != null) {
                toast.setText(msg);
                toast.show();
            }
        }
    }

    void updatePlayPauseButtons(boolean playing) {
        final boolean onThisPodCast;
        // Pause is visible only while playing and while the service is on this playlist; otherwise
        // play is visible. So exactly one of the two shows when both buttons exist.
        onThisPodCast = playing && isPlayingPlaylist();
        if (playButton == null)
            playButton = (ImageButton) findViewById(R.id.play);
        if (playButton != null)
            if (onThisPodCast)
                playButton.setVisibility(View.GONE);
            else
                playButton.setVisibility(View.VISIBLE);
        if (pauseButton == null)
            pauseButton = (ImageButton) findViewById(R.id.pause);
        if (pauseButton != null)
            if (onThisPodCast)
                pauseButton.setVisibility(View.VISIBLE);
            else
                pauseButton.setVisibility(View.GONE);
    }

    // True when the track at the given URI has already been downloaded to the cache.
    final boolean isCached(String uri) {
        // The cache file path comes from the bound service. An unbound service, or a null or empty
        // URI, gives false without touching the file system.
        return (cacheService != null) && (uri != null) && (uri.length() > 0)
                && new File(cacheService.getPath(uri)).exists();
    }

    void playTrack(int trackIndex) {
        // The cursor is set first so the list and the service agree on the current row.
        if (playlist != null)
            playlist.setCurrentIndex(trackIndex);
        AudioItem item = null;
        // Needs a list adapter to be set, because getListAdapter() is used without a null check.
        // The playlist index is used as the adapter position.
        item = (AudioItem) getListAdapter().getItem(trackIndex);

        if ((item != null) && (audioService != null)) {
            // The service gets this playlist with autoplay off, and the track is started by a play
            // command carrying its index.
            audioService.setPlaylist(playlist);
            audioService.applyPlaylist();
            audioService.setAutoPlay(false);

            final Intent audioIntent;
            audioIntent = new Intent(audioService.getPlayAction(), null, this,
                    audioService.getClass());
            audioIntent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX",
                    trackIndex);
            startService(audioIntent);

            // Nulling the title view makes the next refreshSeekBar write the now-playing text.
            trackTitleView = null;
            // A bind is requested if the service is not connected yet; otherwise the seek bar is
            // refreshed at once.
            if (!serviceConnected) {
                bindRequested = true;
                bindService(audioIntent, audioConnection, BIND_AUTO_CREATE);
            } else
                refreshSeekBar();
        }
    }

    /**
     * Makes the service use plist while keeping its place. If the service holds a list that is the
     * same as plist but not equal to this screen's playlist, the current row is found first. That
     * row is the service's own index if it still points at the service's current item; otherwise
     * plist is searched by item, then by location. If the service's list is not the same as plist,
     * the method returns without any change.
     */
    static void attachPlaylist(Audio87852 activity, Playlist plist) {
        final AudioService svc = activity.audioService;
        if ((svc != null) && (plist != null)) {
            final Playlist svcPlist = svc.getPlaylist();
            if (svcPlist != null) {
                Playlist.prepare();
                if (!svcPlist.isEqualTo(activity.playlist)) {
                    if (!svcPlist.isSameAs(plist))
                        return;
                    int pos = svcPlist.getCurrentIndex();
                    if ((pos == -1)
                            || !AudioItem.isSame(svcPlist.getItem(pos), svc.getCurrentItem())) {
                        final AudioItem item = svc.getCurrentItem();
                        if (item != null) {
                            pos = plist.indexOf(item);
                            if (pos == -1)
                                pos = plist.indexOf(item.getLocation());
                        } else
                            pos = -1;
                    }
                    if (plist.isValidIndex(pos))
                        plist.setCurrentIndex(pos);
                }
                // The service's player state is copied onto the list, then plist becomes the
                // service's playlist.
                plist.setPlayerState(svc.getState());
            }
            svc.setPlaylist(plist);
            svc.applyPlaylist();
        }
    }

    private void setTotalTime(String duration) {
        if (timeTotalView == null)
            timeTotalView = (TextView) findViewById(R.id.time_total);
        if (timeTotalView != null)
            timeTotalView.setText(duration);
    }

    private String getRingtoneTypeName(int ringtoneSetType) {
        final String typeName;
        // Only the three RingtoneManager types have names, and any other value throws;
        // startSetRingtone is called only with these three.
        switch (ringtoneSetType) {
            case RingtoneManager.TYPE_ALARM:
                typeName = getString(R.string.alarm_sound);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                typeName = getString(R.string.notification_sound);
                break;
            case RingtoneManager.TYPE_RINGTONE:
                typeName = getString(R.string.ringtone);
                break;
            default:
                throw new IllegalArgumentException("Invalid type: "
                        + ringtoneSetType);
        }
        return typeName;
    }

    void setCurrentTime(String time) {
        if (timeCurrentView == null)
            timeCurrentView = (TextView) findViewById(R.id.time_current);
        if (timeCurrentView != null)
            timeCurrentView.setText(time);
    }

    final void setTrackTitle(String msg) {
        // Stored first so the text survives even when the view is not found, and can be saved and
        // compared later.
        statusText = msg;

        if (trackTitleView == null)
            trackTitleView = (TextView) findViewById(R.id.track_title);
        if (trackTitleView != null)
            trackTitleView.setText(msg);
    }

    final void expandPlaylist() {
        final Intent intent;
        intent = new Intent(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.action.EXPAND",
                null, this.getApplicationContext(),
                Audio87852_PlaylistManager.class);

        final Playlist plist;
        // A playlist with a folder, modes and the activity name is built here. It is handed to the
        // manager through its static setter before the service is started, and the track resource
        // arrays are named in the intent.
        plist = new PlaylistExpander(this).setFolder(
                "Audio87852/playlist_515650_530702_87852").setExpandMode(ExpandMode.AUTOMATIC)
                .setPlayOrder(getPlaylistMode()).setRepeatMode(getRepeatMode())
                .setActivityClassName(getClass().getName()).build();
        if (plist != null) {
            Audio87852_PlaylistManager.setPlaylist(plist);
            intent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID",
                    R.array.Audio87852_track_files);
            intent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID",
                    R.array.Audio87852_track_titles);
            intent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
                    R.array.Audio87852_track_descriptions);
            intent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID",
                    R.array.Audio87852_track_types);
            intent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
                    "Audio87852_playlist.json");
            intent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
                    true);
            startService(intent);
            showRefreshProgress();
        } else {
            // Without a playlist the user is told, and the list is rebound to the current
            // playlist.
            Toast.makeText(this, R.string.unable_to_expand_playlist,
                    Toast.LENGTH_LONG).show();
            bindListAdapter(getListView());
        }
    }

    final RepeatMode getRepeatMode() {
        RepeatMode mode = null;
        final SharedPreferences prefs = getSharedPreferences(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
        if (prefs != null) {
            final String modeName;
            modeName = prefs.getString("REPEAT_MODE", RepeatMode.OFF.name());
            // valueOf throws for a stored name the enum lacks. The fallbacks below apply only when
            // no preferences object is returned.
            mode = RepeatMode.valueOf(modeName);
        }
        if (mode == null)
            if (playlist != null)
                mode = playlist.getRepeatMode();
            else if (audioService != null)
                mode = audioService.getRepeatMode();
            else
                mode = RepeatMode.OFF;
        return mode;
    }

    final PlayOrder getPlaylistMode() {
        PlayOrder mode = null;
        final SharedPreferences prefs = getSharedPreferences(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
        if (prefs != null) {
            final String modeName;
            modeName = prefs.getString("PLAYLIST_MODE",
                    PlayOrder.SEQUENTIAL.name());
            // Same as getRepeatMode: an unknown stored name throws, and the fallbacks apply only
            // without preferences.
            mode = PlayOrder.valueOf(modeName);
        }
        if (mode == null)
            if (playlist != null)
                mode = playlist.getPlayOrder();
            else if (audioService != null)
                mode = audioService.getPlayOrder();
            else
                mode = PlayOrder.SEQUENTIAL;
        return mode;
    }

    private void saveListPosition() {
        final ListView v = getListView();
        // Records the first visible row and its top pixel offset. Row 5 scrolled 20 px up gives
        // listIndex 5 and listTop -20, and an empty list gives a top of 0.
        final int index = v.getFirstVisiblePosition();
        final View item = v.getChildAt(0);
        final SharedPreferences prefs;
        prefs = getPreferences(0);
        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putInt("listIndex", index);
                editor.putInt("listTop", item == null ? 0 : item.getTop());
                // The player state and current index are added only when a playlist exists.
                if (playlist != null) {
                    editor.putString("playerState", playlist.getPlayerState()
                            .name());
                    editor.putInt("currentTrack", playlist.getCurrentIndex());
                }
                editor.commit();
            }
        }
    }

    final boolean isPlayingPlaylist() {
        // True only when the service is bound and its playlist is the same list as this screen's.
        // Most controls use this to choose between the service and the local cursor.
        return (audioService != null)
                && (playlist != null)
                && playlist.isSameAs(audioService.getPlaylist());
    }

    private boolean isPhoneIdle() {
        final boolean idle;
        final TelephonyManager telMgr;
        telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // True when no telephony manager is returned, or when the device reports any phone type
        // other than PHONE_TYPE_NONE; a device without a phone radio gives false.
        idle = (telMgr == null) || (telMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
        return idle;
    }

    private Intent buildShareIntent() {
        String msg = "";
        // A prepared service supplies the now-playing text, which is skipped when empty or equal
        // to no-track. The location is added when the item shows its URI.
        if ((audioService != null) && audioService.isPrepared()) {
            final String title = audioService.getNowPlayingText();
            if ((title != null)
                    && (title.length() > 0)
                    && !title.equals(getString(R.string.no_track)))
                msg = getString(R.string.listening_to, title);
            final AudioItem item = audioService.getCurrentItem();
            if ((item != null) && item.showsUri()) {
                if (msg.length() > 0)
                    msg += " ";
                msg += item.getLocation();
            }
        } else if ((playlist != null) && (playlist.getCurrentIndex() != -1)) {
            msg = describeTrack(playlist.getCurrentItem());
        }

        // An empty text falls back to the listening-to line with the app title.
        if (msg.length() == 0)
            msg = getString(R.string.listening_to,
                    ActionBarHelper.getAppTitle(this, themeId));
        final Intent sendIntent;
        sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        return sendIntent;
    }

    private void showRefreshProgress() {
        // With no menu item yet, the request is recorded and onCreateOptionsMenu applies it.
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
            progressActionPending = false;
        } else
            progressActionPending = true;
    }

    final void hideRefreshProgress() {
        // Clears the spinner and any pending request, so a later menu build does not show it.
        if (refreshMenuItem != null)
            refreshMenuItem.setActionView(null);
        progressActionPending = false;
    }

    final void refreshSeekBar() {
        // Looked up again on every call, because onStop sets the field to null.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null)
            if ((audioService != null) && isPlayingPlaylist()) {
                seekBar.setEnabled(true);

                if (audioService.isPrepared()) {
                    // The bar's range is the service duration, in the same unit as the position
                    // broadcasts. A position of -1 shows 0 and "0:00", and a duration of -1 shows
                    // "0:00" as the total.
                    seekBar.setMax(audioService.getDuration());
                    if (trackTitleView == null)
                        setTrackTitle(audioService.getNowPlayingText());

                    final int seekPos;
                    seekPos = audioService.getPosition();
                    if (seekPos != -1) {
                        seekBar.setProgress(seekPos);
                        setCurrentTime(TimeFormatter.format(seekPos));
                    } else {
                        seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }

                    final int duration;
                    duration = audioService.getDuration();
                    if (duration != -1)
                        setTotalTime(TimeFormatter.format(duration));
                    else
                        setTotalTime("0:00");

                    // While playing, seekUpdater is posted to run after 1000 ms.
                    if (audioService.isPlaying())
                        seekBar.postDelayed(seekUpdater, 1000);
                } else
                    seekBar.setProgress(0);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  final int progress, boolean fromUser) {
                        // While the user drags before the service is prepared, the time label
                        // follows the thumb.
                        if (fromUser
                                && (audioService != null)
                                && !audioService.isPrepared()) {
                            setCurrentTime(TimeFormatter
                                    .format(progress));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The seek happens once, when the thumb is released, to the bar's
                        // progress.
                        if (audioService != null)
                            audioService.seekTo(seekBar
                                    .getProgress());
                    }

                });

                // The buttons follow the service's playing flag.
                updatePlayPauseButtons(audioService.isPlaying());
            } else {
                seekBar.setEnabled(false);
            }
    }

    final void savePlaylist() {
        final Intent intent;
        intent = new Intent(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.action.SAVE",
                null, this, Audio87852_PlaylistManager.class);
        intent.putExtra(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
                "Audio87852_playlist.json");
        // The playlist goes through the manager's static setter before the SAVE intent is sent.
        // PlaylistManagerReceiver takes no action on the PLAYLIST_SAVED broadcast.
        Audio87852_PlaylistManager.setPlaylist(playlist);
        startService(intent);
    }

    // The members below are the helpers' names for work the screen does.

    /** The track-info result has come: no item is pending any more. */
    void clearPendingTrackInfoItem() {
        trackInfoItem = null;
    }

    /** A new track-info dialog starts at the top. */
    void resetTrackInfoScroll() {
        trackInfoScrollY = 0;
    }

    /** The track-info lookup is over: its task is dropped. */
    void clearTrackInfoTask() {
        pendingTask = null;
    }
}
