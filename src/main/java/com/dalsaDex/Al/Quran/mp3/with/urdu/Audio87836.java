/*
 * Shows the bundled audio playlist in a list with play, pause, previous, next, shuffle and repeat
 * controls, and drives playback through a bound AudioService. onCreate either asks
 * Audio87836_PlaylistManager to load a saved JSON playlist or builds one from resource arrays.
 * Results return as broadcasts to the receiver classes, which write into package-visible fields
 * such as playlist, audioService and seekBar. onStart binds the audio and cache services and
 * registers three receivers, and onStop undoes all of it. Repeat and shuffle modes live in the
 * AudioActivity shared preferences and are copied onto both the activity's and the service's
 * playlists.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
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

/**
 * One listener serves every transport and mode button; onClick dispatches on the view id.
 */
public class Audio87836 extends SherlockListActivity implements View.OnClickListener {
    /**
     * Private and never reassigned in this class, so logState and getPlaybackMode both return
     * true.
     */
    private static boolean firstRun = true;
    private static HomeAsUpHelper themeProvider = new HomeAsUpHelper();
    /**
     * -1 means the theme is not resolved yet; onCreate fills it from ActionBarHelper, and it is
     * then passed to the action bar calls and to the app-title fallback in share texts.
     */
    int themeId = -1;
    private PlayerType playerType = PlayerType.STREAM;
    private Audio87836$PlaylistManagerReceiver playlistManagerReceiver;
    private Audio87836$SetRingtoneReceiver ringtoneReceiver;
    private Audio87836$AudioServiceReceiver audioServiceReceiver;
    private ExpandPlaylistTask expandTask;
    private Toast statusToast = null;
    /**
     * Package-visible so that code outside this class can set it. While it is false, playTrack
     * binds again instead of refreshing the seek bar.
     */
    boolean serviceBound = false;
    /**
     * Set as soon as bindService is called, so onStart does not bind a second time before the
     * connection reports back; onStop unbinds when either flag is set and then clears both.
     */
    private boolean bindRequested = false;
    /**
     * These four flags gate the ring-tone, notification, alarm and share context entries; all
     * start true and this class never changes them.
     */
    private boolean ringtoneEnabled = true;
    private boolean notificationEnabled = true;
    private boolean alarmEnabled = true;
    private boolean shareEnabled = true;
    /**
     * When false, onCreateOptionsMenu removes the share item instead of attaching a share intent
     * to it.
     */
    private boolean shareMenuEnabled = true;
    /**
     * Remembers a spinner request made before the refresh menu item exists; onCreateOptionsMenu
     * replays it, and the flag survives recreation through the saved bundle.
     */
    private boolean progressPending;
    /**
     * Keeps the refresh item in the options menu; it is set when the playlist can be expanded from
     * its resource arrays.
     */
    private boolean needRefreshAction;
    /**
     * List scroll state taken from the saved bundle; onResume applies it once and then clears it,
     * so later resumes keep the live position.
     */
    private Parcelable listState;
    private MenuItem refreshMenuItem;
    /**
     * True from onRetainNonConfigurationInstance until the next onPause.
     */
    private boolean configRetained;
    private View trackInfoView;
    /**
     * State of the track-info dialog: whether it shows, the metadata strings it displays, the item
     * being looked up, the running lookup task and the scroll offset. onSaveInstanceState writes
     * these to the bundle and onCreate reads them back.
     */
    boolean showingTrackInfo;
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    AudioItem trackInfoItem;
    LoadTask trackInfoTask;
    int trackInfoScrollY;
    boolean autoPlay = false;
    private final Handler handler = new Handler();
    /**
     * Display rotation recorded at the end of onCreate; it stays -1 if no display was returned.
     */
    private int displayRotation = -1;
    /**
     * True when the resource arrays describe a playlist the manager has to expand. It decides
     * between loading a saved playlist and building one directly, and whether onStop and onRestart
     * talk to the manager at all.
     */
    private boolean playlistExpandable;
    /**
     * When true, the next restoreListState may start track 0 and then clears the flag; onCreate
     * resets it to false.
     */
    boolean playlistPendingSync;
    /**
     * Added to list positions to get playlist indexes; this class never assigns it, so it stays 0
     * and positions equal indexes.
     */
    private int listOffset;
    private ImageView backgroundImage;
    /**
     * The playlist shown in the list. The service may hold a different one, and
     * isPlayingCurrentPlaylist compares the two with isSameAs.
     */
    Playlist playlist;
    PlaylistLoadTask playlistLoadTask;
    /**
     * Last text passed to setTrackTitle. It is kept even without a title view, so it can be saved
     * in the bundle and compared with the no-track text.
     */
    String statusText;
    AudioService audioService;
    AudioCacheService cacheService;
    boolean pendingStop;
    SeekBar seekBar;
    TextView currentTimeView;
    private TextView totalTimeView;
    private TextView trackTitleView;
    private ImageButton playButton;
    private ImageButton pauseButton;
    /**
     * The connection objects are built with this activity so they can update it when the audio and
     * cache services connect or disconnect.
     */
    private ServiceConnection playerConnection = new AltPlayerServiceConnection(this);
    private ServiceConnection cacheConnection = new AltCacheServiceConnection(this);
    /**
     * progressIndicator makes the current time blink while paused, and updateSeekBar posts
     * seekUpdater one second ahead while the service is playing.
     */
    BlinkTimer progressIndicator = new BlinkTimer(new AltBlinkRunnable(this));
    Runnable seekUpdater = new AltProgressUpdater(this);

    static String formatTime(int time) {
        return TimeFormatter.format(time);
    }

    /**
     * Both accessors return the static firstRun flag.
     */
    static boolean logState() {
        return firstRun;
    }

    static boolean getPlaybackMode() {
        return firstRun;
    }

    /**
     * Static setters that let other classes in the package clear fields of an activity; each one
     * returns the value it stores (null, 0 or false).
     */
    static AudioItem clearPendingTrackInfoItem(Audio87836 activity) {
        activity.trackInfoItem = null;
        return null;
    }

    static int resetTrackInfoScroll(Audio87836 activity) {
        activity.trackInfoScrollY = 0;
        return 0;
    }

    static LoadTask clearTrackInfoTask(Audio87836 activity) {
        activity.trackInfoTask = null;
        return null;
    }

    static void showCurrentTime(Audio87836 activity, String time) {
        activity.setCurrentTime(time);
    }

    static void handlePausedState(Audio87836 activity) {
        activity.startBlinking();
    }

    static void finishServiceSetup(Audio87836 activity) {
        activity.updateModeIndicators();
    }

    static void playFirstTrack(Audio87836 activity) {
        activity.playTrack(0);
    }

    static boolean clearPendingStart(Audio87836 activity) {
        activity.playlistPendingSync = false;
        return false;
    }

    static void clearCacheState(Audio87836 activity) {
        activity.cacheService = null;
    }

    /**
     * Builds the "listening to" share text for an item. With title "T", artist "A", album "B" and
     * year "Y" it gives "T (A, B, Y)"; with title and year only, "T (Y)"; with no extras, just
     * "T". Without a title the URI alone is used. A null item, or an empty title and URI, gives
     * an empty string.
     */
    private String buildTrackLabel(AudioItem audioItem) {
        String label = "";
        if (audioItem != null) {
            String title = audioItem.getTitle();
            if (title != null && title.length() > 0) {
                String artist = audioItem.getArtist();
                String album = audioItem.getAlbum();
                String year = audioItem.getYear();
                // Null and empty strings both count as missing.
                boolean hasArtist = artist != null && artist.length() > 0;
                boolean hasAlbum = album != null && album.length() > 0;
                boolean hasYear = year != null && year.length() > 0;
                // Parts are joined with ", " in artist, album, year order; title "T" with only
                // album "B" gives "T (B)".
                if (hasArtist || hasAlbum || hasYear) {
                    title = title + " (";
                    if (hasArtist) {
                        title = title + artist;
                        if (hasAlbum) {
                            title = title + ", " + album;
                        }
                        if (hasYear) {
                            title = title + ", " + year;
                        }
                    } else if (hasAlbum) {
                        title = title + album;
                        if (hasYear) {
                            title = title + ", " + year;
                        }
                    } else if (hasYear) {
                        title = title + year;
                    }
                    label = title + ")";
                } else {
                    label = title;
                }
                // When the item asks for its URI to be shown, the location follows the label after
                // one space, so title "T" and location "u" give "T u".
                if (audioItem.showsUri()) {
                    if (label.length() > 0) {
                        label = label + " ";
                    }
                    label = label + audioItem.getLocation();
                }
            } else {
                String location = audioItem.getLocation();
                if (location != null && location.length() > 0) {
                    label = audioItem.getLocation();
                }
            }
        }
        // A non-empty label is wrapped in the listening_to string; an empty result lets the
        // callers substitute the app title.
        return label.length() > 0 ? getString(R.string.listening_to, new Object[]{label}) : "";
    }

    /**
     * Asks SetRingtoneService to install the playlist item at index i as a sound of type i2 (1
     * ring-tone, 2 notification, 4 alarm, as named by getSoundTypeName). External storage must be
     * mounted, the item must exist and must not be a live stream, and a ring-tone also needs
     * telephony; each failure shows a long toast and stops. The outcome returns as a RINGTONE_SET
     * or ERROR broadcast.
     */
    private void requestSetSound(int i, int i2) {
        String message;
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, new Object[]{getSoundTypeName(i2)}), Toast.LENGTH_LONG).show();
            return;
        }
        if (this.playlist != null) {
            // An index outside the playlist gives a null item, which ends in the
            // could-not-get-item toast below.
            AudioItem audioItemB = this.playlist.isValidIndex(i) ? this.playlist.getItem(i) : null;
            if (audioItemB != null) {
                if (audioItemB.getSource().isLiveStream()) {
                    Toast.makeText(this, getString(R.string.unable_to_set_live_stream, new Object[]{getSoundTypeName(i2)}), Toast.LENGTH_LONG).show();
                    return;
                } else if (!hasTelephony() && i2 == 1) {
                    Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Intent intent = new Intent(this, SetRingtoneService.class);
                    intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM", audioItemB);
                    // The playlist folder is sent along so the service can find the item's file
                    // relative to it.
                    intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER", this.playlist.getFolder());
                    intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE", i2);
                    startService(intent);
                    return;
                }
            }
            message = getString(R.string.error_could_not_get_selected_item);
        } else {
            message = getString(R.string.error_no_playlist);
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Asks the playlist manager to load the saved JSON file, passing j under the MAX_AGE_MILLISECS
     * extra. onCreate passes 86400000 (24 hours in milliseconds), or 0 while track info is
     * involved. The answer arrives as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast.
     */
    private void loadPlaylist(long j) {
        Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.action.LOAD", null, this, Audio87836_PlaylistManager.class);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87836_playlist.json");
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", j);
        startService(intent);
    }

    /**
     * Binds this.playlist to the list, creating the PlaylistAdapter on the first call and
     * otherwise swapping the adapter's playlist, then scrolls to the row saveListPosition stored.
     * The playlist receivers and expandPlaylist call this whenever the playlist is replaced.
     */
    void restoreListState(ListView listView) {
        if (listView != null) {
            if (getListAdapter() == null) {
                setListAdapter(new PlaylistAdapter(this, this.playlist, R.layout.audio_list_row_audio87836));
            } else {
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(this.playlist);
                }
            }
            SharedPreferences preferences = getPreferences(0);
            if (preferences != null) {
                int listIndex = preferences.getInt("listIndex", 0);
                int listTop = preferences.getInt("listTop", 0);
                // Restores the first visible row and its pixel offset; both are 0 when nothing was
                // saved.
                getListView().setSelectionFromTop(listIndex, listTop);
            }
            // A pending sync starts track 0 when the service has auto-play on, or when it is idle
            // and holds a different playlist. The flag is cleared once the service and playlist
            // both exist, whether or not playback starts.
            if (this.playlistPendingSync && this.playlist != null && this.audioService != null) {
                boolean zB = this.playlist.isSameAs(this.audioService.getPlaylist());
                if (this.audioService.isAutoPlayEnabled() || (this.audioService.isIdle() && !zB)) {
                    playTrack(0);
                }
                this.playlistPendingSync = false;
            }
        }
    }

    /**
     * Any order other than SHUFFLE shows the shuffle-off icon.
     */
    void updateShuffleIndicator(PlayOrder playOrder) {
        ImageView imageView = (ImageView) findViewById(R.id.indicator_shuffle);
        if (imageView != null) {
            switch (playOrder) {
                case SHUFFLE:
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                case SEQUENTIAL:
                default:
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
            }
        }
    }

    /**
     * Sets the order on the activity's playlist and on the service's, shuffling each when
     * switching shuffle on. It then updates the icon, stores the order's name under PLAYLIST_MODE
     * and toasts str when str is non-empty.
     */
    private void setPlaylistMode(PlayOrder playOrder, String str) {
        Playlist playlistT;
        if (this.playlist != null) {
            this.playlist.setPlayOrder(playOrder);
            if (playOrder == PlayOrder.SHUFFLE) {
                this.playlist.shuffle();
            }
        }
        if (this.audioService != null) {
            playlistT = this.audioService.getPlaylist();
        } else {
            playlistT = null;
        }
        if (playlistT != null) {
            playlistT.setPlayOrder(playOrder);
            // The service's playlist is shuffled only when it is not isEqualTo the activity's, so
            // a list already shuffled above is not shuffled twice.
            if (playOrder == PlayOrder.SHUFFLE && (this.playlist == null || !playlistT.isEqualTo(this.playlist))) {
                playlistT.shuffle();
            }
        }
        updateShuffleIndicator(playOrder);
        SharedPreferences sharedPreferences = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorEdit = sharedPreferences != null ? sharedPreferences.edit() : null;
        if (editorEdit != null) {
            editorEdit.putString("PLAYLIST_MODE", playOrder.name());
            // commit writes synchronously, so the next getPlaylistMode already reads the new
            // value.
            editorEdit.commit();
        }
        if (str != null && str.length() > 0) {
            showToast(str);
        }
    }

    void updateRepeatIndicator(RepeatMode repeatMode) {
        ImageView imageView = (ImageView) findViewById(R.id.indicator_repeat);
        if (imageView != null) {
            switch (repeatMode) {
                case ALL_TRACKS:
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                case ONE_TRACK:
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                case OFF:
                default:
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
            }
        }
    }

    /**
     * Same pattern as setPlaylistMode for repeat: the service and the activity's playlist get the
     * mode, the icon changes, the name is stored under REPEAT_MODE and str is toasted.
     */
    private void setRepeatMode(RepeatMode repeatMode, String str) {
        if (this.audioService != null) {
            this.audioService.setRepeatMode(repeatMode);
        }
        if (this.playlist != null) {
            this.playlist.setRepeatMode(repeatMode);
        }
        updateRepeatIndicator(repeatMode);
        SharedPreferences sharedPreferences = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorEdit = sharedPreferences != null ? sharedPreferences.edit() : null;
        if (editorEdit != null) {
            editorEdit.putString("REPEAT_MODE", repeatMode.name());
            editorEdit.commit();
        }
        if (str != null && str.length() > 0) {
            showToast(str);
        }
    }

    /**
     * One Toast object is reused, so quick repeated taps replace the shown text instead of
     * queueing new toasts.
     */
    private void showToast(String str) {
        if (str != null && str.length() > 0) {
            if (this.statusToast == null) {
                this.statusToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (this.statusToast != null) {
                this.statusToast.setText(str);
                this.statusToast.show();
            }
        }
    }

    /**
     * Shows pause and hides play only when z is true and the service is playing this activity's
     * playlist; otherwise play shows and pause hides. Both buttons are looked up on first use and
     * then cached.
     */
    void updatePlayPauseButtons(boolean z) {
        boolean z2 = z && isPlayingCurrentPlaylist();
        if (this.playButton == null) {
            this.playButton = (ImageButton) findViewById(R.id.play);
        }
        if (this.playButton != null) {
            if (z2) {
                this.playButton.setVisibility(View.GONE);
            } else {
                this.playButton.setVisibility(View.VISIBLE);
            }
        }
        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (this.pauseButton != null) {
            if (z2) {
                this.pauseButton.setVisibility(View.VISIBLE);
            } else {
                this.pauseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when the cache service is bound, uri is non-empty and the file at the cache
     * service's path for it exists.
     */
    boolean isCached(String uri) {
        return this.cacheService != null && uri != null && uri.length() > 0
                && new File(this.cacheService.getPath(uri)).exists();
    }

    /**
     * Starts track i. It sets i as current, hands the playlist to the service with auto-play off
     * and sends the service's play action with TRACK_INDEX i. The list adapter must already be set
     * because its item is read first; nothing is sent when that item is null or the service is not
     * connected.
     */
    void playTrack(int i) {
        if (this.playlist != null) {
            this.playlist.setCurrentIndex(i);
        }
        if (((AudioItem) getListAdapter().getItem(i)) != null && this.audioService != null) {
            this.audioService.setPlaylist(this.playlist);
            this.audioService.applyPlaylist();
            this.audioService.setAutoPlay(false);
            Intent intent = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass());
            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", i);
            startService(intent);
            // Dropping the cached title view makes the next updateSeekBar write the service's
            // now-playing text again.
            this.trackTitleView = null;
            // Without a binding it binds again and the connection takes over; with one, the seek
            // bar is refreshed at once.
            if (!this.serviceBound) {
                this.bindRequested = true;
                bindService(intent, this.playerConnection, Context.BIND_AUTO_CREATE);
            } else {
                updateSeekBar();
            }
        }
    }

    // Moves the new playlist to the track the service is on and hands it to the service
    void synchronizePlaylists(Playlist newPlaylist) {
        if (this.audioService != null && newPlaylist != null) {
            Playlist servicePlaylist = this.audioService.getPlaylist();
            if (servicePlaylist != null) {
                Playlist.prepare();
                // When the service's playlist isEqualTo the activity's current one, only the state
                // copy and the handover below run. Otherwise the new list must be the same
                // playlist as the service's, or the method returns without handing anything over.
                if (!servicePlaylist.isEqualTo(this.playlist)) {
                    if (!servicePlaylist.isSameAs(newPlaylist)) {
                        return;
                    }
                    int currentTrack = servicePlaylist.getCurrentIndex();
                    // The service's own index is trusted only if its item matches the service's
                    // current item. Otherwise the current item is looked up in the new list, first
                    // as an item and then by location; for example, the item at index 5 in the
                    // service's list that sits at 7 in the new list gives index 7.
                    if (currentTrack == -1 || !AudioItem.isSame(servicePlaylist.getItem(currentTrack), this.audioService.getCurrentItem())) {
                        AudioItem currentItem = this.audioService.getCurrentItem();
                        if (currentItem != null) {
                            currentTrack = newPlaylist.indexOf(currentItem);
                            if (currentTrack == -1) {
                                currentTrack = newPlaylist.indexOf(currentItem.getLocation());
                            }
                        } else {
                            currentTrack = -1;
                        }
                    }
                    // -1 or an out-of-range index leaves the new list's current index as it was.
                    if (newPlaylist.isValidIndex(currentTrack)) {
                        newPlaylist.setCurrentIndex(currentTrack);
                    }
                }
                // The service's player state is copied onto the new list whenever the service has
                // a playlist.
                newPlaylist.setPlayerState(this.audioService.getState());
            }
            // This handover also happens when the service had no playlist, so the first loaded
            // playlist reaches a fresh service.
            this.audioService.setPlaylist(newPlaylist);
            this.audioService.applyPlaylist();
        }
    }

    private void setTotalTime(String str) {
        if (this.totalTimeView == null) {
            this.totalTimeView = (TextView) findViewById(R.id.time_total);
        }
        if (this.totalTimeView != null) {
            this.totalTimeView.setText(str);
        }
    }

    /**
     * Maps the sound-type codes used by requestSetSound and the context menu to display names. Any
     * other value throws IllegalArgumentException.
     */
    private String getSoundTypeName(int i) {
        switch (i) {
            case 1:
                return getString(R.string.ringtone);
            case 2:
                return getString(R.string.notification_sound);
            case 4:
                return getString(R.string.alarm_sound);
            default:
                throw new IllegalArgumentException("Invalid type: " + i);
        }
    }

    void setCurrentTime(String str) {
        if (this.currentTimeView == null) {
            this.currentTimeView = (TextView) findViewById(R.id.time_current);
        }
        if (this.currentTimeView != null) {
            this.currentTimeView.setText(str);
        }
    }

    /**
     * statusText is updated even when the view is missing, so the text still reaches the saved
     * bundle and the receivers' no-track checks.
     */
    final void setTrackTitle(String str) {
        this.statusText = str;
        if (this.trackTitleView == null) {
            this.trackTitleView = (TextView) findViewById(R.id.track_title);
        }
        if (this.trackTitleView != null) {
            this.trackTitleView.setText(str);
        }
    }

    /**
     * Replaces the manager's static playlist with an empty one carrying the folder and the stored
     * modes, then asks the manager to fill it from the track resource arrays and save it
     * afterwards. The spinner stays up until a PLAYLIST_EXPANDED or ERROR_EXPANDING broadcast
     * hides it. If the builder returns null, a toast is shown and the current list is rebound
     * instead.
     */
    final void expandPlaylist() {
        Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio87836_PlaylistManager.class);
        Playlist playlistE = new PlaylistBuilder(this).setFolder("Audio87836/playlist_515650_530702_87836").setExpandMode(ExpandMode.AUTOMATIC).setPlayOrder(getPlaylistMode()).setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName()).build();
        if (playlistE != null) {
            // Stored before startService so the manager finds this playlist when it handles
            // EXPAND.
            Audio87836_PlaylistManager.setPlaylist(playlistE);
            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID", R.array.Audio87836_track_files);
            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio87836_track_titles);
            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio87836_track_descriptions);
            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio87836_track_types);
            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87836_playlist.json");
            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
            startService(intent);
            showProgressAction();
            return;
        }
        Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
        restoreListState(getListView());
    }

    /**
     * Reads REPEAT_MODE with OFF as the default. Enum.valueOf throws for an unknown stored name;
     * the playlist, service and OFF fallbacks apply only when getSharedPreferences returns null.
     */
    final RepeatMode getRepeatMode() {
        RepeatMode modeValueOf = null;
        SharedPreferences sharedPreferences = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            modeValueOf = RepeatMode.valueOf(sharedPreferences.getString("REPEAT_MODE", RepeatMode.OFF.name()));
        }
        if (modeValueOf == null) {
            if (this.playlist != null) {
                return this.playlist.getRepeatMode();
            }
            if (this.audioService != null) {
                return this.audioService.getRepeatMode();
            }
            return RepeatMode.OFF;
        }
        return modeValueOf;
    }

    /**
     * Same lookup as getRepeatMode for PLAYLIST_MODE, with SEQUENTIAL as the default.
     */
    final PlayOrder getPlaylistMode() {
        PlayOrder playOrderValueOf = null;
        SharedPreferences sharedPreferences = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            playOrderValueOf = PlayOrder.valueOf(sharedPreferences.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
        }
        if (playOrderValueOf == null) {
            if (this.playlist != null) {
                return this.playlist.getPlayOrder();
            }
            if (this.audioService != null) {
                return this.audioService.getPlayOrder();
            }
            return PlayOrder.SEQUENTIAL;
        }
        return playOrderValueOf;
    }

    /**
     * Stores the first visible row and the top offset of the first child view (0 when the list has
     * no children) in this activity's own preferences, plus the playlist's player state and
     * current index. restoreListState reads listIndex and listTop back.
     */
    private void saveListPosition() {
        int firstVisiblePosition = getListView().getFirstVisiblePosition();
        View childAt = getListView().getChildAt(0);
        int top = childAt == null ? 0 : childAt.getTop();
        SharedPreferences preferences = getPreferences(0);
        SharedPreferences.Editor editorEdit = preferences != null ? preferences.edit() : null;
        if (editorEdit != null) {
            editorEdit.putInt("listIndex", firstVisiblePosition);
            editorEdit.putInt("listTop", top);
            if (this.playlist != null) {
                editorEdit.putString("playerState", this.playlist.getPlayerState().name());
                editorEdit.putInt("currentTrack", this.playlist.getCurrentIndex());
            }
            editorEdit.commit();
        }
    }

    /**
     * Gate for forwarding controls and broadcasts: true only when both objects exist and the
     * activity's playlist isSameAs the service's.
     */
    final boolean isPlayingCurrentPlaylist() {
        return this.audioService != null && this.playlist != null && this.playlist.isSameAs(this.audioService.getPlaylist());
    }

    /**
     * Needs currentTimeView, which setCurrentTime looks up; before that first lookup the timer is
     * left running.
     */
    void stopBlinking() {
        if (this.progressIndicator != null && this.currentTimeView != null) {
            this.progressIndicator.stop();
            this.currentTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Phone type 0 is TelephonyManager.PHONE_TYPE_NONE, so devices without a phone radio return
     * false; a missing manager counts as having telephony.
     */
    private boolean hasTelephony() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
        return telephonyManager == null || telephonyManager.getPhoneType() != 0;
    }

    /**
     * Builds a plain-text SEND intent. With a prepared service it uses the now-playing text,
     * skipping the no-track text, and adds the current item's location when the item asks for it.
     * Otherwise it uses the label of the playlist's current item, and an empty result falls back
     * to listening_to with the app title.
     */
    private Intent createShareIntent() {
        String text = "";
        if (this.audioService != null && this.audioService.isPrepared()) {
            String nowPlaying = this.audioService.getNowPlayingText();
            if (nowPlaying != null && nowPlaying.length() > 0 && !nowPlaying.equals(getString(R.string.no_track))) {
                text = getString(R.string.listening_to, new Object[]{nowPlaying});
            }
            AudioItem audioItemZ = this.audioService.getCurrentItem();
            if (audioItemZ != null && audioItemZ.showsUri()) {
                if (text.length() > 0) {
                    text = text + " ";
                }
                text = text + audioItemZ.getLocation();
            }
        } else if (this.playlist != null && this.playlist.getCurrentIndex() != -1) {
            text = buildTrackLabel(this.playlist.getCurrentItem());
        }
        String string = text.length() == 0 ? getString(R.string.listening_to, new Object[]{ActionBarHelper.getAppTitle(this, this.themeId)}) : text;
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", string);
        return intent;
    }

    /**
     * Before the refresh item exists, the request is remembered in progressPending and replayed by
     * onCreateOptionsMenu.
     */
    private void showProgressAction() {
        if (this.refreshMenuItem != null) {
            this.refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
            this.progressPending = false;
        } else {
            this.progressPending = true;
        }
    }

    /**
     * Puts the bar and the time back to zero, looking the bar up again after onStop cleared it.
     */
    void resetSeekBar() {
        if (this.seekBar == null) {
            this.seekBar = (SeekBar) findViewById(R.id.seekbar);
        }
        if (this.seekBar != null) {
            this.seekBar.setProgress(0);
        }
        setCurrentTime("0:00");
    }

    final void hideProgressAction() {
        if (this.refreshMenuItem != null) {
            this.refreshMenuItem.setActionView((View) null);
        }
        this.progressPending = false;
    }

    /**
     * Always looks the bar up again because onStop clears it. The bar is enabled only while the
     * service plays this playlist. When the service is prepared, the bar's maximum is the duration
     * and its progress the position, with -1 shown as 0:00. The listener and the play/pause
     * buttons are reset on every call.
     */
    final void updateSeekBar() {
        this.seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (this.seekBar != null) {
            if (this.audioService != null && isPlayingCurrentPlaylist()) {
                this.seekBar.setEnabled(true);
                if (this.audioService.isPrepared()) {
                    this.seekBar.setMax(this.audioService.getDuration());
                    if (this.trackTitleView == null) {
                        setTrackTitle(this.audioService.getNowPlayingText());
                    }
                    int position = this.audioService.getPosition();
                    if (position != -1) {
                        this.seekBar.setProgress(position);
                        setCurrentTime(TimeFormatter.format(position));
                    } else {
                        this.seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }
                    int duration = this.audioService.getDuration();
                    if (duration != -1) {
                        setTotalTime(TimeFormatter.format(duration));
                    } else {
                        setTotalTime("0:00");
                    }
                    if (this.audioService.isPlaying()) {
                        // seekUpdater is posted to run 1000 ms later only while the service is
                        // playing.
                        this.seekBar.postDelayed(this.seekUpdater, 1000L);
                    }
                } else {
                    this.seekBar.setProgress(0);
                }
                this.seekBar.setOnSeekBarChangeListener(new AltSeekBarListener(this));
                updatePlayPauseButtons(this.audioService.isPlaying());
            } else {
                this.seekBar.setEnabled(false);
            }
        }
    }

    /**
     * The playlist reaches the manager through a static field set before startService; the manager
     * writes it to the same JSON file name that loadPlaylist reads.
     */
    final void savePlaylist() {
        Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.action.SAVE", null, this, Audio87836_PlaylistManager.class);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87836_playlist.json");
        Audio87836_PlaylistManager.setPlaylist(this.playlist);
        startService(intent);
    }

    void startBlinking() {
        if (this.progressIndicator != null) {
            this.progressIndicator.start();
        }
    }

    void updateModeIndicators() {
        updateShuffleIndicator(getPlaylistMode());
        updateRepeatIndicator(getRepeatMode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // LifecycleHelper is told before the default handling finishes the activity.
        LifecycleHelper.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Play hands this playlist to the service and plays its current index, or 0 with no playlist.
     * Pause and stop only send service actions. Previous and next go to the service when it plays
     * this playlist; otherwise they move the playlist's own cursor and redraw the list, or show a
     * toast when there is no playlist. The indicator boxes toggle shuffle and cycle repeat OFF,
     * ONE_TRACK, ALL_TRACKS.
     */
    @Override
    public void onClick(View v) {
        String message;
        if (v == null) {
            return;
        }
        int iId = v.getId();
        if (iId == R.id.play) {
            if (this.audioService != null) {
                this.audioService.setPlaylist(this.playlist);
                this.audioService.applyPlaylist();
                Intent intent = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass());
                intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", this.playlist != null ? this.playlist.getCurrentIndex() : 0);
                intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
                startService(intent);
                return;
            }
            return;
        }
        if (iId == R.id.pause) {
            if (this.audioService != null) {
                startService(new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass()));
                return;
            }
            return;
        }
        if (iId == R.id.stop) {
            if (this.audioService != null) {
                startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
                return;
            }
            return;
        }
        if (iId == R.id.prev) {
            if (isPlayingCurrentPlaylist()) {
                startService(new Intent(this.audioService.getPreviousAction(), null, this, this.audioService.getClass()));
                return;
            }
            if (this.playlist != null) {
                // Only the cursor moves here; nothing plays until play is pressed.
                this.playlist.previous();
                BaseAdapter baseAdapter = (BaseAdapter) getListAdapter();
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            message = getString(R.string.error_no_playlist);
        } else {
            if (iId == R.id.next) {
                if (isPlayingCurrentPlaylist()) {
                    startService(new Intent(this.audioService.getNextAction(), null, this, this.audioService.getClass()));
                    return;
                }
                if (this.playlist != null) {
                    this.playlist.next(AdvanceMode.MANUAL);
                    BaseAdapter baseAdapter2 = (BaseAdapter) getListAdapter();
                    if (baseAdapter2 != null) {
                        baseAdapter2.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                message = getString(R.string.error_no_playlist);
            } else if (iId == R.id.indicator_shuffle_box) {
                if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
                    setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
                    return;
                } else {
                    setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
                    return;
                }
            }
            if (iId == R.id.indicator_repeat_box) {
                switch (getRepeatMode()) {
                    case ONE_TRACK:
                        setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
                        return;
                    case ALL_TRACKS:
                        setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
                        return;
                    case OFF:
                        setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
                        return;
                    default:
                        return;
                }
            }
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The item id is the list position that onCreateContextMenu added, and listOffset turns it
     * into a playlist index; the group id picks the action. Groups 1 to 3 set sound types 1, 2 and
     * 4, 4 shares, 6 opens track info, 11 and 12 download with or without auto-play, 13 cancels a
     * download, 14 and 15 play, 16 and 17 pause or stop, 18 resets and 19 deletes. Other groups go
     * to the superclass.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        int itemId = item.getItemId();
        boolean handled;
        if (itemId != -1) {
            int index = this.listOffset + itemId;
            switch (item.getGroupId()) {
                case 1:
                    if (this.ringtoneEnabled) {
                        requestSetSound(index, 1);
                    }
                    break;
                case 2:
                    if (this.notificationEnabled) {
                        requestSetSound(index, 2);
                    }
                    break;
                case 3:
                    if (this.alarmEnabled) {
                        requestSetSound(index, 4);
                    }
                    break;
                case 4:
                    if (this.shareEnabled) {
                        Intent intent;
                        if (this.playlist != null) {
                            AudioItem selected = this.playlist.getItem(index);
                            // A null item shows an error toast instead of opening the share
                            // chooser.
                            if (selected != null) {
                                String label = buildTrackLabel(selected);
                                String text = label.length() == 0
                                        ? getString(R.string.listening_to, new Object[]{ActionBarHelper.getAppTitle(this, this.themeId)})
                                        : label;
                                intent = new Intent("android.intent.action.SEND");
                                intent.setType("text/plain");
                                intent.putExtra("android.intent.extra.TEXT", text);
                            } else {
                                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                                intent = null;
                            }
                        } else {
                            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                case 6:
                    if (this.playlist != null) {
                        AudioItem selected = this.playlist.getItem(index);
                        if (selected != null) {
                            selected.getSource().isLiveStream();
                            this.trackInfoItem = selected;
                            // Dialog 3 is the progress dialog, and onPrepareDialog starts the
                            // metadata lookup for trackInfoItem.
                            showDialog(3);
                        }
                    }
                    break;
                case 11:
                    if (this.playlist != null) {
                        AudioItem selected = this.playlist.getItem(index);
                        if (selected != null && selected.isDownloadable() && !selected.getSource().isLiveStream()) {
                            // A bound cache service downloads directly; otherwise an intent starts
                            // the cache service with the FROM_URI and AUTOPLAY extras.
                            if (this.cacheService != null) {
                                this.cacheService.download(selected.getLocation(), false, true);
                                break;
                            }
                            Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", selected.getLocation());
                            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", true);
                            startService(intent);
                        }
                    }
                    break;
                case 12:
                    if (this.playlist != null) {
                        AudioItem selected = this.playlist.getItem(index);
                        if (selected != null && selected.isDownloadable() && !selected.getSource().isLiveStream()) {
                            if (this.cacheService != null) {
                                this.cacheService.download(selected.getLocation(), false, false);
                                break;
                            }
                            Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", selected.getLocation());
                            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", false);
                            startService(intent);
                        }
                    }
                    break;
                case 13:
                    if (this.playlist != null && this.cacheService != null) {
                        AudioItem selected = this.playlist.getItem(index);
                        if (selected != null) {
                            this.cacheService.cancelDownload(selected.getLocation());
                        }
                    }
                    break;
                case 14:
                    playTrack(index);
                    break;
                case 15:
                    playTrack(index);
                    break;
                case 16:
                    // Pause and stop apply only when the item is the current track of the playlist
                    // the service holds.
                    if (this.audioService != null && this.playlist != null
                            && this.playlist.isSameAs(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(index)) {
                        this.audioService.applyPlaylist();
                        this.audioService.setAutoPlay(false);
                        startService(new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass()));
                    }
                    break;
                case 17:
                    if (this.audioService != null && this.playlist != null
                            && this.playlist.isSameAs(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(index)) {
                        this.audioService.applyPlaylist();
                        this.audioService.setAutoPlay(false);
                        startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
                    }
                    break;
                case 18:
                    if (this.audioService != null && this.playlist != null) {
                        boolean changed;
                        // For the current track the service also seeks to 0; in both branches the
                        // cache size for the item's URI is set to 0 and the list is redrawn.
                        if (this.playlist.isSameAs(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(index)) {
                            this.audioService.applyPlaylist();
                            this.audioService.setAutoPlay(false);
                            this.audioService.seekTo(0);
                            if (this.cacheService != null) {
                                this.cacheService.setSize(this.playlist.getUri(index), 0);
                            }
                            changed = true;
                        } else if (this.cacheService != null) {
                            this.cacheService.setSize(this.playlist.getUri(index), 0);
                            changed = true;
                        } else {
                            changed = false;
                        }
                        if (changed) {
                            BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
                            if (listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 19:
                    if (this.playlist != null) {
                        AudioItem selected = this.playlist.getItem(index);
                        if (selected != null) {
                            if (this.cacheService != null) {
                                this.cacheService.deleteItem(selected.getLocation());
                                break;
                            }
                            Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", selected.getLocation());
                            startService(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Every listed group is reported as handled, even when its guards skipped the action.
            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The list's own scroll state is saved for onResume to apply.
        this.listState = getListView().onSaveInstanceState();
        bundle.putParcelable("listState", this.listState);
        if (this.trackInfoItem != null) {
            bundle.putParcelable("GettingTrackInfo", this.trackInfoItem);
        }
        bundle.putBoolean("ShowingTrackInfo", this.showingTrackInfo);
        // The dialog's scroll offset is written only while it is showing; otherwise onCreate reads
        // the default 0.
        if (this.showingTrackInfo && this.trackInfoView != null) {
            View scrollView = this.trackInfoView.findViewById(R.id.scrollview);
            if (scrollView != null) {
                this.trackInfoScrollY = scrollView.getScrollY();
                bundle.putInt("TrackInfoScrollY", this.trackInfoScrollY);
            }
        }
        bundle.putString("TrackInfoTitle", this.trackInfoTitle);
        bundle.putString("TrackInfoAlbum", this.trackInfoAlbum);
        bundle.putString("TrackInfoArtist", this.trackInfoArtist);
        bundle.putString("TrackInfoYear", this.trackInfoYear);
        bundle.putString("TrackInfoShoutcast", this.trackInfoShoutcast);
        bundle.putString("TrackInfoDescription", this.trackInfoDescription);
        bundle.putBoolean("StartProgressWhenActionReady", this.progressPending);
        bundle.putBoolean("NeedRefreshAction", this.needRefreshAction);
        bundle.putBoolean("PlaylistIsExpandable", this.playlistExpandable);
        bundle.putString("StatusText", this.statusText);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onStart and before onResume, which applies and clears listState.
        this.listState = savedInstanceState.getParcelable("listState");
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Set here and cleared by the next onPause.
        this.configRetained = true;
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Builds the controls and restores dialog and menu state from the bundle, then gets a
     * playlist. If the manager is not already loading or expanding, an expandable playlist is
     * requested from the saved file and any other playlist is built directly from the resource
     * arrays. If the manager is busy, only the flags and spinner are set and its coming broadcast
     * supplies the playlist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);
        // The controls come from a stub inflated with the music_controls layout; if inflation
        // returns nothing the stub is hidden.
        ViewStub viewStub = (ViewStub) findViewById(R.id.music_controls);
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.music_controls);
            viewStub.setInflatedId(View.NO_ID);
            View viewInflate = viewStub.inflate();
            if (viewInflate == null) {
                viewStub.setVisibility(View.GONE);
            } else {
                TextView textView = (TextView) viewInflate.findViewById(R.id.track_title);
                if (textView != null) {
                    try {
                        // A colour that cannot be parsed is ignored and the layout's own colour
                        // stays.
                        textView.setTextColor(ColorParser.parseColor("#bebebe"));
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        }
        if (this.playButton == null) {
            this.playButton = (ImageButton) findViewById(R.id.play);
        }
        if (this.playButton != null) {
            this.playButton.setOnClickListener(this);
        }
        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (this.pauseButton != null) {
            this.pauseButton.setOnClickListener(this);
        }
        ImageButton imageButton = (ImageButton) findViewById(R.id.prev);
        if (imageButton != null) {
            imageButton.setOnClickListener(this);
        }
        ImageButton imageButton2 = (ImageButton) findViewById(R.id.next);
        if (imageButton2 != null) {
            imageButton2.setOnClickListener(this);
        }
        View viewFindViewById = findViewById(R.id.indicator_shuffle_box);
        if (viewFindViewById != null) {
            viewFindViewById.setOnClickListener(this);
        }
        View viewFindViewById2 = findViewById(R.id.indicator_repeat_box);
        if (viewFindViewById2 != null) {
            viewFindViewById2.setOnClickListener(this);
        }
        // Resolved once; a later onCreate on the same instance keeps the theme it already has.
        if (this.themeId == -1) {
            this.themeId = ActionBarHelper.getThemeId(this);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            ActionBarHelper.setHomeAsUp(supportActionBar, false, themeProvider.shouldUseHomeAsUp(this, "classic"));
            ActionBarHelper.applyTheme(this, supportActionBar, this.themeId);
        }
        ListView listView = getListView();
        // The list's long-press menu comes from onCreateContextMenu.
        registerForContextMenu(listView);
        View viewFindViewById3 = findViewById(R.id.background_frosting);
        if (viewFindViewById3 != null) {
            viewFindViewById3.setBackgroundColor(2134061875);
        }
        boolean gettingTrackInfo;
        if (savedInstanceState != null) {
            boolean showing = this.showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            this.trackInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
            // Track info counts as in progress when a lookup item was saved or the dialog was
            // showing; either makes the load below pass 0 instead of 86400000 as its age.
            gettingTrackInfo = this.trackInfoItem != null ? true : showing;
            this.trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            this.trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            this.trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            this.trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            this.trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            this.trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            this.trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            this.statusText = savedInstanceState.getString("StatusText");
            if (this.statusText != null) {
                setTrackTitle(this.statusText);
            }
            this.progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            this.needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            this.playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        } else {
            gettingTrackInfo = false;
        }
        this.playlistPendingSync = false;
        if (!Audio87836_PlaylistManager.isLoadingOrExpanding(this)) {
            this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio87836_track_types, R.array.Audio87836_track_files);
            if (this.playlistExpandable) {
                this.needRefreshAction = true;
                loadPlaylist(!this.showingTrackInfo && !gettingTrackInfo ? 86400000L : 0L);
            } else {
                // Built synchronously here, so restoreListState can bind it at once.
                this.playlist = new PlaylistBuilder(this).setFolder("Audio87836/playlist_515650_530702_87836").addTracks(this, R.array.Audio87836_track_files, R.array.Audio87836_track_titles, R.array.Audio87836_track_descriptions, R.array.Audio87836_track_types).setExpandMode(ExpandMode.AUTOMATIC).setPlayOrder(getPlaylistMode()).setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName()).build();
                restoreListState(listView);
            }
        } else {
            // Without a bundle the flags are recomputed; with one, the values saved by
            // onSaveInstanceState stand.
            if (savedInstanceState == null) {
                this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio87836_track_types, R.array.Audio87836_track_files);
                this.needRefreshAction = this.playlistExpandable;
            }
            if (Audio87836_PlaylistManager.isExpanding(this)) {
                showProgressAction();
            }
        }
        // Stream 3 is AudioManager.STREAM_MUSIC, so the volume keys change music volume on this
        // screen.
        setVolumeControlStream(3);
        LifecycleHelper.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
        StartupHelper.onCreate(this);
        Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
        if (defaultDisplay != null) {
            this.displayRotation = defaultDisplay.getRotation();
        }
    }

    /**
     * Each entry carries the adapter position as its id and the action as its group. Track info is
     * added only for a non-null item, the ring-tone entry only with telephony, and download, reset
     * and delete only for downloadable items that are not live streams. Nothing is added when the
     * index is outside the playlist.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int i = adapterContextMenuInfo.position + this.listOffset;
        if (this.playlist != null && this.playlist.isValidIndex(i)) {
            AudioItem audioItemB = this.playlist.getItem(i);
            if (audioItemB != null) {
                menu.setHeaderTitle(audioItemB.getTitle());
                menu.add(6, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }
            if (this.ringtoneEnabled && hasTelephony()) {
                menu.add(1, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_ringtone);
            }
            if (this.notificationEnabled) {
                menu.add(2, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_notification_sound);
            }
            if (this.alarmEnabled) {
                menu.add(3, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_alarm_sound);
            }
            if (this.shareEnabled) {
                menu.add(4, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_share);
            }
            if (audioItemB != null && audioItemB.isDownloadable() && !audioItemB.getSource().isLiveStream()) {
                menu.add(12, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_download);
                menu.add(18, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_reset);
                menu.add(19, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_delete);
            }
        }
    }

    /**
     * Dialog 0 is the about box, 2 the track-info dialog whose view is kept in trackInfoView for
     * onPrepareDialog, and 3 the progress dialog shown while metadata loads.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return AboutDialogs.createAboutDialog(this);
            default:
                return super.onCreateDialog(id);
            case 2:
                this.trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
                return new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title).setView(this.trackInfoView).setPositiveButton(android.R.string.ok, new AltTrackInfoOkListener(this)).setOnCancelListener(new AltTrackInfoCancelListener(this)).create();
            case 3:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.getting_track_info));
                progressDialog.setIndeterminate(true);
                progressDialog.setOnCancelListener(new AltProgressCancelListener(this));
                return progressDialog;
        }
    }

    /**
     * Attaches a freshly built share intent to the share action provider, or removes the share
     * item. The refresh item is kept only when needRefreshAction is set, and a spinner request
     * made earlier is replayed on it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflaterMenuInflater = getSupportMenuInflater();
        menuInflaterMenuInflater.inflate(R.menu.audio_list_options_menu, menu);
        if (this.shareMenuEnabled) {
            ShareActionProvider shareActionProvider = null;
            MenuItem menuItemFindItem = menu.findItem(R.id.share);
            if (menuItemFindItem != null) {
                shareActionProvider = (ShareActionProvider) menuItemFindItem.getActionProvider();
            }
            if (shareActionProvider != null) {
                shareActionProvider.a("share_history.xml");
                shareActionProvider.a(createShareIntent());
            }
        } else {
            menu.removeItem(R.id.share);
        }
        menuInflaterMenuInflater.inflate(R.menu.default_options_menu, menu);
        if (this.needRefreshAction) {
            this.refreshMenuItem = menu.findItem(R.id.refresh);
            if (this.progressPending) {
                showProgressAction();
            }
        } else {
            this.refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels a running metadata task and drops the references to the service, the lookup item and
     * the background image drawables.
     */
    @Override
    protected void onDestroy() {
        LifecycleHelper.onDestroy(this);
        super.onDestroy();
        AudioService audioService = this.audioService;
        if (this.trackInfoTask != null) {
            this.trackInfoTask.cancel(true);
            this.trackInfoTask = null;
        }
        this.trackInfoItem = null;
        this.audioService = null;
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Negative indexes are skipped; position plus listOffset is the playlist index.
        int i = position + this.listOffset;
        if (i >= 0) {
            playTrack(i);
        }
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Stop, refresh, share and goto_current_track return true. Shuffle entries, unknown items and
     * repeat entries without a playlist return false, so ActionBarHelper and then the superclass
     * also get the item. goto_current_track shows the no-current-track toast in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z;
        switch (item.getItemId()) {
            case R.id.stop:
                if (this.audioService != null) {
                    startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
                }
                z = true;
                break;
            case R.id.refresh:
                // The list position is saved first so restoreListState can return to it after the
                // expansion.
                saveListPosition();
                expandPlaylist();
                z = true;
                break;
            case R.id.share:
                startActivity(createShareIntent());
                z = true;
                break;
            case R.id.shuffle_mode_on:
                setPlaylistMode(PlayOrder.SHUFFLE, null);
                z = false;
                break;
            case R.id.shuffle_mode_off:
                setPlaylistMode(PlayOrder.SEQUENTIAL, null);
                z = false;
                break;
            case R.id.repeat_mode_off:
                if (this.playlist != null) {
                    setRepeatMode(RepeatMode.OFF, null);
                    z = true;
                    break;
                } else {
                    z = false;
                    break;
                }
            case R.id.repeat_mode_single:
                if (this.playlist != null) {
                    setRepeatMode(RepeatMode.ONE_TRACK, null);
                    z = true;
                    break;
                } else {
                    z = false;
                    break;
                }
            case R.id.repeat_mode_all:
                if (this.playlist != null) {
                    setRepeatMode(RepeatMode.ALL_TRACKS, null);
                    z = true;
                    break;
                } else {
                    z = false;
                    break;
                }
            case R.id.goto_current_track:
                if (this.playlist != null) {
                    AudioService audioService = this.audioService;
                }
                Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                z = true;
                break;
            default:
                z = false;
                break;
        }
        return z || ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Checks the submenu entries that match the stored shuffle and repeat modes.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SubMenu subMenuA;
        MenuItem menuItemFindItem = menu.findItem(R.id.shuffle_mode);
        if (menuItemFindItem != null && (subMenuA = menuItemFindItem.getSubMenu()) != null) {
            PlayOrder playlistMode = getPlaylistMode();
            MenuItem menuItemFindItem2 = subMenuA.findItem(playlistMode == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
            if (menuItemFindItem2 != null) {
                menuItemFindItem2.setChecked(true);
            }
        }
        MenuItem menuItemFindItem3 = menu.findItem(R.id.repeat_mode);
        if (menuItemFindItem3 != null) {
            SubMenu subMenuA2 = menuItemFindItem3.getSubMenu();
            if (subMenuA2 != null) {
                int i = R.id.repeat_mode_off;
                switch (getRepeatMode()) {
                    case ALL_TRACKS:
                        i = R.id.repeat_mode_all;
                        break;
                    case ONE_TRACK:
                        i = R.id.repeat_mode_single;
                        break;
                    case OFF:
                        i = R.id.repeat_mode_off;
                        break;
                }
                MenuItem menuItemFindItem4 = subMenuA2.findItem(i);
                if (menuItemFindItem4 != null) {
                    menuItemFindItem4.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        LifecycleHelper.onPause(this);
        super.onPause();
        // Saved on every pause so restoreListState can return to the same row.
        saveListPosition();
        this.configRetained = false;
    }

    /**
     * For dialog 2, every metadata section but the title hides its heading, line and text when its
     * value is empty, and the title shows a placeholder when missing. For dialog 3, the metadata
     * task that matches trackInfoItem is started, or an error or not-found runnable is posted.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 2) {
            if (this.showingTrackInfo && this.trackInfoView != null) {
                TextView titleText = (TextView) this.trackInfoView.findViewById(R.id.title_text);
                if (titleText != null) {
                    if (this.trackInfoTitle != null && this.trackInfoTitle.length() > 0) {
                        titleText.setText(this.trackInfoTitle);
                    } else {
                        titleText.setText(getString(R.string.track_has_no_title));
                    }
                }
                View artistHeading = this.trackInfoView.findViewById(R.id.artist_heading);
                View artistLine = this.trackInfoView.findViewById(R.id.artist_line);
                TextView artistText = (TextView) this.trackInfoView.findViewById(R.id.artist_text);
                if (this.trackInfoArtist != null && this.trackInfoArtist.length() > 0) {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.VISIBLE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.VISIBLE);
                    }
                    if (artistText != null) {
                        artistText.setText(this.trackInfoArtist);
                        artistText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.GONE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.GONE);
                    }
                    if (artistText != null) {
                        artistText.setVisibility(View.GONE);
                    }
                }
                View albumHeading = this.trackInfoView.findViewById(R.id.album_heading);
                View albumLine = this.trackInfoView.findViewById(R.id.album_line);
                TextView albumText = (TextView) this.trackInfoView.findViewById(R.id.album_text);
                if (this.trackInfoAlbum != null && this.trackInfoAlbum.length() > 0) {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.VISIBLE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.VISIBLE);
                    }
                    if (albumText != null) {
                        albumText.setText(this.trackInfoAlbum);
                        albumText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.GONE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.GONE);
                    }
                    if (albumText != null) {
                        albumText.setVisibility(View.GONE);
                    }
                }
                View yearHeading = this.trackInfoView.findViewById(R.id.year_heading);
                View yearLine = this.trackInfoView.findViewById(R.id.year_line);
                TextView yearText = (TextView) this.trackInfoView.findViewById(R.id.year_text);
                if (this.trackInfoYear != null && this.trackInfoYear.length() > 0) {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.VISIBLE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.VISIBLE);
                    }
                    if (yearText != null) {
                        yearText.setText(this.trackInfoYear);
                        yearText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.GONE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.GONE);
                    }
                    if (yearText != null) {
                        yearText.setVisibility(View.GONE);
                    }
                }
                View shoutcastHeading = this.trackInfoView.findViewById(R.id.shoutcast_heading);
                View shoutcastLine = this.trackInfoView.findViewById(R.id.shoutcast_line);
                TextView shoutcastText = (TextView) this.trackInfoView.findViewById(R.id.shoutcast_text);
                if (this.trackInfoShoutcast != null && this.trackInfoShoutcast.length() > 0) {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setText(this.trackInfoShoutcast);
                        shoutcastText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.GONE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.GONE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setVisibility(View.GONE);
                    }
                }
                View descriptionHeading = this.trackInfoView.findViewById(R.id.description_heading);
                View descriptionLine = this.trackInfoView.findViewById(R.id.description_line);
                TextView descriptionText = (TextView) this.trackInfoView.findViewById(R.id.description_text);
                if (this.trackInfoDescription != null && this.trackInfoDescription.length() > 0) {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.VISIBLE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.VISIBLE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setText(this.trackInfoDescription);
                        descriptionText.setVisibility(View.VISIBLE);
                        ScrollView scrollView = (ScrollView) this.trackInfoView.findViewById(R.id.scrollview);
                        if (scrollView != null) {
                            // The scroll reset is posted to the scroll view instead of run inline,
                            // after the new description text is set.
                            scrollView.post(new ScrollToTopRunnable(this, scrollView));
                        }
                    }
                } else {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.GONE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.GONE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setVisibility(View.GONE);
                    }
                }
            }
        } else if (id == 3) {
            AudioItem item = this.trackInfoItem;
            if (item != null) {
                // Live streams get a stream metadata task on their location; other items use an
                // asset task or a file task.
                if (item.getSource().isLiveStream()) {
                    this.trackInfoItem = item;
                    AltMetadataListener streamCallback = new AltMetadataListener(this, item);
                    StreamMetadataTask streamTask = new StreamMetadataTask(streamCallback);
                    this.trackInfoTask = streamTask;
                    streamTask.execute(new String[]{item.getLocation()});
                } else {
                    this.trackInfoItem = item;
                    AltTrackInfoCallback callback = new AltTrackInfoCallback(this, item);
                    if (item.isAsset()) {
                        AssetMetadataTask assetTask = new AssetMetadataTask(callback);
                        this.trackInfoTask = assetTask;
                        try {
                            String uri = item.getLocation();
                            String folder = this.playlist != null ? this.playlist.getFolder() : null;
                            // Assets are opened under the playlist folder, so folder F and
                            // location x.mp3 give F/x.mp3; a missing or empty folder uses the
                            // location as it is.
                            String path = folder != null && !"".equals(folder) ? folder + "/" + uri : uri;
                            assetTask.execute(new AssetFileDescriptor[]{getAssets().openFd(path)});
                        } catch (IOException e) {
                            e.printStackTrace();
                            this.trackInfoTask = null;
                            this.trackInfoItem = null;
                            if (this.handler != null) {
                                this.handler.post(new AltTrackInfoErrorRunnable(this, item));
                            }
                        }
                    } else {
                        FileMetadataTask fileTask = new FileMetadataTask(callback);
                        this.trackInfoTask = fileTask;
                        fileTask.execute(new String[]{item.getLocation()});
                    }
                }
            } else if (this.handler != null) {
                // With no item to look up, the not-found runnable is posted instead.
                this.handler.post(new TrackInfoNotFoundRunnable(this));
            }
        }
    }

    /**
     * For an expandable playlist, the manager's stored status decides: EXPANDED runs the expansion
     * again and SAVED reloads the file with the 24-hour age; any other status does nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.playlistExpandable) {
            LifecycleHelper.onRestart();
            PlaylistStatus status = Audio87836_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                loadPlaylist(86400000L);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.listState != null) {
            getListView().onRestoreInstanceState(this.listState);
            this.listState = null;
        }
        LifecycleHelper.onResume(this);
    }

    /**
     * Binds the audio service with the START action unless a binding exists or is pending, binds
     * the cache service, starts an ExpandPlaylistTask and registers the three receivers, each only
     * when it is not already registered. updateSeekBar runs last so the bar matches the service as
     * soon as the screen starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LifecycleHelper.onStart(this);
        ActionBarHelper.updateActionBar(getSupportActionBar(), this.themeId);
        this.playerType = PodcastPreferences.getPlayerType(this);
        if (!this.serviceBound && !this.bindRequested) {
            this.bindRequested = true;
            Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null, this, AudioService.class);
            intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
            bindService(intent, this.playerConnection, Context.BIND_AUTO_CREATE);
        }
        // The cache binding has no flag of its own; onStop unbinds it on every stop.
        bindService(new Intent(this, AudioCacheService.class), this.cacheConnection, Context.BIND_AUTO_CREATE);
        this.expandTask = new ExpandPlaylistTask(this);
        this.expandTask.execute();
        if (this.audioServiceReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED");
            intentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED");
            intentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED");
            intentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED");
            intentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR");
            intentFilter.addCategory("android.intent.category.DEFAULT");
            this.audioServiceReceiver = new Audio87836$AudioServiceReceiver(this);
            if (this.audioServiceReceiver != null) {
                registerReceiver(this.audioServiceReceiver, intentFilter);
            }
        }
        if (this.ringtoneReceiver == null) {
            IntentFilter intentFilter2 = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET");
            intentFilter2.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR");
            intentFilter2.addCategory("android.intent.category.DEFAULT");
            this.ringtoneReceiver = new Audio87836$SetRingtoneReceiver(this);
            if (this.ringtoneReceiver != null) {
                registerReceiver(this.ringtoneReceiver, intentFilter2);
            }
        }
        if (this.playlistManagerReceiver == null) {
            IntentFilter intentFilter3 = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.broadcast.PLAYLIST_LOADED");
            intentFilter3.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            intentFilter3.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.broadcast.PLAYLIST_SAVED");
            intentFilter3.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            intentFilter3.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.broadcast.ERROR");
            intentFilter3.addCategory("android.intent.category.DEFAULT");
            this.playlistManagerReceiver = new Audio87836$PlaylistManagerReceiver(this);
            if (this.playlistManagerReceiver != null) {
                registerReceiver(this.playlistManagerReceiver, intentFilter3);
            }
        }
        updateSeekBar();
    }

    /**
     * Saves the playlist when it is expandable and the manager is not already saving or expanding.
     * It then undoes onStart: cancels the task, unbinds both services, and unregisters and nulls
     * the receivers so onStart registers fresh ones. Cached views are dropped so they are looked
     * up again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        boolean z = this.playlistExpandable && !Audio87836_PlaylistManager.isSavingOrExpanding(this);
        if (z) {
            savePlaylist();
        }
        if (this.expandTask != null) {
            this.expandTask.cancel(true);
            this.expandTask = null;
        }
        if (this.serviceBound || this.bindRequested) {
            unbindService(this.playerConnection);
            this.serviceBound = false;
            this.bindRequested = false;
        }
        unbindService(this.cacheConnection);
        if (this.audioServiceReceiver != null) {
            unregisterReceiver(this.audioServiceReceiver);
            this.audioServiceReceiver = null;
        }
        if (this.ringtoneReceiver != null) {
            unregisterReceiver(this.ringtoneReceiver);
            this.ringtoneReceiver = null;
        }
        if (this.playlistManagerReceiver != null) {
            unregisterReceiver(this.playlistManagerReceiver);
            this.playlistManagerReceiver = null;
        }
        this.trackTitleView = null;
        this.seekBar = null;
        hideProgressAction();
        LifecycleHelper.onStop(this);
    }

    @Override
    protected void onUserLeaveHint() {
        AudioService audioService = this.audioService;
    }
}
