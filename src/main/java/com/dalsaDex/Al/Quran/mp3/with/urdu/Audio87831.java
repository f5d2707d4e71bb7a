/*
 * Runs an album screen that lists the playlist's tracks, plays them through a bound audio service
 * and offers shuffle, repeat, share, ringtone, download and track-info commands. onStart binds the
 * audio and cache services and registers three receivers that call back into this activity's
 * package-private members; onStop saves an expandable playlist and undoes all of it. The playlist
 * comes straight from track resource arrays, or for an expandable album from the playlist manager
 * service, which loads a saved copy or expands the resources and answers by broadcast. Shuffle and
 * repeat modes live in shared preferences and are copied onto both playlists.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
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

/**
 * Audio album player showing the playlist as a list, with playlist
 * shuffle and repeat modes.
 */
public class Audio87831 extends SherlockListActivity implements View.OnClickListener {
    private static boolean enabled = true;

    /**
     * Static, so all instances share it; onCreate only asks it whether the action bar shows
     * home-as-up.
     */
    private static HomeAsUpHelper themeHelper = new HomeAsUpHelper();

    /**
     * Stays -1 until onCreate reads the theme id from ActionBarHelper; it also selects the app
     * title used as fallback share text.
     */
    private int themeIndex = -1;

    /**
     * Named preferences file holding PLAYLIST_MODE and REPEAT_MODE. The list scroll position,
     * player state and current track go to the activity's own getPreferences file instead.
     */
    private static final String PREFERENCES_NAME = "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity";

    /**
     * Dialog ids for showDialog and onCreateDialog; DIALOG_ABOUT (0) and
     * DIALOG_TRACK_INFO_PROGRESS (3) are declared further down and must stay distinct from this
     * one.
     */
    private static final int DIALOG_TRACK_INFO = 2;
    /**
     * Keys in the saved-instance Bundle; onSaveInstanceState writes them and onCreate reads them
     * back.
     */
    private static final String STATUS_TEXT_EXTRA_KEY = "StatusText";
    private static final String NEEDS_REFRESH_ACTION_EXTRA_KEY = "NeedRefreshAction";

    /**
     * LIST_STATE_EXTRA_KEY is a Bundle key for the ListView's own state, while LIST_INDEX_KEY and
     * LIST_TOP_KEY are preference keys for the first visible row and its pixel offset.
     */
    private static final String LIST_STATE_EXTRA_KEY = "listState";
    private static final String LIST_INDEX_KEY = "listIndex";
    private static final String LIST_TOP_KEY = "listTop";

    /**
     * Bundle key for the track info dialog's scroll offset, written only while the dialog is
     * showing.
     */
    private static final String TRACK_INFO_SCROLL_Y_KEY = "TrackInfoScrollY";

    /**
     * Maximum age of the saved playlist when it is loaded, in milliseconds.
     */
    private static final int PLAYLIST_LOAD_TIME = 86400000; // =1 day

    /**
     * Flag for whether the playlist can be expanded.
     */
    private boolean playlistExpandable = false;

    /**
     * Inflated anew each time onCreateDialog builds the info dialog; onPrepareDialog fills it and
     * onSaveInstanceState reads its scroll view. Null until the dialog is first created.
     */
    private View trackInfoView;
    /**
     * Vertical scroll of the info dialog, captured in onSaveInstanceState and reapplied after
     * layout in onPrepareDialog; 0 when nothing was saved.
     */
    int trackInfoScrollY;
    /**
     * Metadata shown in the info dialog. Each value survives rotation through the saved Bundle,
     * and a null or empty value hides the heading, line and text of its row.
     */
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoDescription;
    String trackInfoShoutcast;
    /**
     * The running metadata load for the info dialog; onPrepareDialog sets it and onDestroy cancels
     * it with interruption.
     */
    LoadTask infoLoadTask;
    /**
     * Track whose details were requested. Saved across rotation, where a non-null value forces
     * onCreate to load the playlist with a max age of 0.
     */
    AudioItem trackInfoItem;
    private ImageView frostingView;
    TextView currentTimeView;
    private TextView totalTimeView;
    private TextView trackTitleView;
    /**
     * Copy of the title text kept by setTrackTitle, so code can compare it with no_track and save
     * it across rotation without reading the view.
     */
    String statusText;

    /**
     * onDestroy clears it; the methods here test it, directly or through isPlayingThisPlaylist,
     * before using it.
     */
    AudioService audioService;
    boolean audioServiceBound;
    private Audio87831$AudioServiceReceiver audioServiceReceiver;

    /**
     * AudioCacheService connection, for starting and stopping the download
     * service when this activity starts and stops
     */
    private ServiceConnection cacheConnection = new CacheServiceConnection(this);

    /**
     * A new task is started on every onStart and cancelled in onStop; it reaches this activity
     * through its activity field.
     */
    private PlaylistStatusTask prefetchTask;

    PendingRequest pendingRequest;

    /**
     * Refreshed from PodcastPreferences on every onStart.
     */
    private PlayerType playerType = PlayerType.STREAM;

    /**
     * Each receiver field is filled and registered in onStart only while it is null, and
     * unregistered and nulled in onStop, so a receiver is never registered twice.
     */
    private Audio87831$PlaylistManagerReceiver playlistManagerReceiver;

    private Audio87831$SetRingtoneReceiver setRingtoneReceiver;

    /**
     * Flag for whether the ringtone context menu command should be enabled.
     */
    private boolean ringtoneEnabled = true;
    /**
     * Together with ringtoneEnabled these gate both the row menu entries and their handlers;
     * shareMenuEnabled instead controls the share action in the options menu.
     */
    private boolean notificationEnabled = true;
    private boolean alarmEnabled = true;
    private boolean shareEnabled = true;
    private boolean shareMenuEnabled = true;

    /**
     * Flag for whether a playlist is loaded, but the list view hasn't been
     * updated yet
     */
    boolean needsPlaylistSync;

    /**
     * Display rotation captured at the end of onCreate; stays -1 when there is no default display.
     */
    private int currentRotation = -1;

    /**
     * Asks SetRingtoneService to make the track at trackIndex the ringtone, notification or alarm
     * sound. Each failed check ends with a long toast and no request: external storage must be
     * mounted, a playlist loaded, the index valid, and the track must not be a live stream. The
     * service receives the item, the playlist folder and the RingtoneManager type.
     */
    private void setRingtone(int trackIndex, int ringtoneType) {
        String ringtoneTypeName;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (playlist != null) {
                AudioItem toRingtone = null;
                if (playlist.isValidIndex(trackIndex)) {
                    toRingtone = playlist.getItem(trackIndex);
                }

                if (toRingtone != null) {
                    if (toRingtone.getSource().isLiveStream()) {
                        ringtoneTypeName = getRingtoneTypeName(ringtoneType);
                        Toast.makeText(
                                Audio87831.this,
                                getString(
                                        R.string.unable_to_set_live_stream,
                                        ringtoneTypeName),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Only TYPE_RINGTONE needs telephony; notification and alarm sounds can
                        // still be set on a device without a phone.
                        if (!hasTelephony() && ringtoneType == RingtoneManager.TYPE_RINGTONE) {
                            Toast.makeText(Audio87831.this, R.string.unable_to_set_ringtone_on_wifi,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Intent ringtoneIntent = new Intent(Audio87831.this, SetRingtoneService.class);
                            ringtoneIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM", toRingtone);
                            ringtoneIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
                            ringtoneIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
                            startService(ringtoneIntent);
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(Audio87831.this, R.string.error_no_playlist,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            ringtoneTypeName = getRingtoneTypeName(ringtoneType);
            Toast.makeText(
                    Audio87831.this,
                    getString(
                            R.string.unable_to_set_no_external_storage,
                            ringtoneTypeName),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the playlist manager to load Audio87831_playlist.json, accepting a copy no older than
     * loadTimeFromCache milliseconds; onCreate passes 0 while track info was showing or being
     * fetched. PlaylistManagerReceiver handles the PLAYLIST_LOADED and PLAYLIST_NOT_LOADED
     * broadcasts.
     */
    private void loadPlaylist(long loadTimeFromCache) {
        Intent loadIntent = new Intent(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.action.LOAD",
                null,
                this,
                Audio87831_PlaylistManager.class);
        loadIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87831_playlist.json");
        loadIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", loadTimeFromCache);
        startService(loadIntent);
    }

    /**
     * Points the list at the current playlist, creating the PlaylistAdapter on first use and
     * otherwise swapping its playlist, then restores the scroll position saved by
     * savePlaybackPosition. While needsPlaylistSync is set and both playlist and service exist, it
     * may start track 0, then clears the flag; without a service the flag stays set for a later
     * call. A null listView does nothing.
     */
    void setupListView(ListView listView) {
        if (listView != null) {
            if (getListAdapter() == null) {
                setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio87831));
            } else {
                PlaylistAdapter playlistAdapter = (PlaylistAdapter)getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(playlist);
                }
            }

            // With nothing saved, the defaults 0 and 0 put the first row at the top.
            SharedPreferences sp = getPreferences(MODE_PRIVATE);
            if (sp != null) {
                int listIndex = sp.getInt(LIST_INDEX_KEY, 0);
                int listTop = sp.getInt(LIST_TOP_KEY, 0);
                getListView().setSelectionFromTop(listIndex, listTop);
            }

            if (needsPlaylistSync) {
                if (playlist != null && audioService != null) {
                    boolean sameFolder = playlist.isSameAs(audioService.getPlaylist());

                    // Track 0 starts when the service is idle, or paused on another album. For
                    // example, a service paused on this same album keeps its position, while one
                    // paused elsewhere is taken over.
                    if (audioService.isIdle()
                            || (audioService.isPaused() && !sameFolder)) {

                        playTrack(0);
                    }

                    needsPlaylistSync = false;
                }
            }
        }
    }

    /**
     * Added to list positions to turn them into playlist indexes; it is never assigned, so it
     * stays 0 and a row position equals its track index.
     */
    private int positionOffset;
    /**
     * Null until onCreate builds it or PlaylistManagerReceiver installs a loaded one; most
     * commands check it and toast error_no_playlist when it is missing.
     */
    Playlist playlist;

    /**
     * When set, downloads, deletes and size resets call it directly; otherwise download and delete
     * fall back to intents for AudioCacheService.
     */
    AudioCacheService audioCacheService;

    /**
     * Swaps the refresh action for a progress view. When the menu item isn't known yet,
     * progressShowPending is set instead and onCreateOptionsMenu shows the progress once it finds
     * the item.
     */
    private void showRefreshProgress() {
        // Immediately after a config change, we lose the reference to the menu item
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
            progressShowPending = false;
        } else {
            progressShowPending = true;
        }
    }

    /**
     * Saved across rotation as StartProgressWhenActionReady so a spinner requested during the
     * change still appears.
     */
    private boolean progressShowPending;
    /**
     * Whether the options menu keeps the refresh item; set for expandable albums and saved across
     * rotation.
     */
    private boolean needRefreshAction;
    /**
     * Null while no menu exists or when the refresh item was removed, which turns showing the
     * spinner into a deferred request.
     */
    private MenuItem refreshMenuItem;

    /**
     * Also clears the pending flag, so a spinner requested before the menu existed is not shown
     * later.
     */
    final void hideRefreshProgress() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(null);
        }
        progressShowPending = false;
    }

    /**
     * Builds "title (artist, album, year)", leaving out empty parts and the parentheses when all
     * three are empty. For example, title "T", artist "A", no album and year "Y" give "T (A, Y)".
     * The location is appended after a space when the item shows it. Without a title the location
     * is used alone. A non-empty result is wrapped in the listening_to string; an empty one is
     * returned as it is.
     */
    private String buildTrackLabel(AudioItem track) {
        String listeningTo;
        if (track != null) {
            String trackTitle = track.getTitle();
            if (trackTitle != null && trackTitle.length() > 0) {
                String artist = track.getArtist();
                String album = track.getAlbum();
                String year = track.getYear();
                boolean hasArtist = artist != null && artist.length() > 0;
                boolean hasAlbum = album != null && album.length() > 0;
                boolean hasYear = year != null && year.length() > 0;
                if (hasArtist || hasAlbum || hasYear) {
                    listeningTo = trackTitle + " (";
                    // Artist leads when present; otherwise the album leads, and with neither the
                    // year stands alone, each later part after a comma and a space.
                    if (hasArtist) {
                        listeningTo += artist;
                        if (hasAlbum) {
                            listeningTo += ", " + album;
                        }
                        if (hasYear) {
                            listeningTo += ", " + year;
                        }
                    } else if (hasAlbum) {
                        listeningTo += album;
                        if (hasYear) {
                            listeningTo += ", " + year;
                        }
                    } else if (hasYear) {
                        listeningTo += year;
                    }
                    listeningTo += ")";
                } else {
                    listeningTo = trackTitle;
                }
                if (track.showsUri()) {
                    // In this branch the label always holds at least the title, so the location is
                    // always added after a space.
                    listeningTo += (listeningTo.length() > 0 ? " " : "") + track.getLocation();
                }
            } else {
                // With no title, the location stands in. No location gives an empty label.
                String description = track.getLocation();
                if (description != null && description.length() > 0) {
                    listeningTo = track.getLocation();
                } else {
                    listeningTo = "";
                }
            }
        } else {
            listeningTo = "";
        }
        // Only a non-empty label is wrapped in listening_to, which lets callers test for length 0
        // and choose their own fallback.
        return listeningTo.length() > 0 ? getString(R.string.listening_to, listeningTo) : "";
    }

    /**
     * Only SHUFFLE lights the indicator; SEQUENTIAL and any other order show it off. Without the
     * indicator view nothing changes.
     */
    private void updateShuffleIndicator(PlayOrder mode) {
        ImageView modeView = (ImageView)findViewById(R.id.indicator_shuffle);
        if (modeView != null) {
            switch (mode) {
                case SHUFFLE:
                    modeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                case SEQUENTIAL:
                    modeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                default:
                    modeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
            }
        }
    }

    /**
     * Applies the order to this screen's playlist and the service's playlist, then updates the
     * indicator, stores the name under PLAYLIST_MODE and toasts a non-empty message. On SHUFFLE
     * the screen's playlist is shuffled first and the service playlist copies that order,
     * shuffling on its own only when copyOrderFrom returns false or there is no screen playlist.
     */
    private void setPlaylistMode(PlayOrder mode, String message) {
        if (playlist != null) {
            playlist.setPlayOrder(mode);
            if (mode == PlayOrder.SHUFFLE) {
                playlist.shuffle();
            }
        }
        Playlist servicePlaylist = null;
        if (audioService != null) {
            servicePlaylist = audioService.getPlaylist();
        }
        if (servicePlaylist != null) {
            servicePlaylist.setPlayOrder(mode);
            if (mode == PlayOrder.SHUFFLE) {
                boolean sameOrder = playlist != null && servicePlaylist.copyOrderFrom(playlist);
                if (!sameOrder) {
                    servicePlaylist.shuffle();
                }
            }
        }
        updateShuffleIndicator(mode);

        SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
            if (preferencesEditor != null) {
                preferencesEditor.putString("PLAYLIST_MODE", mode.name());
                // commit writes synchronously on this thread before returning.
                preferencesEditor.commit();
            }
        }

        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    /**
     * One image per RepeatMode constant; any other value shows repeat off.
     */
    private void updateRepeatIndicator(RepeatMode mode) {
        ImageView modeView = (ImageView)findViewById(R.id.indicator_repeat);
        if (modeView != null) {
            switch (mode) {
                case ALL_TRACKS:
                    modeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                case ONE_TRACK:
                    modeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                case OFF:
                    modeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
                default:
                    modeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
            }
        }
    }

    /**
     * Same steps as setPlaylistMode for repeat, except the mode goes to the service itself rather
     * than to its playlist, and no reordering is needed.
     */
    private void setRepeatMode(RepeatMode mode, String message) {
        if (audioService != null) {
            audioService.setRepeatMode(mode);
        }

        if (playlist != null) {
            playlist.setRepeatMode(mode);
        }

        updateRepeatIndicator(mode);

        SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
            if (preferencesEditor != null) {
                preferencesEditor.putString("REPEAT_MODE", mode.name());
                preferencesEditor.commit();
            }
        }

        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    /**
     * Created lazily and reused for every status message; each call only swaps its text and shows
     * it again.
     */
    private Toast statusToast = null;

    private void showToast(String status) {
        if (status != null && status.length() > 0) {
            if (statusToast == null) {
                statusToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (statusToast != null) {
                statusToast.setText(status);
                statusToast.show();
            }
        }
    }

    /**
     * Looked up lazily and cached; onCreate also makes the activity their click listener.
     */
    private ImageButton playButton;
    private ImageButton pauseButton;

    /**
     * Exactly one of play and pause is visible. Pause shows only when playing is true and the
     * service plays this playlist; for example, playing true while the service runs another album
     * still shows play.
     */
    void updatePlayPauseButtons(boolean playing) {
        boolean thisPlaylist = playing && isPlayingThisPlaylist();

        if (playButton == null) {
            playButton = (ImageButton)findViewById(R.id.play);
        }
        if (playButton != null) {
            if (thisPlaylist) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
            }
        }

        if (pauseButton == null) {
            pauseButton = (ImageButton)findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            if (thisPlaylist) {
                pauseButton.setVisibility(View.VISIBLE);
            } else {
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns whether the given location has a cached file.
     */
    boolean isCached(String location) {
        return audioCacheService != null && location != null && location.length() > 0
                && new File(audioCacheService.getPath(location)).exists();
    }

    /**
     * Plays the track at trackIndex: sets the playlist's current index, gives the service this
     * playlist with auto-play off, and sends the service's play action with TRACK_INDEX. If the
     * service is not bound yet it also binds through audioConnection; otherwise it refreshes the
     * seek bar at once. Nothing is sent without a service or when the adapter has no item there.
     */
    private void playTrack(int trackIndex) {
        if (playlist != null) {
            playlist.setCurrentIndex(trackIndex);
        }

        // getListAdapter must already be set here; the adapter shows the same playlist, so the row
        // item is the track at that index.
        AudioItem track = (AudioItem)getListAdapter().getItem(trackIndex);

        if (track != null && audioService != null) {
            audioService.setPlaylist(playlist);

            audioService.applyPlaylist();
            audioService.setAutoPlay(false);
            Intent playIntent = new Intent(
                    audioService.getPlayAction(),
                    null,
                    Audio87831.this,
                    audioService.getClass());
            playIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", trackIndex);
            startService(playIntent);
            // Dropping the cached title view makes the next updateSeekBar set the title from the
            // service again.
            trackTitleView = null;
            if (!serviceBound) {
                serviceBindRequested = true;
                bindService(playIntent, audioConnection, Context.BIND_AUTO_CREATE);
            } else {
                updateSeekBar();
            }
        }
    }

    /**
     * Hands the newly loaded playlist to the service, keeping the service's
     * current track and player state when it plays the same album.
     */
    void syncServicePlaylist(Playlist newPlaylist) {
        if (audioService != null && newPlaylist != null) {
            Playlist servicePlaylist = audioService.getPlaylist();
            if (servicePlaylist != null) {
                Playlist.prepare();
                // When the service already holds the screen's current playlist, the index is left
                // as it is. Otherwise a service playlist for another album makes the method return
                // without touching the service.
                if (!servicePlaylist.isEqualTo(playlist)) {
                    if (!servicePlaylist.isSameAs(newPlaylist)) {
                        return;
                    }
                    // The service's index is kept only when it points at the item the service is
                    // actually on. Otherwise that item is looked up in the new playlist by object,
                    // then by location; for example, a service on location L with index -1 takes
                    // L's index in the new list, or none if L isn't there.
                    int trackIndex = servicePlaylist.getCurrentIndex();
                    if (trackIndex == -1
                            || !AudioItem.isSame(servicePlaylist.getItem(trackIndex), audioService.getCurrentItem())) {
                        AudioItem currentItem = audioService.getCurrentItem();
                        if (currentItem != null) {
                            trackIndex = newPlaylist.indexOf(currentItem);
                            if (trackIndex == -1) {
                                trackIndex = newPlaylist.indexOf(currentItem.getLocation());
                            }
                        } else {
                            trackIndex = -1;
                        }
                    }
                    // An index of -1 or out of range leaves the new playlist's current index as it
                    // came.
                    if (newPlaylist.isValidIndex(trackIndex)) {
                        newPlaylist.setCurrentIndex(trackIndex);
                    }
                }
                // Reached for every service that holds a playlist, so the new playlist always
                // carries the service's player state.
                newPlaylist.setPlayerState(audioService.getState());
            }
            // A service with no playlist at all simply receives the new one.
            audioService.setPlaylist(newPlaylist);
            audioService.applyPlaylist();
        }
    }

    /**
     * serviceBindRequested keeps a repeated onStart from binding again before the connection
     * answers; onStop unbinds when either flag is set and clears both.
     */
    boolean serviceBound = false;
    private boolean serviceBindRequested = false;

    /**
     * Like setCurrentTimeText and setTrackTitle, the view is looked up once and cached, and a
     * layout without it turns the call into a no-op.
     */
    private void setTotalTimeText(String time) {
        if (totalTimeView == null) {
            totalTimeView = (TextView)findViewById(R.id.time_total);
        }
        if (totalTimeView != null) {
            totalTimeView.setText(time);
        }
    }

    /**
     * Maps the three RingtoneManager types to display names for toasts; any other value throws
     * IllegalArgumentException.
     */
    private String getRingtoneTypeName(int ringtoneType) {
        String ringtoneTypeName;
        switch (ringtoneType) {
            case RingtoneManager.TYPE_RINGTONE:
                ringtoneTypeName = getString(R.string.ringtone);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                ringtoneTypeName = getString(R.string.notification_sound);
                break;
            case RingtoneManager.TYPE_ALARM:
                ringtoneTypeName = getString(R.string.alarm_sound);
                break;
            default:
                throw new java.lang.IllegalArgumentException("Invalid type: " + ringtoneType);
        }
        return ringtoneTypeName;
    }

    void setCurrentTimeText(String time) {
        if (currentTimeView == null) {
            currentTimeView = (TextView)findViewById(R.id.time_current);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(time);
        }
    }

    /**
     * statusText is stored even when the view is missing, so comparisons with no_track and the
     * saved state still see the new value.
     */
    final void setTrackTitle(String trackTitle) {
        statusText = trackTitle;
        if (trackTitleView == null) {
            trackTitleView = (TextView)findViewById(R.id.track_title);
        }
        if (trackTitleView != null) {
            trackTitleView.setText(trackTitle);
        }
    }

    /**
     * Builds a playlist for the album folder with the stored modes and no tracks added, hands it
     * to the manager through its static setter and asks it to fill it from the four track resource
     * arrays and save it afterwards, showing the refresh spinner meanwhile.
     * PlaylistManagerReceiver hides the spinner on PLAYLIST_EXPANDED or an ERROR_EXPANDING status.
     * If the builder returns null, a toast appears and the list is set up with the current
     * playlist.
     */
    final void expandPlaylist() {
        Intent expandIntent = new Intent(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.action.EXPAND",
                null,
                getApplicationContext(),
                Audio87831_PlaylistManager.class);

        Playlist expandablePlaylist = new PlaylistBuilder(this)
                .setFolder("Audio87831/playlist_515650_530702_87831")
                .setExpandMode(ExpandMode.AUTOMATIC)
                .setPlayOrder(getPlaylistMode())
                .setRepeatMode(getRepeatMode())
                .setActivityClassName(getClass().getName())
                .build();

        if (expandablePlaylist != null) {
            Audio87831_PlaylistManager.setPlaylist(expandablePlaylist);

            expandIntent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID",
                    R.array.Audio87831_track_files);
            expandIntent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID",
                    R.array.Audio87831_track_titles);
            expandIntent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
                    R.array.Audio87831_track_descriptions);
            expandIntent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID",
                    R.array.Audio87831_track_types);
            expandIntent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
                    "Audio87831_playlist.json");
            expandIntent.putExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
                    true);

            startService(expandIntent);

            showRefreshProgress();
        } else {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();

            setupListView(getListView());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Reads REPEAT_MODE from the named preferences, defaulting to OFF. valueOf throws for a stored
     * name that isn't a RepeatMode and never returns null, so the fallbacks to the playlist, the
     * service and OFF apply only when getSharedPreferences returns null.
     */
    final RepeatMode getRepeatMode() {
        RepeatMode mode = null;

        SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            mode = RepeatMode.valueOf(
                    sharedPreferences.getString("REPEAT_MODE", RepeatMode.OFF.name()));
        }
        if (mode == null) {
            if (playlist != null) {
                mode = playlist.getRepeatMode();
            } else if (audioService != null) {
                mode = audioService.getRepeatMode();
            } else {
                mode = RepeatMode.OFF;
            }
        }
        return mode;
    }

    /**
     * Same scheme for PLAYLIST_MODE, with SEQUENTIAL as the default and the same fallbacks.
     */
    final PlayOrder getPlaylistMode() {
        PlayOrder mode = null;

        SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            mode = PlayOrder.valueOf(
                    sharedPreferences.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
        }
        if (mode == null) {
            if (playlist != null) {
                mode = playlist.getPlayOrder();
            } else if (audioService != null) {
                mode = audioService.getPlayOrder();
            } else {
                mode = PlayOrder.SEQUENTIAL;
            }
        }
        return mode;
    }

    boolean pendingRestore = false;
    /**
     * Filled in onRestoreInstanceState and applied to the ListView in onResume, which then clears
     * it; onSaveInstanceState also keeps the latest value.
     */
    private Parcelable listState;

    /**
     * Stores the first visible row and its top offset for setupListView, and, when a playlist
     * exists, its player state name and current index under playerState and currentTrack.
     */
    private void savePlaybackPosition() {
        // Remember list position, player state and current track

        int listIndex = getListView().getFirstVisiblePosition();
        // listTop is the first child's top in pixels, negative when that row is partly scrolled
        // off. For example, a row scrolled up by 20 px stores -20, which setSelectionFromTop
        // restores; an empty list stores 0.
        int listTop = 0;
        View listItem = getListView().getChildAt(0);
        if (listItem != null) {
            listTop = listItem.getTop();
        }

        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor spEditor = sp.edit();
            if (spEditor != null) {
                spEditor.putInt(LIST_INDEX_KEY, listIndex);
                spEditor.putInt(LIST_TOP_KEY, listTop);

                if (playlist != null) {
                    spEditor.putString("playerState", playlist.getPlayerState().name());
                    int trackIndex = playlist.getCurrentIndex();
                    spEditor.putInt("currentTrack", trackIndex);
                }
                spEditor.commit();
            }
        }
    }

    /**
     * Guard used by the receivers and transport controls: false with no service or no playlist,
     * otherwise whatever playlist.isSameAs reports for the service's playlist.
     */
    final boolean isPlayingThisPlaylist() {
        return audioService != null && playlist != null
                && playlist.isSameAs(audioService.getPlaylist());
    }

    /**
     * Also forces the current-time text visible; does nothing until setCurrentTimeText has looked
     * up currentTimeView.
     */
    void stopProgressIndicator() {
        if (progressIndicator != null && currentTimeView != null) {
            progressIndicator.stop();
            currentTimeView.setVisibility(View.VISIBLE);
        }
    }

    void startProgressIndicator() {
        if (progressIndicator != null) {
            progressIndicator.start();
        }
    }

    /**
     * Unlike updateSeekBar it leaves the seek bar's maximum and enabled state alone.
     */
    void resetSeekBar() {
        if (seekBar == null) {
            seekBar = (SeekBar)findViewById(R.id.seekbar);
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        setCurrentTimeText("0:00");
    }

    /**
     * Reads both modes from preferences rather than from the playlist, so the indicators follow
     * what was last stored.
     */
    void updateModeIndicators() {
        updateShuffleIndicator(getPlaylistMode());
        updateRepeatIndicator(getRepeatMode());
    }

    /**
     * Returns whether this device has a telephony unit.
     * @return whether device can set a ringtone.
     */
    private boolean hasTelephony() {
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the device counts as having telephony; only PHONE_TYPE_NONE
        // gives false.
        return telephonyManager == null || telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Builds the text/plain share intent. With a prepared service it uses the now-playing text,
     * unless empty or no_track, plus the item's location when the item shows it; otherwise it uses
     * buildTrackLabel on the playlist's current track. When both give nothing, the text names the
     * app through listening_to.
     */
    private Intent createShareIntent() {
        String trackLabel = "";
        if (audioService != null && audioService.isPrepared()) {
            String serviceTrackTitle = audioService.getNowPlayingText();

            if (serviceTrackTitle != null && serviceTrackTitle.length() > 0
                    && !serviceTrackTitle.equals(getString(R.string.no_track))) {

                trackLabel = getString(R.string.listening_to,
                        serviceTrackTitle);
            }

            AudioItem serviceAudioItem = audioService.getCurrentItem();
            // For example, now-playing text no_track with an item at location L that shows its URI
            // gives the label L alone, not wrapped in listening_to.
            if (serviceAudioItem != null && serviceAudioItem.showsUri()) {
                if (trackLabel.length() > 0) {
                    trackLabel += " ";
                }
                trackLabel += serviceAudioItem.getLocation();
            }
        } else if (playlist != null) {
            if (playlist.getCurrentIndex() != -1) {
                trackLabel = buildTrackLabel(playlist.getCurrentItem());
            }
        }

        if (trackLabel.length() == 0) {
            trackLabel = getString(
                    R.string.listening_to,
                    ActionBarHelper.getAppTitle(this, themeIndex));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, trackLabel);
        return intent;
    }

    /**
     * LifecycleHelper sees the back press before the default handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        LifecycleHelper.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Handles the transport buttons and the two mode boxes by view id. Play hands this playlist to
     * the service and plays its current index, or 0 without a playlist; pause and stop just send
     * the service's actions. Prev and next go to the service only when it plays this playlist;
     * otherwise they move the playlist's index and redraw the rows.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            int viewId = view.getId();
            if (viewId == R.id.play) {
                if (audioService != null) {
                    audioService.setPlaylist(playlist);

                    audioService.applyPlaylist();

                    Intent playIntent = new Intent(
                            audioService.getPlayAction(),
                            null,
                            Audio87831.this,
                            audioService.getClass());
                    int trackIndex = playlist != null ? playlist.getCurrentIndex() : 0;
                    playIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", trackIndex);
                    playIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
                    startService(playIntent);
                }
            } else if (viewId == R.id.pause) {
                if (audioService != null) {
                    Intent pauseIntent = new Intent(
                            audioService.getPauseAction(),
                            null,
                            Audio87831.this,
                            audioService.getClass());
                    startService(pauseIntent);
                }
            } else if (viewId == R.id.stop) {
                if (audioService != null) {
                    Intent stopIntent = new Intent(
                            audioService.getStopAction(),
                            null,
                            Audio87831.this,
                            audioService.getClass());
                    startService(stopIntent);
                }
            } else if (viewId == R.id.prev) {
                if (isPlayingThisPlaylist()) {
                    Intent previousIntent = new Intent(
                            audioService.getPreviousAction(),
                            null,
                            Audio87831.this,
                            audioService.getClass());
                    startService(previousIntent);
                } else if (playlist != null) {
                    // Without the service on this playlist, only the playlist's current index
                    // changes and the rows are redrawn; nothing plays.
                    playlist.previous();
                    BaseAdapter adapter = (BaseAdapter)getListAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(Audio87831.this, R.string.error_no_playlist,
                            Toast.LENGTH_LONG).show();
                }
            } else if (viewId == R.id.next) {
                if (isPlayingThisPlaylist()) {
                    Intent skipIntent = new Intent(
                            audioService.getNextAction(),
                            null,
                            Audio87831.this,
                            audioService.getClass());
                    startService(skipIntent);
                } else if (playlist != null) {
                    playlist.next(AdvanceMode.MANUAL);
                    BaseAdapter adapter = (BaseAdapter)getListAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(Audio87831.this, R.string.error_no_playlist,
                            Toast.LENGTH_LONG).show();
                }
            } else if (viewId == R.id.indicator_shuffle_box) {
                PlayOrder mode = getPlaylistMode();

                // The shuffle box toggles between SEQUENTIAL and SHUFFLE, with a toast for the new
                // state.
                if (mode == PlayOrder.SEQUENTIAL) {
                    setPlaylistMode(
                            PlayOrder.SHUFFLE,
                            getString(R.string.audio_shuffle_is_on));

                } else {
                    setPlaylistMode(
                            PlayOrder.SEQUENTIAL,
                            getString(R.string.audio_shuffle_is_off));
                }
            } else if (viewId == R.id.indicator_repeat_box) {
                RepeatMode mode = getRepeatMode();

                // The repeat box cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF, toasting each
                // new mode.
                switch (mode) {
                    case OFF:
                        setRepeatMode(
                                RepeatMode.ONE_TRACK,
                                getString(R.string.repeating_current_song));
                        break;
                    case ONE_TRACK:
                        setRepeatMode(
                                RepeatMode.ALL_TRACKS,
                                getString(R.string.repeating_all_songs));
                        break;
                    case ALL_TRACKS:
                        setRepeatMode(
                                RepeatMode.OFF,
                                getString(R.string.repeat_is_off));
                        break;
                }
            }
        }
    }

    /**
     * Row menu items carry the list position as item id and the command as group id, as set in
     * onCreateContextMenu, and positionOffset turns the position into a playlist index. An item id
     * of -1 and unknown groups go to the superclass; every listed command counts as handled even
     * when its checks make it do nothing.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        boolean handled = false;
        int index = item.getItemId();
        if (index != -1) {
            handled = true;

            int trackIndex = positionOffset + index;

            switch (item.getGroupId()) {
                case MENU_SET_RINGTONE_ID:
                    if (ringtoneEnabled) {
                        setRingtone(trackIndex, RingtoneManager.TYPE_RINGTONE);
                    }
                    break;
                case MENU_SET_NOTIFICATION_SOUND_ID:
                    if (notificationEnabled) {
                        setRingtone(trackIndex, RingtoneManager.TYPE_NOTIFICATION);
                    }
                    break;
                case MENU_SET_ALARM_SOUND_ID:
                    if (alarmEnabled) {
                        setRingtone(trackIndex, RingtoneManager.TYPE_ALARM);
                    }
                    break;
                case MENU_SHARE_ID:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (playlist != null) {
                            AudioItem audioItem = playlist.getItem(trackIndex);
                            if (audioItem != null) {
                                String listeningTo = buildTrackLabel(audioItem);

                                if (listeningTo.length() == 0) {
                                    listeningTo = getString(
                                            R.string.listening_to,
                                            ActionBarHelper.getAppTitle(this, themeIndex));
                                }

                                shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, listeningTo);
                            } else {
                                Toast.makeText(Audio87831.this, R.string.error_could_not_get_selected_item,
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(Audio87831.this, R.string.error_no_playlist,
                                    Toast.LENGTH_LONG).show();
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                case MENU_DETAILS_ID:
                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(trackIndex);
                        if (audioItem != null) {
                            audioItem.getSource().isLiveStream();
                            // Stored before showDialog so that onPrepareDialog for the progress
                            // dialog knows which track to load.
                            this.trackInfoItem = audioItem;
                            showDialog(DIALOG_TRACK_INFO_PROGRESS);
                        }
                    }
                    break;
                case MENU_DOWNLOAD_ID:
                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(trackIndex);
                        if (audioItem != null && audioItem.isDownloadable() && !audioItem.getSource().isLiveStream()) {
                            // With a cache service the download is requested directly; otherwise
                            // the DOWNLOAD intent starts AudioCacheService with AUTOPLAY true,
                            // where the refresh command below sends false.
                            if (audioCacheService != null) {
                                audioCacheService.download(audioItem.getLocation(), false, true);
                            } else {
                                Intent downloadIntent = new Intent(
                                        "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
                                        null,
                                        getApplicationContext(),
                                        AudioCacheService.class);
                                downloadIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation());
                                downloadIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", true);
                                startService(downloadIntent);
                            }
                        }
                    }
                    break;
                case MENU_REFRESH_ID:
                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(trackIndex);
                        if (audioItem != null && audioItem.isDownloadable() && !audioItem.getSource().isLiveStream()) {
                            if (audioCacheService != null) {
                                audioCacheService.download(audioItem.getLocation(), false, false);
                            } else {
                                Intent downloadIntent = new Intent(
                                        "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
                                        null,
                                        getApplicationContext(),
                                        AudioCacheService.class);
                                downloadIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation());
                                downloadIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", false);
                                startService(downloadIntent);
                            }
                        }
                    }
                    break;
                // Cancelling needs a cache service; unlike download and delete there is no intent
                // fallback.
                case MENU_CANCEL_DOWNLOAD_ID:
                    if (playlist != null && audioCacheService != null) {
                        AudioItem audioItem = playlist.getItem(trackIndex);
                        if (audioItem != null) {
                            audioCacheService.cancelDownload(audioItem.getLocation());
                        }
                    }
                    break;
                case MENU_PLAY_ID:
                    playTrack(trackIndex);
                    break;
                case MENU_PLAY_SELECTED_ID:
                    playTrack(trackIndex);
                    break;
                // Resume and stop act only on the current track's row while the service plays this
                // playlist; resume sends the service's pause action.
                case MENU_RESUME_ID:
                    if (audioService != null && playlist != null && isPlayingThisPlaylist()) {
                        if (playlist.isCurrentIndex(trackIndex)) {
                            audioService.applyPlaylist();
                            audioService.setAutoPlay(false);
                            startService(new Intent(
                                    audioService.getPauseAction(),
                                    null,
                                    Audio87831.this,
                                    audioService.getClass()));
                        }
                    }
                    break;
                case MENU_STOP_ID:
                    if (audioService != null && playlist != null && isPlayingThisPlaylist()) {
                        if (playlist.isCurrentIndex(trackIndex)) {
                            audioService.applyPlaylist();
                            audioService.setAutoPlay(false);
                            startService(new Intent(
                                    audioService.getStopAction(),
                                    null,
                                    Audio87831.this,
                                    audioService.getClass()));
                        }
                    }
                    break;
                // When the row is the track now playing, the service first seeks to 0, and the
                // rows are redrawn even without a cache service. Any other row needs a cache
                // service, which gets size 0 for the track's URI.
                case MENU_RESET_FILE_SIZE:
                    if (audioService != null && playlist != null) {
                        boolean reset;
                        if (isPlayingThisPlaylist() && playlist.isCurrentIndex(trackIndex)) {
                            audioService.applyPlaylist();
                            audioService.setAutoPlay(false);
                            audioService.seekTo(0);

                            if (audioCacheService != null) {
                                String path = playlist.getUri(trackIndex);
                                audioCacheService.setSize(path, 0);
                            }
                            reset = true;
                        } else if (audioCacheService != null) {
                            String path = playlist.getUri(trackIndex);
                            audioCacheService.setSize(path, 0);
                            reset = true;
                        } else {
                            reset = false;
                        }

                        if (reset) {
                            BaseAdapter adapter = (BaseAdapter)getListAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                // Deletes through the cache service when present, otherwise through a DELETE
                // intent for AudioCacheService carrying the location.
                case MENU_DELETE_ID:
                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(trackIndex);
                        if (audioItem != null) {
                            if (audioCacheService != null) {
                                audioCacheService.deleteItem(audioItem.getLocation());
                            } else {
                                Intent deleteIntent = new Intent(
                                        "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE",
                                        null,
                                        getApplicationContext(),
                                        AudioCacheService.class);
                                deleteIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation());
                                startService(deleteIntent);
                            }
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);

            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Inflates the layout and the music controls, wires the click listeners, applies the theme and
     * registers the list for context menus, then restores dialog and title state from
     * savedInstanceState. The playlist comes from one of three paths: built directly from the
     * resource arrays, loaded through the playlist manager for an expandable album, or left to the
     * manager's broadcasts when it is already active. Services and receivers are connected later,
     * in onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_list);

        ViewStub musicControls = (ViewStub)findViewById(R.id.music_controls);
        if (musicControls != null) {
            musicControls.setLayoutResource(R.layout.music_controls);
            // With NO_ID the inflated view keeps the id from its own layout, so lookups such as
            // R.id.track_title still find it.
            musicControls.setInflatedId(View.NO_ID);

            View master = musicControls.inflate();

            if (master == null) {
                musicControls.setVisibility(View.GONE);
            } else {
                TextView trackTitle = (TextView)master.findViewById(R.id.track_title);
                if (trackTitle != null) {
                    try {
                        // If parsing throws IllegalArgumentException, the title keeps the color
                        // from its layout.
                        trackTitle.setTextColor(ColorParser.parse("#bebebe"));
                    } catch (IllegalArgumentException e) {
                        // Ignore
                    }
                }
            }
        }


        // Cached here so updatePlayPauseButtons can reuse the same buttons later.
        if (playButton == null) {
            playButton = (ImageButton)findViewById(R.id.play);
        }
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }

        if (pauseButton == null) {
            pauseButton = (ImageButton)findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(this);
        }

        ImageButton previousButton = (ImageButton)findViewById(R.id.prev);
        if (previousButton != null) {
            previousButton.setOnClickListener(this);
        }

        ImageButton nextButton = (ImageButton)findViewById(R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }

        View shuffleBox = findViewById(R.id.indicator_shuffle_box);
        if (shuffleBox != null) {
            shuffleBox.setOnClickListener(this);
        }

        View repeatBox = findViewById(R.id.indicator_repeat_box);
        if (repeatBox != null) {
            repeatBox.setOnClickListener(this);
        }

        // Set only once per instance; the value is reused for the action bar, share text and
        // onStart updates.
        if (themeIndex == -1) {
            themeIndex = ActionBarHelper.getThemeId(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setHomeAsUp(actionBar, false, themeHelper.shouldUseHomeAsUp(this, "classic"));
            ActionBarHelper.applyTheme(this, actionBar, themeIndex);
        }

        ListView listView = getListView();

        // Long presses on rows open the menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        View frostView = findViewById(R.id.background_frosting);

        if (frostView != null) {
            frostView.setBackgroundColor(0x7F333333);
        }

        boolean forceRefresh = false;

        if (savedInstanceState != null) {
            showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            trackInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
            // A pending track info lookup forces the playlist load below to use a max age of 0.
            forceRefresh |= trackInfoItem != null;
            trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            trackInfoScrollY = savedInstanceState.getInt(TRACK_INFO_SCROLL_Y_KEY, 0);
            statusText = savedInstanceState.getString(STATUS_TEXT_EXTRA_KEY);
            if (statusText != null) {
                setTrackTitle(statusText);
            }
            progressShowPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = savedInstanceState.getBoolean(NEEDS_REFRESH_ACTION_EXTRA_KEY);
            playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }

        // Starts false on every create, so setupListView won't start track 0 on its own unless the
        // flag is set later.
        needsPlaylistSync = false;

        // The screen builds or loads its own playlist only while the playlist manager is not
        // active.
        if (!Audio87831_PlaylistManager.isActive(this)) {
            playlistExpandable = Playlist.isExpandable(this, R.array.Audio87831_track_types,
                    R.array.Audio87831_track_files);
            if (!playlistExpandable) {
                // Construct simple playlist from the track resources
                playlist = new PlaylistBuilder(this)
                        .setFolder("Audio87831/playlist_515650_530702_87831")
                        .addTracks(this, R.array.Audio87831_track_files, R.array.Audio87831_track_titles,
                                R.array.Audio87831_track_descriptions, R.array.Audio87831_track_types)
                        .setExpandMode(ExpandMode.AUTOMATIC)
                        .setPlayOrder(getPlaylistMode())
                        .setRepeatMode(getRepeatMode())
                        .setActivityClassName(getClass().getName())
                        .build();
                setupListView(listView);
            } else {
                // Expandable albums always keep the refresh item in the options menu.
                needRefreshAction = true;
                long loadRefreshTime = PLAYLIST_LOAD_TIME;
                // Otherwise a saved copy up to PLAYLIST_LOAD_TIME old is accepted.
                if (showingTrackInfo || forceRefresh) {
                    loadRefreshTime = 0;
                }
                loadPlaylist(loadRefreshTime);
            }
        } else {
            // With the manager active, a fresh start only recomputes the expandable flags, since
            // after rotation they come from the Bundle, and a running expansion shows the spinner.
            if (savedInstanceState == null) {
                needRefreshAction = playlistExpandable = Playlist.isExpandable(this, R.array.Audio87831_track_types,
                        R.array.Audio87831_track_files);
            }
            if (Audio87831_PlaylistManager.isExpanding(this)) {
                showRefreshProgress();
            }
        }

        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        LifecycleHelper.onCreate(this, (LinearLayout)findViewById(R.id.contentLayout));

        ScreenHelper.setup(this);

        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display != null) {
            currentRotation = display.getRotation();
        }
    }

    /**
     * Builds the row menu, giving each entry the command as group id and the list position as item
     * id for onContextItemSelected. Nothing is added without a playlist or for an invalid index. A
     * row with no item gets the generic header and no track info entry; the ringtone entry also
     * needs telephony.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;

        int trackIndex = info.position + positionOffset;

        if (playlist != null && playlist.isValidIndex(trackIndex)) {
            AudioItem audioItem = playlist.getItem(trackIndex);
            if (audioItem != null) {
                menu.setHeaderTitle(audioItem.getTitle());
                menu.add(MENU_DETAILS_ID, info.position, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }

            if (ringtoneEnabled && hasTelephony()) {
                menu.add(MENU_SET_RINGTONE_ID, info.position, 0, R.string.audio_context_menu_ringtone);
            }
            if (notificationEnabled) {
                menu.add(MENU_SET_NOTIFICATION_SOUND_ID, info.position, 0, R.string.audio_context_menu_notification_sound);
            }
            if (alarmEnabled) {
                menu.add(MENU_SET_ALARM_SOUND_ID, info.position, 0, R.string.audio_context_menu_alarm_sound);
            }

            if (shareEnabled) {
                menu.add(MENU_SHARE_ID, info.position, 0, R.string.audio_context_menu_share);
            }

            // A remote track can be kept in the audio cache; onContextItemSelected acts on these.
            if (audioItem != null && audioItem.isDownloadable() && !audioItem.getSource().isLiveStream()) {
                menu.add(MENU_DOWNLOAD_ID, info.position, 0, R.string.audio_context_menu_download);
                menu.add(MENU_DELETE_ID, info.position, 0, R.string.audio_context_menu_delete);
                menu.add(MENU_RESET_FILE_SIZE, info.position, 0, R.string.audio_context_menu_reset);
            }
        }
    }

    /**
     * Group ids for the row menu; onContextItemSelected switches on them, so each must stay
     * unique.
     */
    private static final int MENU_SET_RINGTONE_ID = 1;
    private static final int MENU_SET_NOTIFICATION_SOUND_ID = 2;
    private static final int MENU_SET_ALARM_SOUND_ID = 3;
    private static final int MENU_SHARE_ID = 4;
    private static final int MENU_DETAILS_ID = 6;
    private static final int MENU_DOWNLOAD_ID = 11;
    private static final int MENU_REFRESH_ID = 12;
    private static final int MENU_CANCEL_DOWNLOAD_ID = 13;
    private static final int MENU_PLAY_ID = 14;
    private static final int MENU_PLAY_SELECTED_ID = 15;
    private static final int MENU_RESUME_ID = 16;
    private static final int MENU_STOP_ID = 17;
    private static final int MENU_RESET_FILE_SIZE = 18;
    private static final int MENU_DELETE_ID = 19;

    private static final int DIALOG_ABOUT = 0;
    /**
     * Set in onRetainNonConfigurationInstance and reset in every onPause.
     */
    private boolean retainingConfig;

    /**
     * Saved across rotation; when true, onCreate loads the playlist with a max age of 0 and
     * onPrepareDialog fills the info view.
     */
    boolean showingTrackInfo;

    /**
     * Create a track info dialog on demand, so it's always up to date.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog retval = null;
        switch (id) {
            case DIALOG_ABOUT:
                retval = AboutDialogs.createAboutDialog(this);
                break;
            case DIALOG_TRACK_INFO:
                // A new view is inflated whenever the dialog is created and kept for
                // onPrepareDialog and onSaveInstanceState.
                trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(R.string.track_info_dialog_title)
                        .setView(trackInfoView)
                        .setPositiveButton(android.R.string.ok, new Audio87831DialogClickListener(this)).setOnCancelListener(
                                new Audio87831CancelListener(Audio87831.this));
                retval = builder.create();
                break;
            case DIALOG_TRACK_INFO_PROGRESS:
                // Indeterminate progress shown while a track's metadata loads; cancelling goes to
                // Audio87831CancelLoadListener.
                ProgressDialog progressDialog = new ProgressDialog(this);
                retval = progressDialog;
                progressDialog.setMessage(getString(R.string.getting_track_info));
                progressDialog.setIndeterminate(true);
                progressDialog.setOnCancelListener(
                        new Audio87831CancelLoadListener(Audio87831.this));
                break;
            default:
                retval = super.onCreateDialog(id);
                break;
        }
        return retval;
    }

    /**
     * Inflates the list menu and then the default menu. The share entry is removed when
     * shareMenuEnabled is false; otherwise its provider gets the share intent built now, so it
     * reflects the track at menu creation.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);

        if (shareMenuEnabled) {
            MenuItem shareItem = menu.findItem(R.id.share);
            if (shareItem != null) {
                ShareActionProvider actionProvider = (ShareActionProvider)shareItem.getActionProvider();
                if (actionProvider != null) {
                    actionProvider.a("share_history.xml");
                    actionProvider.a(createShareIntent());
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }
        inflater.inflate(R.menu.default_options_menu, menu);

        // The refresh item is kept and remembered only when needRefreshAction is set, and a
        // spinner requested earlier is shown on it now.
        if (needRefreshAction) {
            refreshMenuItem = menu.findItem(R.id.refresh);
            if (progressShowPending) {
                showRefreshProgress();
            }
        } else {
            refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Lets LifecycleHelper run first, then cancels a running info load and drops the item, the
     * service reference and the frosting view's drawables.
     */
    @Override
    protected void onDestroy() {
        LifecycleHelper.onDestroy(this);

        // Cleaning up member variables
        super.onDestroy();

        AudioService audioService = this.audioService;
        if (infoLoadTask != null) {
            infoLoadTask.cancel(true);
            infoLoadTask = null;
        }

        trackInfoItem = null;

        this.audioService = null;

        if (frostingView != null) {
            frostingView.setImageDrawable(null);
            frostingView.setBackgroundDrawable(null);
            frostingView = null;
        }
    }

    /**
     * A tap plays the row's track; negative indexes are ignored before the superclass is called.
     */
    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        int trackIndex = positionOffset + position;
        if (trackIndex >= 0) {
            playTrack(trackIndex);
        }

        super.onListItemClick(list, view, position, id);
    }

    /**
     * Handles stop, refresh, share, the mode radio items and go-to-current; anything not processed
     * goes to ActionBarHelper and then the superclass. The shuffle items leave processed false, so
     * they reach both after the mode change, and the repeat items count as handled only when a
     * playlist exists.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;
        switch (item.getItemId()) {
            case R.id.stop:
                if (audioService != null) {
                    Intent stopIntent = new Intent(
                            audioService.getStopAction(),
                            null,
                            Audio87831.this,
                            audioService.getClass());
                    startService(stopIntent);
                }
                processed = true;
                break;
            case R.id.refresh:
                // The scroll position is stored first so setupListView can restore it once the
                // expanded playlist arrives.
                savePlaybackPosition();
                expandPlaylist();
                processed = true;
                break;
            case R.id.share:
                startActivity(createShareIntent());
                processed = true;
                break;
            case R.id.shuffle_mode_on:
                setPlaylistMode(
                        PlayOrder.SHUFFLE,
                        null);
                break;
            case R.id.shuffle_mode_off:
                setPlaylistMode(
                        PlayOrder.SEQUENTIAL,
                        null);
                break;
            case R.id.repeat_mode_off:
                if (playlist != null) {
                    setRepeatMode(
                            RepeatMode.OFF,
                            null);
                    processed = true;
                }
                break;
            case R.id.repeat_mode_single:
                if (playlist != null) {
                    setRepeatMode(
                            RepeatMode.ONE_TRACK,
                            null);
                    processed = true;
                }
                break;
            case R.id.repeat_mode_all:
                if (playlist != null) {
                    setRepeatMode(
                            RepeatMode.ALL_TRACKS,
                            null);
                    processed = true;
                }
                break;
            // Shows the no_current_track toast whether or not a playlist exists.
            case R.id.goto_current_track:
                if (playlist != null) {
                    AudioService service = audioService;
                }
                Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                processed = true;
                break;
        }
        processed = processed || ActionBarHelper.handleOptionsItem(this, item);
        return processed || super.onOptionsItemSelected(item);
    }

    /**
     * Stores the list position and playback info every time the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        LifecycleHelper.onPause(this);

        super.onPause();

        savePlaybackPosition();

        retainingConfig = false;
    }

    /**
     * Shown while metadata for trackInfoItem loads; onPrepareDialog starts the load.
     */
    private static final int DIALOG_TRACK_INFO_PROGRESS = 3;

    /**
     * For the info dialog, fills title, artist, album, year, shoutcast and description from the
     * trackInfo fields, hiding the heading, line and text of each empty one, while the title falls
     * back to track_has_no_title. For the progress dialog, it starts the metadata load for
     * trackInfoItem and stores the task in infoLoadTask; a live stream, an asset and any other
     * item each use their own loader.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case DIALOG_TRACK_INFO:
                // Filled only while showingTrackInfo is set and the view exists; otherwise the
                // dialog keeps its previous contents.
                if (showingTrackInfo && trackInfoView != null) {

                    TextView trackInfoTitleText =
                            (TextView)trackInfoView.findViewById(R.id.title_text);
                    if (trackInfoTitleText != null) {
                        if (trackInfoTitle != null
                                && trackInfoTitle.length() > 0) {
                            trackInfoTitleText.setText(trackInfoTitle);
                        } else {
                            trackInfoTitleText.setText(
                                    getString(R.string.track_has_no_title));
                        }

                    }

                    View trackInfoArtistHeading = trackInfoView.findViewById(R.id.artist_heading);
                    View trackInfoArtistLine = trackInfoView.findViewById(R.id.artist_line);
                    TextView trackInfoArtistText = (TextView)trackInfoView.findViewById(R.id.artist_text);
                    if (trackInfoArtist != null
                            && trackInfoArtist.length() > 0) {
                        if (trackInfoArtistHeading != null) {
                            trackInfoArtistHeading.setVisibility(View.VISIBLE);
                        }
                        if (trackInfoArtistLine != null) {
                            trackInfoArtistLine.setVisibility(View.VISIBLE);
                        }
                        if (trackInfoArtistText != null) {
                            trackInfoArtistText.setText(
                                    trackInfoArtist);
                            trackInfoArtistText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (trackInfoArtistHeading != null) {
                            trackInfoArtistHeading.setVisibility(View.GONE);
                        }
                        if (trackInfoArtistLine != null) {
                            trackInfoArtistLine.setVisibility(View.GONE);
                        }
                        if (trackInfoArtistText != null) {
                            trackInfoArtistText.setVisibility(View.GONE);
                        }
                    }

                    View trackInfoAlbumHeading = trackInfoView.findViewById(R.id.album_heading);
                    View trackInfoAlbumLine = trackInfoView.findViewById(R.id.album_line);
                    TextView trackInfoAlbumText = (TextView)trackInfoView.findViewById(R.id.album_text);
                    if (trackInfoAlbum != null
                            && trackInfoAlbum.length() > 0) {
                        if (trackInfoAlbumHeading != null) {
                            trackInfoAlbumHeading.setVisibility(View.VISIBLE);
                        }
                        if (trackInfoAlbumLine != null) {
                            trackInfoAlbumLine.setVisibility(View.VISIBLE);
                        }
                        if (trackInfoAlbumText != null) {
                            trackInfoAlbumText.setText(
                                    trackInfoAlbum);
                            trackInfoAlbumText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (trackInfoAlbumHeading != null) {
                            trackInfoAlbumHeading.setVisibility(View.GONE);
                        }
                        if (trackInfoAlbumLine != null) {
                            trackInfoAlbumLine.setVisibility(View.GONE);
                        }
                        if (trackInfoAlbumText != null) {
                            trackInfoAlbumText.setVisibility(View.GONE);
                        }
                    }

                    View trackInfoYearHeading = trackInfoView.findViewById(R.id.year_heading);
                    View trackInfoYearLine = trackInfoView.findViewById(R.id.year_line);
                    TextView trackInfoYearText = (TextView)trackInfoView.findViewById(R.id.year_text);
                    if (trackInfoYear != null
                            && trackInfoYear.length() > 0) {
                        if (trackInfoYearHeading != null) {
                            trackInfoYearHeading.setVisibility(View.VISIBLE);
                        }
                        if (trackInfoYearLine != null) {
                            trackInfoYearLine.setVisibility(View.VISIBLE);
                        }
                        if (trackInfoYearText != null) {
                            trackInfoYearText.setText(
                                    trackInfoYear);
                            trackInfoYearText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (trackInfoYearHeading != null) {
                            trackInfoYearHeading.setVisibility(View.GONE);
                        }
                        if (trackInfoYearLine != null) {
                            trackInfoYearLine.setVisibility(View.GONE);
                        }
                        if (trackInfoYearText != null) {
                            trackInfoYearText.setVisibility(View.GONE);
                        }
                    }

                    View trackInfoShoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
                    View trackInfoShoutcastLine = trackInfoView.findViewById(R.id.shoutcast_line);
                    TextView trackInfoShoutcastText = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
                    if (trackInfoShoutcast != null
                            && trackInfoShoutcast.length() > 0) {
                        if (trackInfoShoutcastHeading != null) {
                            trackInfoShoutcastHeading.setVisibility(View.VISIBLE);
                        }
                        if (trackInfoShoutcastLine != null) {
                            trackInfoShoutcastLine.setVisibility(View.VISIBLE);
                        }
                        if (trackInfoShoutcastText != null) {
                            trackInfoShoutcastText.setText(
                                    trackInfoShoutcast);
                            trackInfoShoutcastText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (trackInfoShoutcastHeading != null) {
                            trackInfoShoutcastHeading.setVisibility(View.GONE);
                        }
                        if (trackInfoShoutcastLine != null) {
                            trackInfoShoutcastLine.setVisibility(View.GONE);
                        }
                        if (trackInfoShoutcastText != null) {
                            trackInfoShoutcastText.setVisibility(View.GONE);
                        }
                    }

                    View trackInfoDescriptionHeading = trackInfoView.findViewById(R.id.description_heading);
                    View trackInfoDescriptionLine = trackInfoView.findViewById(R.id.description_line);
                    TextView trackInfoDescriptionText = (TextView)trackInfoView.findViewById(R.id.description_text);

                    boolean hasDescription = trackInfoDescription != null && trackInfoDescription.length() > 0;
                    if (hasDescription) {
                        if (trackInfoDescriptionHeading != null) {
                            trackInfoDescriptionHeading.setVisibility(View.VISIBLE);
                        }
                        if (trackInfoDescriptionLine != null) {
                            trackInfoDescriptionLine.setVisibility(View.VISIBLE);
                        }
                        if (trackInfoDescriptionText != null) {
                            trackInfoDescriptionText.setText(
                                    trackInfoDescription);
                            trackInfoDescriptionText.setVisibility(View.VISIBLE);

                            final ScrollView trackInfoScrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);

                            if (trackInfoScrollView != null) {
                                // Restore the scroll position at next layout
                                trackInfoScrollView.post(new Runnable() {
                                    public void run() {
                                        trackInfoScrollView.scrollTo(0, trackInfoScrollY);
                                    }
                                });
                            }
                        }
                    } else {
                        if (trackInfoDescriptionHeading != null) {
                            trackInfoDescriptionHeading.setVisibility(View.GONE);
                        }
                        if (trackInfoDescriptionLine != null) {
                            trackInfoDescriptionLine.setVisibility(View.GONE);
                        }
                        if (trackInfoDescriptionText != null) {
                            trackInfoDescriptionText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case DIALOG_TRACK_INFO_PROGRESS:
                if (trackInfoItem != null) {
                    AudioItem audioItem = trackInfoItem;

                    // Live streams go to ConvertTask with the stream location; other items get the
                    // track info callback instead.
                    if (audioItem.getSource().isLiveStream()) {
                        trackInfoItem = audioItem;

                        MetadataUpdateListener listener =
                                new MetadataUpdateListener(Audio87831.this, audioItem);

                        ConvertTask convertTask = new ConvertTask(listener);
                        infoLoadTask = convertTask;

                        convertTask.execute(audioItem.getLocation());
                    } else {
                        // Passed to onPrepareDialog if configuration changes
                        trackInfoItem = audioItem;

                        Audio87831TrackInfoCallback callback =
                                new Audio87831TrackInfoCallback(Audio87831.this, audioItem);

                        // Assets are read through a file descriptor from AssetManager; other
                        // locations go to FileInfoLoader as strings.
                        if (audioItem.isAsset()) {
                            AssetLoadTask loadtask = new AssetLoadTask(callback);
                            infoLoadTask = loadtask;
                            try {
                                String location = audioItem.getLocation();
                                // Asset path is folder + "/" + location, or the location alone
                                // when the folder is null or empty or no playlist is loaded yet.
                                // For example, folder "F" and location "a.mp3" give "F/a.mp3".
                                String folder = playlist != null ? playlist.getFolder() : null;
                                String filename = null;
                                if (folder == null || "".equals(folder)) {
                                    filename = location;
                                } else {
                                    filename = folder + "/" + location;
                                }
                                // openFd throws FileNotFoundException, an IOException, for a
                                // missing asset or one stored compressed; the catch then clears
                                // the task and item and posts Audio87831PlainTrackRunnable with
                                // the item.
                                loadtask.execute(getAssets().openFd(filename));
                            } catch (IOException e) {
                                e.printStackTrace();
                                infoLoadTask = null;
                                trackInfoItem = null;
                                final AudioItem trackInfo = audioItem;
                                if (uiHandler != null) {
                                    uiHandler.post(
                                            new Audio87831PlainTrackRunnable(Audio87831.this, trackInfo));
                                }
                            }
                        } else {
                            FileInfoLoader loadtask = new FileInfoLoader(callback);
                            infoLoadTask = loadtask;
                            loadtask.execute(
                                    audioItem.getLocation());
                        }
                    }
                } else {
                    // With no item to load, an error runnable is posted to the UI handler instead.
                    if (uiHandler != null) {
                        uiHandler.post(
                                new Audio87831TrackInfoErrorRunnable(Audio87831.this));
                    }
                }
                break;
        }
    }

    /**
     * Checks the radio items matching the stored modes each time the menu is shown; any order
     * other than SEQUENTIAL checks shuffle on.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem shuffleMenu = menu.findItem(R.id.shuffle_mode);
        if (shuffleMenu != null) {
            SubMenu subMenu = shuffleMenu.getSubMenu();
            if (subMenu != null) {
                int checkItemId = R.id.shuffle_mode_on;
                PlayOrder mode = getPlaylistMode();
                if (mode == PlayOrder.SEQUENTIAL) {
                    checkItemId = R.id.shuffle_mode_off;
                }
                MenuItem checkItem = subMenu.findItem(checkItemId);
                if (checkItem != null) {
                    checkItem.setChecked(true);
                }
            }
        }

        MenuItem repeatMenu = menu.findItem(R.id.repeat_mode);
        if (repeatMenu != null) {
            SubMenu subMenu = repeatMenu.getSubMenu();
            if (subMenu != null) {
                int checkItemId = R.id.repeat_mode_off;
                RepeatMode mode = getRepeatMode();
                // A repeat mode outside the three cases keeps repeat_mode_off checked.
                switch (mode) {
                    case OFF:
                        checkItemId = R.id.repeat_mode_off;
                        break;
                    case ONE_TRACK:
                        checkItemId = R.id.repeat_mode_single;
                        break;
                    case ALL_TRACKS:
                        checkItemId = R.id.repeat_mode_all;
                        break;
                }
                MenuItem checkItem = subMenu.findItem(checkItemId);
                if (checkItem != null) {
                    checkItem.setChecked(true);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * For an expandable album, coming back from the background follows the manager's status:
     * EXPANDED starts a new expansion, SAVED loads a copy up to PLAYLIST_LOAD_TIME old, and any
     * other status changes nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (playlistExpandable) {
            LifecycleHelper.onRestart();

            PlaylistStatus status = Audio87831_PlaylistManager.getStatus(this);

            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                loadPlaylist(PLAYLIST_LOAD_TIME);
            }
        }
    }

    /**
     * Keeps only the ListView state here; the other saved values were already read in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        listState = savedInstanceState.getParcelable(LIST_STATE_EXTRA_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }

        LifecycleHelper.onResume(this);
    }

    /**
     * Flags a configuration change in progress before the superclass returns its object.
     */
    @Override
    public Object onRetainNonConfigurationInstance(){
        retainingConfig = true;
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Saves everything onCreate reads back plus the ListView state. The scroll offset is written
     * only while the info dialog shows, so otherwise it restores as 0.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        listState = getListView().onSaveInstanceState();
        savedInstanceState.putParcelable(LIST_STATE_EXTRA_KEY, listState);

        if (trackInfoItem != null) {
            savedInstanceState.putParcelable("GettingTrackInfo", trackInfoItem);
        }
        savedInstanceState.putBoolean("ShowingTrackInfo", showingTrackInfo);
        // The offset is read from the live scroll view so the rotated dialog reopens at the same
        // place.
        if (showingTrackInfo && trackInfoView != null) {
            View scrollView = trackInfoView.findViewById(R.id.scrollview);
            if (scrollView != null) {
                trackInfoScrollY = scrollView.getScrollY();
                savedInstanceState.putInt(TRACK_INFO_SCROLL_Y_KEY, trackInfoScrollY);
            }
        }
        savedInstanceState.putString("TrackInfoTitle", trackInfoTitle);
        savedInstanceState.putString("TrackInfoAlbum", trackInfoAlbum);
        savedInstanceState.putString("TrackInfoArtist", trackInfoArtist);
        savedInstanceState.putString("TrackInfoYear", trackInfoYear);
        savedInstanceState.putString("TrackInfoShoutcast", trackInfoShoutcast);
        savedInstanceState.putString("TrackInfoDescription", trackInfoDescription);
        savedInstanceState.putBoolean("StartProgressWhenActionReady", progressShowPending);
        savedInstanceState.putBoolean(NEEDS_REFRESH_ACTION_EXTRA_KEY, needRefreshAction);
        savedInstanceState.putBoolean("PlaylistIsExpandable", playlistExpandable);

        savedInstanceState.putString(STATUS_TEXT_EXTRA_KEY, statusText);
    }

    /**
     * Binds the audio service once per start, binds the cache service, starts the status task,
     * registers the three receivers and refreshes the seek bar. The bind intent carries the START
     * action, and BIND_AUTO_CREATE creates the service when it isn't running.
     */
    @Override
    protected void onStart() {
        super.onStart();

        LifecycleHelper.onStart(this);

        ActionBarHelper.updateActionBar(getSupportActionBar(), themeIndex);

        playerType = PodcastPreferences.getPlayerType(this);

        // Connect to the audio service
        if (!serviceBound
                && !serviceBindRequested) {
            // Set before binding so a second onStart before onStop won't bind again; onStop clears
            // it.
            serviceBindRequested = true;

            Intent serviceBindIntent = new Intent(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START",
                    null,
                    this,
                    AudioService.class);
            serviceBindIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
            bindService(serviceBindIntent, audioConnection, Context.BIND_AUTO_CREATE);
        }
        // Bound on every start and matched by the unconditional unbind in onStop.
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
        // Brings the rows' cache states in line with the player; onStop cancels it.
        prefetchTask = new PlaylistStatusTask();
        // The task gets the activity through a field rather than a constructor argument.
        prefetchTask.activity = this;
        prefetchTask.execute();

        if (audioServiceReceiver == null) {
            IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            audioServiceReceiver = new Audio87831$AudioServiceReceiver(this);
            if (audioServiceReceiver != null) {
                registerReceiver(audioServiceReceiver, filter);
            }
        }

        if (setRingtoneReceiver == null) {
            IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            setRingtoneReceiver = new Audio87831$SetRingtoneReceiver(this);
            if (setRingtoneReceiver != null) {
                registerReceiver(setRingtoneReceiver, filter);
            }
        }

        if (playlistManagerReceiver == null) {
            IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.broadcast.PLAYLIST_LOADED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.broadcast.PLAYLIST_SAVED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            playlistManagerReceiver = new Audio87831$PlaylistManagerReceiver(this);
            if (playlistManagerReceiver != null) {
                registerReceiver(playlistManagerReceiver, filter);
            }
        }

        // Runs after the receivers are registered; the seek bar stays disabled until the service
        // is connected and plays this playlist.
        updateSeekBar();
    }

    /**
     * Saves the playlist if needed, unbinds from the service and
     * unregisters the receivers.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Skipped while the manager is already saving, so two saves don't overlap.
        if (playlistExpandable && !Audio87831_PlaylistManager.isSaving(this)) {
            savePlaylist();
        }

        // Cancelled with interruption so it can't touch the screen after it stops.
        if (prefetchTask != null) {
            prefetchTask.cancel(true);
            prefetchTask = null;
        }

        if (serviceBound || serviceBindRequested) {
            // Also covers a bind still waiting for its connection, since serviceBindRequested
            // alone is enough.
            unbindService(audioConnection);
            serviceBound = false;
            serviceBindRequested = false;
        }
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

        // Dropping the cached views makes the next updateSeekBar look them up again and set the
        // title from the service.
        trackTitleView = null;

        this.seekBar = null;

        hideRefreshProgress();

        LifecycleHelper.onStop(this);
    }

    @Override
    protected void onUserLeaveHint() {
        AudioService service = this.audioService;
    }

    private ServiceConnection audioConnection = new AudioServiceConnection(this);
    /**
     * Created with the activity; the Paused broadcast starts it, and the other state changes stop
     * it.
     */
    ProgressIndicator progressIndicator = new ProgressIndicator(new VisibilityToggleTask(this));

    /**
     * Created with the activity on the main thread, so the runnables posted to it run on the UI
     * thread.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Posted on the seek bar one second after updateSeekBar finds the service playing.
     */
    Runnable positionUpdater = new ProgressUpdater(this);

    SeekBar seekBar;

    /**
     * Looks the seek bar up on every call. While the service plays this playlist the bar is
     * enabled; once the service is prepared, its maximum comes from the duration, and the progress
     * and time texts from the position, with "0:00" for -1. The listener is reattached and the
     * play/pause buttons updated; for any other playlist or no service the bar is only disabled.
     */
    final void updateSeekBar() {
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (audioService != null && isPlayingThisPlaylist()) {
                seekBar.setEnabled(true);

                if (audioService.isPrepared()) {
                    seekBar.setMax(audioService.getDuration());
                    // A null title view means onStop or playTrack dropped it, so the title is set
                    // again from the service.
                    if (trackTitleView == null) {
                        setTrackTitle(audioService.getNowPlayingText());
                    }

                    int currentTrackLength = audioService.getPosition();
                    if (currentTrackLength != -1) {
                        seekBar.setProgress(currentTrackLength);
                        setCurrentTimeText(TimeFormatter.format(currentTrackLength));
                    } else {
                        seekBar.setProgress(0);
                        setCurrentTimeText("0:00");
                    }

                    int currentTrackDuration = audioService.getDuration();
                    if (currentTrackDuration != -1) {
                        setTotalTimeText(TimeFormatter.format(currentTrackDuration));
                    } else {
                        setTotalTimeText("0:00");
                    }

                    // Only a playing service schedules positionUpdater; a paused one shows a fixed
                    // position.
                    if (audioService.isPlaying()) {
                        seekBar.postDelayed(positionUpdater, 1000L);
                    }
                } else {
                    seekBar.setProgress(0);
                }

                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

                updatePlayPauseButtons(audioService.isPlaying());
            } else {
                seekBar.setEnabled(false);
            }
        }
    }

    /**
     * Passes the playlist to the manager through its static setter before sending SAVE, since the
     * intent carries only the file name.
     */
    final void savePlaylist() {
        Intent saveIntent = new Intent(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.action.SAVE",
                null,
                this,
                Audio87831_PlaylistManager.class);

        saveIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87831_playlist.json");
        Audio87831_PlaylistManager.setPlaylist(playlist);

        startService(saveIntent);
    }

    // Members the helper classes call.
    static String formatTime(int time) {
        return TimeFormatter.format(time);
    }

    static boolean isCached(Audio87831 activity, String uri) {
        return activity.isCached(uri);
    }

    /**
     * Clears the pending info item and always returns null.
     */
    static AudioItem clearPendingTrackInfoItem(Audio87831 activity) {
        activity.trackInfoItem = null;
        return null;
    }

    /**
     * Resets the dialog's scroll offset and always returns 0.
     */
    static int resetTrackInfoScroll(Audio87831 activity) {
        activity.trackInfoScrollY = 0;
        return 0;
    }

    static LoadTask clearTrackInfoTask(Audio87831 activity) {
        activity.infoLoadTask = null;
        return null;
    }

    static void showCurrentTime(Audio87831 activity, String time) {
        activity.setCurrentTimeText(time);
    }

    /**
     * Both always return false without reading any preference.
     */
    static boolean getSharedPrefs() {
        return false;
    }

    static boolean getShuffleMode() {
        return false;
    }

    /**
     * Same as tapping the first row: plays index 0.
     */
    void playFirstTrack() {
        playTrack(0);
    }

    /**
     * Clears the sync flag so setupListView won't start track 0.
     */
    void clearPendingStart() {
        needsPlaylistSync = false;
    }

    /**
     * This screen keeps no expand task to drop when the cache service goes away.
     */
    void handleRoomSwitch() {
    }
}
