/*
 * Shows a playlist of audio tracks with play, pause, stop, previous and next controls, a seek bar,
 * shuffle and repeat indicators and a per-track context menu. Playback runs in a bound
 * AudioService: the screen sends it intents with startService and learns of state, position and
 * text changes through receivers that are registered in onStart and removed in onStop. The
 * playlist is either built at once from resource arrays or, when expandable, loaded and expanded
 * by a playlist manager service that reports back by broadcast. An expandable playlist is saved to
 * a JSON file on stop. Repeat mode and play order live in shared preferences and are pushed to
 * both the local playlist and the service's copy.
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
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

public class Audio87851 extends SherlockListActivity implements View.OnClickListener {
	private static boolean sFirstRunPending = true;
	private static HomeAsUpHelper sActionBarThemer = new HomeAsUpHelper();
	private boolean notificationSoundEnabled = true;
	/**
	 * Task created in every onStart with a back reference to this activity and cancelled in
	 * onStop.
	 */
	private CacheSyncTaskB pendingLoadTask;
	private View trackInfoView;
	/**
	 * Added to each list position to get the playlist index, in context menus and in list clicks.
	 */
	private int playlistOffset;
	/**
	 * List scroll state taken from the saved bundle in onRestoreInstanceState and applied once in
	 * the next onResume, after the list view exists.
	 */
	private Parcelable listState;
	private boolean shareEnabled = true;
	private ImageView frostingView;
	private boolean ringtoneEnabled = true;
	private ImageButton playButton;
	/**
	 * These fields hold the track-info dialog's contents and its scroll offset. They are carried
	 * across recreation through the saved bundle, with trackInfoUrl stored under the
	 * TrackInfoDescription key.
	 */
	int trackInfoScrollY;
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoUrl;
	/**
	 * Item whose info the progress dialog 3 is loading. It is saved under GettingTrackInfo, so a
	 * recreated activity knows that a lookup was under way.
	 */
	AudioItem pendingTrackInfoItem;
	LoadTask trackInfoTask;
	/**
	 * onStart binds the player service only when both serviceBound and serviceBinding are false,
	 * and onStop unbinds when either is true, so each bind pairs with one unbind.
	 */
	boolean serviceBound;
	private boolean playlistExpandable;
	private Audio87851$PlaylistManagerReceiver playlistManagerReceiver;
	boolean cacheServiceBound;
	boolean playlistSyncPending;
	private Toast toast;
	private Audio87851$SetRingtoneReceiver setRingtoneReceiver;
	private Audio87851$AudioServiceReceiver audioServiceReceiver;
	private ImageButton pauseButton;
	private TextView trackTitleView;
	AudioService audioService;
	private MenuItem refreshMenuItem;
	private PlayerType playerType;
	/**
	 * Blinks the current-time text: resumeFromPaused starts it, and stopTimeBlinking stops it and
	 * makes the text visible again.
	 */
	ProgressIndicator timeBlinker;
	/**
	 * Last text passed to setTrackTitle. It survives recreation in the saved bundle, and the
	 * receivers compare it with the no-track string.
	 */
	String statusText;
	SeekBar seekBar;
	boolean showingTrackInfo;
	private TextView totalTimeView;
	TextView currentTimeView;
	private boolean alarmSoundEnabled;
	/**
	 * Set when the refresh spinner is requested before the options menu exists, and honoured by
	 * onCreateOptionsMenu once the refresh item is found.
	 */
	private boolean showProgressWhenReady;
	Playlist playlist;
	private boolean serviceBinding;
	private int displayRotation;
	AudioCacheService audioCacheService;
	private boolean isRetainingInstance;
	boolean trackInfoEnabled;
	private ServiceConnection cacheConnection;
	/**
	 * Whether the options menu keeps its refresh item. It is set only for an expandable playlist.
	 */
	private boolean needsRefreshAction;
	private boolean shareMenuEnabled;

	private ServiceConnection playerConnection;
	/**
	 * Stays -1 until onCreate asks the action bar helper for the theme.
	 */
	int themeId;
	PlaylistLoadTask2 playlistLoadTask;
	/**
	 * Posted on the seek bar one second after refreshSeekBar, while the service is playing.
	 */
	Runnable seekUpdater;
	private final Handler handler;

	/**
	 * Points the list at the current playlist, creating the adapter the first time and reusing it
	 * afterwards. It then restores the scroll position written by saveListPosition. A null list
	 * view makes the call do nothing. It runs after every playlist build, load or expansion, and
	 * it is where the pending start request is honoured.
	 */
	void bindListView(ListView listView) {
		if (listView != null) {
			if (getListAdapter() == null) {
				setListAdapter(new PlaylistAdapter(this, playlist,
						R.layout.audio_list_row_audio87851));
			} else {
				PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(this.playlist);
				}
			}
			// These are this activity's private preferences, the same ones saveListPosition
			// writes. When nothing was saved, 0 and 0 put the list at its top.
			final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			if (prefs != null) {
				final int listIndex = prefs.getInt("listIndex", 0);
				final int listTop = prefs.getInt("listTop", 0);
				getListView().setSelectionFromTop(listIndex, listTop);
			}
			// playlistSyncPending is one-shot. It is cleared here whether or not a track was
			// started.
			if (playlistSyncPending && playlist != null
					&& audioService != null) {
				// && binds tighter than ||, so an idle service always starts track 0, while a
				// stopped one starts it only if it holds a different playlist. For example, a
				// stopped service already holding this playlist is left alone.
				boolean audioServiceIsCurrent = playlist
						.isSameAs(audioService.getPlaylist());
				if (audioService.isIdle() || audioService.isStopped()
						&& !audioServiceIsCurrent) {
					playTrack(0);
				}
				playlistSyncPending = false;
			}
		}
	}

	/**
	 * Builds a share label for one item: the title, then any non-empty album, artist and year in
	 * parentheses separated by commas, then the location for downloadable items. An untitled item
	 * uses only its location. For example, title T with artist A and year Y but no album gives "T
	 * (A, Y)". A null item or one with neither title nor location yields "", so callers can fall
	 * back to the app name.
	 */
	private String buildTrackLabel(AudioItem item) {
		String nowPlaying = "";
		if (item != null) {
			nowPlaying = item.getTitle();
			if (nowPlaying != null && nowPlaying.length() > 0) {
				String album = item.getAlbum();
				String artist = item.getArtist();
				String year = item.getYear();
				boolean hasAlbum = album != null && album.length() > 0;
				boolean hasArtist = artist != null && artist.length() > 0;
				boolean hasYear = year != null && year.length() > 0;
				if (hasAlbum || hasArtist || hasYear) {
					nowPlaying += " (";
					if (hasAlbum) {
						nowPlaying += album;
						if (hasArtist) {
							nowPlaying += ", " + artist;
						}
						if (hasYear) {
							nowPlaying += ", " + year;
						}
					} else if (hasArtist) {
						nowPlaying += artist;
						if (hasYear) {
							nowPlaying += ", " + year;
						}
					} else if (hasYear) {
						nowPlaying += year;
					}
					nowPlaying += ")";
				}
				// The location is appended only in the titled branch, since an untitled label
				// already is the location.
				if (item.isDownloadable()) {
					if (nowPlaying.length() > 0) {
						nowPlaying += " ";
					}
					nowPlaying += item.getLocation();
				}
			} else {
				nowPlaying = item.getLocation();
				if (nowPlaying == null || nowPlaying.length() <= 0) {
					nowPlaying = "";
				} else {
					nowPlaying = item.getLocation();
				}
			}
		}
		// A non-empty label is wrapped in the listening_to format string. An empty one stays
		// empty, so the caller's fallback applies.
		return nowPlaying.length() > 0 ? getString(R.string.listening_to, nowPlaying) : "";
	}

	/**
	 * Sets defaults before onCreate runs. The ringtone, notification, alarm and share options are
	 * all on, the player type is STREAM, and the theme and display rotation are -1 (unknown). The
	 * Handler is tied to the looper of the thread that constructs the activity.
	 */
	public Audio87851() {
		super();
		trackInfoEnabled = false;
		serviceBinding = false;
		serviceBound = false;
		toast = null;
		alarmSoundEnabled = true;
		ringtoneEnabled = true;
		notificationSoundEnabled = true;
		shareEnabled = true;
		shareMenuEnabled = true;
		playerConnection = new PlaybackConnection(this);
		cacheConnection = new CacheConnection(this);
		playerType = PlayerType.STREAM;
		timeBlinker = new ProgressIndicator(
				new BlinkRunnable7(this));
		displayRotation = -1;
		handler = new Handler();
		seekUpdater = new ProgressUpdater6(this);
		themeId = -1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Dispatches the control bar's buttons, and does nothing for a null view. Play hands this
	 * playlist to the service before asking it to play the playlist's current index (0 without a
	 * playlist), so play switches the service to this screen's list. Pause and stop only send
	 * intents, and without a bound service they do nothing. Previous and next go to the service
	 * only while it holds this playlist. Otherwise they move the local cursor and redraw the rows,
	 * or show an error toast when there is no playlist.
	 */
	@Override
	public void onClick(View view) {
		if (view != null) {
			int id = view.getId();
			if (id == R.id.play) {
				if (audioService != null) {
					audioService.setPlaylist(playlist);
					audioService.applyPlaylist();
					Intent playIntent = new Intent(
							audioService.getPlayAction(), null, this,
							audioService.getClass());
					playIntent
							.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX",
									playlist != null ? playlist.getCurrentIndex()
											: 0);
					playIntent.putExtra(
							"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE",
							0);
					startService(playIntent);
				}
			} else if (id == R.id.pause) {
				if (audioService != null) {
					Intent pauseIntent = new Intent(
							audioService.getPauseAction(), null, this,
							audioService.getClass());
					startService(pauseIntent);
				}
			} else if (id == R.id.stop) {
				if (audioService != null) {
					Intent stopIntent = new Intent(
							audioService.getStopAction(), null, this,
							audioService.getClass());
					startService(stopIntent);
				}
			} else if (id == R.id.prev) {
				if (isPlayingCurrentPlaylist()) {
					Intent prevIntent = new Intent(
							audioService.getPreviousAction(), null, this,
							audioService.getClass());
					startService(prevIntent);
				} else if (playlist != null) {
					playlist.previous();
					BaseAdapter adapter = (BaseAdapter) getListAdapter();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(this,
							R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.next) {
				if (isPlayingCurrentPlaylist()) {
					Intent nextIntent = new Intent(
							audioService.getNextAction(), null, this,
							audioService.getClass());
					startService(nextIntent);
				} else if (playlist != null) {
					playlist.next(AdvanceMode.MANUAL);
					BaseAdapter adapter = (BaseAdapter) getListAdapter();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(this,
							R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.indicator_shuffle_box) {
				// Shuffle toggles between the two orders, and repeat cycles OFF, ONE_TRACK,
				// ALL_TRACKS and back to OFF, each step with a toast.
				if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
					setShuffleMode(PlayOrder.SHUFFLE,
							getString(R.string.audio_shuffle_is_on));
				} else {
					setShuffleMode(PlayOrder.SEQUENTIAL,
							getString(R.string.audio_shuffle_is_off));
				}
			} else if (id == R.id.indicator_repeat_box) {
				RepeatMode repeatMode = getRepeatMode();
				switch (repeatMode) {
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

	/**
	 * onCreateContextMenu adds each item with the list position as its item id and an action code
	 * as its group id, and that id plus playlistOffset gives the playlist index. The groups are 6
	 * track info; 1, 2 and 3 ringtone, notification and alarm (ringtone types 1, 2 and 4); 4
	 * share; 11 and 12 download with AUTOPLAY true or false; 13 cancel download; 19 delete; 18
	 * reset; 14 and 15 play; 16 pause; 17 stop. An unknown group goes to the superclass, while a
	 * known one reports handled even when nothing was done.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean handled = false;
		int index = item.getItemId();
		if (index != -1) {
			index += playlistOffset;
			switch (item.getGroupId()) {
			case 6:
				if (playlist != null) {
					AudioItem selectedItem = playlist
							.getItem(index);
					if (selectedItem != null) {
						selectedItem.getSource().isLiveStream();
						pendingTrackInfoItem = selectedItem;
						// Dialog 3 is the progress dialog, and onPrepareDialog starts the info
						// lookup for pendingTrackInfoItem.
						showDialog(3);
					}
				}
				break;
			case 1:
				if (ringtoneEnabled) {
					setItemAsRingtone(index, 1);
				}
				break;
			case 2:
				if (notificationSoundEnabled) {
					setItemAsRingtone(index, 2);
				}
				break;
			case 3:
				if (alarmSoundEnabled) {
					setItemAsRingtone(index, 4);
				}
				break;
			case 4:
				if (shareEnabled) {
					String trackLabel = "";
					Intent shareIntent = null;
					if (playlist != null) {
						AudioItem selectedItem = playlist
								.getItem(index);
						if (selectedItem != null) {
							trackLabel = buildTrackLabel(selectedItem);
							// An empty label means the item had neither title nor location, so the
							// app name is shared instead.
							if (trackLabel.length() == 0) {
								String appName = ActionBarHelper.getAppTitle(
										this, themeId);
								trackLabel = getString(R.string.listening_to,
										appName);
							}
							shareIntent = new Intent(
									"android.intent.action.SEND");
							shareIntent.setType("text/plain");
							shareIntent.putExtra(
									"android.intent.extra.TEXT", trackLabel);
						} else {
							Toast.makeText(
									this,
									R.string.error_could_not_get_selected_item,
									1).show();
						}
					} else {
						Toast.makeText(this,
								R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			case 11:
				if (playlist != null) {
					AudioItem selectedItem = playlist
							.getItem(index);
					if (selectedItem != null && selectedItem.isDownloadable() && !selectedItem.getSource().isLiveStream()) {
						// With the cache service bound, the download is requested directly.
						// Otherwise an intent starts the cache service with the item's location
						// and the same autoplay flag.
						if (audioCacheService != null) {
							audioCacheService.download(selectedItem.getLocation(),
									false, true);
						} else {
							Intent cacheIntent = new Intent(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
									null, getApplicationContext(),
									com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheService.class);
							cacheIntent
									.putExtra(
											"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI",
											selectedItem.getLocation());
							cacheIntent
									.putExtra(
											"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY",
											true);
							startService(cacheIntent);
						}
					}
				}
				break;
			case 12:
				if (playlist != null) {
					AudioItem selectedItem = playlist
							.getItem(index);
					// This is the same request as group 11, but with autoplay off.
					if (selectedItem != null && selectedItem.isDownloadable() && !selectedItem.getSource()
							.isLiveStream()) {
						if (audioCacheService != null) {
							audioCacheService.download(selectedItem.getLocation(),
									false, false);
						} else {
							Intent cacheIntent = new Intent(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
									null, getApplicationContext(),
									com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheService.class);
							cacheIntent
									.putExtra(
											"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI",
											selectedItem.getLocation());
							cacheIntent
									.putExtra(
											"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY",
											false);
							startService(cacheIntent);
						}
					}
				}
				break;
			case 13:
				if (playlist != null && audioCacheService != null) {
					AudioItem selectedItem = playlist
							.getItem(index);
					if (selectedItem != null) {
						audioCacheService.cancelDownload(selectedItem.getLocation());
					}
				}
				break;
			case 19:
				if (playlist != null) {
					AudioItem selectedItem = playlist
							.getItem(index);
					if (selectedItem != null) {
						// A bound cache service deletes the cached copy directly. Otherwise a
						// DELETE intent carrying the location is sent.
						if (audioCacheService != null) {
							audioCacheService.deleteItem(selectedItem
									.getLocation());
						} else {
							Intent cacheIntent = new Intent(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE",
									null, getApplicationContext(),
									com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheService.class);
							cacheIntent
									.putExtra(
											"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI",
											selectedItem.getLocation());
							startService(cacheIntent);
						}
					}
				}
				break;
			case 18:
				if (audioService != null && playlist != null) {
					boolean needsListRefresh;
					// For the track the service is currently holding from this playlist, the
					// playlist is re-applied with autoplay off and rewound to 0, then the cached
					// size is zeroed if the cache is bound. For any other track, only the size is
					// zeroed, which needs the cache service. The rows are redrawn only when one of
					// these paths ran.
					if (playlist.isSameAs(audioService.getPlaylist())
							&& playlist.isCurrentIndex(index)) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						audioService.seekTo(0);
						if (audioCacheService != null) {
							audioCacheService
									.setSize(playlist.getUri(index), 0);
						}
						needsListRefresh = true;
					} else if (audioCacheService != null) {
						audioCacheService.setSize(
								playlist.getUri(index), 0);
						needsListRefresh = true;
					} else {
						needsListRefresh = false;
					}
					if (needsListRefresh) {
						BaseAdapter adapter = (BaseAdapter) getListAdapter();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 14:
				// Groups 14 and 15 both play the chosen index.
				playTrack(index);
				break;
			case 15:
				playTrack(index);
				break;
			case 16:
				if (audioService != null && playlist != null) {
					boolean isCurrentPlaylist = playlist.isSameAs(audioService.getPlaylist());
					// Pause and stop act only on the track the service currently holds from this
					// same playlist, and other rows ignore them.
					if (isCurrentPlaylist && playlist.isCurrentIndex(index)) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						Intent pauseIntent = new Intent(
								audioService.getPauseAction(), null, this, audioService.getClass());
						startService(pauseIntent);
					}
				}
				break;
			case 17:
				if (audioService != null && playlist != null) {
					boolean isCurrentPlaylist = playlist.isSameAs(audioService.getPlaylist());
					if (isCurrentPlaylist && playlist.isCurrentIndex(index)) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						Intent stopIntent = new Intent(
								audioService.getStopAction(), null, this, audioService.getClass());
						startService(stopIntent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			handled = true;
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	/**
	 * Inflates the control stub, wires the click listeners, themes the action bar and restores the
	 * track-info and refresh state. The playlist then comes from one of three paths. If the
	 * manager is already loading or expanding, the screen only shows the spinner while expanding
	 * and waits for its broadcast. An expandable playlist is requested from the manager's saved
	 * JSON. A fixed playlist is built at once from resource arrays and bound to the list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);
		ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
		if (stub != null) {
			stub.setLayoutResource(R.layout.music_controls);
			// With NO_ID, the inflated layout keeps its own id.
			stub.setInflatedId(ViewStub.NO_ID);
			View inflated = stub.inflate();
			if (inflated == null) {
				stub.setVisibility(View.GONE);
			} else {
				TextView trackTitleView = (TextView) inflated
						.findViewById(R.id.track_title);
				if (trackTitleView != null) {
					try {
						// An unparseable colour throws IllegalArgumentException, which leaves the
						// title's default colour.
						trackTitleView.setTextColor(ColorParser.parseColor("#bebebe"));
					} catch (IllegalArgumentException e) {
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
		ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
		if (prevButton != null) {
			prevButton.setOnClickListener(this);
		}
		ImageButton nextButton = (ImageButton) findViewById(R.id.next);
		if (nextButton != null) {
			nextButton.setOnClickListener(this);
		}
		View shuffleView = findViewById(R.id.indicator_shuffle_box);
		if (shuffleView != null) {
			shuffleView.setOnClickListener(this);
		}
		View repeatView = findViewById(R.id.indicator_repeat_box);
		if (repeatView != null) {
			repeatView.setOnClickListener(this);
		}
		if (themeId == -1) {
			themeId = ActionBarHelper.getThemeId(this);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUp(actionBar, false,
					sActionBarThemer.shouldUseHomeAsUp(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar,
					themeId);
		}
		ListView listView = getListView();
		registerForContextMenu(listView);
		boolean inTrackInfo = false;
		View frostingBackground = findViewById(R.id.background_frosting);
		if (frostingBackground != null) {
			frostingBackground.setBackgroundColor(2134061875);
		}
		if (savedInstanceState != null) {
			showingTrackInfo = savedInstanceState
					.getBoolean("ShowingTrackInfo");
			pendingTrackInfoItem = (AudioItem) savedInstanceState
					.getParcelable("GettingTrackInfo");
			// A lookup that was under way counts as showing track info, which changes the age
			// limit chosen below.
			inTrackInfo = pendingTrackInfoItem != null ? true : showingTrackInfo;
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState
					.getString("TrackInfoShoutcast");
			trackInfoUrl = savedInstanceState
					.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState
					.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString("StatusText");
			if (statusText != null) {
				setTrackTitle(statusText);
			}
			showProgressWhenReady = savedInstanceState
					.getBoolean("StartProgressWhenActionReady");
			needsRefreshAction = savedInstanceState
					.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState
					.getBoolean("PlaylistIsExpandable");
		}
		playlistSyncPending = false;
		if (!Audio87851_PlaylistManager
				.isLoadingOrExpanding(this)) {
			playlistExpandable = Playlist.isExpandable(this,
					R.array.Audio87851_track_types,
					R.array.Audio87851_track_files);
			if (playlistExpandable) {
				needsRefreshAction = true;
				// With no info dialog involved, the manager receives a one-day maximum age
				// (DateUtils.DAY_IN_MILLIS, 86,400,000 ms). With a dialog it receives 0.
				long maxAge = !showingTrackInfo
						&& !inTrackInfo ? DateUtils.DAY_IN_MILLIS : 0;
				loadPlaylist(maxAge);
			} else {
				playlist = new PlaylistBuilder(this)
						.setFolder("Audio87851/playlist_515650_530702_87851")
						.addTracks(this, 
							R.array.Audio87851_track_files,
							R.array.Audio87851_track_titles,
							R.array.Audio87851_track_descriptions,
							R.array.Audio87851_track_types)
						.setExpandMode(ExpandMode.AUTOMATIC).setPlayOrder(getPlaylistMode())
						.setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName()).build();
				bindListView(listView);
			}
		} else {
			// Only a fresh start recomputes expandability. A recreated activity keeps the restored
			// flags while the manager is busy.
			if (savedInstanceState == null) {
				playlistExpandable = Playlist.isExpandable(this,
						R.array.Audio87851_track_types,
						R.array.Audio87851_track_files);
				needsRefreshAction = playlistExpandable;
			}
			if (Audio87851_PlaylistManager.isExpanding(this)) {
				showRefreshProgress();
			}
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		LifecycleHelper.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
		ScreenHelper.setup(this);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		if (display != null) {
			displayRotation = display.getRotation();
		}
	}

	/**
	 * Builds the menu for a long-pressed row, and adds nothing when there is no playlist or the
	 * index is invalid. The header is the item's title, or a generic title when the item is null.
	 * The ringtone entry also needs a phone-capable device. Download, reset and delete appear only
	 * for downloadable items that are not live streams.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// The cast relies on the menu coming from the list view registered in onCreate, whose menu
		// info is an AdapterContextMenuInfo.
		AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int selectedPosition = contextMenuInfo.position + playlistOffset;
		if (playlist != null && playlist.isValidIndex(selectedPosition)) {
			AudioItem currentItem = playlist.getItem(selectedPosition);
			if (currentItem != null) {
				menu.setHeaderTitle(currentItem.getTitle());
				menu.add(6, contextMenuInfo.position,
						0, R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			if (ringtoneEnabled && isPhoneCapable()) {
				menu.add(1, contextMenuInfo.position,
						0, R.string.audio_context_menu_ringtone);
			}
			if (notificationSoundEnabled) {
				menu.add(2, contextMenuInfo.position,
						0, R.string.audio_context_menu_notification_sound);
			}
			if (alarmSoundEnabled) {
				menu.add(3, contextMenuInfo.position,
						0, R.string.audio_context_menu_alarm_sound);
			}
			if (shareEnabled) {
				menu.add(4, contextMenuInfo.position,
						0, R.string.audio_context_menu_share);
			}
			if (currentItem != null && currentItem.isDownloadable() && !currentItem.getSource().isLiveStream()) {
				menu.add(12, contextMenuInfo.position, 0, R.string.audio_context_menu_download);
				menu.add(18, contextMenuInfo.position, 0, R.string.audio_context_menu_reset);
				menu.add(19, contextMenuInfo.position, 0, R.string.audio_context_menu_delete);
			}
		}
	}

	/**
	 * Dialog 0 is the about box. Dialog 2 is the track-info dialog, whose inflated view is kept in
	 * trackInfoView for onPrepareDialog to fill. Dialog 3 is an indeterminate progress dialog
	 * shown while info loads, and its cancel listener gets this activity. Other ids go to the
	 * superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = AboutDialogs.createAboutDialog(this);
			break;
		case 2:
			trackInfoView = LayoutInflater.from(this).inflate(
					R.layout.audio_track_info, null);
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.track_info_dialog_title)
					.setView(trackInfoView)
					.setPositiveButton(android.R.string.ok,
							new DialogClickListener3(this))
					.setOnCancelListener(new DialogCancelListener5(this))
					.create();
			break;
		case 3:
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.getting_track_info));
			progressDialog.setIndeterminate(true);
			progressDialog
					.setOnCancelListener(new CancelTaskListener3(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * When shareMenuEnabled is set, the share item's provider gets an intent for the current
	 * track; otherwise the share item is removed. The refresh item is kept in refreshMenuItem only
	 * when needsRefreshAction is set, and a spinner requested earlier is shown now.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.audio_list_options_menu, menu);
		if (shareMenuEnabled) {
			MenuItem shareItem = menu.findItem(R.id.share);
			if (shareItem != null) {
				ShareActionProvider actionProvider = (ShareActionProvider) shareItem
						.getActionProvider();
				if (actionProvider != null) {
					String shareHistory = "share_history.xml";
					actionProvider.a(shareHistory);
					Intent shareIntent = createShareIntent();
					actionProvider.a(shareIntent);
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		menuInflater.inflate(R.menu.default_options_menu, menu);
		if (needsRefreshAction) {
			refreshMenuItem = menu.findItem(R.id.refresh);
			if (showProgressWhenReady) {
				showRefreshProgress();
			}
		} else {
			refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Cancels any running track-info lookup with interruption, then clears the service, pending
	 * item and frosting image references.
	 */
	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
		AudioService service = audioService;
		if (trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		pendingTrackInfoItem = null;
		audioService = null;
		if (frostingView != null) {
			frostingView.setImageDrawable(null);
			frostingView.setBackgroundDrawable(null);
			frostingView = null;
		}
	}

	/**
	 * A tap plays the tapped row, and negative indices are skipped.
	 */
	@Override
	protected void onListItemClick(ListView listView, View listItem,
			int position, long id) {
		int trackIndex = position + playlistOffset;
		if (trackIndex >= 0) {
			playTrack(trackIndex);
		}
		super.onListItemClick(listView, listItem, position, id);
	}

	/**
	 * Items left unhandled fall through to the action bar helper and then the superclass. The
	 * shuffle entries apply their mode but leave handled false, so they also reach those
	 * fallbacks. The repeat entries count as handled only when a playlist exists.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.stop:
			if (audioService != null) {
				Intent stopIntent = new Intent(
						audioService.getStopAction(), null, this, audioService.getClass());
				startService(stopIntent);
			}
			handled = true;
			break;
		case R.id.refresh:
			// The scroll position is saved first, so bindListView can restore it once the
			// expansion rebinds the list.
			saveListPosition();
			expandPlaylist();
			handled = true;
			break;
		case R.id.share:
			Intent shareIntent = createShareIntent();
			startActivity(shareIntent);
			handled = true;
			break;
		case R.id.shuffle_mode_on:
			setShuffleMode(PlayOrder.SHUFFLE, null);
			break;
		case R.id.shuffle_mode_off:
			setShuffleMode(PlayOrder.SEQUENTIAL, null);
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
				AudioService service = audioService;
			}
			Toast.makeText(this,
					R.string.no_current_track, Toast.LENGTH_LONG).show();
			handled = true;
			break;
		default:
			break;
		}
		return handled || ActionBarHelper.handleOptionsItem(this, item)
				|| super.onOptionsItemSelected(item);
	}

	/**
	 * Writes the scroll position, player state and current track to preferences whenever the
	 * screen pauses.
	 */
	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		saveListPosition();
		isRetainingInstance = false;
	}

	/**
	 * For dialog 2, it fills the title, falling back to the no-title string. Each of artist,
	 * album, year, shoutcast and description is shown with its heading and rule only when its text
	 * is non-empty; otherwise all three views are gone. For dialog 3, it starts the lookup that
	 * fills those fields: a stream task for live streams, an asset task for items packaged in the
	 * app, and a file task otherwise.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 2) {
			if (showingTrackInfo && trackInfoView != null) {
				TextView titleView = (TextView) trackInfoView
						.findViewById(R.id.title_text);
				if (titleView != null) {
					if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
						titleView.setText(trackInfoTitle);
					} else {
						titleView.setText(getString(R.string.track_has_no_title));
					}
				}
				View artistHeading = trackInfoView
						.findViewById(R.id.artist_heading);
				View artistHeadingLine = trackInfoView
						.findViewById(R.id.artist_line);
				TextView artistTextView = (TextView) trackInfoView
						.findViewById(R.id.artist_text);
				if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
					if (artistHeading != null) {
						artistHeading.setVisibility(View.VISIBLE);
					}
					if (artistHeadingLine != null) {
						artistHeadingLine.setVisibility(View.VISIBLE);
					}
					if (artistTextView != null) {
						artistTextView.setText(trackInfoArtist);
						artistTextView.setVisibility(View.VISIBLE);
					}
				} else {
					if (artistHeading != null) {
						artistHeading.setVisibility(View.GONE);
					}
					if (artistHeadingLine != null) {
						artistHeadingLine.setVisibility(View.GONE);
					}
					if (artistTextView != null) {
						artistTextView.setVisibility(View.GONE);
					}
				}
				View albumHeading = trackInfoView
						.findViewById(R.id.album_heading);
				View albumHeadingLine = trackInfoView
						.findViewById(R.id.album_line);
				TextView albumTextView = (TextView) trackInfoView
						.findViewById(R.id.album_text);
				if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
					if (albumHeading != null) {
						albumHeading.setVisibility(View.VISIBLE);
					}
					if (albumHeadingLine != null) {
						albumHeadingLine.setVisibility(View.VISIBLE);
					}
					if (albumTextView != null) {
						albumTextView.setText(trackInfoAlbum);
						albumTextView.setVisibility(View.VISIBLE);
					}
				} else {
					if (albumHeading != null) {
						albumHeading.setVisibility(View.GONE);
					}
					if (albumHeadingLine != null) {
						albumHeadingLine.setVisibility(View.GONE);
					}
					if (albumTextView != null) {
						albumTextView.setVisibility(View.GONE);
					}
				}
				View yearHeading = trackInfoView
						.findViewById(R.id.year_heading);
				View yearHeadingLine = trackInfoView
						.findViewById(R.id.year_line);
				TextView yearTextView = (TextView) trackInfoView
						.findViewById(R.id.year_text);
				if (trackInfoYear != null && trackInfoYear.length() > 0) {
					if (yearHeading != null) {
						yearHeading.setVisibility(View.VISIBLE);
					}
					if (yearHeadingLine != null) {
						yearHeadingLine.setVisibility(View.VISIBLE);
					}
					if (yearTextView != null) {
						yearTextView.setText(trackInfoYear);
						yearTextView.setVisibility(View.VISIBLE);
					}
				} else {
					if (yearHeading != null) {
						yearHeading.setVisibility(View.GONE);
					}
					if (yearHeadingLine != null) {
						yearHeadingLine.setVisibility(View.GONE);
					}
					if (yearTextView != null) {
						yearTextView.setVisibility(View.GONE);
					}
				}
				View shoutcastHeading = trackInfoView
						.findViewById(R.id.shoutcast_heading);
				View shoutcastHeadingLine = trackInfoView
						.findViewById(R.id.shoutcast_line);
				TextView shoutcastTextView = (TextView) trackInfoView
						.findViewById(R.id.shoutcast_text);
				if (trackInfoShoutcast != null
						&& trackInfoShoutcast.length() > 0) {
					if (shoutcastHeading != null) {
						shoutcastHeading.setVisibility(View.VISIBLE);
					}
					if (shoutcastHeadingLine != null) {
						shoutcastHeadingLine.setVisibility(View.VISIBLE);
					}
					if (shoutcastTextView != null) {
						shoutcastTextView.setText(trackInfoShoutcast);
						shoutcastTextView.setVisibility(View.VISIBLE);
					}
				} else {
					if (shoutcastHeading != null) {
						shoutcastHeading.setVisibility(View.GONE);
					}
					if (shoutcastHeadingLine != null) {
						shoutcastHeadingLine.setVisibility(View.GONE);
					}
					if (shoutcastTextView != null) {
						shoutcastTextView.setVisibility(View.GONE);
					}
				}
				View descriptionHeading = trackInfoView
						.findViewById(R.id.description_heading);
				View descriptionHeadingLine = trackInfoView
						.findViewById(R.id.description_line);
				TextView descriptionTextView = (TextView) trackInfoView
						.findViewById(R.id.description_text);
				if (trackInfoUrl != null
						&& trackInfoUrl.length() > 0) {
					if (descriptionHeading != null) {
						descriptionHeading.setVisibility(View.VISIBLE);
					}
					if (descriptionHeadingLine != null) {
						descriptionHeadingLine.setVisibility(View.VISIBLE);
					}
					if (descriptionTextView != null) {
						descriptionTextView.setText(trackInfoUrl);
						descriptionTextView.setVisibility(View.VISIBLE);
						ScrollView scrollView = (ScrollView) trackInfoView
								.findViewById(R.id.scrollview);
						if (scrollView != null) {
							// The scroll is posted so that it runs after the dialog's layout pass.
							scrollView
									.post(new ScrollRunnableB(this, scrollView));
						}
					}
				} else {
					if (descriptionHeading != null) {
						descriptionHeading.setVisibility(View.GONE);
					}
					if (descriptionHeadingLine != null) {
						descriptionHeadingLine.setVisibility(View.GONE);
					}
					if (descriptionTextView != null) {
						descriptionTextView.setVisibility(View.GONE);
					}
				}
			}
		} else if (id == 3) {
			AudioItem audioItem = pendingTrackInfoItem;
			if (audioItem != null) {
				boolean isStream = audioItem.getSource().isLiveStream();
				if (isStream) {
					pendingTrackInfoItem = audioItem;
					MetadataCallbackA listener = new MetadataCallbackA(
							this, audioItem);
					ConvertTask convertTask = new ConvertTask(listener);
					trackInfoTask = convertTask;
					convertTask.execute(new String[] { audioItem.getLocation() });
				} else {
					pendingTrackInfoItem = audioItem;
					SongInfoCallbackB listener = new SongInfoCallbackB(
							this, audioItem);
					if (audioItem.isAsset()) {
						AssetLoadTask assetLoadTask = new AssetLoadTask(
								listener);
						trackInfoTask = assetLoadTask;
						try {
							String audioFilename = audioItem.getLocation();
							// Asset paths are relative to the playlist folder when one is set; for
							// example, folder F and location x.mp3 open F/x.mp3.
							String folderPath = playlist != null ? playlist.getFolder() : null;
							if (folderPath != null && !"".equals(folderPath)) {
								audioFilename = folderPath + "/"
										+ audioFilename;
							}
							AssetFileDescriptor afd = getAssets().openFd(
									audioFilename);
							assetLoadTask.execute(new AssetFileDescriptor[] { afd });
						} catch (IOException e) {
							e.printStackTrace();
							trackInfoTask = null;
							pendingTrackInfoItem = null;
							if (handler != null) {
								handler.post(new LoadTrackRunnable(this,
										audioItem));
							}
						}
					} else {
						FileInfoLoader fileInfoLoader = new FileInfoLoader(listener);
						trackInfoTask = fileInfoLoader;
						fileInfoLoader.execute(new String[] { audioItem.getLocation() });
					}
				}
			} else if (handler != null) {
				// With no pending item there is nothing to look up, so an error runnable is
				// posted.
				handler.post(new TrackInfoErrorRunnable5(this));
			}
		}
	}

	/**
	 * Checks the submenu entries that match the stored play order and repeat mode before the menu
	 * is shown. An unexpected repeat mode checks "off".
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem shuffleMenu = menu.findItem(R.id.shuffle_mode);
		if (shuffleMenu != null) {
			SubMenu subMenu = shuffleMenu.getSubMenu();
			if (subMenu != null) {
				PlayOrder playOrder = getPlaylistMode();
				int selectedMenuItemId = playOrder == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off
						: R.id.shuffle_mode_on;
				MenuItem selectedShuffleMode = subMenu
						.findItem(selectedMenuItemId);
				if (selectedShuffleMode != null) {
					selectedShuffleMode.setChecked(true);
				}
			}
		}
		MenuItem repeatModeMenu = menu.findItem(R.id.repeat_mode);
		if (repeatModeMenu != null) {
			SubMenu subMenu = repeatModeMenu.getSubMenu();
			if (subMenu != null) {
				int selectedMenuItemId = 0;
				RepeatMode repeatMode = getRepeatMode();
				switch (repeatMode) {
				case OFF:
					selectedMenuItemId = R.id.repeat_mode_off;
					break;
				case ONE_TRACK:
					selectedMenuItemId = R.id.repeat_mode_single;
					break;
				case ALL_TRACKS:
					selectedMenuItemId = R.id.repeat_mode_all;
					break;
				default:
					selectedMenuItemId = R.id.repeat_mode_off;
				}
				MenuItem selectedRepeatMode = subMenu
						.findItem(selectedMenuItemId);
				if (selectedRepeatMode != null) {
					selectedRepeatMode.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * For an expandable playlist, reacts to the manager status read on restart. An EXPANDED status
	 * starts another expansion, and a SAVED status reloads the saved file with a one-day age
	 * limit.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (playlistExpandable) {
			LifecycleHelper.onRestart();
			PlaylistStatus status = Audio87851_PlaylistManager
					.readStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				loadPlaylist(DateUtils.DAY_IN_MILLIS);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// The list view's state is kept until onResume, which applies it and then drops it.
		listState = inState.getParcelable("listState");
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

	@Override
	public Object onRetainNonConfigurationInstance() {
		isRetainingInstance = true;
		Object retain = super.onRetainNonConfigurationInstance();
		return retain;
	}

	/**
	 * Saves everything onCreate reads back: the list state, an info lookup in progress, the dialog
	 * contents, the refresh flags and the title text. The dialog's scroll offset is read live only
	 * while the dialog is showing; otherwise the last stored value is saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);
		if (pendingTrackInfoItem != null) {
			outState.putParcelable("GettingTrackInfo", pendingTrackInfoItem);
		}
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		if (showingTrackInfo && trackInfoView != null) {
			View scrollView = trackInfoView.findViewById(R.id.scrollview);
			if (scrollView != null) {
				int scrollY = scrollView.getScrollY();
				trackInfoScrollY = scrollY;
				outState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		outState.putString("TrackInfoTitle", trackInfoTitle);
		outState.putString("TrackInfoAlbum", trackInfoAlbum);
		outState.putString("TrackInfoArtist", trackInfoArtist);
		outState.putString("TrackInfoYear", trackInfoYear);
		outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
		outState.putString("TrackInfoDescription", trackInfoUrl);
		outState.putBoolean("StartProgressWhenActionReady", showProgressWhenReady);
		outState.putBoolean("NeedRefreshAction", needsRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		outState.putString("StatusText", statusText);
	}

	/**
	 * Binds the player service once, with serviceBinding preventing a second bind before the first
	 * completes. It always binds the cache service, and it registers the three receivers that are
	 * not yet registered. Because onStop unregisters them, broadcasts reach this screen only
	 * between onStart and onStop. It ends by refreshing the controls and starting a cache sync
	 * task.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);
		PlayerType slide3Type = PodcastPreferences.getPlayerType(this);
		playerType = slide3Type;
		if (!serviceBound) {
			if (!serviceBinding) {
				serviceBinding = true;
				// The START action and player type 0 go with the bind, and BIND_AUTO_CREATE
				// creates the service if it is not running.
				Intent slide3Intent = new Intent(
						"com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null, this,
						AudioService.class);
				slide3Intent.putExtra(
						"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE",
						0);
				bindService(slide3Intent, playerConnection, BIND_AUTO_CREATE);
			}
		}
		bindService(new Intent(this, AudioCacheService.class), cacheConnection, BIND_AUTO_CREATE);
		if (audioServiceReceiver == null) {
			String intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED";
			IntentFilter intentFilter = new IntentFilter(intentName);
			intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED";
			intentFilter.addAction(intentName);
			intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED";
			intentFilter.addAction(intentName);
			intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED";
			intentFilter.addAction(intentName);
			intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR";
			intentFilter.addAction(intentName);
			// An intent matches only if each of its categories is in the filter, so a broadcast
			// may carry DEFAULT or no category at all.
			String intentCategory = "android.intent.category.DEFAULT";
			intentFilter.addCategory(intentCategory);
			audioServiceReceiver = new Audio87851$AudioServiceReceiver(
					this);
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver,
						intentFilter);
			}
		}
		if (setRingtoneReceiver == null) {
			String intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET";
			IntentFilter intentFilter = new IntentFilter(intentName);
			intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR";
			intentFilter.addAction(intentName);
			String intentCategory = "android.intent.category.DEFAULT";
			intentFilter.addCategory(intentCategory);
			setRingtoneReceiver = new Audio87851$SetRingtoneReceiver(
					this);
			if (setRingtoneReceiver != null) {
				registerReceiver(setRingtoneReceiver, intentFilter);
			}
		}
		if (playlistManagerReceiver == null) {
			String intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.broadcast.PLAYLIST_LOADED";
			IntentFilter intentFilter = new IntentFilter(intentName);
			intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
			intentFilter.addAction(intentName);
			intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.broadcast.PLAYLIST_SAVED";
			intentFilter.addAction(intentName);
			intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
			intentFilter.addAction(intentName);
			intentName = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.broadcast.ERROR";
			intentFilter.addAction(intentName);
			String intentCategory = "android.intent.category.DEFAULT";
			intentFilter.addCategory(intentCategory);
			playlistManagerReceiver = new Audio87851$PlaylistManagerReceiver(
					this);
			if (playlistManagerReceiver != null) {
				registerReceiver(playlistManagerReceiver,
						intentFilter);
			}
		}
		// The controls are refreshed at once, in case the service is already bound.
		refreshSeekBar();
		pendingLoadTask = new CacheSyncTaskB();
		pendingLoadTask.audioPlayer = this;
		pendingLoadTask.execute();
	}

	/**
	 * Undoes onStart. It saves an expandable playlist unless the manager is already saving or
	 * expanding, cancels the sync task, unbinds both services and unregisters the receivers. The
	 * cached title and seek bar views are dropped, so the next refresh looks them up again and
	 * takes the title from the service.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (playlistExpandable && !Audio87851_PlaylistManager
				.isSavingOrExpanding(this)) {
			savePlaylist();
		}
		if (pendingLoadTask != null) {
			pendingLoadTask.cancel(true);
			pendingLoadTask = null;
		}
		if (serviceBound || serviceBinding) {
			unbindService(playerConnection);
			serviceBound = false;
			serviceBinding = false;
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
		trackTitleView = null;
		seekBar = null;
		hideRefreshProgress();
		LifecycleHelper.onStop(this);
	}

	@Override
	protected void onUserLeaveHint() {
		AudioService service = audioService;
	}

	/**
	 * Asks the playlist manager to load Audio87851_playlist.json with the given maximum age in
	 * milliseconds. PlaylistManagerReceiver handles the PLAYLIST_LOADED and PLAYLIST_NOT_LOADED
	 * broadcasts.
	 */
	private void loadPlaylist(long playlistAge) {
		Intent loadPlaylistIntent = new Intent(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.action.LOAD",
				null, this,
				com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851_PlaylistManager.class);
		loadPlaylistIntent
				.putExtra(
						"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
						"Audio87851_playlist.json");
		loadPlaylistIntent.putExtra(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS",
				playlistAge);
		startService(loadPlaylistIntent);
	}

	/**
	 * A missing telephony service counts as capable, and only PHONE_TYPE_NONE gives false.
	 */
	private boolean isPhoneCapable() {
		Object phoneServiceObj = getSystemService(TELEPHONY_SERVICE);
		TelephonyManager phoneService = (TelephonyManager) phoneServiceObj;
		boolean phoneCapable = phoneService == null
				|| phoneService.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
		return phoneCapable;
	}

	/**
	 * With a prepared service, uses the now-playing text (ignoring the no-track placeholder) plus
	 * the location of a downloadable current item. Otherwise it labels the playlist's current
	 * item, when one is selected. With neither it shares the app name. It always returns a
	 * text/plain SEND intent.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = null;
		String trackLabel = "";
		if (audioService != null && audioService.isPrepared()) {
			String trackName = audioService.getNowPlayingText();
			if (trackName != null && trackName.length() > 0
					&& !trackName.equals(getString(R.string.no_track))) {
				trackLabel = getString(R.string.listening_to, trackName);
			}
			AudioItem currentItem = audioService.getCurrentItem();
			if (currentItem != null && currentItem.isDownloadable()) {
				if (trackLabel.length() > 0) {
					trackLabel += " ";
				}
				trackLabel += currentItem.getLocation();
			}
		} else if (playlist != null) {
			if (playlist.getCurrentIndex() != -1) {
				trackLabel = buildTrackLabel(playlist.getCurrentItem());
			}
		}
		if (trackLabel.length() == 0) {
			String appName = ActionBarHelper.getAppTitle(this, themeId);
			trackLabel = getString(R.string.listening_to, appName);
		}
		shareIntent = new Intent("android.intent.action.SEND");
		shareIntent.setType("text/plain");
		shareIntent.putExtra("android.intent.extra.TEXT", trackLabel);
		return shareIntent;
	}

	/**
	 * Builds a playlist with the folder and current modes but no tracks added, and parks it with
	 * the manager. It then asks the manager to fill that playlist from the four resource arrays
	 * and save the result to the JSON file. The spinner stays until a PLAYLIST_EXPANDED broadcast
	 * or an ERROR_EXPANDING status hides it.
	 */
	final void expandPlaylist() {
		Intent expandIntent = new Intent(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.action.EXPAND",
				null, getApplicationContext(),
				com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851_PlaylistManager.class);
		Playlist prevPlaylist = new PlaylistBuilder(this)
				.setFolder("Audio87851/playlist_515650_530702_87851")
				.setExpandMode(ExpandMode.AUTOMATIC).setPlayOrder(getPlaylistMode())
				.setRepeatMode(getRepeatMode())
				.setActivityClassName(getClass().getName()).build();
		if (prevPlaylist != null) {
			Audio87851_PlaylistManager.setPlaylist(prevPlaylist);
			expandIntent
					.putExtra(
							"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID",
							R.array.Audio87851_track_files);
			expandIntent
					.putExtra(
							"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID",
							R.array.Audio87851_track_titles);
			expandIntent
					.putExtra(
							"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
							R.array.Audio87851_track_descriptions);
			expandIntent
					.putExtra(
							"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID",
							R.array.Audio87851_track_types);
			expandIntent
					.putExtra(
							"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
							"Audio87851_playlist.json");
			expandIntent
					.putExtra(
							"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
							true);
			startService(expandIntent);
			showRefreshProgress();
		} else {
			// If the build fails, a toast is shown and the list is rebound to whatever playlist is
			// current.
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			bindListView(getListView());
		}
	}

	/**
	 * Replaces the refresh item with an indeterminate spinner. Before the menu exists, the request
	 * is remembered for onCreateOptionsMenu.
	 */
	private void showRefreshProgress() {
		if (refreshMenuItem != null) {
			int progressLayoutId = R.layout.actionbar_indeterminate_progress;
			refreshMenuItem.setActionView(progressLayoutId);
			showProgressWhenReady = false;
		} else {
			showProgressWhenReady = true;
		}
	}

	/**
	 * Records the first visible row and its top offset (0 when the list has no children), so
	 * bindListView can restore the exact scroll. It also records the playlist's state name and
	 * current index. commit writes synchronously.
	 */
	private void saveListPosition() {
		final int listIndex = getListView().getFirstVisiblePosition();
		final View listView = getListView().getChildAt(0);
		final int listTop = listView == null ? 0 : listView.getTop();
		final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putInt("listIndex", listIndex);
				editor.putInt("listTop", listTop);
				if (playlist != null) {
					editor.putString("playerState", playlist.getPlayerState().name());
					editor.putInt("currentTrack", playlist.getCurrentIndex());
				}
				editor.commit();
			}
		}
	}

	final void hideRefreshProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
		showProgressWhenReady = false;
	}

	/**
	 * The stored preference wins, defaulting to OFF when nothing is stored, and valueOf throws on
	 * a stored name that is not a RepeatMode. The playlist and service fallbacks are reached only
	 * if the preferences object is null. setRepeatMode writes to the same preferences file.
	 */
	final RepeatMode getRepeatMode() {
		RepeatMode repeatMode = null;
		final SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity",
				MODE_PRIVATE);
		if (prefs != null) {
			String repeatModeName = prefs.getString("REPEAT_MODE",
					RepeatMode.OFF.name());
			repeatMode = RepeatMode.valueOf(repeatModeName);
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
	 * statusText is updated even when the view is missing, so the text is still saved and
	 * restored.
	 */
	final void setTrackTitle(String songTitle) {
		statusText = songTitle;
		if (trackTitleView == null) {
			trackTitleView = (TextView) findViewById(R.id.track_title);
		}
		if (trackTitleView != null) {
			trackTitleView.setText(songTitle);
		}
	}

	/**
	 * Same lookup as getRepeatMode, for PLAYLIST_MODE with SEQUENTIAL as the default; valueOf
	 * throws on an unknown stored name.
	 */
	final PlayOrder getPlaylistMode() {
		PlayOrder playlistMode = null;
		final SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity",
				MODE_PRIVATE);
		if (prefs != null) {
			String playlistModeName = prefs.getString("PLAYLIST_MODE",
					PlayOrder.SEQUENTIAL.name());
			playlistMode = PlayOrder.valueOf(playlistModeName);
		}
		if (playlistMode == null) {
			if (playlist != null) {
				playlistMode = playlist.getPlayOrder();
			} else if (audioService != null) {
				playlistMode = audioService.getPlayOrder();
			} else {
				playlistMode = PlayOrder.SEQUENTIAL;
			}
		}
		return playlistMode;
	}

	/**
	 * Applies the mode to the service and to the local playlist, updates the icon and stores the
	 * name under REPEAT_MODE for getRepeatMode. A null or empty message, as the options menu
	 * passes, shows no toast.
	 */
	private void setRepeatMode(RepeatMode repeatMode, final String message) {
		if (audioService != null) {
			audioService.setRepeatMode(repeatMode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(repeatMode);
		}
		updateRepeatIcon(repeatMode);
		final SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity",
				MODE_PRIVATE);
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("REPEAT_MODE", repeatMode.name());
				editor.commit();
			}
		}
		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}

	private void updateRepeatIcon(RepeatMode repeatMode) {
		ImageView repeatIndicator = (ImageView) findViewById(R.id.indicator_repeat);
		if (repeatIndicator != null) {
			switch (repeatMode) {
			case OFF:
				repeatIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				repeatIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				repeatIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_all));
				break;
			default:
				repeatIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
			}
		}
	}

	/**
	 * True when a service is bound and its playlist isSameAs this screen's. Receivers and controls
	 * use it to ignore other playlists.
	 */
	final boolean isPlayingCurrentPlaylist() {
		return audioService != null && playlist != null
				&& playlist.isSameAs(audioService.getPlaylist());
	}

	/**
	 * Moves the playlist cursor, then looks the item up through the list adapter, so an adapter
	 * must already be set. The position serves as both list position and playlist index. With a
	 * bound service, the method installs this playlist, turns autoplay off and sends a play intent
	 * for that index. Without a bound service, only the cursor moves.
	 */
	void playTrack(int position) {
		if (playlist != null) {
			playlist.setCurrentIndex(position);
		}
		AudioItem audioItem = (AudioItem) getListAdapter().getItem(position);
		if (audioItem != null) {
			if (audioService != null) {
				audioService.setPlaylist(playlist);
				audioService.applyPlaylist();
				audioService.setAutoPlay(false);
				Intent playIntent = new Intent(audioService.getPlayAction(), null, this,
						audioService.getClass());
				playIntent
						.putExtra(
								"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX",
								position);
				startService(playIntent);
				// Clearing the view makes refreshSeekBar refresh the title from the service.
				trackTitleView = null;
				// If the service is not bound yet, the play intent is also used to bind it;
				// otherwise the controls are refreshed now.
				if (!serviceBound) {
					serviceBinding = true;
					bindService(playIntent, playerConnection, BIND_AUTO_CREATE);
				} else {
					refreshSeekBar();
				}
			}
		}
	}

	/**
	 * Requires mounted external storage, a playlist, a valid item that is not a live stream and,
	 * for type 1, a phone-capable device, and each failure shows its own toast. Otherwise
	 * SetRingtoneService receives the item, the playlist folder and the type (1 ringtone, 2
	 * notification, 4 alarm).
	 */
	private void setItemAsRingtone(int position, int ringtoneType) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			if (playlist != null) {
				AudioItem audioItem = null;
				if (playlist.isValidIndex(position)) {
					audioItem = playlist.getItem(position);
				}
				if (audioItem != null) {
					if (audioItem.getSource().isLiveStream()) {
						Toast.makeText(
								this,
								getString(R.string.unable_to_set_live_stream,
										getRingtoneTypeLabel(ringtoneType)), 1)
								.show();
					} else if (!isPhoneCapable() && ringtoneType == 1) {
						Toast.makeText(this,
								R.string.unable_to_set_ringtone_on_wifi, 1)
								.show();
					} else {
						Intent setRingtoneIntent = new Intent(this,
								SetRingtoneService.class);
						setRingtoneIntent
								.putExtra(
										"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM",
										audioItem);
						setRingtoneIntent
								.putExtra(
										"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER",
										playlist.getFolder());
						setRingtoneIntent
								.putExtra(
										"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE",
										ringtoneType);
						startService(setRingtoneIntent);
					}
				} else {
					Toast.makeText(this,
							R.string.error_could_not_get_selected_item, 1)
							.show();
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(
					this,
					getString(R.string.unable_to_set_no_external_storage,
							getRingtoneTypeLabel(ringtoneType)), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only 1, 2 and 4 are valid, and any other type throws IllegalArgumentException.
	 */
	private String getRingtoneTypeLabel(int ringtoneType) {
		String ringtoneTypeLabel = "";
		switch (ringtoneType) {
		case 1:
			ringtoneTypeLabel = getString(R.string.ringtone);
			break;
		case 2:
			ringtoneTypeLabel = getString(R.string.notification_sound);
			break;
		case 4:
			ringtoneTypeLabel = getString(R.string.alarm_sound);
			break;
		default:
			throw new IllegalArgumentException("Invalid type: " + ringtoneType);
		}
		return ringtoneTypeLabel;
	}

	/**
	 * Exactly one of play and pause is made visible, among the buttons found. Pause shows only
	 * when playing and the service holds this playlist, so a service playing another playlist
	 * still shows play.
	 */
	void updatePlayPauseButtons(boolean isPlaying) {
		boolean isCurrentPlaylist = isPlaying && isPlayingCurrentPlaylist();
		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null) {
			if (isCurrentPlaylist) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			if (isCurrentPlaylist) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The playlist is parked with the manager before SAVE is sent, because the intent carries only
	 * the file name.
	 */
	final void savePlaylist() {
		Intent savePlaylistIntent = new Intent(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.action.SAVE", null,
				this,
				com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851_PlaylistManager.class);
		savePlaylistIntent
				.putExtra(
						"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
						"Audio87851_playlist.json");
		Audio87851_PlaylistManager.setPlaylist(playlist);
		startService(savePlaylistIntent);
	}

	/**
	 * One toast is reused, so quick mode changes replace its text.
	 */
	private void showToast(final String message) {
		if (message != null && message.length() > 0) {
			if (toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(message);
				toast.show();
			}
		}
	}

	/**
	 * Sets the order on the local playlist and on the service's copy. When shuffling, the local
	 * list is shuffled and the service's list takes that order through copyOrderFrom. The
	 * service's list shuffles on its own only when copyOrderFrom returns false or there is no
	 * local playlist. The order is then stored under PLAYLIST_MODE.
	 */
	private void setShuffleMode(PlayOrder playOrder, final String message) {
		if (playlist != null) {
			playlist.setPlayOrder(playOrder);
			if (playOrder == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}
		Playlist itemPlaylist = null;
		if (audioService != null) {
			itemPlaylist = audioService
					.getPlaylist();
		}
		if (itemPlaylist != null) {
			itemPlaylist.setPlayOrder(playOrder);
			if (playOrder == PlayOrder.SHUFFLE) {
				boolean differentPlaylist = playlist != null ? !itemPlaylist
						.copyOrderFrom(playlist) : true;
				if (differentPlaylist) {
					itemPlaylist.shuffle();
				}
			}
		}
		updateShuffleIcon(playOrder);
		final SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity",
				MODE_PRIVATE);
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("PLAYLIST_MODE", playOrder.name());
				editor.commit();
			}
		}
		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}

	private void updateShuffleIcon(PlayOrder playOrder) {
		ImageView shuffleIndicator = (ImageView) findViewById(R.id.indicator_shuffle);
		if (shuffleIndicator != null) {
			switch (playOrder) {
			case SEQUENTIAL:
				shuffleIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			case SHUFFLE:
				shuffleIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				shuffleIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
			}
		}
	}

	private void setTotalTime(String totalTime) {
		if (totalTimeView == null) {
			totalTimeView = (TextView) findViewById(R.id.time_total);
		}
		if (totalTimeView != null) {
			totalTimeView.setText(totalTime);
		}
	}

	void setCurrentTime(String totalTime) {
		if (currentTimeView == null) {
			currentTimeView = (TextView) findViewById(R.id.time_current);
		}
		if (currentTimeView != null) {
			currentTimeView.setText(totalTime);
		}
	}

	/**
	 * Looks the seek bar up again on every call. It is enabled only while the service plays this
	 * playlist. A position or duration of -1 is shown as "0:00". While playing, seekUpdater
	 * is posted after 1000 ms.
	 */
	final void refreshSeekBar() {
		final int DELAY = 1000;
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		if (seekBar != null) {
			if (audioService != null && isPlayingCurrentPlaylist()) {
				seekBar.setEnabled(true);
				if (audioService.isPrepared()) {
					seekBar.setMax(audioService.getDuration());
					// A null trackTitleView marks the title as needing the service's text;
					// playTrack and onStop clear it.
					if (trackTitleView == null) {
						setTrackTitle(audioService.getNowPlayingText());
					}
					final int seekPosition = audioService.getPosition();
					if (seekPosition != -1) {
						seekBar.setProgress(seekPosition);
						setCurrentTime(TimeFormatter.format(seekPosition));
					} else {
						seekBar.setProgress(0);
						setCurrentTime("0:00");
					}
					final int duration = audioService.getDuration();
					if (duration != -1) {
						setTotalTime(TimeFormatter.format(duration));
					} else {
						setTotalTime("0:00");
					}
					if (audioService.isPlaying()) {
						seekBar.postDelayed(seekUpdater, DELAY);
					}
				} else {
					seekBar.setProgress(0);
				}
				// A new seek listener is attached on each refresh, replacing the previous one.
				final SeekBar.OnSeekBarChangeListener listener = new ProgressSeekListenerB(
						this);
				seekBar.setOnSeekBarChangeListener(listener);
				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				seekBar.setEnabled(false);
			}
		}
	}

	/**
	 * True when a cached file exists for the uri. It is false without a bound cache service, or
	 * for a null or empty uri.
	 */
	boolean isItemInUse(String uri) {
		return audioCacheService != null && uri != null && uri.length() > 0
				&& new File(audioCacheService.getPath(uri)).exists();
	}

	// Hands the given playlist to the service, keeping the service's current track and state.
	void syncServicePlaylist(Playlist newPlaylist) {
		if (audioService != null && newPlaylist != null) {
			// When the service holds a playlist that is not isEqualTo the activity's playlist
			// field, the new playlist must be isSameAs the service's, or nothing at all is
			// changed. The service's index is kept if it still points at the service's current
			// item. Otherwise the current item is searched in the new playlist, first as an item
			// and then by location. For example, a service at index 3 on the matching item gives
			// the new playlist index 3.
			Playlist servicePlaylist = audioService.getPlaylist();
			if (servicePlaylist != null) {
				Playlist.prepare();
				if (!servicePlaylist.isEqualTo(playlist)) {
					if (!servicePlaylist.isSameAs(newPlaylist)) {
						return;
					}
					int trackIndex = servicePlaylist.getCurrentIndex();
					if (trackIndex == -1 || !AudioItem.isSame(
							servicePlaylist.getItem(trackIndex), audioService.getCurrentItem())) {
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
					if (newPlaylist.isValidIndex(trackIndex)) {
						newPlaylist.setCurrentIndex(trackIndex);
					}
				}
				// Whenever the service held a playlist, its player state is copied onto the new
				// one.
				newPlaylist.setPlayerState(audioService.getState());
			}
			audioService.setPlaylist(newPlaylist);
			audioService.applyPlaylist();
		}
	}

	/**
	 * Does nothing until the current-time view has been looked up.
	 */
	void stopTimeBlinking() {
		if (timeBlinker != null && currentTimeView != null) {
			timeBlinker.stop();
			currentTimeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up the seek bar if needed, then puts both the bar and the time text back at the start.
	 */
	void resetSeekBar() {
		if (seekBar == null) {
			seekBar = (SeekBar) findViewById(R.id.seekbar);
		}
		if (seekBar != null) {
			seekBar.setProgress(0);
		}
		setCurrentTime("0:00");
	}

	void resumeFromPaused() {
		if (timeBlinker != null) {
			timeBlinker.start();
		}
	}

	/**
	 * Redraws both indicators from the stored modes.
	 */
	void updateModeIndicators() {
		updateShuffleIcon(getPlaylistMode());
		updateRepeatIcon(getRepeatMode());
	}

	// The members below are the helpers' names for work the screen does.
	static boolean updateNowPlaying() {
		return false;
	}

	static String formatTime(int time) {
		return TimeFormatter.format(time);
	}

	/** The track-info result has come: no item is pending any more. */
	void clearPendingTrackInfoItem() {
		pendingTrackInfoItem = null;
	}

	/** The track-info lookup is over: its task is dropped. */
	void clearTrackInfoTask() {
		trackInfoTask = null;
	}

	/** A new track-info dialog starts at the top. */
	void resetTrackInfoScroll() {
		trackInfoScrollY = 0;
	}

	/**
	 * Plays the playlist's first entry through playTrack.
	 */
	void playFirstTrack() {
		playTrack(0);
	}

	/**
	 * Cancels the start request that bindListView would act on.
	 */
	void clearPendingStart() {
		playlistSyncPending = false;
	}

	void clearExpandTask() {
		playlistLoadTask = null;
	}
}
