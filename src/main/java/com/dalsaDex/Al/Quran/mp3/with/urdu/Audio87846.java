/*
 * Shows a fixed audio playlist as a list with player controls, driving playback through a bound
 * AudioService and caching through a bound AudioCacheService. The playlist is either built
 * directly from resource arrays in onCreate or, when expandable, loaded, expanded and saved by
 * Audio87846_PlaylistManager. The manager answers through broadcasts that PlaylistManagerReceiver
 * turns into a new playlist, a synced service and a redrawn list. Playback state comes back
 * through AudioServiceReceiver, which updates the seek bar, time labels, title and play/pause
 * buttons only while the service plays this activity's playlist. onStart binds both services and
 * registers the receivers, and onStop undoes each of them in matching pairs.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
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
 * Acts as the click listener for every control button in the inflated control bar, and as the host
 * of the track context menu and the deprecated managed dialogs.
 */
public class Audio87846 extends SherlockListActivity implements View.OnClickListener {
	/**
	 * loadPlaylist, expandPlaylist and savePlaylist all pass this same name, so load, expand and
	 * save act on one stored playlist file.
	 */
	static final String PLAYLIST_FILENAME = "Audio87846_playlist.json";

	/**
	 * Shared by all instances; onCreate asks it whether the action bar's home button should act as
	 * Up.
	 */
	private static HomeAsUpHelper themeProvider = new HomeAsUpHelper();
	/**
	 * Named preferences file holding only the repeat and shuffle modes; list position and player
	 * state go to getPreferences, a separate per-activity store.
	 */
	private static final String PREFS_FILENAME = "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity";
	private static final String REPEAT_MODE_KEY = "REPEAT_MODE";
	private static final String PLAYLIST_MODE_KEY = "PLAYLIST_MODE";
	/**
	 * savePosition writes these four keys into the activity's own preferences, and
	 * restoreListState reads back only the index and top.
	 */
	private static final String LIST_INDEX_KEY = "listIndex";
	private static final String LIST_TOP_KEY = "listTop";
	private static final String STATE_KEY = "playerState";
	private static final String CURRENT_TRACK_KEY = "currentTrack";

	private static boolean sCompatibilityMode = true;

	/**
	 * -1 means the theme has not been looked up yet; onCreate fills it from ActionBarHelper, and
	 * it then styles the action bar and supplies the app title for share text.
	 */
	int themeIndex = -1;

	/**
	 * Ids for the deprecated showDialog, onCreateDialog and onPrepareDialog flow;
	 * GETTING_TRACK_INFO_DIALOG shows while tags load, TRACK_INFO_DIALOG shows the results.
	 */
	private static final int ABOUT_DIALOG = 0;
	private static final int TRACK_INFO_DIALOG = 2;
	private static final int GETTING_TRACK_INFO_DIALOG = 3;

	// Context menu group ids
	private static final int CONTEXT_RINGTONE = 1;
	private static final int CONTEXT_NOTIFICATION_SOUND = 2;
	private static final int CONTEXT_ALARM_SOUND = 3;
	private static final int CONTEXT_SHARE = 4;
	/**
	 * onCreateContextMenu stores the tapped row position as each entry's item id and one of these
	 * as its group id; onContextItemSelected switches on the group and adds listOffset back to the
	 * item id.
	 */
	private static final int CONTEXT_TRACK_INFO = 6;
	private static final int CONTEXT_DOWNLOAD = 11;
	private static final int CONTEXT_DOWNLOAD_WITHOUT_PLAYING = 12;
	private static final int CONTEXT_CANCEL_DOWNLOAD = 13;
	private static final int CONTEXT_PLAY = 14;
	private static final int CONTEXT_RESUME_FROM_LAST = 15;
	private static final int CONTEXT_PAUSE = 16;
	private static final int CONTEXT_STOP = 17;
	private static final int CONTEXT_RESTART = 18;
	private static final int CONTEXT_DELETE = 19;

	/**
	 * Refreshed from PodcastPreferences at every onStart.
	 */
	private PlayerType streamType = PlayerType.STREAM;
	private Toast toast = null;
	/**
	 * bindRequested marks a bind already issued, so onStart binds at most once per start and
	 * onStop still unbinds a bind whose connection has not been reported yet.
	 */
	boolean serviceBound = false;
	private boolean bindRequested = false;
	/**
	 * Each starts true and gates both adding its context menu entry and acting on the selection,
	 * so changing one flag changes both places.
	 */
	private boolean ringtoneEnabled = true;
	private boolean notificationEnabled = true;
	private boolean alarmEnabled = true;
	private boolean shareEnabled = true;
	private boolean shareMenuEnabled = true;
	/**
	 * Keeps the refresh action in the options menu; when false, onCreateOptionsMenu removes that
	 * item and drops refreshMenuItem.
	 */
	private boolean needsActionRefresh;
	/**
	 * Whether the track resources describe a playlist the manager must expand; it decides between
	 * building in onCreate and loading through the manager, and whether onStop saves and onRestart
	 * reloads.
	 */
	private boolean playlistExpandable;
	/**
	 * Set when refresh progress is requested before the options menu exists; onCreateOptionsMenu
	 * replays it once refreshMenuItem is found, and it survives recreation through the bundle.
	 */
	private boolean startProgressWhenReady;
	/**
	 * True while the track info dialog is shown; it is saved with the tag fields below so
	 * onPrepareDialog can refill the dialog after recreation.
	 */
	boolean dialogShowing;
	boolean blinkVisible = false;
	private View trackInfoView;
	/**
	 * Tag fields shown by the track info dialog; trackGenre fills the section whose ids are named
	 * year, and is saved under the "TrackInfoYear" key in both onSaveInstanceState and onCreate.
	 */
	String trackTitle;
	String trackAlbum;
	String trackArtist;
	String trackGenre;
	String metadataText;
	String trackDescription;
	/**
	 * Vertical scroll of the track info description, captured from the live view in
	 * onSaveInstanceState and zeroed by resetTrackInfoScroll.
	 */
	int scrollPosition;
	private MenuItem refreshMenuItem;
	/**
	 * Posts track info fallback and error work to the main thread so it runs after onPrepareDialog
	 * returns.
	 */
	private final Handler handler = new Handler();
	private int rotation = -1;
	private boolean retainingInstance;
	/**
	 * Asks restoreListState to restart playback once; onCreate and clearPendingStart both clear
	 * it, and restoreListState consumes it.
	 */
	boolean restoreRequested;
	/**
	 * This screen's playlist, which may differ from the service's; isPlayingCurrentPlaylist
	 * compares the two to decide whether service state should drive this screen.
	 */
	Playlist playlist;
	PlaylistTask playlistTask;
	/**
	 * List state from the saved bundle, held from onRestoreInstanceState until onResume applies
	 * it.
	 */
	private Parcelable savedListState;
	/**
	 * Added to list positions to get playlist indices; it is private and never assigned, so it
	 * stays 0 and list positions equal playlist indices.
	 */
	private int listOffset;
	private ServiceConnection playerConnection = new AudioServiceConnection4(this);
	private ServiceConnection cacheConnection = new CacheServiceConnection9(this);
	private SetRingtoneReceiver ringtoneReceiver;
	private AudioServiceReceiver audioReceiver;
	private PlaylistManagerReceiver playlistReceiver;
	/**
	 * Null until the player connection supplies it and again after onDestroy; playback actions
	 * check it and do nothing, or fall back to local cursor moves, while it is null.
	 */
	AudioService audioService;
	AudioCacheService cacheService;
	/**
	 * View references here are looked up lazily and dropped in onStop, so a layout seen after
	 * restart is searched again.
	 */
	private TextView trackTitleView;
	/**
	 * The running tag loader for the track info dialog; onDestroy cancels it and
	 * clearTrackInfoTask drops it.
	 */
	LoadTask refreshTask;
	AudioItem trackInfoItem;
	/**
	 * Started in onStart and cancelled in onStop, so at most one runs while the activity is
	 * visible.
	 */
	private CacheRefreshTask6 trackInfoLoader;
	/**
	 * The current-time label; progressIndicator blinks it while this playlist is paused.
	 */
	TextView blinkView;
	private TextView totalTimeView;
	private ImageView albumArtView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	SeekBar progressBar;
	/**
	 * progressRunnable is posted on the seek bar by updateViews one second ahead whenever the
	 * service is playing.
	 */
	ProgressIndicator progressIndicator = new ProgressIndicator(new BlinkVisibilityRunnable(this));
	Runnable progressRunnable = new ProgressUpdateRunnable4(this);
	boolean cacheBound;
	private boolean cacheBindRequested;
	/**
	 * The last text passed to setTrackTitle; it is saved across recreation and compared with the
	 * no_track string to decide whether a stop blanks the title.
	 */
	String statusText;

	// The accessors that the numbered helpers call.
	static boolean isCached(Audio87846 activity, String uri) {
		// Static bridge so a helper holding the activity can reach the instance method of the same
		// name.
		return activity.isCached(uri);
	}

	static void showCurrentTime(Audio87846 activity, String time) {
		activity.setCurrentTime(time);
	}

	// The other helpers' names for the same work.
	static String formatTime(int time) { return TimeFormatter.format(time); }
	/** Constant flags that change nothing. */
	static boolean refreshPlaybackUi() { return false; }
	static boolean getPlaybackSettings() { return false; }
	/**
	 * These three clear track info state: the item being loaded, the description scroll, and the
	 * loader task.
	 */
	static void clearPendingTrackInfoItem(Audio87846 activity) { activity.trackInfoItem = null; }
	static void resetTrackInfoScroll(Audio87846 activity) { activity.scrollPosition = 0; }
	static void clearTrackInfoTask(Audio87846 activity) { activity.refreshTask = null; }
	static void startTimeBlinking(Audio87846 activity) { activity.progressIndicator.startBlinking(); }
	/**
	 * Reads both modes back from preferences, so the indicators show the stored choice rather than
	 * what any playlist carries.
	 */
	static void updateModeIndicators(Audio87846 activity) {
		activity.updateShuffleIndicator(activity.getPlaylistMode());
		activity.updateRepeatIndicator(activity.getRepeatMode());
	}
	/**
	 * Starts row 0 through the same path as a tap on the first row.
	 */
	static void playFirstTrack(Audio87846 activity) { activity.playTrack(0); }
	static void clearPendingStart(Audio87846 activity) { activity.restoreRequested = false; }
	static void clearExpandTask(Audio87846 activity) { activity.playlistTask = null; }

	/**
	 * Seeking is allowed only while the service is playing this screen's playlist.
	 */
	boolean canSeek() {
		return isPlayingCurrentPlaylist();
	}

	/**
	 * Pushes the mode to the service and the local playlist, updates the indicator, then persists
	 * it so getRepeatMode returns it from now on. The tip toast shows only when non-empty, so
	 * options menu callers pass null to stay silent.
	 */
	private void setRepeatMode(RepeatMode repeatMode, String tip) {
		if (audioService != null) {
			audioService.setRepeatMode(repeatMode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(repeatMode);
		}
		updateRepeatIndicator(repeatMode);
		SharedPreferences prefs = getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(REPEAT_MODE_KEY, repeatMode.name());
				// commit writes synchronously, so a getRepeatMode call right after this returns
				// the new mode.
				editor.commit();
			}
		}
		if (tip != null && tip.length() > 0) {
			showToast(tip);
		}
	}

	/**
	 * Same flow as setRepeatMode for play order, except that choosing SHUFFLE also reshuffles the
	 * affected playlists before the indicator and preferences change.
	 */
	private void setPlaylistMode(PlayOrder playOrder, String tip) {
		if (playlist != null) {
			playlist.setPlayOrder(playOrder);
			if (playOrder == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}
		Playlist q = audioService != null ? audioService.getPlaylist() : null;
		if (q != null) {
			q.setPlayOrder(playOrder);
			if (playOrder == PlayOrder.SHUFFLE) {
				// When the activity has no playlist, or the service's playlist is not the same one
				// by isSameAs, the service copy is shuffled separately; when they are the same,
				// only the shuffle above runs.
				if (playlist != null ? !q.isSameAs(playlist) : true) {
					q.shuffle();
				}
			}
		}
		updateShuffleIndicator(playOrder);
		SharedPreferences prefs = getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(PLAYLIST_MODE_KEY, playOrder.name());
				editor.commit();
			}
		}
		if (tip != null && tip.length() > 0) {
			showToast(tip);
		}
	}

	/**
	 * Also records the text in statusText, which onSaveInstanceState saves and onCreate feeds back
	 * through this method.
	 */
	final void setTrackTitle(String trackTitle) {
		statusText = trackTitle;
		if (trackTitleView == null) {
			trackTitleView = (TextView) this.findViewById(R.id.track_title);
		}
		if (trackTitleView != null) {
			trackTitleView.setText(trackTitle);
		}
	}

	void setCurrentTime(String text) {
		if (blinkView == null) {
			blinkView = (TextView) this.findViewById(R.id.time_current);
		}
		if (blinkView != null) {
			blinkView.setText(text);
		}
	}

	private void setTotalTime(String text) {
		if (totalTimeView == null) {
			totalTimeView = (TextView) this.findViewById(R.id.time_total);
		}
		if (totalTimeView != null) {
			totalTimeView.setText(text);
		}
	}

	/**
	 * The pause button shows only while playing and the service holds this screen's playlist; in
	 * every other case the play button shows, so when both buttons exist exactly one is visible.
	 */
	void updatePlayPauseButtons(boolean playing) {
		final boolean show = playing && this.isPlayingCurrentPlaylist();
		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null) {
			if (show) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			if (show) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * One Toast is reused, so quick mode changes replace the message rather than queuing several
	 * toasts.
	 */
	private void showToast(String text) {
		if (text != null && text.length() > 0) {
			if (toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(text);
				toast.show();
			}
		}
	}

	/**
	 * Any mode outside the three known ones falls back to the repeat-off icon.
	 */
	private void updateRepeatIndicator(RepeatMode repeatMode) {
		final ImageView indicator = (ImageView) findViewById(R.id.indicator_repeat);
		if (indicator != null) {
			switch (repeatMode) {
			case OFF:
				indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
				break;
			default:
				indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
				break;
			}
		}
	}

	private void updateShuffleIndicator(PlayOrder playOrder) {
		final ImageView indicator = (ImageView) findViewById(R.id.indicator_shuffle);
		if (indicator != null) {
			switch (playOrder) {
			case SEQUENTIAL:
				indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
				break;
			case SHUFFLE:
				indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
				break;
			}
		}
	}

	/**
	 * Moves the local cursor, hands this playlist to the service, then sends the service's play
	 * action with the index. The item is read from the list adapter, and nothing is sent when that
	 * item is null or the service is not connected yet.
	 */
	void playTrack(int position) {
		if (playlist != null) {
			playlist.setCurrentIndex(position);
		}
		final AudioItem item = (AudioItem) getListAdapter().getItem(position);
		if (item != null) {
			if (audioService != null) {
				audioService.setPlaylist(this.playlist);
				audioService.applyPlaylist();
				audioService.setAutoPlay(false);
				// Built from the service's own play action and runtime class, and reused below as
				// the bind intent when no connection exists.
				final Intent i = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
				i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", position);
				startService(i);
				// updateViews only re-reads the service's title while trackTitleView is
				// null. Clearing it here makes the next refresh show the new track's title.
				trackTitleView = null;
				// updateViews runs here only when already bound; otherwise the same intent is used
				// to bind and bindRequested blocks a second bind in onStart.
				if (!serviceBound) {
					bindRequested = true;
					bindService(i, playerConnection, Context.BIND_AUTO_CREATE);
				} else {
					updateViews();
				}
			}
		}
	}

	/**
	 * Returns whether the cached copy of the given track exists on disk.
	 */
	boolean isCached(String uri) {
		// A missing cache service or a null or empty uri counts as not cached; otherwise the cache
		// service's path for the uri is checked with File.exists.
		return cacheService != null && uri != null && uri.length() > 0
				&& new File(cacheService.getPath(uri)).exists();
	}

	/**
	 * Gives the display name used in error toasts; any value other than the three RingtoneManager
	 * types throws IllegalArgumentException.
	 */
	private String getRingtoneTypeName(int ringtoneType) {
		String typeName;
		switch (ringtoneType) {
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
			throw new IllegalArgumentException("Invalid type: " + ringtoneType);
		}
		return typeName;
	}

	/**
	 * Hands the track to SetRingtoneService after checks in this order: external storage mounted,
	 * playlist present, valid index with an item, not a live stream, and for the ringtone type
	 * only, a phone. Each failing check shows its own long toast instead.
	 */
	private void requestSetSound(int position, int ringtoneType) {
		final String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			AudioItem song = null;
			if (playlist != null) {
				if (playlist.isValidIndex(position)) {
					song = playlist.getItem(position);
				}
				if (song != null) {
					if (!song.getSource().isLiveStream()) {
						// Notification and alarm sounds are allowed on any device; only the
						// ringtone type needs isPhone.
						if (isPhone() || ringtoneType != RingtoneManager.TYPE_RINGTONE) {
							final Intent i = new Intent(this, SetRingtoneService.class);
							i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM", song);
							i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER",
									playlist.getFolder());
							i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE",
									ringtoneType);
							startService(i);
						} else {
							Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getRingtoneTypeName(ringtoneType)),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getRingtoneTypeName(ringtoneType)),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * True unless the device has no telephony radio.
	 */
	private boolean isPhone() {
		final TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service also counts as a phone, so the ringtone entry is still
		// offered in that case.
		return telephony == null || telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * Starts the manager's LOAD action for PLAYLIST_FILENAME with maxAge in milliseconds; the
	 * receiver registered in onStart listens for the manager's loaded and not-loaded broadcasts.
	 */
	private void loadPlaylist(long maxAge) {
		final Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.action.LOAD",
				null, this, Audio87846_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
		startService(intent);
	}

	/**
	 * Builds a playlist with the folder, current modes and activity class but without adding
	 * tracks, unlike onCreate, and sends the EXPAND action with the four track resource arrays and
	 * a save-after-expanding flag. The refresh spinner runs until the receiver sees EXPANDED or an
	 * ERROR_EXPANDING status.
	 */
	final void expandPlaylist() {
		final Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.action.EXPAND",
				null, getApplicationContext(), Audio87846_PlaylistManager.class);
		final PlaylistBuilder builder = new PlaylistBuilder(this);
		final Playlist p = builder.setFolder("Audio87846/playlist_515650_530702_87846").setExpandMode(ExpandMode.AUTOMATIC)
				.setPlayOrder(getPlaylistMode()).setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName()).build();
		if (p != null) {
			// The playlist travels through the manager's static setter rather than the intent, so
			// it must be set before startService.
			Audio87846_PlaylistManager.setPlaylist(p);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID",
					R.array.Audio87846_track_files);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID",
					R.array.Audio87846_track_titles);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
					R.array.Audio87846_track_descriptions);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID",
					R.array.Audio87846_track_types);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
					Audio87846.PLAYLIST_FILENAME);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);
			showRefreshProgress();
		} else {
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			this.restoreListState(this.getListView());
		}
	}

	/**
	 * The stored name wins. valueOf throws on an unknown name instead of returning null, so the
	 * playlist, service and OFF fallbacks run only when getSharedPreferences gives null.
	 */
	final RepeatMode getRepeatMode() {
		RepeatMode repeatMode = null;
		final SharedPreferences prefs = getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			repeatMode = RepeatMode.valueOf(
					prefs.getString(REPEAT_MODE_KEY, RepeatMode.OFF.name()));
		}
		if (repeatMode == null) {
			if (playlist != null) {
				repeatMode = playlist.getRepeatMode();
			} else if (audioService != null) {
				repeatMode = audioService.getRepeatMode();
			} else {
				repeatMode = RepeatMode.OFF;
			}
		}
		return repeatMode;
	}

	/**
	 * Same lookup order as getRepeatMode, with SEQUENTIAL as the stored default and the last
	 * fallback.
	 */
	final PlayOrder getPlaylistMode() {
		PlayOrder playOrder = null;
		final SharedPreferences prefs = getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			playOrder = PlayOrder.valueOf(
					prefs.getString(PLAYLIST_MODE_KEY, PlayOrder.SEQUENTIAL.name()));
		}
		if (playOrder == null) {
			if (playlist != null) {
				playOrder = playlist.getPlayOrder();
			} else if (audioService != null) {
				playOrder = audioService.getPlayOrder();
			} else {
				playOrder = PlayOrder.SEQUENTIAL;
			}
		}
		return playOrder;
	}

	/**
	 * Saves the first visible row and its pixel offset: row 12 scrolled 30 px above the list edge
	 * gives index 12 and top -30, which restoreListState passes to setSelectionFromTop. Player
	 * state and current track are added only while a playlist exists.
	 */
	private void savePosition() {
		final int index = this.getListView().getFirstVisiblePosition();
		final View v = getListView().getChildAt(0);
		final int top = (v == null) ? 0 : v.getTop();
		final SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
		if (prefs != null) {
			final SharedPreferences.Editor edit = prefs.edit();
			if (edit != null) {
				edit.putInt(LIST_INDEX_KEY, index);
				edit.putInt(LIST_TOP_KEY, top);
				if (playlist != null) {
					edit.putString(STATE_KEY, playlist.getPlayerState().name());
					edit.putInt(CURRENT_TRACK_KEY, playlist.getCurrentIndex());
				}
				edit.commit();
			}
		}
	}

	/**
	 * Share text comes from the first source that yields any: the service's now-playing text plus
	 * location when prepared, then the local playlist's current track, then "listening to" the app
	 * title.
	 */
	private Intent buildShareIntent() {
		String shareSubtitle = "";
		if (audioService != null && audioService.isPrepared()) {
			String title = audioService.getNowPlayingText();
			// The no_track placeholder is not shared; an empty or null text is skipped too.
			if (title != null && title.length() > 0 && !title.equals(getString(R.string.no_track))) {
				shareSubtitle = getString(R.string.listening_to, title);
			}
			final AudioItem item = audioService.getCurrentItem();
			if (item != null && item.showsUri()) {
				if (shareSubtitle.length() > 0) {
					shareSubtitle += " ";
				}
				shareSubtitle += item.getLocation();
			}
		} else if (playlist != null && playlist.getCurrentIndex() != -1) {
			final AudioItem item = playlist.getCurrentItem();
			shareSubtitle = describeTrack(item);
		}
		if (shareSubtitle.length() == 0) {
			shareSubtitle = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeIndex));
		}
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareSubtitle);
		return intent;
	}

	private String describeTrack(final AudioItem item) {
		// Builds "title (album, artist, year)", leaving out empty parts. For example, title "Track
		// 1", album "Album X" and artist "Artist Y" give "Track 1 (Album X, Artist Y)". A non-empty
		// result is wrapped in the listening_to string.
		String name = "";
		if (item != null) {
			name = item.getTitle();
			if (name != null && name.length() > 0) {
				final String album = item.getAlbum();
				final String artist = item.getArtist();
				final String year = item.getYear();
				final boolean hasAlbum = album != null && album.length() > 0;
				final boolean hasArtist = artist != null && artist.length() > 0;
				final boolean hasYear = year != null && year.length() > 0;
				if (hasAlbum || hasArtist || hasYear) {
					name += " (";
					if (hasAlbum) {
						name += album;
						if (hasArtist) {
							name += ", " + artist;
						}
						if (hasYear) {
							name += ", " + year;
						}
					} else if (hasArtist) {
						name += artist;
						if (hasYear) {
							name += ", " + year;
						}
					} else if (hasYear) {
						name += year;
					}
					name += ")";
				}
				// Tracks that show their uri get the location appended after a space, even when no
				// album, artist or year were added.
				if (item.showsUri()) {
					if (name.length() > 0) {
						name += " ";
					}
					name += item.getLocation();
				}
			} else {
				// With no title the location alone is used; with neither the result is empty,
				// which callers replace by the app title.
				final String url = item.getLocation();
				if (url != null && url.length() > 0) {
					name = item.getLocation();
				} else {
					name = "";
				}
			}
		}
		return name.length() > 0 ? getString(R.string.listening_to, name) : "";
	}

	/**
	 * Before onCreateOptionsMenu has found the refresh item there is nothing to animate, so the
	 * request is remembered and replayed there.
	 */
	private void showRefreshProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			startProgressWhenReady = false;
		} else {
			startProgressWhenReady = true;
		}
	}

	/**
	 * Also cancels a pending request, so a later menu rebuild does not restart the spinner.
	 */
	final void hideRefreshProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
		startProgressWhenReady = false;
	}

	/**
	 * Looks the seek bar up again on every call because onStop drops it. Only when the service
	 * plays this playlist is the bar enabled and filled; otherwise it is disabled and the time
	 * labels keep their text.
	 */
	final void updateViews() {
		this.progressBar = (SeekBar) findViewById(R.id.seekbar);
		if (this.progressBar != null) {
			if (audioService != null && this.isPlayingCurrentPlaylist()) {
				this.progressBar.setEnabled(true);
				if (audioService.isPrepared()) {
					this.progressBar.setMax(audioService.getDuration());
					// The title is pulled from the service only while the cached view is null,
					// which playTrack and onStop arrange.
					if (this.trackTitleView == null) {
						setTrackTitle(this.audioService.getNowPlayingText());
					}
					final int pos = audioService.getPosition();
					// -1 means the service has no known position, shown as 0:00; the duration
					// below uses the same rule.
					if (pos != -1) {
						this.progressBar.setProgress(pos);
						this.setCurrentTime(TimeFormatter.format(pos));
					} else {
						this.progressBar.setProgress(0);
						this.setCurrentTime("0:00");
					}
					final int duration = audioService.getDuration();
					if (duration != -1) {
						this.setTotalTime(TimeFormatter.format(duration));
					} else {
						this.setTotalTime("0:00");
					}
					if (audioService.isPlaying()) {
						// Schedules the first progress tick one second ahead, only while the
						// service reports playing.
						this.progressBar.postDelayed(this.progressRunnable, 1000);
					}
				} else {
					this.progressBar.setProgress(0);
				}
				this.progressBar.setOnSeekBarChangeListener(new AudioSeekListener(this));
				this.updatePlayPauseButtons(audioService.isPlaying());
			} else {
				this.progressBar.setEnabled(false);
			}
		}
	}

	/**
	 * Hands the current playlist to the manager's static slot before starting the SAVE action for
	 * PLAYLIST_FILENAME.
	 */
	final void savePlaylist() {
		final Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.action.SAVE",
				null, this, Audio87846_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
				Audio87846.PLAYLIST_FILENAME);
		Audio87846_PlaylistManager.setPlaylist(playlist);
		startService(intent);
	}

	/**
	 * Creates the adapter on first use or points the existing one at the current playlist, then
	 * scrolls to the position savePosition stored, 0 and 0 when none.
	 */
	void restoreListState(final ListView list) {
		if (list != null) {
			if (this.getListAdapter() == null) {
				this.setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio87846));
			} else {
				final PlaylistAdapter adapter = (PlaylistAdapter) this.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(playlist);
				}
			}
			final SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
			if (prefs != null) {
				final int lastIndex = prefs.getInt(LIST_INDEX_KEY, 0);
				final int top = prefs.getInt(LIST_TOP_KEY, 0);
				getListView().setSelectionFromTop(lastIndex, top);
			}
			// A pending restart replays row 0 when the service is playing, or paused on a
			// different playlist; the request is consumed whether or not playback restarts.
			if (restoreRequested && playlist != null && audioService != null) {
				final Playlist q = audioService.getPlaylist();
				final boolean sameTrack = playlist.isSameAs(q);
				if (audioService.isPlaying() || (audioService.isPaused() && !sameTrack)) {
					playTrack(0);
				}
				restoreRequested = false;
			}
		}
	}

	/**
	 * Makes the service adopt playlist p while keeping its place. If the service's playlist
	 * differs from the activity's by isEqualTo, p must be the same playlist by isSameAs or the
	 * method returns without touching the service. The index comes from the service's playlist
	 * when it still points at the item the service is playing; otherwise that item is searched in
	 * p by item, then by location. Service index 3 with its playing item at 5 in p moves p's
	 * cursor to 5.
	 */
	void syncPlaylist(final Playlist p) {
		if (audioService != null && p != null) {
			final Playlist q = audioService.getPlaylist();
			if (q != null) {
				Playlist.prepare();
				if (!q.isEqualTo(playlist)) {
					if (!q.isSameAs(p)) {
						return;
					}
					int index = q.getCurrentIndex();
					if (index == -1 || !AudioItem.isSame(q.getItem(index), audioService.getCurrentItem())) {
						final AudioItem item = audioService.getCurrentItem();
						index = -1;
						if (item != null) {
							index = p.indexOf(item);
							if (index == -1) {
								index = p.indexOf(item.getLocation());
							}
						}
					}
					// A search miss leaves -1, which is not a valid index, so p keeps its own
					// cursor.
					if (p.isValidIndex(index)) {
						p.setCurrentIndex(index);
					}
				}
				// p copies the service's player state whenever the service has a playlist, equal
				// or not.
				p.setPlayerState(audioService.getState());
			}
			// Also reached when the service has no playlist yet, in which case p is adopted as it
			// stands.
			audioService.setPlaylist(p);
			audioService.applyPlaylist();
		}
	}

	/**
	 * The one test for "the service plays this screen's playlist", used to gate seeking, previous
	 * and next, the pause button and every service broadcast.
	 */
	final boolean isPlayingCurrentPlaylist() {
		return audioService != null && playlist != null && playlist.isSameAs(audioService.getPlaylist());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Play, pause and stop go to the service whenever it is connected. Previous and next go to the
	 * service only when it holds this playlist; otherwise they move the local cursor and redraw
	 * the rows.
	 */
	@Override
	public void onClick(final View v) {
		if (v != null) {
			final int id = v.getId();
			if (id == R.id.play) {
				if (audioService != null) {
					audioService.setPlaylist(playlist);
					audioService.applyPlaylist();
					final Intent i = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
					i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX",
							playlist != null ? playlist.getCurrentIndex() : 0);
					i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
					startService(i);
				}
			} else if (id == R.id.pause) {
				if (audioService != null) {
					startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
				}
			} else if (id == R.id.stop) {
				if (audioService != null) {
					startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
				}
			} else if (id == R.id.prev) {
				if (isPlayingCurrentPlaylist()) {
					startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
				} else if (playlist != null) {
					playlist.previous();
					final BaseAdapter adapter = (BaseAdapter) getListAdapter();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.next) {
				if (isPlayingCurrentPlaylist()) {
					startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
				} else if (playlist != null) {
					playlist.next(AdvanceMode.MANUAL);
					final BaseAdapter adapter = (BaseAdapter) getListAdapter();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.indicator_shuffle_box) {
				// The shuffle box toggles between the two orders; the repeat box cycles OFF,
				// ONE_TRACK, ALL_TRACKS and back to OFF, each step with its tip toast.
				if (this.getPlaylistMode() == PlayOrder.SEQUENTIAL) {
					setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				} else {
					setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
				}
			} else if (id == R.id.indicator_repeat_box) {
				final RepeatMode mode = getRepeatMode();
				switch (mode) {
				case OFF:
					setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
					break;
				case ONE_TRACK:
					setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
					break;
				case ALL_TRACKS:
					setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
					break;
				}
			}
		}
	}

	/**
	 * Each entry's item id is the row position, so adding listOffset gives the playlist index; id
	 * -1 and unknown groups go to the superclass. Pause, stop and restart act on the service only
	 * for the track it is currently on in this playlist.
	 */
	@Override
	public boolean onContextItemSelected(final android.view.MenuItem item) {
		boolean handled = true;
		final int index = item.getItemId();
		if (index != -1) {
			final int position = listOffset + index;
			switch (item.getGroupId()) {
			case CONTEXT_TRACK_INFO:
				if (playlist != null) {
					final AudioItem track = playlist.getItem(position);
					if (track != null) {
						trackInfoItem = track;
						this.showDialog(GETTING_TRACK_INFO_DIALOG);
					}
				}
				break;
			case CONTEXT_PLAY:
				playTrack(position);
				break;
			case CONTEXT_RESUME_FROM_LAST:
				playTrack(position);
				break;
			case CONTEXT_PAUSE:
				if (audioService != null && playlist != null) {
					if (playlist.isSameAs(audioService.getPlaylist()) && playlist.isCurrentIndex(position)) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
					}
				}
				break;
			case CONTEXT_STOP:
				if (audioService != null && playlist != null) {
					if (playlist.isSameAs(audioService.getPlaylist()) && playlist.isCurrentIndex(position)) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
					}
				}
				break;
			// Restart on the current service track rewinds to 0 and zeroes its cache size; on any
			// other track only the cache size is zeroed, and with no cache service nothing
			// changes. Rows are redrawn only when something changed.
			case CONTEXT_RESTART:
				if (audioService != null && playlist != null) {
					boolean update = false;
					if (playlist.isSameAs(audioService.getPlaylist()) && playlist.isCurrentIndex(position)) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						audioService.seekTo(0);
						update = true;
						if (cacheService != null) {
							cacheService.setSize(playlist.getUri(position), 0);
						}
					} else if (cacheService != null) {
						cacheService.setSize(playlist.getUri(position), 0);
						update = true;
					}
					if (update) {
						final BaseAdapter adapter = (BaseAdapter) getListAdapter();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			// Acts only on downloadable, non-live tracks, through the bound cache service when
			// present or by starting AudioCacheService with a DOWNLOAD intent; AUTOPLAY is true
			// here and false in the next case.
			case CONTEXT_DOWNLOAD:
				if (playlist != null) {
					final AudioItem track = playlist.getItem(position);
					if (track != null && track.isDownloadable() && !track.getSource().isLiveStream()) {
						if (cacheService != null) {
							cacheService.download(track.getLocation(), false, true);
						} else {
							final Intent intent = new Intent(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", null,
									this.getApplicationContext(), AudioCacheService.class);
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", track.getLocation());
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", true);
							startService(intent);
						}
					}
				}
				break;
			case CONTEXT_DOWNLOAD_WITHOUT_PLAYING:
				if (playlist != null) {
					final AudioItem track = playlist.getItem(position);
					if (track != null && track.isDownloadable() && !track.getSource().isLiveStream()) {
						if (cacheService != null) {
							cacheService.download(track.getLocation(), false, false);
						} else {
							final Intent intent = new Intent(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", null,
									this.getApplicationContext(), AudioCacheService.class);
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", track.getLocation());
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", false);
							startService(intent);
						}
					}
				}
				break;
			// Cancelling needs the bound cache service; there is no intent fallback, so with no
			// connection nothing happens.
			case CONTEXT_CANCEL_DOWNLOAD:
				if ((cacheService != null) && (playlist != null)) {
					final AudioItem track = playlist.getItem(position);
					if (track != null) {
						cacheService.cancelDownload(track.getLocation());
					}
				}
				break;
			// Deletes through the bound cache service or, when unbound, through a DELETE intent to
			// AudioCacheService.
			case CONTEXT_DELETE:
				if (playlist != null) {
					final AudioItem track = playlist.getItem(position);
					if (track != null) {
						if (cacheService != null) {
							cacheService.deleteItem(track.getLocation());
						} else {
							final Intent intent = new Intent(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE", null,
									this.getApplicationContext(), AudioCacheService.class);
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", track.getLocation());
							startService(intent);
						}
					}
				}
				break;
			case CONTEXT_RINGTONE:
				if (ringtoneEnabled) {
					requestSetSound(position, RingtoneManager.TYPE_RINGTONE);
				}
				break;
			case CONTEXT_NOTIFICATION_SOUND:
				if (notificationEnabled) {
					requestSetSound(position, RingtoneManager.TYPE_NOTIFICATION);
				}
				break;
			case CONTEXT_ALARM_SOUND:
				if (alarmEnabled) {
					requestSetSound(position, RingtoneManager.TYPE_ALARM);
				}
				break;
			// Shares one track's description, or the app title when it yields none; a missing
			// playlist or item shows a toast and no activity starts.
			case CONTEXT_SHARE:
				if (shareEnabled) {
					Intent intent = null;
					if (playlist != null) {
						final AudioItem track = playlist.getItem(position);
						if (track != null) {
							String subtitle = describeTrack(track);
							if (subtitle.length() == 0) {
								subtitle = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, this.themeIndex));
							}
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_TEXT, subtitle);
						} else {
							Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			default:
				handled = super.onContextItemSelected(item);
				break;
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	/**
	 * Inflates the control bar into its stub, wires each control button to onClick, applies the
	 * theme, then restores saved dialog and title state before choosing how the playlist is
	 * obtained.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		final ContextWrapper context = this;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.audio_list);
		final ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
		if (stub != null) {
			stub.setLayoutResource(R.layout.music_controls);
			// NO_ID leaves the inflated layout root with its own id.
			stub.setInflatedId(View.NO_ID);
			final View inflated = stub.inflate();
			if (inflated == null) {
				stub.setVisibility(View.GONE);
			} else {
				final TextView trackTitle = (TextView) inflated.findViewById(R.id.track_title);
				if (trackTitle != null) {
					try {
						// A parse failure leaves the color from the layout.
						trackTitle.setTextColor(ColorParser.parse("#bebebe"));
					} catch (IllegalArgumentException e) {
						// keep the default text color
					}
				}
			}
		}
		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null) {
			playButton.setOnClickListener(this);
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			pauseButton.setOnClickListener(this);
		}
		final ImageButton prevButton = (ImageButton) this.findViewById(R.id.prev);
		if (prevButton != null) {
			prevButton.setOnClickListener(this);
		}
		final ImageButton nextButton = (ImageButton) this.findViewById(R.id.next);
		if (nextButton != null) {
			nextButton.setOnClickListener(this);
		}
		final View shuffleBox = this.findViewById(R.id.indicator_shuffle_box);
		if (shuffleBox != null) {
			shuffleBox.setOnClickListener(this);
		}
		final View repeatBox = this.findViewById(R.id.indicator_repeat_box);
		if (repeatBox != null) {
			repeatBox.setOnClickListener(this);
		}
		if (themeIndex == -1) {
			themeIndex = ActionBarHelper.getThemeId(this);
		}
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUp(actionBar, false, themeProvider.shouldUseHomeAsUp(this, "classic"));
			ActionBarHelper.applyTheme(context, actionBar, themeIndex);
		}
		final ListView list = this.getListView();
		this.registerForContextMenu(list);
		final View backgroundFrosting = findViewById(R.id.background_frosting);
		if (backgroundFrosting != null) {
			backgroundFrosting.setBackgroundColor(0x7f333333);
		}
		boolean wasLoadingTrackInfo = false;
		// A track info item still loading at recreation later forces a load with maximum age 0.
		if (savedInstanceState != null) {
			dialogShowing = savedInstanceState.getBoolean("ShowingTrackInfo");
			trackInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
			if (trackInfoItem != null) {
				wasLoadingTrackInfo = true;
			}
			trackTitle = savedInstanceState.getString("TrackInfoTitle");
			trackAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackArtist = savedInstanceState.getString("TrackInfoArtist");
			trackGenre = savedInstanceState.getString("TrackInfoYear");
			metadataText = savedInstanceState.getString("TrackInfoShoutcast");
			trackDescription = savedInstanceState.getString("TrackInfoDescription");
			scrollPosition = savedInstanceState.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString("StatusText");
			if (statusText != null) {
				this.setTrackTitle(statusText);
			}
			startProgressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needsActionRefresh = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}
		restoreRequested = false;
		// While the manager is still loading or expanding, no playlist is built here; a manager
		// broadcast supplies it later. Expandability is computed only on a fresh start, since
		// after recreation it came from the bundle.
		if (Audio87846_PlaylistManager.isLoadingOrExpanding(context)) {
			if (savedInstanceState == null) {
				playlistExpandable = Playlist.isExpandable(context, R.array.Audio87846_track_types, R.array.Audio87846_track_files);
				needsActionRefresh = playlistExpandable;
			}
			if (Audio87846_PlaylistManager.isExpanding(context)) {
				this.showRefreshProgress();
			}
		} else {
			playlistExpandable = Playlist.isExpandable(context, R.array.Audio87846_track_types, R.array.Audio87846_track_files);
			// A non-expandable playlist is built at once from the four resource arrays with the
			// stored modes and shown immediately.
			if (!playlistExpandable) {
				this.playlist = new PlaylistBuilder(this)
						.setFolder("Audio87846/playlist_515650_530702_87846")
						.addTracks(this, R.array.Audio87846_track_files,
								R.array.Audio87846_track_titles, R.array.Audio87846_track_descriptions,
								R.array.Audio87846_track_types).setExpandMode(ExpandMode.AUTOMATIC)
						.setPlayOrder(getPlaylistMode()).setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName()).build();
				this.restoreListState(list);
			} else {
				needsActionRefresh = true;
				// 86400000 ms is 24 hours; 0 is passed when the track info dialog was open or its
				// item was still loading.
				this.loadPlaylist(dialogShowing || wasLoadingTrackInfo ? 0 : 86400000L);
			}
		}
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		LifecycleHelper.onCreate(this, (LinearLayout) this.findViewById(R.id.contentLayout));
		ScreenHelper.setup(this);
		// Records the display rotation at creation.
		final Display display = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		if (display != null) {
			rotation = display.getRotation();
		}
	}

	/**
	 * Adds entries only for a valid playlist index. The header shows the track title, or a generic
	 * title when the item is null, in which case no track info entry is offered. Ringtone also
	 * needs isPhone.
	 */
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		final int index = info.position + listOffset;
		if (playlist != null && playlist.isValidIndex(index)) {
			final AudioItem song = playlist.getItem(index);
			if (song != null) {
				menu.setHeaderTitle(song.getTitle());
				menu.add(CONTEXT_TRACK_INFO, info.position, 0, R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			if (ringtoneEnabled && isPhone()) {
				menu.add(CONTEXT_RINGTONE, info.position, 0, R.string.audio_context_menu_ringtone);
			}
			if (notificationEnabled) {
				menu.add(CONTEXT_NOTIFICATION_SOUND, info.position, 0,
						R.string.audio_context_menu_notification_sound);
			}
			if (alarmEnabled) {
				menu.add(CONTEXT_ALARM_SOUND, info.position, 0,
						R.string.audio_context_menu_alarm_sound);
			}
			if (shareEnabled) {
				menu.add(CONTEXT_SHARE, info.position, 0, R.string.audio_context_menu_share);
			}
			// The cache actions that onContextItemSelected handles, for a track that can be cached.
			if (song != null && song.isDownloadable() && !song.getSource().isLiveStream()) {
				menu.add(CONTEXT_DOWNLOAD_WITHOUT_PLAYING, info.position, 0, R.string.audio_context_menu_download);
				menu.add(CONTEXT_RESTART, info.position, 0, R.string.audio_context_menu_reset);
				menu.add(CONTEXT_DELETE, info.position, 0, R.string.audio_context_menu_delete);
			}
		}
	}

	/**
	 * The track info dialog keeps its inflated view in trackInfoView so onPrepareDialog can refill
	 * it on each show; the loading dialog is indeterminate and cancellable through a listener
	 * given the activity.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		ProgressDialog progress;
		switch (id) {
		case TRACK_INFO_DIALOG:
			trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
			dialog = new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title)
					.setView(trackInfoView).setPositiveButton(android.R.string.ok, new ClearPlayingFlagOnClickAlt(this))
					.setOnCancelListener(new DismissResetListenerAlt(this)).create();
			break;
		case ABOUT_DIALOG:
			dialog = AboutDialogs.createAboutDialog(this);
			break;
		case GETTING_TRACK_INFO_DIALOG:
			progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.getting_track_info));
			progress.setIndeterminate(true);
			progress.setOnCancelListener(new CancelTaskOnCancelListenerAlt(this));
			dialog = progress;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * The share provider is set up only when shareMenuEnabled, else the share item is removed. The
	 * default menu is inflated after the activity's own, and the refresh item kept only when
	 * needsActionRefresh, replaying any stored progress request.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = this.getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		if (shareMenuEnabled) {
			final MenuItem shareItem = menu.findItem(R.id.share);
			if (shareItem != null) {
				final ShareActionProvider shareProvider = (ShareActionProvider) shareItem.getActionProvider();
				if (shareProvider != null) {
					shareProvider.a("share_history.xml");
					shareProvider.a(buildShareIntent());
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		inflater.inflate(R.menu.default_options_menu, menu);
		if (needsActionRefresh) {
			refreshMenuItem = menu.findItem(R.id.refresh);
			if (startProgressWhenReady) {
				showRefreshProgress();
			}
		} else {
			refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Cancels the tag loader and drops the service and album art references; unbinding and
	 * receiver removal belong to onStop.
	 */
	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
		final AudioService player = audioService;
		if (refreshTask != null) {
			refreshTask.cancel(true);
			refreshTask = null;
		}
		trackInfoItem = null;
		audioService = null;
		if (albumArtView != null) {
			albumArtView.setImageDrawable(null);
			albumArtView.setBackgroundDrawable(null);
			albumArtView = null;
		}
	}

	/**
	 * A row tap plays that row through playTrack.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final int index = listOffset + position;
		if (index >= 0) {
			playTrack(index);
		}
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Stop, refresh, share and the repeat choices made with a playlist are marked handled. Shuffle
	 * choices and repeat choices without a playlist leave handled false, so they are then offered
	 * to ActionBarHelper and the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.stop:
			if (audioService != null) {
				startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
			}
			handled = true;
			break;
		// Saving the scroll first lets restoreListState return to it when the expanded playlist
		// arrives.
		case R.id.refresh:
			savePosition();
			expandPlaylist();
			handled = true;
			break;
		case R.id.share:
			startActivity(buildShareIntent());
			handled = true;
			break;
		case R.id.shuffle_mode_on:
			setPlaylistMode(PlayOrder.SHUFFLE, null);
			break;
		case R.id.shuffle_mode_off:
			setPlaylistMode(PlayOrder.SEQUENTIAL, null);
			break;
		case R.id.repeat_mode_off:
			if (playlist != null) {
				setRepeatMode(RepeatMode.OFF, null);
				handled = true;
			}
			break;
		case R.id.repeat_mode_single:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ONE_TRACK, null);
				handled = true;
			}
			break;
		case R.id.repeat_mode_all:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
				handled = true;
			}
			break;
		case R.id.goto_current_track:
			if (playlist != null) {
				final AudioService player = audioService;
			}
			Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
			handled = true;
			break;
		}
		if (!handled) {
			handled = ActionBarHelper.handleOptionsItem(this, item);
			if (!handled) {
				handled = super.onOptionsItemSelected(item);
			}
		}
		return handled;
	}

	/**
	 * Persists the list position and player state each time the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		savePosition();
		retainingInstance = false;
	}

	/**
	 * For the info dialog, each section of heading, rule and text shows only when its field is
	 * non-empty and hides otherwise; the title falls back to a no-title string. For the loading
	 * dialog it starts the loader that fits the pending item.
	 */
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == TRACK_INFO_DIALOG) {
			if (dialogShowing && trackInfoView != null) {
				final TextView titleText = (TextView) trackInfoView.findViewById(R.id.title_text);
				if (titleText != null) {
					if (trackTitle != null && trackTitle.length() > 0) {
						titleText.setText(trackTitle);
					} else {
						titleText.setText(getString(R.string.track_has_no_title));
					}
				}
				final View artistSection = trackInfoView.findViewById(R.id.artist_heading);
				final View artistRule1 = trackInfoView.findViewById(R.id.artist_line);
				final TextView artistText = (TextView) trackInfoView.findViewById(R.id.artist_text);
				if (trackArtist != null && trackArtist.length() > 0) {
					if (artistSection != null) {
						artistSection.setVisibility(View.VISIBLE);
					}
					if (artistRule1 != null) {
						artistRule1.setVisibility(View.VISIBLE);
					}
					if (artistText != null) {
						artistText.setText(trackArtist);
						artistText.setVisibility(View.VISIBLE);
					}
				} else {
					if (artistSection != null) {
						artistSection.setVisibility(View.GONE);
					}
					if (artistRule1 != null) {
						artistRule1.setVisibility(View.GONE);
					}
					if (artistText != null) {
						artistText.setVisibility(View.GONE);
					}
				}
				final View albumSection = trackInfoView.findViewById(R.id.album_heading);
				final View albumRule1 = trackInfoView.findViewById(R.id.album_line);
				final TextView albumText = (TextView) trackInfoView.findViewById(R.id.album_text);
				if (trackAlbum != null && trackAlbum.length() > 0) {
					if (albumSection != null) {
						albumSection.setVisibility(View.VISIBLE);
					}
					if (albumRule1 != null) {
						albumRule1.setVisibility(View.VISIBLE);
					}
					if (albumText != null) {
						albumText.setText(trackAlbum);
						albumText.setVisibility(View.VISIBLE);
					}
				} else {
					if (albumSection != null) {
						albumSection.setVisibility(View.GONE);
					}
					if (albumRule1 != null) {
						albumRule1.setVisibility(View.GONE);
					}
					if (albumText != null) {
						albumText.setVisibility(View.GONE);
					}
				}
				final View yearSection = trackInfoView.findViewById(R.id.year_heading);
				final View yearRule1 = trackInfoView.findViewById(R.id.year_line);
				final TextView yearText = (TextView) trackInfoView.findViewById(R.id.year_text);
				if (trackGenre != null && trackGenre.length() > 0) {
					if (yearSection != null) {
						// The tag helpers fill the genre here, so the heading names it.
						((TextView) yearSection).setText(R.string.track_info_genre);
						yearSection.setVisibility(View.VISIBLE);
					}
					if (yearRule1 != null) {
						yearRule1.setVisibility(View.VISIBLE);
					}
					if (yearText != null) {
						yearText.setText(trackGenre);
						yearText.setVisibility(View.VISIBLE);
					}
				} else {
					if (yearSection != null) {
						yearSection.setVisibility(View.GONE);
					}
					if (yearRule1 != null) {
						yearRule1.setVisibility(View.GONE);
					}
					if (yearText != null) {
						yearText.setVisibility(View.GONE);
					}
				}
				final View shoutcastSection = trackInfoView.findViewById(R.id.shoutcast_heading);
				final View shoutcastRule = trackInfoView.findViewById(R.id.shoutcast_line);
				final TextView shoutcastText = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
				if (metadataText != null && metadataText.length() > 0) {
					if (shoutcastSection != null) {
						shoutcastSection.setVisibility(View.VISIBLE);
					}
					if (shoutcastRule != null) {
						shoutcastRule.setVisibility(View.VISIBLE);
					}
					if (shoutcastText != null) {
						shoutcastText.setText(metadataText);
						shoutcastText.setVisibility(View.VISIBLE);
					}
				} else {
					if (shoutcastSection != null) {
						shoutcastSection.setVisibility(View.GONE);
					}
					if (shoutcastRule != null) {
						shoutcastRule.setVisibility(View.GONE);
					}
					if (shoutcastText != null) {
						shoutcastText.setVisibility(View.GONE);
					}
				}
				final View descriptionSection = trackInfoView.findViewById(R.id.description_heading);
				final View descriptionRule = trackInfoView.findViewById(R.id.description_line);
				final TextView descriptionText = (TextView) trackInfoView.findViewById(R.id.description_text);
				if (trackDescription != null && trackDescription.length() > 0) {
					if (descriptionSection != null) {
						descriptionSection.setVisibility(View.VISIBLE);
					}
					if (descriptionRule != null) {
						descriptionRule.setVisibility(View.VISIBLE);
					}
					if (descriptionText != null) {
						descriptionText.setText(trackDescription);
						descriptionText.setVisibility(View.VISIBLE);
						final ScrollView scroller = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
						if (scroller != null) {
							// The saved scroll is applied by a runnable posted to the scroll view,
							// so it runs after the dialog lays out.
							scroller.post(new ScrollToPositionRunnableAlt(this, scroller));
						}
					}
				} else {
					if (descriptionSection != null) {
						descriptionSection.setVisibility(View.GONE);
					}
					if (descriptionRule != null) {
						descriptionRule.setVisibility(View.GONE);
					}
					if (descriptionText != null) {
						descriptionText.setVisibility(View.GONE);
					}
				}
			}
		} else if (id == GETTING_TRACK_INFO_DIALOG) {
			final AudioItem item = trackInfoItem;
			if (item != null) {
				if (!item.getSource().isLiveStream()) {
					trackInfoItem = item;
					final TrackInfoLoadedCallbackAlt listener = new TrackInfoLoadedCallbackAlt(this, item);
					// Asset tracks are opened from the app's assets, prefixed by the playlist
					// folder when there is one: folder "F" and location "a.mp3" give "F/a.mp3".
					if (item.isAsset()) {
						refreshTask = new AssetLoadTask(listener);
						try {
							String uri = item.getLocation();
							final String folder = playlist != null ? playlist.getFolder() : null;
							if (folder != null && !"".equals(folder)) {
								uri = folder + "/" + uri;
							}
							((AssetLoadTask) refreshTask).execute(getAssets().openFd(uri));
						} catch (IOException e) {
							// When the asset cannot be opened, loader state is cleared and a
							// fallback runnable for the item is posted.
							e.printStackTrace();
							refreshTask = null;
							trackInfoItem = null;
							if (handler != null) {
								handler.post(new TrackInfoFallbackRunnableAlt(this, item));
							}
						}
					} else {
						// Non-asset tracks that are not live streams are read by location with
						// FileInfoLoader.
						refreshTask = new FileInfoLoader(listener);
						((FileInfoLoader) refreshTask).execute(item.getLocation());
					}
				} else {
					// Live streams use ConvertTask with a metadata callback instead of a tag
					// reader.
					trackInfoItem = item;
					final MetadataLoadedCallback listener = new MetadataLoadedCallback(this, item);
					refreshTask = new ConvertTask(listener);
					((ConvertTask) refreshTask).execute(item.getLocation());
				}
			} else {
				// With no pending item there is nothing to load, so an error toast runnable is
				// posted.
				if (handler != null) {
					handler.post(new TrackInfoErrorToastAlt(this));
				}
			}
		}
	}

	/**
	 * Checks the submenu entries that match the stored modes each time the menu is about to show;
	 * an unknown repeat mode checks the off entry.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		final MenuItem shuffleItem = menu.findItem(R.id.shuffle_mode);
		if (shuffleItem != null) {
			final SubMenu shuffleMenu = shuffleItem.getSubMenu();
			if (shuffleMenu != null) {
				final MenuItem checkedItem = shuffleMenu
						.findItem(getPlaylistMode() == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
				if (checkedItem != null) {
					checkedItem.setChecked(true);
				}
			}
		}
		final MenuItem repeatItem = menu.findItem(R.id.repeat_mode);
		if (repeatItem != null) {
			final SubMenu repeatMenu = repeatItem.getSubMenu();
			if (repeatMenu != null) {
				final RepeatMode repeatMode = getRepeatMode();
				int id;
				switch (repeatMode) {
				case OFF:
					id = R.id.repeat_mode_off;
					break;
				case ONE_TRACK:
					id = R.id.repeat_mode_single;
					break;
				case ALL_TRACKS:
					id = R.id.repeat_mode_all;
					break;
				default:
					id = R.id.repeat_mode_off;
					break;
				}
				final MenuItem checkedItem = repeatMenu.findItem(id);
				if (checkedItem != null) {
					checkedItem.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Only expandable playlists are reloaded: an EXPANDED status runs a fresh expansion, SAVED
	 * reloads the file with a maximum age of 24 hours, other statuses keep the playlist as it is.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (playlistExpandable) {
			LifecycleHelper.onRestart();
			final PlaylistStatus status = Audio87846_PlaylistManager.getStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				this.expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				this.loadPlaylist(86400000L);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Held until onResume instead of applied here.
		savedListState = savedInstanceState.getParcelable("listState");
	}

	/**
	 * Marks that the instance is being retained across a configuration change; onPause clears the
	 * mark.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		retainingInstance = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applied once and cleared, so a later resume does not jump back to an old position.
		if (savedListState != null) {
			this.getListView().onRestoreInstanceState(savedListState);
			savedListState = null;
		}
		LifecycleHelper.onResume(this);
	}

	/**
	 * The list state is also kept in the field, so the next onResume reapplies it. The dialog
	 * scroll is read from the live view only while the dialog shows; otherwise the last value is
	 * not written.
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		savedListState = this.getListView().onSaveInstanceState();
		outState.putParcelable("listState", savedListState);
		if (trackInfoItem != null) {
			outState.putParcelable("GettingTrackInfo", trackInfoItem);
		}
		outState.putBoolean("ShowingTrackInfo", dialogShowing);
		if (dialogShowing) {
			if (trackInfoView != null) {
				final View scroller = trackInfoView.findViewById(R.id.scrollview);
				if (scroller != null) {
					scrollPosition = scroller.getScrollY();
					outState.putInt("TrackInfoScrollY", scrollPosition);
				}
			}
		}
		outState.putString("TrackInfoTitle", trackTitle);
		outState.putString("TrackInfoAlbum", trackAlbum);
		outState.putString("TrackInfoArtist", trackArtist);
		outState.putString("TrackInfoYear", trackGenre);
		outState.putString("TrackInfoShoutcast", metadataText);
		outState.putString("TrackInfoDescription", trackDescription);
		outState.putBoolean("StartProgressWhenActionReady", startProgressWhenReady);
		outState.putBoolean("NeedRefreshAction", needsActionRefresh);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		outState.putString("StatusText", statusText);
	}

	/**
	 * Binds both services once per start, registers the three receivers, then refreshes views and
	 * starts the cache refresh task; onStop undoes each step.
	 */
	@Override
	protected void onStart() {
		final Context context = this;
		super.onStart();
		LifecycleHelper.onStart(this);
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeIndex);
		streamType = PodcastPreferences.getPlayerType(context);
		// The START intent serves as the bind intent, and BIND_AUTO_CREATE creates the service
		// when it is not running.
		if (!serviceBound && !bindRequested) {
			bindRequested = true;
			final Intent i = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null, this,
					AudioService.class);
			i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
			bindService(i, playerConnection, Context.BIND_AUTO_CREATE);
		}
		if (!cacheBound && !cacheBindRequested) {
			cacheBindRequested = true;
			bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
		}
		if (audioReceiver == null) {
			final IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			audioReceiver = new AudioServiceReceiver(this);
			if (audioReceiver != null) {
				registerReceiver(audioReceiver, filter);
			}
		}
		if (ringtoneReceiver == null) {
			final IntentFilter filter = new IntentFilter(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			ringtoneReceiver = new SetRingtoneReceiver(this);
			if (ringtoneReceiver != null) {
				registerReceiver(ringtoneReceiver, filter);
			}
		}
		if (playlistReceiver == null) {
			final IntentFilter filter = new IntentFilter(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistReceiver = new PlaylistManagerReceiver(this);
			if (playlistReceiver != null) {
				registerReceiver(playlistReceiver, filter);
			}
		}
		updateViews();
		// Brings the rows' cache states in line with the player; onStop cancels it.
		trackInfoLoader = new CacheRefreshTask6();
		trackInfoLoader.audio = this;
		trackInfoLoader.execute();
	}

	/**
	 * Saves an expandable playlist, cancels the cache task, unbinds, unregisters receivers and
	 * drops view caches, so the next onStart starts from scratch.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Saving is skipped while the manager is already saving or expanding.
		if (playlistExpandable && !Audio87846_PlaylistManager.isSavingOrExpanding(this)) {
			savePlaylist();
		}
		if (trackInfoLoader != null) {
			trackInfoLoader.cancel(true);
			trackInfoLoader = null;
		}
		// Unbinds when bound or when a bind is only pending, then clears both flags so the next
		// onStart binds again.
		if (serviceBound || bindRequested) {
			unbindService(playerConnection);
			serviceBound = false;
			bindRequested = false;
		}
		if (cacheBound || cacheBindRequested) {
			unbindService(cacheConnection);
			cacheBound = false;
			cacheBindRequested = false;
		}
		if (audioReceiver != null) {
			unregisterReceiver(audioReceiver);
			audioReceiver = null;
		}
		if (ringtoneReceiver != null) {
			unregisterReceiver(ringtoneReceiver);
			ringtoneReceiver = null;
		}
		if (playlistReceiver != null) {
			unregisterReceiver(playlistReceiver);
			playlistReceiver = null;
		}
		// Drops view caches so updateViews and setTrackTitle search the layout again.
		trackTitleView = null;
		progressBar = null;
		hideRefreshProgress();
		LifecycleHelper.onStop(this);
	}

	@Override
	protected void onUserLeaveHint() {
		final AudioService player = audioService;
	}

	public static class AudioCacheServiceReceiver extends BroadcastReceiver {
		Audio87846 activity;

		@Override
		public void onReceive(Context context, Intent intent) {
			final Audio87846 activity = this.activity;
		}
	}

	/**
	 * Holds the activity it was created for and is registered in onStart for the player's state,
	 * text, position, track and error broadcasts.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver {
		final Audio87846 activity;

		public AudioServiceReceiver(final Audio87846 activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			// Broadcasts are ignored unless the service plays this activity's playlist, so
			// playback of another playlist never moves this seek bar or title.
			if (activity.isPlayingCurrentPlaylist()) {
				if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED".equals(action)) {
					final String state = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
					// Playing refreshes views and stops blinking, Paused starts blinking the time,
					// Stopped resets the bar and time to zero, Preparing shows the new title at
					// zero; rows redraw after every state.
					switch (PlayerState.valueOf(state)) {
					case Playing:
						activity.updateViews();
						activity.updatePlayPauseButtons(true);
						if (activity.progressIndicator != null && activity.blinkView != null) {
							activity.progressIndicator.stopBlinking();
							activity.blinkView.setVisibility(View.VISIBLE);
						}
						break;
					case Paused:
						activity.updatePlayPauseButtons(false);
						if (activity.progressIndicator != null) {
							activity.progressIndicator.startBlinking();
						}
						break;
					case Stopped:
						// The bar is looked up here when onStop or an earlier failed lookup left
						// it null.
						if (activity.progressBar == null) {
							activity.progressBar = (SeekBar) activity.findViewById(R.id.seekbar);
						}
						if (activity.progressBar != null) {
							activity.progressBar.setProgress(0);
						}
						activity.setCurrentTime("0:00");
						activity.updatePlayPauseButtons(false);
						if (activity.progressIndicator != null && activity.blinkView != null) {
							activity.progressIndicator.stopBlinking();
							activity.blinkView.setVisibility(View.VISIBLE);
						}
						// On stop the title is blanked unless it already reads no_track.
						if (activity.statusText != null) {
							if (!activity.statusText.equals(activity.getString(R.string.no_track))) {
								activity.setTrackTitle("");
							}
						}
						break;
					case Preparing:
						if (activity.audioService != null) {
							activity.setTrackTitle(activity.audioService.getNowPlayingText());
						}
						activity.updatePlayPauseButtons(true);
						if (activity.progressIndicator != null && activity.blinkView != null) {
							activity.progressIndicator.stopBlinking();
							activity.blinkView.setVisibility(View.VISIBLE);
						}
						if (activity.progressBar != null) {
							activity.progressBar.setProgress(0);
						}
						activity.setCurrentTime("0:00");
						break;
					default:
						break;
					}
					BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED".equals(action)) {
					if (activity.progressBar != null) {
						// The position defaults to 0 and moves bar and label together, only when
						// the bar is already bound.
						final int pos = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION", 0);
						activity.progressBar.setProgress(pos);
						activity.setCurrentTime(TimeFormatter.format(pos));
					}
				} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
					String trackTitle = intent
							.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");
					// Empty text becomes no_track; while stopped, other text is replaced by an
					// empty title unless the title already reads no_track.
					if (trackTitle == null || trackTitle.length() == 0) {
						trackTitle = activity.getString(R.string.no_track);
					} else if (activity.audioService != null && activity.audioService.getState() == PlayerState.Stopped) {
						if (activity.statusText != null) {
							if (!activity.statusText.equals(activity.getString(R.string.no_track))) {
								trackTitle = "";
							}
						}
					}
					activity.setTrackTitle(trackTitle);
				} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED".equals(action)) {
					// track changes are handled through the state broadcasts
				} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR".equals(action)) {
					final String errorMessage = intent
							.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
					if (errorMessage != null) {
						activity.setTrackTitle(errorMessage);
					}
				}
			}
		}
	}

	/**
	 * Registered in onStart for the manager's loaded, not-loaded, saved, expanded and error
	 * broadcasts.
	 */
	public static class PlaylistManagerReceiver extends BroadcastReceiver {
		final Audio87846 activity;

		public PlaylistManagerReceiver(final Audio87846 activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_LOADED"
					.equals(action)) {
				// Computed before activity.playlist is replaced, so it compares the service's
				// playlist with the old one; it is also true when the service has no playlist.
				final boolean sameAsServicePlaylist = activity.audioService != null
						&& (activity.audioService.getPlaylist() == null || (activity.audioService.getPlaylist()
								.isSameAs(activity.playlist)));
				final RepeatMode repeatMode = activity.getRepeatMode();
				final PlayOrder playOrder = activity.getPlaylistMode();
				final Playlist loaded = Audio87846_PlaylistManager.getPlaylist();
				if (loaded != null) {
					activity.playlist = loaded;
					// Stored preference modes override whatever the loaded playlist carried.
					activity.playlist.setRepeatMode(repeatMode);
					activity.playlist.setPlayOrder(playOrder);
					activity.syncPlaylist(activity.playlist);
					activity.restoreListState(activity.getListView());
					activity.updateShuffleIndicator(activity.getPlaylistMode());
					activity.updateRepeatIndicator(activity.getRepeatMode());
					// The loaded playlist is saved back through the manager right away.
					activity.savePlaylist();
					if (sameAsServicePlaylist) {
						activity.audioService.setPlaylist(activity.playlist);
						activity.audioService.applyPlaylist();
					}
					activity.updateViews();
					if (activity.audioService != null) {
						if (activity.isPlayingCurrentPlaylist()) {
							// Paused playback of this playlist restarts the blinking time label
							// after the reload.
							if (activity.audioService.getState() == PlayerState.Paused && activity.progressIndicator != null) {
								activity.progressIndicator.startBlinking();
							}
						}
					}
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"
					.equals(action)) {
				// The saved file could not be used, so the playlist is rebuilt by expanding.
				activity.expandPlaylist();
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_EXPANDED"
					.equals(action)) {
				// Same steps as the loaded case, without saving or refreshing views.
				final boolean sameAsServicePlaylist = activity.audioService != null
						&& (activity.audioService.getPlaylist() == null || (activity.audioService.getPlaylist()
								.isSameAs(activity.playlist)));
				final RepeatMode repeatMode = activity.getRepeatMode();
				final PlayOrder playOrder = activity.getPlaylistMode();
				final Playlist expanded = Audio87846_PlaylistManager.getPlaylist();
				if (expanded != null) {
					activity.playlist = expanded;
					activity.playlist.setRepeatMode(repeatMode);
					activity.playlist.setPlayOrder(playOrder);
					activity.syncPlaylist(activity.playlist);
					activity.restoreListState(activity.getListView());
					activity.updateShuffleIndicator(activity.getPlaylistMode());
					activity.updateRepeatIndicator(activity.getRepeatMode());
					if (sameAsServicePlaylist) {
						activity.audioService.setPlaylist(activity.playlist);
						activity.audioService.applyPlaylist();
					}
				}
				// The spinner is hidden even when the manager produced no playlist.
				activity.hideRefreshProgress();
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_SAVED"
					.equals(action)) {
				// nothing to do once the playlist is saved
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.ERROR"
					.equals(action)) {
				final String statusText = intent
						.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");
				if (statusText != null) {
					final PlaylistStatus status = PlaylistStatus.valueOf(statusText);
					switch (status) {
					// Only an expansion error stops the spinner; other error statuses are ignored.
					case ERROR_EXPANDING:
						activity.hideRefreshProgress();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Registered in onStart for SetRingtoneService's success and error broadcasts and unregistered
	 * in onStop.
	 */
	public static class SetRingtoneReceiver extends BroadcastReceiver {
		final Audio87846 activity;

		public SetRingtoneReceiver(final Audio87846 activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(final Context context, final Intent result) {
			final String action = result.getAction();
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action)) {
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action)) {
			}
		}
	}
}
