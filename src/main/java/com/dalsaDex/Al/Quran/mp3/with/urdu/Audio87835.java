/*
 * Shows one audio playlist as a list with player controls. Playback goes through a bound
 * AudioService and downloads through AudioCacheService. The playlist is built at once from
 * resource arrays or, when expandable, loaded or expanded by Audio87835_PlaylistManager, whose
 * answer arrives later as a broadcast. Player and playlist broadcasts come back through receivers
 * that write into the package-visible fields here. onStart binds both services and registers the
 * receivers, onStop undoes each step, and shuffle and repeat modes live in shared preferences.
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

public class Audio87835 extends SherlockListActivity implements View.OnClickListener {
	/**
	 * Returned by both logState and getPlaybackMode; nothing in this class changes it.
	 */
	private static boolean debugMode = true;

	/**
	 * Shared by every instance; onCreate asks it whether the action bar shows home-as-up for the
	 * "classic" style.
	 */
	private static HomeAsUpHelper styleHelper = new HomeAsUpHelper();
	/**
	 * -1 means not yet resolved. onCreate fills it once from ActionBarHelper, and it is then
	 * passed to the theme, title and action bar helpers.
	 */
	int themeIndex = -1;
	/**
	 * The action bar refresh item; null until onCreateOptionsMenu keeps it, and null throughout
	 * when the playlist cannot be expanded.
	 */
	private MenuItem refreshItem;
	/**
	 * Records a spinner request made before refreshItem existed; onCreateOptionsMenu replays it,
	 * and it survives recreation through the saved state.
	 */
	private boolean refreshProgressPending;
	/**
	 * Whether the options menu keeps the refresh item; set only for expandable playlists.
	 */
	private boolean needRefreshAction;

	/**
	 * Set in onRetainNonConfigurationInstance and cleared again in onPause.
	 */
	private boolean configChanging;
	private Toast toast = null;
	/**
	 * List scroll state handed from onRestoreInstanceState to onResume, which applies it once and
	 * clears it.
	 */
	private Parcelable listState;
	/**
	 * Offset from a list position to a playlist index; nothing in this class assigns it, so it
	 * stays 0 and positions map one to one.
	 */
	private int listOffset;

	/**
	 * The activity's own playlist. The playlist receiver replaces it after each load or expansion,
	 * and it may differ from the one the service is playing.
	 */
	Playlist playlist;

	private ImageView backgroundImage;
	private ImageButton playButton;
	private ImageButton pauseButton;

	/**
	 * Bound player service; null before binding and after onDestroy, so each use checks it first.
	 */
	AudioService audioService;
	AudioCacheService audioCacheService;
	private PlayerType playerType = PlayerType.STREAM;
	/**
	 * serviceConnected and serviceBindRequested together stop onStart from binding twice; onStop
	 * unbinds when either is set and clears both.
	 */
	boolean serviceConnected = false;
	boolean playerBound;
	private boolean serviceBindRequested = false;
	/**
	 * Context menu switches, all true here; onCreateContextMenu and onContextItemSelected check
	 * them before adding or acting on an entry.
	 */
	private boolean ringtoneMenuEnabled = true;
	private boolean notificationMenuEnabled = true;
	private boolean alarmMenuEnabled = true;
	private boolean shareMenuEnabled = true;
	private boolean shareActionEnabled = true;
	/**
	 * True while track info dialog 2 is up; saved across recreation, and while it or a pending
	 * info request is set, onCreate passes a max age of 0 instead of one day to the playlist load.
	 */
	boolean showingTrackInfo;
	boolean resumePending = false;
	/**
	 * When set, the next refreshList may start track 0; onCreate and clearPendingStart clear it,
	 * and refreshList clears it after one attempt.
	 */
	boolean playlistNeedsSync;

	PlaylistLoadTask2 playlistLoadTask;
	private Audio87835$PlaylistManagerReceiver playlistManagerReceiver;
	private Audio87835$AudioServiceReceiver audioServiceReceiver;
	private Audio87835$SetRingtoneReceiver ringtoneReceiver;
	/**
	 * Cache refresh task started on each onStart and cancelled in onStop.
	 */
	private CacheRefreshTask pendingLoadTask;
	/**
	 * Whether the playlist is expanded by the manager service rather than built here; it drives
	 * the refresh action, saving in onStop and reloading in onRestart.
	 */
	private boolean playlistExpandable;
	/**
	 * Last text given to setTrackTitle, kept even when the title view is missing; saved across
	 * recreation and compared with the no_track placeholder by the receiver.
	 */
	String statusText;
	SeekBar seekBar;
	TextView currentTimeView;
	/**
	 * Blinks the current-time text while paused; built in the constructor so it exists before any
	 * broadcast arrives.
	 */
	ProgressIndicator progressIndicator;
	/**
	 * Posted to the seek bar one second after updateSeekBar while the service is playing.
	 */
	Runnable positionUpdater;

	private final Handler handler = new Handler();
	/**
	 * Item whose track info is being fetched; set before dialog 3 is shown and saved as
	 * GettingTrackInfo so the request survives recreation.
	 */
	AudioItem pendingTrackInfoItem;
	/**
	 * Display rotation recorded at the end of onCreate.
	 */
	private int lastRotation = -1;
	/**
	 * Each connection object stays the same for the activity's life, so bindService and
	 * unbindService receive the same instance.
	 */
	private ServiceConnection playerConnection = new PlayerServiceConnection2(
			this);
	private ServiceConnection cacheConnection = new CacheServiceConnection2(
			this);
	private TextView totalTimeView;
	private TextView trackTitleView;

	/**
	 * Track info shown by dialog 2; onPrepareDialog hides the section of any field that is null or
	 * empty, and all are saved in onSaveInstanceState.
	 */
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	private View trackInfoView;
	/**
	 * Running track info loader, kept so onDestroy can cancel it.
	 */
	LoadTask trackInfoTask;
	/**
	 * Scroll offset of the track info text, read from the dialog's scroll view in
	 * onSaveInstanceState.
	 */
	int trackInfoScrollY;

	/**
	 * Both helpers get a back-reference to this activity so their runnables can update its views.
	 */
	public Audio87835() {
		progressIndicator = new ProgressIndicator(new BlinkRunnable(this));
		positionUpdater = new ProgressUpdater87835(this);
	}

	boolean playlistLoaded;

	/**
	 * The static helpers below take the activity as an argument and either forward to an instance
	 * method or reset one field, returning the cleared value where they have a return type.
	 */
	static String formatTime(int time) {
		return TimeFormatter.format(time);
	}

	static boolean isCached(Audio87835 activity, String uri) {
		return activity.isCachedLocally(uri);
	}

	static boolean logState() {
		return debugMode;
	}

	static boolean getPlaybackMode() {
		return debugMode;
	}

	static AudioItem clearPendingTrackInfoItem(Audio87835 activity) {
		activity.pendingTrackInfoItem = null;
		return null;
	}

	static int resetTrackInfoScroll(Audio87835 activity) {
		activity.trackInfoScrollY = 0;
		return 0;
	}

	static LoadTask clearTrackInfoTask(Audio87835 activity) {
		activity.trackInfoTask = null;
		return null;
	}

	static void showCurrentTime(Audio87835 activity, String time) {
		activity.setCurrentTime(time);
	}

	static void startTimeBlinking(Audio87835 activity) {
		if (activity.progressIndicator != null) {
			activity.progressIndicator.startBlinking();
		}
	}

	static void updateModeIndicators(Audio87835 activity) {
		activity.updateShuffleIndicator(activity.getShuffleMode());
		activity.updateRepeatIndicator(activity.getRepeatMode());
	}

	static void playFirstTrack(Audio87835 activity) {
		activity.playTrack(0);
	}

	/**
	 * Clearing playlistNeedsSync stops the next refreshList from starting track 0.
	 */
	static boolean clearPendingStart(Audio87835 activity) {
		activity.playlistNeedsSync = false;
		return false;
	}

	static void clearCacheState(Audio87835 activity) {
		activity.audioCacheService = null;
	}

	/**
	 * Builds the share text for one item. An item named "Track" with title "T", no album and
	 * artist "A" gives "Track (T, A)". A remote item also gets " " plus its URI. A null item gives
	 * an empty description. A non-empty result is passed through listening_to.
	 */
	private String getItemDescription(AudioItem item) {
		String description = "";

		if ((item != null)) {
			description = item.getTitle();

			// Without a title the location alone becomes the description, and no album, artist or
			// URI suffix is added.
			if ((description == null) || (description.length() <= 0)) {
				String fileName = item.getLocation();
				if ((fileName != null) && (fileName.length() > 0)) {
					description = item.getLocation();
				} else {
					description = "";
				}
			} else {
				// The title is non-empty on this branch, so haveTitle stays true and the title
				// appears twice. Example: title "T", no album, artist "A" gives "T (T, A)"; title
				// "T", album "B", artist "A" gives "T (T, B, A)".
				boolean haveTitle = true;
				boolean haveAlbum = true;
				boolean haveArtist = true;
				String title = item.getTitle();
				String album = item.getAlbum();
				String artist = item.getArtist();

				if ((title == null) || (title.length() <= 0)) {
					haveTitle = false;
				}

				if ((album == null) || (album.length() <= 0)) {
					haveAlbum = false;
				}

				if ((artist == null) || (artist.length() <= 0)) {
					haveArtist = false;
				}

				if (haveTitle || haveAlbum || haveArtist) {
					description += " (";

					if (haveTitle) {
						description += title;

						if (haveAlbum) {
							description += ", " + album;
						}

						if (haveArtist) {
							description += ", " + artist;
						}
					} else if (haveAlbum) {
						description += album;

						if (haveArtist) {
							description += ", " + artist;
						}
					} else if (haveArtist) {
						description += artist;
					}

					description += ")";
				}

				// Downloadable items also carry their location after a space, so the shared text
				// points at the file.
				if (item.isDownloadable()) {
					if (description.length() > 0) {
						description += " ";
					}

					description += item.getLocation();
				}
			}
		}

		// Empty stays empty so callers can substitute the app title; any other text is wrapped in
		// the listening_to format.
		return description.length() > 0 ? getString(R.string.listening_to, description) : "";
	}

	/**
	 * Maps the three RingtoneManager types that setRingtone receives to labels for its error
	 * toasts; any other value throws IllegalArgumentException.
	 */
	private String getRingtoneTypeName(int ringtoneType) {
		String type = null;

		switch (ringtoneType) {
		case RingtoneManager.TYPE_RINGTONE:
			type = getString(R.string.ringtone);
			break;

		case RingtoneManager.TYPE_NOTIFICATION:
			type = getString(R.string.notification_sound);
			break;

		case RingtoneManager.TYPE_ALARM:
			type = getString(R.string.alarm_sound);
			break;

		default:
			throw new IllegalArgumentException("Invalid type: " + ringtoneType);
		}

		return type;
	}

	/**
	 * Checks run in order: external storage mounted, a playlist present, a valid index, not a live
	 * stream, and a phone-capable device for TYPE_RINGTONE. Each failed check ends in a long
	 * toast. Only when all pass is SetRingtoneService started with the item, the playlist folder
	 * and the type. Its result comes back as a broadcast to Audio87835$SetRingtoneReceiver.
	 */
	private void setRingtone(int index, int type) {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (playlist != null) {
				AudioItem item = null;

				// An out-of-range index leaves item null and ends in the could-not-get-item toast
				// instead of an exception.
				if (playlist.isValidIndex(index)) {
					item = playlist.getItem(index);
				}

				if (item != null) {
					if (item.getSource().isLiveStream()) {
						Toast.makeText(
								this,
								getString(
										R.string.unable_to_set_live_stream,
										getRingtoneTypeName(type)),
								Toast.LENGTH_LONG).show();
					} else {
						// Devices without a phone radio may still set notification and alarm
						// sounds; only the ringtone type is refused.
						if (!isPhoneDevice()
								&& (type == RingtoneManager.TYPE_RINGTONE)) {
							Toast.makeText(this,
									R.string.unable_to_set_ringtone_on_wifi,
									Toast.LENGTH_LONG).show();
						} else {
							Intent setRingtoneIntent = new Intent(this,
									SetRingtoneService.class);

							setRingtoneIntent
									.putExtra(
											"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM",
											item);
							setRingtoneIntent.putExtra(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER",
									playlist.getFolder());
							setRingtoneIntent.putExtra(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE", type);
							startService(setRingtoneIntent);
						}
					}
				} else {
					Toast.makeText(this,
							R.string.error_could_not_get_selected_item,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(
					this,
					getString(R.string.unable_to_set_no_external_storage,
							getRingtoneTypeName(type)), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
	}

	@Override
	public void onBackPressed() {
		// LifecycleHelper sees the back press before the default handling finishes the activity.
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			switch (view.getId()) {
			case R.id.play: {
				// The service gets this playlist before the play intent, so TRACK_INDEX refers to
				// this playlist; with no playlist the index defaults to 0. Nothing happens while
				// the service is unbound.
				if (audioService != null) {
					audioService.setPlaylist(playlist);
					audioService.applyPlaylist();
					Intent serviceIntent = new Intent(audioService.getPlayAction(), null,
							this, audioService.getClass());

					int trackIndex = 0;

					if (playlist != null) {
						trackIndex = playlist.getCurrentIndex();
					}

					serviceIntent.putExtra(
							"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", trackIndex);
					serviceIntent.putExtra(
							"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
					startService(serviceIntent);
				}
				break;
			}

			case R.id.pause:
				// Pause and stop reach the service as start intents carrying its own action
				// strings, and only once it is bound.
				if (audioService != null) {
					Intent stopIntent = new Intent(audioService.getPauseAction(), null,
							this, audioService.getClass());

					startService(stopIntent);
				}
				break;

			case R.id.stop:
				if (audioService != null) {
					Intent stopIntent = new Intent(audioService.getStopAction(), null,
							this, audioService.getClass());

					startService(stopIntent);
				}
				break;

			case R.id.prev:
				// If the service is playing this playlist, it moves to the previous track itself.
				// Otherwise only the local current index moves and the list redraws, with no
				// playback started.
				if (isPlayingCurrentPlaylist()) {
					Intent prevIntent = new Intent(audioService.getPreviousAction(), null,
							this, audioService.getClass());

					startService(prevIntent);
				} else {
					if (playlist != null) {
						playlist.previous();
						BaseAdapter adapter = (BaseAdapter) getListAdapter();

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist,
								Toast.LENGTH_LONG).show();
					}
				}
				break;

			case R.id.next:
				// Same split as prev; the local move uses AdvanceMode.MANUAL.
				if (isPlayingCurrentPlaylist()) {
					Intent nextIntent = new Intent(audioService.getNextAction(), null,
							this, audioService.getClass());

					startService(nextIntent);
				} else {
					if (playlist != null) {
						playlist.next(AdvanceMode.MANUAL);

						BaseAdapter adapter = (BaseAdapter) getListAdapter();

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist,
								Toast.LENGTH_LONG).show();
					}
				}
				break;

			case R.id.indicator_shuffle_box:
				// Toggles between SEQUENTIAL and SHUFFLE, with a toast naming the new state.
				if (getShuffleMode() == PlayOrder.SEQUENTIAL) {
					setPlaylistMode(PlayOrder.SHUFFLE,
							getString(R.string.audio_shuffle_is_on));
				} else {
					setPlaylistMode(PlayOrder.SEQUENTIAL,
							getString(R.string.audio_shuffle_is_off));
				}
				break;

			case R.id.indicator_repeat_box:
				// Cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF, each step with its own
				// toast.
				switch (getRepeatMode()) {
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

				default:
					break;
				}
				break;

			}
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		int menuItemIndex;
		boolean result = false;

		// The item id carries the list position that onCreateContextMenu used, and -1 falls back
		// to the default handling. The playlist index is that position plus listOffset.
		if ((menuItemIndex = item.getItemId()) != -1) {
			int index = listOffset + menuItemIndex;
			result = true;

			// The group id selects the action. onCreateContextMenu adds groups 6 (info), 1 to 3
			// (ringtone, notification, alarm), 4 (share), 12 (download), 18 (reset) and 19
			// (delete). An unknown group goes to the default handling.
			switch (item.getGroupId()) {
			case 1: {
				if (ringtoneMenuEnabled) {
					setRingtone(index, RingtoneManager.TYPE_RINGTONE);
				}
				break;
			}

			case 2: {
				if (notificationMenuEnabled) {
					setRingtone(index, RingtoneManager.TYPE_NOTIFICATION);
				}
				break;
			}

			case 3: {
				if (alarmMenuEnabled) {
					setRingtone(index, RingtoneManager.TYPE_ALARM);
				}
				break;
			}

			case 4: {
				if (shareMenuEnabled) {
					Intent intent = null;

					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(index);

						if (audioItem != null) {
							String description = getItemDescription(audioItem);
							// The share text falls back to listening_to with the app title when
							// the item gives an empty description.
							String text = (description.length() == 0) ? getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeIndex)) : description;
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_TEXT, text);
						} else {
							Toast.makeText(
									this,
									R.string.error_could_not_get_selected_item,
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist,
								Toast.LENGTH_LONG).show();
					}

					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			}

			case 6: {
				if (playlist != null) {
					AudioItem audioItem = playlist.getItem(index);

					if (audioItem != null) {
						audioItem.getSource().isLiveStream();

						// Records the item and opens progress dialog 3; onPrepareDialog then
						// starts the loader for it.
						pendingTrackInfoItem = audioItem;
						showDialog(3);
					}
				}

				break;
			}
			// Only downloadable, non-live items qualify. A bound cache service is called directly
			// with true as its last argument. Otherwise a DOWNLOAD intent carrying FROM_URI and
			// AUTOPLAY true starts the service. Group 12 below is identical except that both
			// values are false.
			case 11: {

				if (playlist != null) {
					AudioItem audioItem = playlist.getItem(index);

					if (audioItem != null) {
						if (audioItem.isDownloadable()) {

							if (!audioItem.getSource().isLiveStream()) {
								if (audioCacheService != null) {
									audioCacheService.download(audioItem.getLocation(), false,
											true);
								}

								else {

									Intent cacheIntent = new Intent(
											"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
											null, getApplicationContext(),
											AudioCacheService.class);

									cacheIntent
											.putExtra(
													"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI",
													audioItem.getLocation());
									cacheIntent.putExtra(
											"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY",
											true);

									startService(cacheIntent);
								}
							}
						}
					}
				}

				break;
			}

			case 12: {

				if (playlist != null) {
					AudioItem audioItem = playlist.getItem(index);

					if (audioItem != null) {
						if (audioItem.isDownloadable()) {

							if (!audioItem.getSource().isLiveStream()) {
								if (audioCacheService != null) {
									audioCacheService.download(audioItem.getLocation(), false,
											false);
								}

								else {

									Intent cacheIntent = new Intent(
											"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
											null, getApplicationContext(),
											AudioCacheService.class);

									cacheIntent
											.putExtra(
													"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI",
													audioItem.getLocation());
									cacheIntent.putExtra(
											"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY",
											false);

									startService(cacheIntent);
								}
							}
						}
					}
				}
				break;
			}

			case 13: {

				// Cancelling needs a bound cache service; there is no intent fallback here.
				if ((playlist != null)
						&& (audioCacheService != null)) {
					AudioItem audioItem = playlist.getItem(index);

					if (audioItem != null) {
						audioCacheService.cancelDownload(audioItem.getLocation());
					}
				}
				break;
			}

			// Both groups play the chosen track.
			case 14: {
				playTrack(index);
				break;
			}

			case 15: {
				playTrack(index);
				break;
			}

			case 16: {

				// Pauses only when the chosen row is the current track of the same playlist the
				// service holds; autoplay is turned off first.
				if ((audioService != null)
						&& (playlist != null)) {

					boolean isCurrent = ((playlist.isSameAs(audioService
							.getPlaylist())) && (playlist
							.isCurrentIndex(index)));

					if (isCurrent) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);

						Intent serviceIntent = new Intent(audioService.getPauseAction(),
								null, this, audioService.getClass());

						startService(serviceIntent);
					}
				}
				break;
			}

			case 17: {
				// Same guard as group 16, but the stop action is sent.
				if ((audioService != null)
						&& (playlist != null)) {
					boolean isCurrent = ((playlist.isSameAs(audioService
							.getPlaylist())) && (playlist
							.isCurrentIndex(index)));

					if (isCurrent) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);

						Intent serviceIntent = new Intent(audioService.getStopAction(),
								null, this, audioService.getClass());

						startService(serviceIntent);
					}
				}
				break;
			}

			case 18: {

				// For the current track the service seeks to 0 and the cached size is set to 0.
				// For any other track only the cached size is reset, which needs a bound cache
				// service. The list redraws only when something changed.
				if ((audioService != null)
						&& (playlist != null)) {
					boolean updateAdapter = false;
					boolean isCurrent = ((playlist.isSameAs(audioService
							.getPlaylist())) && (playlist
							.isCurrentIndex(index)));

					if (isCurrent) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						audioService.seekTo(0);

						updateAdapter = true;

						if (audioCacheService != null) {
							audioCacheService.setSize(playlist.getUri(index), 0);
						}
					} else if (audioCacheService != null) {
						audioCacheService.setSize(playlist.getUri(index), 0);
						updateAdapter = true;
					}

					if (updateAdapter) {
						BaseAdapter adapter = (BaseAdapter) getListAdapter();

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}

			case 19: {

				// Deletes the cached copy through the bound service, or through a DELETE intent
				// when it is not bound.
				if (playlist != null) {
					AudioItem audioItem = playlist.getItem(index);

					if (audioItem != null) {
						if (audioCacheService != null) {
							audioCacheService
									.deleteItem(audioItem.getLocation());
						} else {

							Intent cacheIntent = new Intent(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE", null,
									getApplicationContext(),
									AudioCacheService.class);

							cacheIntent.putExtra(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI",
									audioItem.getLocation());
							startService(cacheIntent);
						}
					}
				}

				break;
			}

			default: {
				result = super.onContextItemSelected(item);
				break;
			}
			}
		} else {
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);

		// The player controls come from a ViewStub; an inflated id of -1 (View.NO_ID) lets the
		// inflated root keep the id from its own layout.
		ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
		if (stub != null) {
			stub.setLayoutResource(R.layout.music_controls);
			stub.setInflatedId(-1);

			View musicControls = stub.inflate();

			if (musicControls == null) {
				stub.setVisibility(View.GONE);
			} else {
				TextView trackTitle = (TextView) (musicControls
						.findViewById(R.id.track_title));

				if (trackTitle != null) {
					try {
						// A parse failure is caught and leaves the title at its layout color.
						int clr = ColorParser.parse("#bebebe");

						trackTitle.setTextColor(clr);
					} catch (IllegalArgumentException e) {
					}
				}
			}
		}

		// Every control routes to onClick, which switches on the view id; a control missing from
		// the layout is skipped.
		if (playButton == null) {
			playButton = (ImageButton) (findViewById(R.id.play));
		}

		if (playButton != null) {
			playButton.setOnClickListener(this);
		}

		if (pauseButton == null) {
			pauseButton = (ImageButton) (findViewById(R.id.pause));
		}

		if (pauseButton != null) {
			pauseButton.setOnClickListener(this);
		}

		ImageButton buttonFR = (ImageButton) findViewById(R.id.prev);

		if (buttonFR != null) {
			buttonFR.setOnClickListener(this);
		}

		ImageButton buttonFF = (ImageButton) findViewById(R.id.next);

		if (buttonFF != null) {
			buttonFF.setOnClickListener(this);
		}

		View indicatorShuffleBox = findViewById(R.id.indicator_shuffle_box);

		if (indicatorShuffleBox != null) {
			indicatorShuffleBox.setOnClickListener(this);
		}

		View indicatorRepeatBox = findViewById(R.id.indicator_repeat_box);

		if (indicatorRepeatBox != null) {
			indicatorRepeatBox.setOnClickListener(this);
		}
		// themeIndex is resolved once and reused for the action bar, the share text and
		// updateActionBar in onStart.
		if (themeIndex == -1) {
			themeIndex = ActionBarHelper.getThemeId(this);
		}

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			ActionBarHelper.setHomeAsUp(actionBar ,false,styleHelper.shouldUseHomeAsUp(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar, themeIndex);
		}

		ListView listView = getListView();
		// Long presses on rows open the context menu built in onCreateContextMenu.
		registerForContextMenu(listView);

		View frosting = findViewById(R.id.background_frosting);

		if (frosting != null) {
			frosting.setBackgroundColor(0x7f333333);
		}

		boolean trackInfoPending = false;

		// Restores what onSaveInstanceState wrote, under the same keys.
		if (savedInstanceState != null) {
			showingTrackInfo = savedInstanceState
					.getBoolean("ShowingTrackInfo");
			pendingTrackInfoItem = (AudioItem) savedInstanceState
					.getParcelable("GettingTrackInfo");

			// The track info dialog is active if it was showing or still loading.
			trackInfoPending = (pendingTrackInfoItem != null) || showingTrackInfo;

			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState
					.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState
					.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString("StatusText");

			// A restored title is shown again before any broadcast arrives.
			if (statusText != null) {
				setTrackTitle(statusText);
			}

			refreshProgressPending = savedInstanceState
					.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}

		// Cleared on every creation, so the first refreshList does not start playback.
		playlistNeedsSync = false;

		// When the manager is idle, an expandable playlist is requested from it with a max age of
		// 86400000 ms (24 × 60 × 60 × 1000, one day), or 0 while track info is showing or pending,
		// and it arrives later by broadcast. Otherwise the playlist is built here from the
		// resource arrays and shown at once.
		if (!Audio87835_PlaylistManager.isLoading(this)) {
			playlistExpandable = Playlist.isExpandable(
					this, R.array.Audio87835_track_types, R.array.Audio87835_track_files);

			if (playlistExpandable) {
				needRefreshAction = true;
				loadPlaylist(!(showingTrackInfo || trackInfoPending) ? 86400000L
						: 0L);
			} else {
			playlist = new PlaylistBuilder(
				this).setFolder("Audio87835/playlist_515650_530702_87835").addTracks(
				this,
				R.array.Audio87835_track_files,
				R.array.Audio87835_track_titles,
				R.array.Audio87835_track_descriptions,
				R.array.Audio87835_track_types).setExpandMode(
				ExpandMode.AUTOMATIC).setPlayOrder(getShuffleMode())
					.setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName())
					.build();

				refreshList(listView);
			}
		} else {
			// The manager is already working, so no new request is sent. A fresh start recomputes
			// whether refresh applies, a running expansion gets its spinner, and the playlist
			// arrives through the receiver.
			if (savedInstanceState == null) {
				playlistExpandable = Playlist.isExpandable(
						this, R.array.Audio87835_track_types, R.array.Audio87835_track_files);
				needRefreshAction = playlistExpandable;
			}

			if (Audio87835_PlaylistManager.isExpanding(this)) {
				showRefreshProgress();
			}
		}

		// Volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		LinearLayout main = (LinearLayout) (findViewById(R.id.contentLayout));
		LifecycleHelper.onCreate(this, main);
		AppStartup.onActivityCreated(this);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		if (display != null) {
			lastRotation = display.getRotation();
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// menuInfo is cast to AdapterContextMenuInfo, which holds because only the list view is
		// registered in onCreate.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		AudioItem item = null;
		int index = info.position + listOffset;

		// No entries are added for an invalid index or a missing playlist. Each entry uses the row
		// position as its item id, which onContextItemSelected turns back into an index.
		if ((playlist != null) && (playlist.isValidIndex(index))) {
			item = playlist.getItem(index);

			if (item != null) {

				menu.setHeaderTitle(item.getTitle());
				menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}

			// The ringtone entry appears only on phone-capable devices, matching the check in
			// setRingtone.
			if (ringtoneMenuEnabled && isPhoneDevice()) {
				menu.add(1, info.position, 0,
						R.string.audio_context_menu_ringtone);
			}

			if (notificationMenuEnabled) {
				menu.add(2, info.position, 0,
						R.string.audio_context_menu_notification_sound);
			}

			if (alarmMenuEnabled) {
				menu.add(3, info.position, 0,
						R.string.audio_context_menu_alarm_sound);
			}

			if (shareMenuEnabled) {
				menu.add(4, info.position, 0,
						R.string.audio_context_menu_share);
			}

			// Download, reset and delete apply only to downloadable items that are not live
			// streams.
			if ((item != null) && item.isDownloadable() && !item.getSource().isLiveStream()) {
				menu.add(12, info.position, 0, R.string.audio_context_menu_download);
				menu.add(18, info.position, 0, R.string.audio_context_menu_reset);
				menu.add(19, info.position, 0, R.string.audio_context_menu_delete);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;

		switch (dialogId) {
		// Dialog 0 is the about box.
		case 0:
			dialog = AboutDialogs.createAboutDialog(this);
			break;

		// Dialog 2 shows track info. Its view is kept in trackInfoView so onPrepareDialog can fill
		// it and onSaveInstanceState can read its scroll offset.
		case 2: {
			LayoutInflater factory = LayoutInflater.from(this);

			trackInfoView = factory.inflate(R.layout.audio_track_info, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.track_info_dialog_title);
			builder.setView(trackInfoView);
			builder.setPositiveButton(android.R.string.ok,
					new DialogClickListener(this));
			builder.setOnCancelListener(new DialogCancelListener(this));
			dialog = builder.create();

			break;
		}

		// Dialog 3 is an indeterminate progress dialog shown while track info loads; cancelling it
		// goes to TaskCancelListener.
		case 3: {
			ProgressDialog progressDialog = new ProgressDialog(this);

			dialog = progressDialog;
			progressDialog
					.setMessage(getString(R.string.getting_track_info));
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new TaskCancelListener(this));

			break;
		}

		default:
			dialog = super.onCreateDialog(dialogId);
			break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();

		inflater.inflate(R.menu.audio_list_options_menu, menu);

		// The provider's a method receives a history file name and then a share intent built now,
		// so the shared text reflects the track at menu creation. With sharing off, the item is
		// removed.
		if (shareActionEnabled) {
			MenuItem shareItem = menu.findItem(R.id.share);

			if (shareItem != null) {
				ShareActionProvider provider = (ShareActionProvider) shareItem
						.getActionProvider();

				if (provider != null) {
					provider.a("share_history.xml");
					Intent shareIntent = createShareIntent();
					provider.a(shareIntent);
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		inflater.inflate(R.menu.default_options_menu, menu);

		// The refresh item is kept only for expandable playlists; a spinner requested earlier is
		// shown now that the item exists.
		if (needRefreshAction) {
			refreshItem = menu.findItem(R.id.refresh);

			if (refreshProgressPending) {
				showRefreshProgress();
			}
		} else {
			refreshItem = null;
			menu.removeItem(R.id.refresh);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
		AudioService service = audioService;

		// Cancels a running track info load and drops the service reference, so later callbacks
		// see null.
		if (trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		pendingTrackInfoItem = null;
		audioService = null;

		// Drawables are detached from the background image before the reference is dropped.
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	protected void onListItemClick(ListView list, View item, int listIndex,
			long index) {
		// Position plus listOffset gives the playlist index; a negative result is skipped.
		int trackIndex = listOffset + listIndex;

		if (trackIndex >= 0) {
			playTrack(trackIndex);
		}

		super.onListItemClick(list, item, listIndex, index);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		// Cases that leave result false, such as the shuffle items, still pass the item on to
		// ActionBarHelper and then to the default handling.
		switch (item.getItemId()) {
		case R.id.stop:
			if (audioService != null) {
				Intent stopIntent = new Intent(audioService.getStopAction(), null,
						this, audioService.getClass());

				startService(stopIntent);
			}

			result = true;
			break;
		case R.id.refresh:
			// The list position is saved first so refreshList can restore it after the expansion.
			saveListPosition();
			expandPlaylist();
			result = true;
			break;

		case R.id.share: {
			Intent intent = createShareIntent();
			startActivity(intent);
			result = true;
			break;
		}

		case R.id.shuffle_mode_on:
			setPlaylistMode(PlayOrder.SHUFFLE, null);
			break;

		case R.id.shuffle_mode_off:
			setPlaylistMode(PlayOrder.SEQUENTIAL, null);
			break;

		case R.id.repeat_mode_off:
			// Repeat items are consumed only when a playlist exists.
			if (playlist != null) {
				setRepeatMode(RepeatMode.OFF, null);
				result = true;
			}
			break;

		case R.id.repeat_mode_single:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ONE_TRACK, null);
				result = true;
			}
			break;

		case R.id.repeat_mode_all:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
				result = true;
			}
			break;

		case R.id.goto_current_track: {
			// This item only shows the no_current_track toast.
			Toast.makeText(this, R.string.no_current_track,
					Toast.LENGTH_LONG).show();

			result = true;
			break;
		}

		}

		if (!result) {
			result = ActionBarHelper.handleOptionsItem(this,item);
		}

		if (!result) {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		// Saves list position, current track and player state on every pause.
		saveListPosition();
		configChanging = false;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		super.onPrepareDialog(dialogId, dialog);

		// Dialog 2 is filled from the trackInfo strings. A null or empty value hides its heading,
		// separator line and text, and a missing title shows the track_has_no_title placeholder.
		if (dialogId == 2) {
			if ((showingTrackInfo) && (trackInfoView != null)) {
				TextView text = (TextView) (trackInfoView
						.findViewById(R.id.title_text));

				if (text != null) {
					if ((trackInfoTitle == null)
							|| (trackInfoTitle.length() <= 0)) {
						text.setText(getString(R.string.track_has_no_title));
					} else {
						text.setText(trackInfoTitle);
					}
				}

				View heading = trackInfoView.findViewById(R.id.artist_heading);
				View line = trackInfoView.findViewById(R.id.artist_line);
				text = (TextView) (trackInfoView.findViewById(R.id.artist_text));

				if ((trackInfoArtist != null) && (trackInfoArtist.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}

					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}

					if (text != null) {
						text.setText(trackInfoArtist);
						text.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}

					if (line != null) {
						line.setVisibility(View.GONE);
					}

					if (text != null) {
						text.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.album_heading);
				line = trackInfoView.findViewById(R.id.album_line);
				text = (TextView) (trackInfoView.findViewById(R.id.album_text));

				if ((trackInfoAlbum != null) && (trackInfoAlbum.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}

					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}

					if (text != null) {
						text.setText(trackInfoAlbum);
						text.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}

					if (line != null) {
						line.setVisibility(View.GONE);
					}

					if (text != null) {
						text.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.year_heading);
				line = trackInfoView.findViewById(R.id.year_line);
				text = (TextView) (trackInfoView.findViewById(R.id.year_text));

				if ((trackInfoYear != null) && (trackInfoYear.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}

					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}

					if (text != null) {
						text.setText(trackInfoYear);
						text.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}

					if (line != null) {
						line.setVisibility(View.GONE);
					}

					if (text != null) {
						text.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.shoutcast_heading);
				line = trackInfoView.findViewById(R.id.shoutcast_line);
				text = (TextView) (trackInfoView.findViewById(R.id.shoutcast_text));

				if ((trackInfoShoutcast != null)
						&& (trackInfoShoutcast.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}

					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}

					if (text != null) {
						text.setText(trackInfoShoutcast);
						text.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}

					if (line != null) {
						line.setVisibility(View.GONE);
					}

					if (text != null) {
						text.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.description_heading);
				line = trackInfoView.findViewById(R.id.description_line);
				text = (TextView) (trackInfoView.findViewById(R.id.description_text));

				if ((trackInfoDescription != null)
						&& (trackInfoDescription.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}

					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}

					if (text != null) {
						text.setText(trackInfoDescription);
						text.setVisibility(View.VISIBLE);

						ScrollView scrollView = (ScrollView) (trackInfoView
								.findViewById(R.id.scrollview));

						if (scrollView != null) {
							// Scrolling is posted so that it runs after the current setup of the
							// dialog's views has finished.
							scrollView
									.post(new ScrollToPositionRunnable(this, scrollView));
						}
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}

					if (line != null) {
						line.setVisibility(View.GONE);
					}

					if (text != null) {
						text.setVisibility(View.GONE);
					}
				}
			}
		} else if (dialogId == 3) {
			// Dialog 3 starts a loader chosen by the item's source and keeps it in trackInfoTask.
			// A live stream goes through ConvertTask with a MetadataListener. An asset goes
			// through AssetLoadTask on a file descriptor, and anything else through FileInfoLoader
			// on its location.
			AudioItem item = pendingTrackInfoItem;

			if (item != null) {
				boolean isLiveStream = item.getSource().isLiveStream();

				if (isLiveStream) {
					pendingTrackInfoItem = item;

					MetadataListener listener = new MetadataListener(
							this, item);
					ConvertTask convertTask = new ConvertTask(listener);

					trackInfoTask = convertTask;
					convertTask.execute(new String[] { item.getLocation() });
				} else {
					pendingTrackInfoItem = item;

					TrackInfoListener trackInfoListener = new TrackInfoListener(
							this, item);
					boolean fromAsset = item.isAsset();

					if (fromAsset) {
						AssetLoadTask task = new AssetLoadTask(trackInfoListener);

						trackInfoTask = task;

						try {
							String fileName = item.getLocation();

							// Assets are opened under the playlist folder. Example: folder "a/b"
							// and location "x.mp3" open "a/b/x.mp3"; an empty or missing folder
							// uses the location alone.
							String path = (playlist != null) ? playlist
									.getFolder() : null;

							if ((path != null) && (!"".equals(path))) {
								fileName = path + "/" + fileName;
							}

							task.execute(new AssetFileDescriptor[] { getAssets().openFd(fileName) });
						} catch (IOException e) {

							// If the asset cannot be opened, the pending state is cleared and
							// TrackResetRunnable is posted to the handler rather than run during
							// dialog preparation.
							e.printStackTrace();
							trackInfoTask = null;
							pendingTrackInfoItem = null;
							Handler handler = this.handler;

							if (handler != null) {
								handler.post(new TrackResetRunnable(
										this, item));
							}
						}
					} else {
						FileInfoLoader task = new FileInfoLoader(trackInfoListener);

						trackInfoTask = task;
						task.execute(new String[] { item.getLocation() });
					}
				}
			} else {
				// With no pending item, an error runnable is posted instead of loading.
				Handler handler = this.handler;

				if (handler != null) {
					handler.post(new TrackInfoErrorRunnable(this));
				}
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Checks the shuffle submenu entry that matches the saved mode.
		MenuItem menuItem = menu.findItem(R.id.shuffle_mode);

		if (menuItem != null) {
			SubMenu shuffleMenu = menuItem.getSubMenu();

			if (shuffleMenu != null) {
				MenuItem action = shuffleMenu.findItem((getShuffleMode() == PlayOrder.SEQUENTIAL) ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);

				if (action != null) {
					action.setChecked(true);
				}
			}
		}

		menuItem = menu.findItem(R.id.repeat_mode);

		if (menuItem != null) {
			int modeId;
			SubMenu repeatMenu = menuItem.getSubMenu();

			if (repeatMenu != null) {
				// Maps the saved repeat mode to its submenu entry; any other value checks
				// repeat_mode_off.
				switch (getRepeatMode()) {
				case OFF:
					modeId = R.id.repeat_mode_off;
					break;

				case ONE_TRACK:
					modeId = R.id.repeat_mode_single;
					break;

				case ALL_TRACKS:
					modeId = R.id.repeat_mode_all;
					break;

				default:
					modeId = R.id.repeat_mode_off;
					break;
				}

				MenuItem action = repeatMenu.findItem(modeId);

				if (action != null) {
					action.setChecked(true);
				}
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Only expandable playlists are refreshed. EXPANDED status expands again from resources.
		// SAVED status reloads from the file with a limit of 24 × 60 × 60 × 1000 = 86,400,000 ms,
		// the same one-day value onCreate uses.
		if (playlistExpandable) {
			LifecycleHelper.onRestart();

			PlaylistStatus status = Audio87835_PlaylistManager
					.getStatus(this);

			if (status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				final long ageLimit = 24 * 60 * 60 * 1000;
				loadPlaylist(ageLimit);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// Only the list state is restored here; onResume applies it to the list view.
		listState = state.getParcelable("listState");
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (listState != null) {
			// Applied once, then cleared so a later resume does not jump back.
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}

		LifecycleHelper.onResume(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Marks that the activity is being recreated for a configuration change; onPause clears
		// the flag.
		configChanging = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);

		// Every key written here is read back in onCreate, except listState, which
		// onRestoreInstanceState reads.
		listState = getListView().onSaveInstanceState();
		state.putParcelable("listState", listState);

		if (pendingTrackInfoItem != null) {
			state.putParcelable("GettingTrackInfo", pendingTrackInfoItem);
		}

		state.putBoolean("ShowingTrackInfo", showingTrackInfo);

		// The scroll offset is read only while the info dialog is showing; otherwise the key is
		// left out and onCreate falls back to 0.
		if ((showingTrackInfo) && (trackInfoView != null)) {
			View scrollView = trackInfoView.findViewById(R.id.scrollview);

			if (scrollView != null) {
				trackInfoScrollY = scrollView.getScrollY();
				state.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}

		state.putString("TrackInfoTitle", trackInfoTitle);
		state.putString("TrackInfoAlbum", trackInfoAlbum);
		state.putString("TrackInfoArtist", trackInfoArtist);
		state.putString("TrackInfoYear", trackInfoYear);
		state.putString("TrackInfoShoutcast", trackInfoShoutcast);
		state.putString("TrackInfoDescription", trackInfoDescription);
		state.putBoolean("StartProgressWhenActionReady", refreshProgressPending);
		state.putBoolean("NeedRefreshAction", needRefreshAction);
		state.putBoolean("PlaylistIsExpandable", playlistExpandable);
		state.putString("StatusText", statusText);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeIndex);
		// The player type preference is reread on each start.
		playerType = PodcastPreferences.getPlayerType(this);

		// Binds the player only when neither connected nor already requested. The request is
		// marked before binding so playTrack and a second start do not bind again.
		if ((!serviceConnected) && (!serviceBindRequested)) {
			serviceBindRequested = true;

			Intent playerIntent = new Intent(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null, this,
					AudioService.class);

			playerIntent.putExtra(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);

			bindService(playerIntent, playerConnection,
					Context.BIND_AUTO_CREATE);
		}
		// The cache service is bound on every start and unbound on every stop, so the two calls
		// stay paired.
		bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
		pendingLoadTask = new CacheRefreshTask(this);
		pendingLoadTask.execute();

		// Each receiver is registered only while its field is null; onStop unregisters it and
		// clears the field, so each start registers it once.
		if (audioServiceReceiver == null) {
			IntentFilter intentFilter = new IntentFilter(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED");
			intentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED");
			intentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED");
			intentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED");
			intentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

			audioServiceReceiver = new Audio87835$AudioServiceReceiver(this);

			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, intentFilter);
			}
		}

		if (ringtoneReceiver == null) {
			IntentFilter intentFilter = new IntentFilter(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET");
			intentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

			ringtoneReceiver = new Audio87835$SetRingtoneReceiver(this);

			if (ringtoneReceiver != null) {
				registerReceiver(ringtoneReceiver, intentFilter);
			}
		}

		if (playlistManagerReceiver == null) {
			IntentFilter intentFilter = new IntentFilter(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.broadcast.PLAYLIST_LOADED");
			intentFilter
					.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			intentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.broadcast.PLAYLIST_SAVED");
			intentFilter
					.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			intentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.broadcast.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

			playlistManagerReceiver = new Audio87835$PlaylistManagerReceiver(this);

			if (playlistManagerReceiver != null) {
				registerReceiver(playlistManagerReceiver, intentFilter);
			}
		}

		// Syncs seek bar, times and buttons with the service on each start.
		updateSeekBar();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Expandable playlists are saved unless the manager is already saving one.
		if ((playlistExpandable)
				&& (!Audio87835_PlaylistManager
						.isSaving(this))) {
			savePlaylist();
		}

		// The cache refresh task started in onStart is cancelled.
		if (pendingLoadTask != null) {
			pendingLoadTask.cancel(true);
			pendingLoadTask = null;
		}

		// Unbinds after a connection or a pending bind. Both flags are reset together so the next
		// onStart binds again.
		if (serviceConnected || serviceBindRequested) {
			unbindService(playerConnection);
			serviceConnected = false;
			serviceBindRequested = false;
		}
		// Pairs with the cache bind in onStart.
		unbindService(cacheConnection);

		if (audioServiceReceiver != null) {
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}

		if (ringtoneReceiver != null) {
			unregisterReceiver(ringtoneReceiver);
			ringtoneReceiver = null;
		}

		if (playlistManagerReceiver != null) {
			unregisterReceiver(playlistManagerReceiver);
			playlistManagerReceiver = null;
		}

		// The cached title view and seek bar are dropped so they are looked up again; the Stopped
		// broadcast handler and updateSeekBar both re-find the seek bar. Hiding the spinner also
		// clears any pending spinner request.
		trackTitleView = null;
		seekBar = null;
		hideRefreshProgress();

		LifecycleHelper.onStop(this);
	}

	@Override
	protected void onUserLeaveHint() {
		AudioService service = audioService;

	}

	private void loadPlaylist(long maxAgeMillis) {
		// Asks the playlist manager to load Audio87835_playlist.json, passing maxAgeMillis as its
		// max-age extra; the receiver handles the LOADED and NOT_LOADED broadcasts that follow.
		Intent intent = new Intent(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.action.LOAD", null, this,
				Audio87835_PlaylistManager.class);

		intent.putExtra(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
				"Audio87835_playlist.json");
		intent.putExtra(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS",
				maxAgeMillis);
		startService(intent);
	}

	void refreshList(ListView listView) {
		// Creates the adapter the first time and gives it the new playlist afterwards. It then
		// restores the scroll position that saveListPosition stored. If playlistNeedsSync is set
		// and the service is bound, it starts track 0 when the service has autoplay on or sits
		// idle on a different playlist.
		if (listView != null) {
			if (getListAdapter() == null) {
				setListAdapter(new PlaylistAdapter(this, playlist,
						R.layout.audio_list_row_audio87835));
			} else {
				PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();

				if (adapter != null) {
					adapter.setPlaylist(playlist);
				}
			}

			SharedPreferences settings = getPreferences(0);

			if (settings != null) {
				int listIndex = settings.getInt("listIndex", 0);
				int listTop = settings.getInt("listTop", 0);

				// listIndex and listTop default to 0, so a first run shows the top of the list.
				getListView().setSelectionFromTop(listIndex, listTop);
			}

			if (playlistNeedsSync && playlist != null
					&& audioService != null) {
				boolean isPlaylist = playlist
						.isSameAs(audioService.getPlaylist());

				if (audioService.isAutoPlayEnabled()
						|| (audioService
								.isIdle() && !isPlaylist)) {
					playTrack(0);
				}

				// Cleared after one attempt, whether or not playback started.
				playlistNeedsSync = false;
			}
		}
	}

	// Hands the given playlist to the service, carrying over its current track and state.
	void syncServicePlaylist(Playlist newPlaylist) {
		// Nothing happens without both a bound service and a new playlist; when the service holds
		// no playlist, newPlaylist is handed over as is.
		if ((audioService != null) && (newPlaylist != null)) {
			Playlist servicePlaylist = audioService.getPlaylist();

			if (servicePlaylist != null) {
				Playlist.prepare();

				// If the service playlist equals the activity's current one, no index is carried
				// over. If it is a different playlist altogether, the method returns and the
				// service keeps its own.
				if (!servicePlaylist.isEqualTo(playlist)) {
					if (!servicePlaylist.isSameAs(newPlaylist)) {
						return;
					}

					int currentTrack = servicePlaylist.getCurrentIndex();

					// The service index is kept when it still points at the item the service is
					// playing. Otherwise that item is searched for in newPlaylist, first as an
					// item and then by location. Example: the service index is 3, but its current
					// item now sits at 5 in newPlaylist, so index 5 is set. setCurrentIndex runs
					// only when isValidIndex accepts the found index.
					if ((currentTrack == -1)
							|| (!AudioItem.isSame(servicePlaylist
									.getItem(currentTrack),
									audioService.getCurrentItem()))) {
						AudioItem currentItem = audioService.getCurrentItem();

						if (currentItem != null) {
							currentTrack = newPlaylist.indexOf(currentItem);

							if (currentTrack == -1) {
								currentTrack = newPlaylist.indexOf(currentItem.getLocation());
							}
						} else {
							currentTrack = -1;
						}
					}

					if (newPlaylist.isValidIndex(currentTrack)) {
						newPlaylist.setCurrentIndex(currentTrack);
					}
				}

				// The new playlist takes on the service's player state before it is applied.
				newPlaylist.setPlayerState(audioService.getState());
			}

			audioService.setPlaylist(newPlaylist);
			audioService.applyPlaylist();
		}
	}

	final PlayOrder getShuffleMode() {
		PlayOrder order = null;
		// Reads PLAYLIST_MODE from the shared AudioActivity preferences, defaulting to SEQUENTIAL;
		// valueOf throws IllegalArgumentException if the stored string names no PlayOrder.
		SharedPreferences settings = getSharedPreferences(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);

		if (settings != null) {
			order = PlayOrder.valueOf(settings.getString(
					"PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
		}

		if (order == null) {
			if (playlist != null) {
				order = playlist.getPlayOrder();
			} else if (audioService != null) {
				order = audioService.getPlayOrder();
			} else {
				order = PlayOrder.SEQUENTIAL;
			}
		}

		return order;
	}

	final RepeatMode getRepeatMode() {
		RepeatMode mode = null;
		// Same lookup for REPEAT_MODE, defaulting to OFF; a stored name that is not a RepeatMode
		// makes valueOf throw.
		SharedPreferences settings = getSharedPreferences(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);

		if (settings != null) {
			mode = RepeatMode.valueOf(settings.getString(
					"REPEAT_MODE", RepeatMode.OFF.name()));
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

	private void saveListPosition() {
		// Stores the first visible row and its pixel offset from the top, which refreshList feeds
		// to setSelectionFromTop, plus the playlist's player state and current index; commit
		// writes synchronously.
		int position = getListView().getFirstVisiblePosition();
		View view = getListView().getChildAt(0);
		// An empty list has no child, so the offset is 0.
		int top = (view == null) ? 0 : view.getTop();
		SharedPreferences settings = getPreferences(0);

		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();

			if (editor != null) {
				editor.putInt("listIndex", position);
				editor.putInt("listTop", top);

				if (playlist != null) {
					editor.putString("playerState", playlist
							.getPlayerState().name());
					editor.putInt("currentTrack", playlist
							.getCurrentIndex());
				}

				editor.commit();
			}
		}
	}

	void updateShuffleIndicator(PlayOrder mode) {
		// Shows the on icon only for SHUFFLE; other orders show the off icon.
		ImageView view = (ImageView) (findViewById(R.id.indicator_shuffle));

		if (view != null) {
			switch (mode) {
			case SEQUENTIAL:
				view.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;

			case SHUFFLE:
				view.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_on));
				break;

			default:
				view.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			}
		}
	}

	private void setPlaylistMode(PlayOrder mode, String msg) {
		// Applies the order to the local playlist and to the service's playlist, then stores it as
		// PLAYLIST_MODE. msg is toasted when non-empty; menu calls pass null and get no toast.
		if (playlist != null) {
			playlist.setPlayOrder(mode);

			// Turning shuffle on reshuffles the local playlist every time.
			if (mode == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}

		AudioService service = (audioService != null) ? audioService
				: null;
		Playlist servicePlaylist = (service != null) ? service.getPlaylist()
				: null;

		if (servicePlaylist != null) {
			servicePlaylist.setPlayOrder(mode);

			if (mode == PlayOrder.SHUFFLE) {
				// The service playlist copies the local shuffled order when copyOrderFrom
				// succeeds, so both follow the same sequence; otherwise it shuffles on its own.
				boolean regenerate = true;

				if (playlist != null) {
					if (servicePlaylist
							.copyOrderFrom(playlist)) {
						regenerate = false;
					}
				}

				if (regenerate) {
					servicePlaylist.shuffle();
				}
			}
		}

		updateShuffleIndicator(mode);

		SharedPreferences settings = getSharedPreferences(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);

		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();

			if (editor != null) {
				editor.putString("PLAYLIST_MODE", mode.name());
				editor.commit();
			}
		}

		if ((msg != null) && (msg.length() > 0)) {
			showToast(msg);
		}
	}

	void updateRepeatIndicator(RepeatMode mode) {
		// Picks the repeat icon for the mode; any unlisted value shows the off icon.
		ImageView view = (ImageView) (findViewById(R.id.indicator_repeat));

		if (view != null) {
			switch (mode) {
			case OFF:
				view.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;

			case ONE_TRACK:
				view.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_one));
				break;

			case ALL_TRACKS:
				view.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_all));
				break;

			default:
				view.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			}
		}
	}

	private void setRepeatMode(RepeatMode mode, String msg) {
		// Applies the mode to the service and the local playlist, refreshes the icon, saves
		// REPEAT_MODE, and toasts msg when non-empty.
		if (audioService != null) {
			audioService.setRepeatMode(mode);
		}

		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}

		updateRepeatIndicator(mode);

		SharedPreferences settings = getSharedPreferences(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);

		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();

			if (editor != null) {
				editor.putString("REPEAT_MODE", mode.name());
				editor.commit();
			}
		}

		if ((msg != null) && (msg.length() > 0)) {
			showToast(msg);
		}
	}

	final boolean isPlayingCurrentPlaylist() {
		// True only when the service is bound and its playlist isSameAs this activity's. The
		// receivers and the prev/next buttons use it to decide whether to act on playback.
		return ((audioService != null)
				&& (playlist != null) && (playlist
				.isSameAs(audioService.getPlaylist())));
	}

	// True unless the device reports that it has no phone radio.
	private boolean isPhoneDevice() {
		TelephonyManager tmgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);

		return (tmgr == null || tmgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
	}

	boolean isCachedLocally(String uri) {
		// Needs a bound cache service and a non-empty URI, or it returns false without touching
		// the file system; otherwise the existence of the file at the service's path for the URI
		// decides.
		return (audioCacheService != null) && (uri != null) && (uri.length() > 0)
				&& new File(audioCacheService.getPath(uri)).exists();
	}

	private void showToast(String message) {
		// Reuses a single Toast so a new message replaces the shown text instead of queueing
		// another; empty or null messages are ignored.
		if ((message != null) && (message.length() > 0)) {
			if (toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}

			if (toast != null) {
				toast.setText(message);
				toast.show();
			}
		}
	}

	private void playTrack(int trackIndex) {
		// Marks the index as current and looks the item up through the list adapter, which
		// refreshList must already have set. It then hands the playlist to the service with
		// autoplay off and sends the play action with TRACK_INDEX. With the service unbound
		// nothing is sent.
		AudioItem audioItem = null;

		if (playlist != null) {
			playlist.setCurrentIndex(trackIndex);
		}

		audioItem = (AudioItem)getListAdapter().getItem(trackIndex);

		if (audioItem != null) {
			if (audioService != null) {
				audioService.setPlaylist(playlist);
				audioService.applyPlaylist();
				audioService.setAutoPlay(false);
				Intent serviceIntent = new Intent(audioService.getPlayAction(),
						null, this, audioService.getClass());

				serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX",
						trackIndex);
				startService(serviceIntent);

				// Clearing trackTitleView makes the next updateSeekBar take the title from the
				// service.
				trackTitleView = null;

				// If the player is not yet connected, it is bound with the same intent, and the
				// request flag is set so onStart does not bind again.
				if (serviceConnected) {
					updateSeekBar();
				} else {
					serviceBindRequested = true;

					bindService(serviceIntent, playerConnection,
							Context.BIND_AUTO_CREATE);
				}
			}
		}
	}

	void updatePlayPauseButtons(boolean playing) {
		// Shows pause and hides play only when playing is true and the service is on this
		// playlist; every other case shows play. Both buttons are looked up lazily.
		boolean isThisPlaylist = false;

		if ((playing) && (isPlayingCurrentPlaylist())) {
			isThisPlaylist = true;
		}

		if (playButton == null) {
			playButton = (ImageButton) (findViewById(R.id.play));
		}

		if (playButton != null) {
			if (isThisPlaylist) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}

		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}

		if (pauseButton != null) {
			if (isThisPlaylist) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	private void setTotalTime(String time) {
		// Looks the view up once and caches it; a layout without it makes this a no-op.
		if (totalTimeView == null) {
			totalTimeView = (TextView) (findViewById(R.id.time_total));
		}

		if (totalTimeView != null) {
			totalTimeView.setText(time);
		}
	}

	void setCurrentTime(String time) {
		// Same lazy lookup for the current-time text, which the receiver also sets on each
		// position tick.
		if (currentTimeView == null) {
			currentTimeView = (TextView) (findViewById(R.id.time_current));
		}

		if (currentTimeView != null) {
			currentTimeView.setText(time);
		}
	}

	final void setTrackTitle(String title) {
		// statusText is updated even when no title view exists, so saved state and the receiver's
		// placeholder checks see the latest text.
		statusText = title;

		if (trackTitleView == null) {
			trackTitleView = (TextView) (findViewById(R.id.track_title));
		}

		if (trackTitleView != null) {
			trackTitleView.setText(title);
		}
	}

	final void updateSeekBar() {
		// Looks up the seek bar on every call, since onStop clears it. The bar is enabled only
		// when the service plays this playlist. Once the service is prepared, the bar's max
		// becomes the duration, position and both times are filled, and positionUpdater is posted
		// one second later while playing. Otherwise the bar is disabled and left as is.
		seekBar = (SeekBar) findViewById(R.id.seekbar);

		if (seekBar != null) {
			if ((audioService != null) && (isPlayingCurrentPlaylist())) {
				seekBar.setEnabled(true);

				if (audioService.isPrepared()) {
					seekBar.setMax(audioService.getDuration());

					if (trackTitleView == null) {
						setTrackTitle(audioService.getNowPlayingText());
					}

					int pos = audioService.getPosition();

					// -1 marks an unknown position or duration, and both show 0:00.
					if (pos != -1) {
						seekBar.setProgress(pos);
						setCurrentTime(TimeFormatter.format(pos));
					} else {
						seekBar.setProgress(0);
						setCurrentTime("0:00");
					}

					int duration = audioService.getDuration();

					if (duration != -1) {
						setTotalTime(TimeFormatter.format(duration));
					} else {
						setTotalTime("0:00");
					}

					if (audioService.isPlaying()) {
						seekBar.postDelayed(positionUpdater, 1000);
					}
				} else {
					seekBar.setProgress(0);
				}

				// A new listener is attached on each call, replacing the previous one.
				seekBar.setOnSeekBarChangeListener(new SeekBarListener87835(this));
				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				seekBar.setEnabled(false);
			}
		}
	}

	final void expandPlaylist() {
		// Builds an empty playlist that carries the folder, expand mode and current modes, and
		// parks it in the manager's static slot. It then starts the EXPAND action with the four
		// resource array ids, the file name and SAVE_AFTER_EXPANDING. The result returns as
		// PLAYLIST_EXPANDED or an ERROR broadcast, and the refresh spinner runs until then.
		Intent managerIntent = new Intent(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.action.EXPAND", null,
				getApplicationContext(), Audio87835_PlaylistManager.class);
		Playlist savedPlaylist = new PlaylistBuilder(this)
				.setFolder(
				"Audio87835/playlist_515650_530702_87835").setExpandMode(
							ExpandMode.AUTOMATIC).setPlayOrder(getShuffleMode())
				.setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName()).build();

		if (savedPlaylist != null) {
			Audio87835_PlaylistManager.setPlaylist(savedPlaylist);

			managerIntent.putExtra(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID",
					R.array.Audio87835_track_files);
			managerIntent.putExtra(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID",
					R.array.Audio87835_track_titles);
			managerIntent.putExtra(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
					R.array.Audio87835_track_descriptions);
			managerIntent.putExtra(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID",
					R.array.Audio87835_track_types);
			managerIntent.putExtra(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
					"Audio87835_playlist.json");
			managerIntent.putExtra(
					"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
					true);
			startService(managerIntent);
			showRefreshProgress();
		} else {
			// If the builder gives no playlist, a toast is shown and the list is refilled from the
			// current playlist.
			Toast.makeText(this, R.string.unable_to_expand_playlist,
					Toast.LENGTH_LONG).show();
			refreshList(getListView());
		}
	}

	final void savePlaylist() {
		Intent intent = new Intent(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.action.SAVE", null,
				this, Audio87835_PlaylistManager.class);

		intent.putExtra(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
				"Audio87835_playlist.json");
		// The playlist reaches the manager through its static setter, so it is set before the SAVE
		// intent starts the service.
		Audio87835_PlaylistManager.setPlaylist(playlist);
		startService(intent);
	}

	private Intent createShareIntent() {
		// A prepared service supplies its now-playing text, unless that is the no_track
		// placeholder, plus the location of a downloadable item. Without a prepared service, the
		// playlist's current item is described through getItemDescription. Empty text falls back
		// to listening_to with the app title.
		String description = "";

		if ((audioService != null) && (audioService.isPrepared())) {
			String title = audioService.getNowPlayingText();

			if ((title != null) && (title.length() > 0)
					&& (!title.equals(getString(R.string.no_track)))) {
				description = getString(R.string.listening_to, title);
			}

			AudioItem audioItem = audioService.getCurrentItem();

			if (audioItem != null) {
				if (audioItem.isDownloadable()) {
					if (description.length() > 0) {
						description += " ";
					}

					description += audioItem.getLocation();
				}
			}
		} else if (playlist != null) {
			int currentTrack = playlist.getCurrentIndex();

			// -1 means no current track, leaving the description empty.
			if (currentTrack != -1) {
				description = getItemDescription(playlist.getCurrentItem());
			}
		}

		if (description.length() == 0) {
			description = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this,themeIndex));
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, description);
		return intent;
	}

	private void showRefreshProgress() {
		// Shows the spinner in the refresh item when it exists. Before the menu is created, or
		// when refresh was removed, it only records the request for onCreateOptionsMenu to replay.
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			refreshProgressPending = false;
		} else {
			refreshProgressPending = true;
		}
	}

	final void hideRefreshProgress() {
		// Clears the spinner and any request still waiting for the menu.
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}

		refreshProgressPending = false;
	}
}
