/*
 * Shows one playlist of tracks defined by resource arrays. Its player controls drive AudioService,
 * and per-row cache actions drive AudioCacheService. onCreate either builds the playlist from the
 * arrays or, if it is expandable, asks Audio87837_PlaylistManager for a saved copy that arrives by
 * broadcast. onStart binds both services, starts a cache sync task and registers receivers; onStop
 * saves the playlist and undoes those steps. Controls mostly send intents to the service, and the
 * screen follows its broadcasts. Shuffle and repeat modes live in shared preferences and are read
 * again on each use.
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

public class Audio87837 extends SherlockListActivity implements View.OnClickListener {
	
	private static boolean unusedFlag = true;
	
	/**
	 * Shared by all instances; onCreate asks it whether the "classic" style shows the home-as-up
	 * affordance.
	 */
	private static HomeAsUpHelper themeHelper = new HomeAsUpHelper();
	
	// Status
	PlaylistLoadTask2 pendingLoader;
	/**
	 * Created in each onStart and cancelled and cleared in onStop, so a cache sync belongs to one
	 * started period of the screen.
	 */
	private PlaylistCacheSyncTask pendingTask;
	/**
	 * List scroll state saved in onSaveInstanceState, read back in onRestoreInstanceState, applied
	 * once by onResume and then cleared.
	 */
	private Parcelable listState;
	boolean unusedFlag2 = false;
	/**
	 * Set while the activity hands over a retained instance for a configuration change; onPause
	 * resets it.
	 */
	private boolean retainingInstance;
	/**
	 * True when the playlist is managed by Audio87837_PlaylistManager instead of being built in
	 * place; kept in the bundle across recreation.
	 */
	private boolean playlistExpandable;
	/**
	 * Remembers a progress request made before the refresh menu item existed; onCreateOptionsMenu
	 * shows the progress once it has the item.
	 */
	private boolean progressPending;
	
	// Playlist
	Playlist playlist;
	/**
	 * Last text passed to setTrackTitle, saved in the bundle and compared with the no_track string
	 * by the receivers.
	 */
	String statusText;
	/**
	 * When true, refreshList starts track 0 once and then clears it.
	 */
	boolean playlistLoadPending;
	/**
	 * Added to list positions to get playlist indexes; at 0 the two are the same.
	 */
	private int playlistOffset;
	
	// Layout
	int themeId = -1;
	/**
	 * Non-null only while the menu keeps its refresh entry; showProgressAction swaps the progress
	 * view into it.
	 */
	private MenuItem refreshMenuItem;
	private View trackInfoView;
	private ImageView backgroundImage;
	private TextView trackTitleView;
	SeekBar seekBar;
	TextView currentTimeView;
	private TextView totalTimeView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	/**
	 * Whether the options menu keeps the refresh entry; set for expandable playlists.
	 */
	private boolean needRefreshAction;
	
	// Playback
	AudioService audioService;
	AudioCacheService cacheService;
    
	/**
	 * Reloaded from preferences in each onStart.
	 */
	private PlayerType streamType = PlayerType.STREAM;
	
	// Misc
	private Toast toast = null;
	boolean serviceRequested;
	/**
	 * Together with bindRequested this keeps onStart from binding the audio service twice; onStop
	 * clears both after unbinding.
	 */
	boolean serviceBound = false;
	private boolean bindRequested = false;
    private ServiceConnection audioConnection = new PlaybackServiceConnection87837(this);
    private ServiceConnection cacheConnection = new CacheServiceConnection87837(this);
	
    // Metadata
    boolean showingTrackInfo;
    /**
     * The metadata loader started by onPrepareDialog; onDestroy cancels it.
     */
    LoadTask trackInfoTask;
    /**
     * These five flags gate the ringtone, notification, alarm and share context entries and the
     * share menu item.
     */
    private boolean ringtoneEnabled = true;
	private boolean notificationEnabled = true;
	private boolean alarmEnabled = true;
	private boolean shareEnabled = true;
	private boolean shareMenuEnabled = true;
	private Audio87837$AudioServiceReceiver audioServiceReceiver;
	private Audio87837$SetRingtoneReceiver setRingtoneReceiver;
	private Audio87837$PlaylistManagerReceiver playlistManagerReceiver;
	
	// Handler for updating the player.
	ProgressIndicator positionTicker = new ProgressIndicator(new BlinkRunnable87837(this));
	/**
	 * Posts follow-up work to the main thread when onPrepareDialog cannot start a metadata load.
	 */
	private final Handler handler = new Handler();
	/**
	 * Posted one second ahead by refreshPlayerControls while the service is playing.
	 */
	Runnable progressRunnable = new ProgressUpdateRunnable87837(this);

	String formatTime(int time) {
		return TimeFormatter.format(time);
	}

	/**
	 * A track counts as protected when its cached copy exists on disk.
	 */
	boolean isItemProtected(String uri) {
		return isTrackCached(uri);
	}

	boolean updatePlaybackUi() {
		return unusedFlag;
	}

	void startTimeBlinking() {
		if (positionTicker != null) {
			positionTicker.startBlinking();
		}
	}

	void playFirstTrack() {
		playTrack(0);
	}

	/**
	 * Drops any pending autostart and always returns false.
	 */
	boolean clearPendingStart() {
		playlistLoadPending = false;
		return false;
	}

	void updateModeIndicators() {
		updateShuffleIcon(getPlaylistMode());
		updateRepeatIcon(getRepeatMode());
	}

	void clearCacheService() {
		cacheService = null;
	}

	/**
	 * Each of these helpers clears one track info field and returns the cleared value.
	 */
	LoadTask clearTrackInfoTask() {
		trackInfoTask = null;
		return null;
	}

	AudioItem clearPendingTrackInfoItem() {
		trackInfoItem = null;
		return null;
	}

	int resetTrackInfoScroll() {
		trackInfoScrollY = 0;
		return 0;
	}
    
	// Display rotation recorded in onCreate.
	private int displayRotation = -1;
	
	/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.audio_list);
        
        // Initialize player controls.
		ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
		if (stub != null) {
			// Inflating replaces the stub with the controls layout; NO_ID keeps the id of the
			// controls' own root view.
			stub.setLayoutResource(R.layout.music_controls);
			stub.setInflatedId(View.NO_ID);
			View controls = stub.inflate();
			// Without controls there is no title to style, so the stub is hidden.
			if (controls == null) {
				stub.setVisibility(View.GONE);
			} else {
				TextView trackTitle = (TextView) controls.findViewById(R.id.track_title);
				if (trackTitle != null) {
					try {
						// A parse failure leaves the layout's own text colour.
						trackTitle.setTextColor(ColorParser.parseColor("#bebebe"));
					} catch (IllegalArgumentException e) {
						// Use the default value.
					}
				}
			}
		}
		
		// Each control is looked up once and routed to onClick; a control missing from the layout
		// is skipped.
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
		ImageButton prev = (ImageButton) findViewById(R.id.prev);
		if (prev != null) {
			prev.setOnClickListener(this);
		}
		ImageButton next = (ImageButton) findViewById(R.id.next);
		if (next != null) {
			next.setOnClickListener(this);
		}

		View shuffleMode = findViewById(R.id.indicator_shuffle_box);
		if (shuffleMode != null) {
			shuffleMode.setOnClickListener(this);
		}
		
		View repeatMode = findViewById(R.id.indicator_repeat_box);
		if (repeatMode != null) {
			repeatMode.setOnClickListener(this);
		}
		
		// Initialize ActionBar.
		if (themeId == -1) {
			themeId = ActionBarHelper.getThemeId(this);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUp(actionBar, false, themeHelper.shouldUseHomeAsUp(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar, themeId);
		}

		ListView listView = getListView();
		// Long presses on rows open the menu built by onCreateContextMenu.
		registerForContextMenu(listView);
		
		View frosting = findViewById(R.id.background_frosting);
		if (frosting != null) {
			// ARGB value with alpha 0x7f, so the frosting is a roughly half-opaque dark grey over
			// the background.
			frosting.setBackgroundColor(0x7f333333);
		}
		
		// Initialize variables.
		boolean gettingInfo = false;
		// A saved trackInfoItem means a metadata load was in progress when the old instance went
		// away.
		if (savedInstanceState != null) {
		    showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
		    trackInfoItem = savedInstanceState.getParcelable("GettingTrackInfo");
			if (trackInfoItem != null) {
				gettingInfo = true;
			}
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString("StatusText");
			if (statusText != null) {
				// setTrackTitle writes statusText back as well.
				setTrackTitle(statusText);
			}
			progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}
		
		// A newly created screen starts with no autostart request.
		playlistLoadPending = false;
		// If the manager is already busy, its broadcast will deliver the playlist, so no second
		// request is sent.
		if (!Audio87837_PlaylistManager.isLoadingOrExpanding(this)) {
			playlistExpandable = Playlist.isExpandable(this, R.array.Audio87837_track_types, R.array.Audio87837_track_files);
			if (playlistExpandable) {
				needRefreshAction = true;
				// Example: a fresh start passes 86400000 ms, one day, as the max age of the saved
				// copy; a restore with track info showing or loading passes 0.
				long maxAgeMillisecs = 0;
				if (!showingTrackInfo && !gettingInfo) {
					maxAgeMillisecs = 86400000L;
				}
				loadPlaylist(maxAgeMillisecs);
			} else {
				// A fixed playlist is built synchronously from the resource arrays and shown at
				// once.
				playlist = new PlaylistBuilder(this)
						.setFolder("Audio87837/playlist_515650_530702_87837")
						.addTracks(this, R.array.Audio87837_track_files, R.array.Audio87837_track_titles, 
								R.array.Audio87837_track_descriptions, R.array.Audio87837_track_types)
						.setExpandMode(ExpandMode.AUTOMATIC)
						.setPlayOrder(getPlaylistMode())
						.setRepeatMode(getRepeatMode())
						.setActivityClassName(getClass().getName())
						.build();
				refreshList(listView);
			}
		} else {
			// A restored instance keeps the saved flags; only a fresh one recomputes them.
			if (savedInstanceState == null) {
				playlistExpandable = Playlist.isExpandable(this, R.array.Audio87837_track_types, R.array.Audio87837_track_files);
				this.needRefreshAction = playlistExpandable;
			}
			// Only an expansion shows progress; a plain load does not.
			if (Audio87837_PlaylistManager.isExpanding(this)) {
				showProgressAction();
			}
		}
		
		// Hardware volume keys adjust the music stream while this screen has focus.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		LifecycleHelper.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
		
		ScreenHelper.setup(this);
		
       	Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (defaultDisplay != null) {
            displayRotation = defaultDisplay.getRotation();
        }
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
	
	@Override
	public void onClick(View v) {
		if (v != null) {
			int viewId = v.getId();
			if (viewId == R.id.play) {
				if (audioService != null) {
					// Play hands this playlist to the service first, so it always switches
					// playback to this screen's playlist at its current index.
					audioService.setPlaylist(this.playlist);
					audioService.applyPlaylist();
					Intent serviceIntent = new Intent(audioService.getPlayAction(), null, 
							this, audioService.getClass());
					serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", 
							this.playlist != null ? this.playlist.getCurrentIndex() : 0);
					serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
					startService(serviceIntent);
				}
			} else if (viewId == R.id.pause) {
				if (audioService != null) {
					Intent serviceIntent = new Intent(audioService.getPauseAction(), null, 
							this, audioService.getClass());
					startService(serviceIntent);
				}
			} else if (viewId == R.id.stop) {
				if (audioService != null) {
					Intent serviceIntent = new Intent(audioService.getStopAction(), null, 
							this, audioService.getClass());
					startService(serviceIntent);
				}
			} else if (viewId == R.id.prev) {
				// Only when the service plays this playlist does the service move to another
				// track; otherwise only the highlighted row moves.
				if (isPlayingThisPlaylist()) {
					Intent serviceIntent = new Intent(audioService.getPreviousAction(), null, 
							this, audioService.getClass());
					startService(serviceIntent);
				} else {
					if (playlist != null) {
						/*
						 * This playlist is not playing: move the selection to
						 * the previous item in the list without changing
						 * playback.
						 */
						playlist.previous();
						BaseAdapter adapter = (BaseAdapter) getListAdapter();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
				}
			} else if (viewId == R.id.next) {
				if (isPlayingThisPlaylist()) {
					Intent serviceIntent = new Intent(audioService.getNextAction(), null, 
							this, audioService.getClass());
					startService(serviceIntent);
				} else {
					if (playlist != null) {
						/*
						 * This playlist is not playing: move the selection to
						 * the next item in the list without changing playback.
						 */
						playlist.next(AdvanceMode.MANUAL);
						BaseAdapter adapter = (BaseAdapter) getListAdapter();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
				}
			} else if (viewId == R.id.indicator_shuffle_box) {
				PlayOrder order = this.getPlaylistMode();
				// Shuffle toggles: SEQUENTIAL becomes SHUFFLE, and any other order becomes
				// SEQUENTIAL.
				if (order == PlayOrder.SEQUENTIAL) {
					setShuffleMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				} else {
					setShuffleMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
				}
			} else if (viewId == R.id.indicator_repeat_box) {
				RepeatMode mode = this.getRepeatMode();
				// Repeat cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF.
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

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean result;
		// onCreateContextMenu stores the list position as the item id and the action as the group
		// id.
		int index = item.getItemId();
		if (index != -1) {
			// Converts the list position back into a playlist index.
			index += playlistOffset;
			switch (item.getGroupId()) {
			case 1:
				if (ringtoneEnabled) {
					setAsRingtone(index, RingtoneManager.TYPE_RINGTONE);
				}
				break;
			case 2:
				if (notificationEnabled) {
					setAsRingtone(index, RingtoneManager.TYPE_NOTIFICATION);
				}
				break;
			case 3:
				if (alarmEnabled) {
					setAsRingtone(index, RingtoneManager.TYPE_ALARM);
				}
				break;
			case 4:
				if (shareEnabled) {
					Intent sendIntent = null;
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(index);
						if (audioItem != null) {
							String status = describeItem(audioItem);
							// Example: an item with neither title nor location describes as "", so
							// the shared text becomes listening_to with the app title.
							if (status.length() == 0) {
								status = getResources().getString(R.string.listening_to, 
										ActionBarHelper.getAppTitle(this, themeId));
							}
							sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							sendIntent.putExtra(Intent.EXTRA_TEXT, status);
						} else {
							Toast.makeText(this, R.string.error_could_not_get_selected_item, 
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
					if (sendIntent != null) {
						startActivity(sendIntent);
					}
				}
				break;
			case 6:
				if (playlist != null) {
					AudioItem item2 = playlist.getItem(index);
					if (item2 != null) {
						item2.getSource().isLiveStream();
						trackInfoItem = item2;
						// Showing this dialog runs onPrepareDialog, which starts the metadata load
						// for trackInfoItem.
						showDialog(DIALOG_GETTING_TRACK_INFO);
					}
				}
				break;
			case 11:
				if (playlist != null) {
					AudioItem audioInfo = playlist.getItem(index);
					if (audioInfo != null && audioInfo.isDownloadable() && !audioInfo.getSource().isLiveStream()) {
						// With the cache service bound, the call goes to it directly; otherwise
						// the same request, a URI plus the autoplay flag, goes as an intent. Group
						// 11 asks for autoplay and group 12 does not.
						if (cacheService != null) {
							cacheService.download(audioInfo.getLocation(), 
									false, true);
						} else {
							Intent cacheIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", 
									null, this.getApplicationContext(), AudioCacheService.class);
							cacheIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", 
									audioInfo.getLocation());
							cacheIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", 
									true);
							startService(cacheIntent);
						}
					}
				}
				break;
			case 12:
				if (playlist != null) {
					AudioItem audioInfo = playlist.getItem(index);
					if (audioInfo != null && audioInfo.isDownloadable() && !audioInfo.getSource().isLiveStream()) {
						if (cacheService != null) {
							cacheService.download(audioInfo.getLocation(), 
									false, false);
						} else {
							Intent cacheIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", 
									null, this.getApplicationContext(), AudioCacheService.class);
							cacheIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", 
									audioInfo.getLocation());
							cacheIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", 
									false);
							startService(cacheIntent);
						}
					}
				}
				break;
			case 13:
				if (playlist != null && cacheService != null) {
					AudioItem audioInfo = playlist.getItem(index);
					if (audioInfo != null) {
						cacheService.cancelDownload(audioInfo.getLocation());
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
				// Pause and stop act only on the row that is the current track of the playlist the
				// service holds, with autoplay turned off before the action intent.
				if (audioService != null && playlist != null) {
					Playlist currentPlaylist = audioService.getPlaylist();
					if (playlist.isSameAs(currentPlaylist) && playlist.isCurrentIndex(index)) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						Intent serviceIntent = new Intent(audioService.getPauseAction(), null, 
								this, audioService.getClass());
						startService(serviceIntent);
					}
				}
				break;
			case 17:
				if (audioService != null && playlist != null) {
					Playlist currentPlaylist = audioService.getPlaylist();
					if (playlist.isSameAs(currentPlaylist) && playlist.isCurrentIndex(index)) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						Intent serviceIntent = new Intent(audioService.getStopAction(), null, 
								this, audioService.getClass());
						startService(serviceIntent);
					}
				}
				break;
			case 18:
				if (audioService != null && playlist != null) {
					boolean updated = false;
					Playlist currentPlaylist = audioService.getPlaylist();
					
					// The current track is rewound and its cached size cleared; any other row only
					// has its cached size cleared, and the list redraws only when something
					// changed.
					if (playlist.isSameAs(currentPlaylist) && playlist.isCurrentIndex(index)) {
						// The currently playing track: rewind it.
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						audioService.seekTo(0);
						updated = true;
						if (cacheService != null) {
							cacheService.setSize(playlist.getUri(index), 0);
						}
					} else if (cacheService != null) {
						cacheService.setSize(playlist.getUri(index), 0);
						updated = true;
					}
					
					if (updated) {
						BaseAdapter adapter = (BaseAdapter) getListAdapter();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 19:
				if (playlist != null) {
					AudioItem audioInfo = playlist.getItem(index);
					if (audioInfo != null) {
						if (cacheService != null) {
							// Delete uses the bound service, or falls back to a DELETE intent for
							// the cache service.
							cacheService.deleteItem(audioInfo.getLocation());
						} else {
							Intent cacheIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE", 
									null, this.getApplicationContext(), AudioCacheService.class);
							cacheIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", 
									audioInfo.getLocation());
							startService(cacheIntent);
						}
					}
				}
				break;
			default:
				// Unknown groups return the superclass result without setting result to true.
				return super.onContextItemSelected(item);
			}
			result = true;
		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Context menus registered on a ListView receive an AdapterContextMenuInfo.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int index = info.position + playlistOffset;
		// An index outside the playlist yields a menu without any of these entries.
		if (playlist != null && playlist.isValidIndex(index)) {
			AudioItem item = playlist.getItem(index);
			if (item != null) {
				menu.setHeaderTitle(item.getTitle());
				// Item ids are list positions; onContextItemSelected adds playlistOffset back.
				menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			// The ringtone entry needs a device with telephony.
			if (ringtoneEnabled && hasTelephony()) {
				menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
			}
			if (notificationEnabled) {
				menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
			}
			if (alarmEnabled) {
				menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
			}
			if (shareEnabled) {
				menu.add(4, info.position, 0, R.string.audio_context_menu_share);
			}
			// Cache actions are offered only for downloadable tracks that are not live streams.
			if (item != null && item.isDownloadable() && !item.getSource().isLiveStream()) {
				menu.add(12, info.position, 0, R.string.audio_context_menu_download);
				menu.add(18, info.position, 0, R.string.audio_context_menu_reset);
				menu.add(19, info.position, 0, R.string.audio_context_menu_delete);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Each dialog id is created once; onPrepareDialog refills the dialog each time it is
		// shown.
		switch(id) {
		case DIALOG_ABOUT:
			dialog = AboutDialogs.createAboutDialog(this);
			break;
		case DIALOG_TRACK_INFO:
			LayoutInflater inflater = LayoutInflater.from(this);
			// Kept in a field so onPrepareDialog and onSaveInstanceState can reach the dialog's
			// views.
			trackInfoView = inflater.inflate(R.layout.audio_track_info, null);
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.track_info_dialog_title)
					.setView(trackInfoView)
					.setPositiveButton(android.R.string.ok, new ClickFlagResetListener(this))
					.setOnCancelListener(new CancelFlagResetListener(this))
					.create();
			break;
		case DIALOG_GETTING_TRACK_INFO:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.getting_track_info));
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new CancelTaskListener2(this));
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		
		if (shareMenuEnabled) {
			MenuItem shareItem = menu.findItem(R.id.share);
			if (shareItem != null) {
				ShareActionProvider shareAction = (ShareActionProvider) shareItem.getActionProvider();
				if (shareAction != null) {
					shareAction.a("share_history.xml");
					// The share intent is built here, so it reflects playback at the time the menu
					// is created.
					shareAction.a(createShareIntent());
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		
		inflater.inflate(R.menu.default_options_menu, menu);
		
		// The refresh entry is kept only for expandable playlists, and a progress request that
		// arrived before the menu is applied now.
		if (needRefreshAction) {
			this.refreshMenuItem = menu.findItem(R.id.refresh);
			if (progressPending) {
				showProgressAction();
			}
		} else {
			this.refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);

		super.onDestroy();
		
		AudioService audioService = this.audioService;
		// The pending metadata load is cancelled and its item forgotten along with the service
		// reference.
		if (trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		trackInfoItem = null;
		this.audioService = null;
		
		if (backgroundImage != null) {
			// Releases the drawables so the destroyed view no longer holds them.
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position,
			long id) {
    	// Maps the list position to a playlist index; negative indexes are ignored.
    	int index = position + playlistOffset;
    	if (index >= 0) {
    		playTrack(index);
    	}
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.shuffle_mode_on:
			setShuffleMode(PlayOrder.SHUFFLE, null);
			// false lets the item also reach ActionBarHelper and the superclass at the end.
			result = false;
			break;
		case R.id.shuffle_mode_off:
			setShuffleMode(PlayOrder.SEQUENTIAL, null);
			result = false;
			break;
		case R.id.repeat_mode_off:
			// Without a playlist the repeat items are passed on instead of being handled.
			if (playlist != null) {
				setRepeatMode(RepeatMode.OFF, null);
			} else {
				result = false;
			}
			break;
		case R.id.repeat_mode_single:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ONE_TRACK, null);
			} else {
				result = false;
			}
			break;
		case R.id.repeat_mode_all:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
			} else {
				result = false;
			}
			break;
		case R.id.goto_current_track:
			if (playlist != null) {
				AudioService audioService = this.audioService;
			}
			Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
			break;
		case R.id.refresh:
			// The position is saved first so refreshList can restore it after the expansion
			// finishes.
			saveListPosition();
			expandPlaylist();
			break;
		case R.id.stop:
			if (audioService != null) {
				Intent serviceIntent = new Intent(audioService.getStopAction(), null, 
						this, audioService.getClass());
				startService(serviceIntent);
			}
			break;
		case R.id.share:
			startActivity(createShareIntent());
			break;
		default:
			result = false;
		}
		if (!result) {
			result = ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);

		super.onPause();
		// Stores the scroll position for refreshList to restore later.
		saveListPosition();
		retainingInstance = false;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Each field below follows one rule: a non-empty value shows its heading, divider line and
		// text, while null or empty hides all three. Example: trackInfoYear "" hides the year
		// rows.
		if (id == DIALOG_TRACK_INFO) {
			if (showingTrackInfo) {
				if (trackInfoView != null) {
					TextView title = (TextView) trackInfoView.findViewById(R.id.title_text);
					if (title != null) {
						if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
							title.setText(trackInfoTitle);
						} else {
							title.setText(getString(R.string.track_has_no_title));
						}
					}
					
					View header = trackInfoView.findViewById(R.id.artist_heading);
					View line = trackInfoView.findViewById(R.id.artist_line);
					TextView value = (TextView) trackInfoView.findViewById(R.id.artist_text);
					if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
						if (header != null) {
							header.setVisibility(View.VISIBLE);
						}
						if (line != null) {
							line.setVisibility(View.VISIBLE);
						}
						if (value != null) {
							value.setText(trackInfoArtist);
							value.setVisibility(View.VISIBLE);
						}
					} else {
						if (header != null) header.setVisibility(View.GONE);
						if (line != null) line.setVisibility(View.GONE);
						if (value != null) value.setVisibility(View.GONE);
					}
					
					header = trackInfoView.findViewById(R.id.album_heading);
					line = trackInfoView.findViewById(R.id.album_line);
					value = (TextView) trackInfoView.findViewById(R.id.album_text);
					if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
						if (header != null) {
							header.setVisibility(View.VISIBLE);
						}
						if (line != null) {
							line.setVisibility(View.VISIBLE);
						}
						if (value != null) {
							value.setText(trackInfoAlbum);
							value.setVisibility(View.VISIBLE);
						}
					} else {
						if (header != null) header.setVisibility(View.GONE);
						if (line != null) line.setVisibility(View.GONE);
						if (value != null) value.setVisibility(View.GONE);
					}
					
					header = trackInfoView.findViewById(R.id.year_heading);
					line = trackInfoView.findViewById(R.id.year_line);
					value = (TextView) trackInfoView.findViewById(R.id.year_text);
					if (trackInfoYear != null && trackInfoYear.length() > 0) {
						if (header != null) {
							header.setVisibility(View.VISIBLE);
						}
						if (line != null) {
							line.setVisibility(View.VISIBLE);
						}
						if (value != null) {
							value.setText(trackInfoYear);
							value.setVisibility(View.VISIBLE);
						}
					} else {
						if (header != null) header.setVisibility(View.GONE);
						if (line != null) line.setVisibility(View.GONE);
						if (value != null) value.setVisibility(View.GONE);
					}
					
					header = trackInfoView.findViewById(R.id.shoutcast_heading);
					line = trackInfoView.findViewById(R.id.shoutcast_line);
					value = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
					if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
						if (header != null) {
							header.setVisibility(View.VISIBLE);
						}
						if (line != null) {
							line.setVisibility(View.VISIBLE);
						}
						if (value != null) {
							value.setText(trackInfoShoutcast);
							value.setVisibility(View.VISIBLE);
						}
					} else {
						if (header != null) header.setVisibility(View.GONE);
						if (line != null) line.setVisibility(View.GONE);
						if (value != null) value.setVisibility(View.GONE);
					}
					
					header = trackInfoView.findViewById(R.id.description_heading);
					line = trackInfoView.findViewById(R.id.description_line);
					value = (TextView) trackInfoView.findViewById(R.id.description_text);
					if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
						if (header != null) {
							header.setVisibility(View.VISIBLE);
						}
						if (line != null) {
							line.setVisibility(View.VISIBLE);
						}
						if (value != null) {
							value.setText(trackInfoDescription);
							value.setVisibility(View.VISIBLE);
							final ScrollView scroll = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
							if (scroll != null) {
								// Posted so it runs after the dialog has laid out its text.
								scroll.post(new ScrollToBottomRunnable(this, scroll));
							}
						}
					} else {
						if (header != null) header.setVisibility(View.GONE);
						if (line != null) line.setVisibility(View.GONE);
						if (value != null) value.setVisibility(View.GONE);
					}
				}
			}
		} else if (id == DIALOG_GETTING_TRACK_INFO) {
			// Live streams go to ConvertTask by location, bundled assets are read through an asset
			// file descriptor, and anything else goes to FileInfoLoader; the callback later fills
			// the track info fields.
			if (trackInfoItem != null) {
				AudioItem item = trackInfoItem;
				if (item.getSource().isLiveStream()) {
					trackInfoItem = item;
					MetadataReadyCallback87837 callback = new MetadataReadyCallback87837(this, item);
					ConvertTask convertTask = new ConvertTask(callback);
					trackInfoTask = convertTask;
					convertTask.execute(item.getLocation());
				} else {
					trackInfoItem = item;
					TrackMetadataCallback87837 callback = new TrackMetadataCallback87837(this, item);
					if (item.isAsset()) {
						AssetLoadTask loadTask = new AssetLoadTask(callback);
						trackInfoTask = loadTask;
						try {
							String assetPath = item.getLocation();
							String prefix = playlist != null ? playlist.getFolder() : null;
							// Example: folder "F" and location "a.mp3" open "F/a.mp3"; a null or
							// empty folder uses the location alone.
							if (prefix != null && !"".equals(prefix)) {
								assetPath = prefix + "/" + assetPath;
							}
							loadTask.execute(getAssets().openFd(assetPath));
						} catch (IOException e) {
							// openFd throws when the asset cannot be opened; the load state is
							// cleared and the follow-up is posted instead of running inside dialog
							// preparation.
							e.printStackTrace();
							trackInfoTask = null;
							trackInfoItem = null;
							if (handler != null) {
								handler.post(new MetadataResetRunnable87837(this, item));
							}
						}
					} else {
						FileInfoLoader infoLoader = new FileInfoLoader(callback);
						trackInfoTask = infoLoader;
						infoLoader.execute(item.getLocation());
					}
				}
			} else {
				if (handler != null) {
					// Without an item to load, a failure runnable is posted to the handler.
					handler.post(new LegacyLoadFailureToastRunnable(this));
				}
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem shuffleMode = menu.findItem(R.id.shuffle_mode);
		if (shuffleMode != null) {
			SubMenu submenu = shuffleMode.getSubMenu();
			if (submenu != null) {
				// Checks the submenu entry matching the stored mode; an unmatched repeat mode
				// checks "off".
				PlayOrder order = getPlaylistMode();
				MenuItem checkedItem;
				if (order == PlayOrder.SEQUENTIAL) {
					checkedItem = submenu.findItem(R.id.shuffle_mode_off);
				} else {
					checkedItem = submenu.findItem(R.id.shuffle_mode_on);
				}
				if (checkedItem != null) {
					checkedItem.setChecked(true);
				}
			}
		}
		MenuItem repeatMode = menu.findItem(R.id.repeat_mode);
		if (repeatMode != null) {
			SubMenu submenu = repeatMode.getSubMenu();
			if (submenu != null) {
				MenuItem checkedItem;
				RepeatMode mode = getRepeatMode();
				switch(mode) {
				case OFF:
					checkedItem = submenu.findItem(R.id.repeat_mode_off);
					break;
				case ONE_TRACK:
					checkedItem = submenu.findItem(R.id.repeat_mode_single);
					break;
				case ALL_TRACKS:
					checkedItem = submenu.findItem(R.id.repeat_mode_all);
					break;
				default:
					checkedItem = submenu.findItem(R.id.repeat_mode_off);
					break;
				}
				if (checkedItem != null) {
					checkedItem.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// A fixed playlist needs nothing on restart. An expandable one is expanded again if the
		// last status was EXPANDED, or reloaded with the one-day age if it was SAVED.
		if (!playlistExpandable) return;
		LifecycleHelper.onRestart();
		
		PlaylistStatus status = Audio87837_PlaylistManager.readStatus(this);
		if (status == PlaylistStatus.EXPANDED) {
			expandPlaylist();
		} else if (status == PlaylistStatus.SAVED) {
			loadPlaylist(86400000L);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		listState = savedInstanceState.getParcelable("listState");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ListView listView = getListView();
		if (listView != null) {
			// The saved scroll state is applied once and then dropped.
			if (listState != null) {
				listView.onRestoreInstanceState(listState);
				listState = null;
			}
		}
		LifecycleHelper.onResume(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Marks that this instance is being handed over for a configuration change; onPause clears
		// the mark.
		retainingInstance = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list's scroll state is also kept in the field.
		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);
		if (trackInfoItem != null) {
			outState.putParcelable("GettingTrackInfo", trackInfoItem);
		}
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		// The dialog's scroll offset is read only while it is shown; otherwise nothing is written
		// and onCreate defaults it to 0.
		if (showingTrackInfo) {
			if (trackInfoView != null) {
				final View scroll = trackInfoView.findViewById(R.id.scrollview);
				if (scroll != null) {
					trackInfoScrollY = scroll.getScrollY();
					outState.putInt("TrackInfoScrollY", trackInfoScrollY);
				}
			}
		}
		outState.putString("TrackInfoTitle", trackInfoTitle);
		outState.putString("TrackInfoAlbum", trackInfoAlbum);
		outState.putString("TrackInfoArtist", trackInfoArtist);
		outState.putString("TrackInfoYear", trackInfoYear);
		outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
		outState.putString("TrackInfoDescription", trackInfoDescription);
		outState.putBoolean("StartProgressWhenActionReady", progressPending);
		outState.putBoolean("NeedRefreshAction", needRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		outState.putString("StatusText", statusText);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);

		ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);

		streamType = PodcastPreferences.getStreamType(this);
		// The audio service is bound only when neither bound nor already requested; the START
		// intent carries player type 0.
		if (!serviceBound && !bindRequested) {
			bindRequested = true;
			Intent serviceIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null, 
					this, AudioService.class);
			serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
			bindService(serviceIntent, audioConnection, Context.BIND_AUTO_CREATE);
		}
		// The cache service is bound on every start and unbound on every stop, without a flag.
		bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
		// A fresh sync task is started each time, since onStop cancelled the previous one.
		pendingTask = new PlaylistCacheSyncTask();
		pendingTask.audio = this;
		pendingTask.execute();
		
		// Each receiver is registered only when absent; onStop unregisters and nulls it, so the
		// next onStart registers it again.
		if (audioServiceReceiver == null) {
			IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new Audio87837$AudioServiceReceiver(this);
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, filter);
			}
		}
		
		if (setRingtoneReceiver == null) {
			IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			setRingtoneReceiver = new Audio87837$SetRingtoneReceiver(this);
			if (setRingtoneReceiver != null) {
				registerReceiver(setRingtoneReceiver, filter);
			}
		}
		
		if (playlistManagerReceiver == null) {
			IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistManagerReceiver = new Audio87837$PlaylistManagerReceiver(this);
			if (playlistManagerReceiver != null) {
				registerReceiver(playlistManagerReceiver, filter);
			}
		}
		
		// If the service has not connected yet, this leaves the seek bar disabled.
		refreshPlayerControls();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving is skipped while the manager is already saving or expanding.
		if (playlistExpandable && !Audio87837_PlaylistManager.isSavingOrExpanding(this)) {
			savePlaylist();
		}
		
		if (pendingTask != null) {
			pendingTask.cancel(true);
			pendingTask = null;
		}
		
		// A pending bind request is unbound as well as a completed one.
		if (serviceBound || bindRequested) {
			unbindService(audioConnection);
			serviceBound = false;
			bindRequested = false;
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
		
		// These references are dropped so later lookups find the current views again.
		trackTitleView = null;
		seekBar = null;
		// Hiding also clears a pending progress request.
		hideProgressAction();
		
		LifecycleHelper.onStop(this);
	}

	@Override
	protected void onUserLeaveHint() {
		AudioService audioService = this.audioService;
	}
	
	/**
	 * Compose the given item into a user-visible description.
	 */
	private String describeItem(AudioItem item) {
		// Example: title "T", artist "A", year "Y" gives "T (A, Y)", followed by " uri" when the
		// item shows its uri. An empty title falls back to the uri or "". A non-empty result is
		// wrapped in the listening_to string.
		String description;
		if (item != null) {
			description = item.getTitle();
			// Without a title the location becomes the description, and showsUri is not consulted.
			if (description == null || description.length() <= 0) {
				description = item.getLocation();
				if (description != null && description.length() > 0) {
					description = item.getLocation();
				} else {
					description = "";
				}
			} else {
				String artist = item.getArtist();
				String album = item.getAlbum();
				String year = item.getYear();
				boolean hasArtist = (artist != null && artist.length() > 0);
				boolean hasAlbum = (album != null && album.length() > 0);
				boolean hasYear = (year != null && year.length() > 0);
				// Example: album "B" and year "Y" with no artist give "T (B, Y)"; year alone gives
				// "T (Y)".
				if (hasArtist || hasAlbum || hasYear) {
					description += " (";
					if (hasArtist) {
						description += artist;
						if (hasAlbum) {
							description += ", " + album;
						}
						if (hasYear) {
							description += ", " + year;
						}
					} else if (hasAlbum) {
						description += album;
						if (hasYear) {
							description += ", " + year;
						}
					} else if (hasYear) {
						description += year;
					}
					description += ")";
				}
				if (item.showsUri()) {
					if (description.length() > 0) {
						description += " ";
					}
					description += item.getLocation();
				}
			}
		} else {
			description = "";
		}
		return description.length() > 0 ? getString(R.string.listening_to, description) : "";
	}
	
	
	/**
	 * Initiate the process of setting the given track as a ringtone.
	 */
	private void setAsRingtone(int index, int type) {
		String state = Environment.getExternalStorageState();
		// Setting a ringtone requires mounted external storage.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (playlist != null) {
				AudioItem item = null;
				if (playlist.isValidIndex(index)) {
					item = playlist.getItem(index);
				}
				if (item != null) {
					// Live streams are refused for every type; on a device without telephony only
					// the ringtone type is refused.
					if (item.getSource().isLiveStream()) {
						Toast.makeText(this, getString(R.string.unable_to_set_live_stream, 
								getRingtoneTypeLabel(type)), Toast.LENGTH_LONG).show();
					} else if (!hasTelephony() && type == RingtoneManager.TYPE_RINGTONE) {
						Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
					} else {
						// SetRingtoneService does the work; its RINGTONE_SET and ERROR broadcasts
						// are what the receiver registered in onStart listens for.
						Intent serviceIntent = new Intent(this, SetRingtoneService.class);
						serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM", item);
						serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
						serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE", type);
						startService(serviceIntent);
					}
				} else {
					Toast.makeText(this, R.string.error_could_not_get_selected_item, 
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, 
					getRingtoneTypeLabel(type)), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Translate a RingtoneManager type constant into a string for the user.
	 */
	private String getRingtoneTypeLabel(int type) {
		String typeLabel;
		switch (type) {
		case RingtoneManager.TYPE_ALARM:
			typeLabel = getString(R.string.alarm_sound);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			typeLabel = getString(R.string.notification_sound);
			break;
		case RingtoneManager.TYPE_RINGTONE:
			typeLabel = getString(R.string.ringtone);
			break;
		default:
			// Only the three RingtoneManager types have labels; each caller in this class passes
			// one of them.
			throw new IllegalArgumentException("Invalid type: " + type);
		}
		return typeLabel;
	}

	/**
	 * Send a message to {@link Audio87837_PlaylistManager} to load the playlist.
	 */
	private void loadPlaylist(long maxAge) {
		// maxAge goes through unchanged as MAX_AGE_MILLISECS; the reply arrives as a broadcast for
		// the playlist manager receiver.
		Intent serviceIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.action.LOAD", null, 
				this, Audio87837_PlaylistManager.class);
		serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", 
				"Audio87837_playlist.json");
		serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
		startService(serviceIntent);
	}

	/**
	 * Refresh the list adapter, list position and playback status display.
	 */
	void refreshList(ListView listView) {
		if (listView != null) {
			// The adapter is created once; later calls hand it the current playlist.
			if (getListAdapter() == null) {
				setListAdapter(new PlaylistAdapter(this, playlist, 
						R.layout.audio_list_row_audio87837));
			} else {
				PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
				if (adapter != null) adapter.setPlaylist(playlist);
			}

			// Restore the previous list position.
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			if (preferences != null) {
				// Uses the index and pixel offset stored by saveListPosition, defaulting to the
				// top of the list.
				int listIndex = preferences.getInt(PREF_LIST_INDEX, 0);
				int listTop = preferences.getInt(PREF_LIST_TOP, 0);
				getListView().setSelectionFromTop(listIndex, listTop);
			}

			// Start playing the playlist (if requested).
			if (playlistLoadPending && playlist != null && audioService != null) {
				boolean playlistIsActive = playlist.isSameAs(audioService.getPlaylist());
				// Autostart plays track 0 when the service is stopped, or prepared on another
				// playlist; the request is cleared either way.
				if (audioService.isStopped() 
						|| (audioService.isPrepared() && !playlistIsActive)) {
					playTrack(0);
				}
				playlistLoadPending = false;
			}
		}
	}

	/**
	 * Update the onscreen indicator for the current shuffle mode.
	 */
	void updateShuffleIcon(PlayOrder mode) {
		ImageView indicatorImage = (ImageView) findViewById(R.id.indicator_shuffle);
		if (indicatorImage != null) {
			switch (mode) {
			case SEQUENTIAL:
				indicatorImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			case SHUFFLE:
				indicatorImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				indicatorImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			}
		}
	}
	
	/**
	 * Update the shuffle mode on the current playlist and in the service and
	 * show a toast with the given message.
	 */
	private void setShuffleMode(PlayOrder mode, String message) {
		if (playlist != null) {
			playlist.setPlayOrder(mode);
			if (mode == PlayOrder.SHUFFLE) {
				// The local playlist is reshuffled on every switch to SHUFFLE.
				playlist.shuffle();
			}
		}
		
		Playlist currentPlaylist = null;
		if (audioService != null) {
			currentPlaylist = audioService.getPlaylist();
		}
		// The service's playlist may be another object, so it is updated too.
		if (currentPlaylist != null) {
			currentPlaylist.setPlayOrder(mode);
			if (mode == PlayOrder.SHUFFLE) {
				/*
				 * Reshuffle the current playlist unless it has the same order
				 * as the local playlist.
				 */
				boolean isSamePlaylist = true;
				if (playlist != null) {
					isSamePlaylist = currentPlaylist.copyOrderFrom(playlist);
				}
				if (!isSamePlaylist) {
					currentPlaylist.shuffle();
				}
			}
		}
		
		updateShuffleIcon(mode);
		
		SharedPreferences settings = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putString("PLAYLIST_MODE", mode.name());
				// Stored by name, and getPlaylistMode reads it back with valueOf.
				editor.commit();
			}
		}
		
		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}
	
	/**
	 * Update the onscreen indicator for the current repeat mode.
	 */
	void updateRepeatIcon(RepeatMode mode) {
		ImageView indicatorImage = (ImageView) findViewById(R.id.indicator_repeat);
		if (indicatorImage != null) {
			switch (mode) {
			case OFF:
				indicatorImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				indicatorImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				indicatorImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_all));
				break;
			default:
				indicatorImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			}
		}
	}
	
	/**
	 * Update the repeat mode on the current playlist and in the service and
	 * show a toast with the given message.
	 */
	private void setRepeatMode(RepeatMode mode, String message) {
		if (audioService != null) {
			audioService.setRepeatMode(mode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
		
		updateRepeatIcon(mode);
		
		SharedPreferences settings = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				// Stored by name, and getRepeatMode reads it back with valueOf.
				editor.putString("REPEAT_MODE", mode.name());
				editor.commit();
			}
		}
		
		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}
	
	/**
	 * Display a toast with the specified message.
	 */
	private void showToast(String message) {
		if (message != null && message.length() > 0) {
			if (toast == null) {
				// Created once with empty text and then only given new text.
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(message);
				toast.show();
			}
		}
	}

	/**
	 * Show or hide the Play and Pause button as appropriate.
	 */
	void updatePlayPauseButtons(boolean playing) {
		// A playing service on another playlist still shows Play here; when both buttons exist,
		// exactly one is visible.
		playing = (playing && isPlayingThisPlaylist());
		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null) {
			playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (this.pauseButton != null) {
			pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Start playback of the selected track.
	 */
	private void playTrack(int index) {
		if (this.playlist != null) {
			// The index is set on the playlist before the service takes it, so the playlist and
			// the play intent agree.
			playlist.setCurrentIndex(index);
		}
		
		// Needs a list adapter; the index is used as an adapter position, which matches the
		// playlist index while playlistOffset is 0.
		AudioItem item = (AudioItem) getListAdapter().getItem(index);
		if (item != null && audioService != null) {
			audioService.setPlaylist(playlist);
			audioService.applyPlaylist();
			audioService.setAutoPlay(false);
			Intent serviceIntent = new Intent(audioService.getPlayAction(), null, 
					this, audioService.getClass());
			serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", index);
			startService(serviceIntent);
			// Cleared so refreshPlayerControls looks the title view up again and fills it from the
			// service.
			trackTitleView = null;
			// When not yet bound, binds with the same intent; when bound, refreshes the controls
			// right away.
			if (!serviceBound) {
				bindRequested = true;
				bindService(serviceIntent, audioConnection, Context.BIND_AUTO_CREATE);
			} else {
				refreshPlayerControls();
			}
		}
	}

	/**
	 * Update the playlist in use by the AudioService if applicable.
	 */
	void applyPlaylist(Playlist playlist) {
		if (audioService != null && playlist != null) {
			// When the service has no playlist, the new one is handed over without syncing.
			Playlist current = audioService.getPlaylist();
			// Replace the playlist in the playback service.
			if (current != null) {
				Playlist.prepare();
				// Compares with the field this.playlist, not the argument; the receiver passes
				// activity.playlist, so both are the same there.
				boolean isCurrent = current.isEqualTo(this.playlist);
				if (!isCurrent) {
					boolean hasContent = current.isSameAs(playlist);
					// A service playlist with other content is left untouched.
					if (!hasContent) {
						return;
					}
					/*
					 * Try to sync the current playlist state to the new
					 * playlist.
					 */
					int currentIndex = current.getCurrentIndex();
					/* If current playback is not *exactly* the same track 
					 * as the new playlist, then figure out what track 
					 * *should* be playing based on the old playlist's 
					 * *current* track.
					 */
					if (currentIndex == -1 
							|| !AudioItem.isSame(current.getItem(currentIndex), 
							audioService.getCurrentItem())) {
						// Example: the old playlist says index 3 but the service plays another
						// item; the new playlist is searched by item, then by location, and its
						// index stays as it was if neither matches.
						AudioItem currentItem = audioService.getCurrentItem();
						if (currentItem != null) {
							currentIndex = playlist.indexOf(currentItem);
							if (currentIndex == -1) {
								// Not found as an exact item; try to find the track by URI instead.
								currentIndex = playlist.indexOf(currentItem.getLocation());
							}
						} else {
							currentIndex = -1;
						}
					}
					// Sync the position number to the new playlist.
					if (playlist.isValidIndex(currentIndex)) {
						playlist.setCurrentIndex(currentIndex);
					}
				}
				
				// Sync the current player state to the new playlist.
				playlist.setPlayerState(audioService.getState());
			}
			// Replace the playlist in AudioService.
			audioService.setPlaylist(playlist);
			audioService.applyPlaylist();
		}
	}

	/**
	 * Set the total time display.
	 */
	private void setTotalTime(String timeStr) {
		if (totalTimeView == null) {
			totalTimeView = (TextView) findViewById(R.id.time_total);
		}
		if (totalTimeView != null) {
			totalTimeView.setText(timeStr);
		}
	}

	/**
	 * Set the current time display.
	 */
	void setCurrentTime(String timeStr) {
		if (currentTimeView == null) {
			currentTimeView = (TextView) findViewById(R.id.time_current);
		}
		if (currentTimeView != null) {
			currentTimeView.setText(timeStr);
		}
	}

	/**
	 * Set the track title display.
	 */
	final void setTrackTitle(String title) {
		// Stored before the view check, so the title is kept in the bundle even when no view is
		// found.
		statusText = title;
		if (trackTitleView == null) {
			trackTitleView = (TextView) findViewById(R.id.track_title);
		}
		if (trackTitleView != null) {
			trackTitleView.setText(title);
		}
	}

	/**
	 * Ask {@link Audio87837_PlaylistManager} to expand the complete playlist
	 * (if the playlist can be expanded).
	 */
	final void expandPlaylist() {
	    Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.action.EXPAND", null, 
	    		getApplicationContext(), Audio87837_PlaylistManager.class);
	    PlaylistBuilder builder = new PlaylistBuilder(this);
	    // Builds a playlist that carries only the folder and modes; the manager gets the resource
	    // arrays named in the intent.
	    Playlist expandablePlaylist = builder.setFolder("Audio87837/playlist_515650_530702_87837")
			.setExpandMode(ExpandMode.AUTOMATIC)
			.setPlayOrder(getPlaylistMode())
			.setRepeatMode(getRepeatMode())
			.setActivityClassName(getClass().getName())
			.build();
	    if (expandablePlaylist != null) {
	    	// Handed over through a static field before the intent starts the service.
	    	Audio87837_PlaylistManager.setPlaylist(expandablePlaylist);
	    	intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID", R.array.Audio87837_track_files);
	    	intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio87837_track_titles);
	    	intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio87837_track_descriptions);
	    	intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio87837_track_types);
	    	intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87837_playlist.json");
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);
			showProgressAction();
	    } else {
	    	// Without a playlist the current list is shown again unchanged.
	    	Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
	    	refreshList(getListView());
	    }
	}

	/**
	 * Get the user's specified playlist repeat mode, or the default if not
	 * set.
	 */
	final RepeatMode getRepeatMode() {
		RepeatMode mode = null;
		SharedPreferences settings = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if (settings != null) {
			// A missing key yields OFF; a stored name that is not a RepeatMode makes valueOf
			// throw. The fallbacks below run only when the preferences object is null.
			mode = RepeatMode.valueOf(settings.getString("REPEAT_MODE", 
					RepeatMode.OFF.name()));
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
	 * Get the user's specified playlist shuffle mode, or the default if not
	 * set.
	 */
	final PlayOrder getPlaylistMode() {
		PlayOrder mode = null;
		SharedPreferences settings = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if (settings != null) {
			// Same rule as getRepeatMode, with SEQUENTIAL as the default name.
			mode = PlayOrder.valueOf(settings.getString("PLAYLIST_MODE", 
					PlayOrder.SEQUENTIAL.name()));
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

	/**
	 * Store the current playlist position and state in the app's persistent
	 * preferences.
	 */
	private void saveListPosition() {
		int listIndex = getListView().getFirstVisiblePosition();
		View firstVisibleView = getListView().getChildAt(0);
		int listTop;
		if (firstVisibleView != null) {
			// Example: row 5 first visible and scrolled 20 px up stores index 5 and top -20, and
			// setSelectionFromTop(5, -20) later restores that view; an empty list stores top 0.
			listTop = firstVisibleView.getTop();
		} else {
			listTop = 0;
		}
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
    			editor.putInt(PREF_LIST_INDEX, listIndex);
    			editor.putInt(PREF_LIST_TOP, listTop);
    			if (playlist != null) {
    				// Player state and current index go into the same private preferences.
    				editor.putString(PREF_PLAYER_STATE, playlist.getPlayerState().name());
    				editor.putInt(PREF_CURRENT_TRACK, playlist.getCurrentIndex());
    			}
    			editor.commit();
			}
		}
	}
	
	/**
	 * Determine if the currently-active playlist is associated with this
	 * activity.
	 */
	final boolean isPlayingThisPlaylist() {
		return (audioService != null && playlist != null && playlist.isSameAs(audioService.getPlaylist()));
	}
	
	/**
	 * Determine whether the cached copy of the given track exists.
	 */
	boolean isTrackCached(String uri) {
		// Needs the cache service and a non-empty uri, then checks that the cache path exists.
		return cacheService != null && uri != null && uri.length() > 0 
				&& new File(cacheService.getPath(uri)).exists();
	}
	
	/**
	 * Determine whether the current device has telephone service.
	 */
	private boolean hasTelephony() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony manager is treated as a phone.
		return (telephony == null || telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
	}
	
	/**
	 * Create an intent for the share menu item.
	 */
	private Intent createShareIntent() {
		String status = "";
		// A prepared service wins, even one playing another playlist: its title unless it is
		// no_track, plus the item location when the item shows its URI. Otherwise the playlist's
		// current item is described, and empty text falls back to the app title.
		if (audioService != null && audioService.isPrepared()) {
			String title = audioService.getNowPlayingText();
			if (title != null && title.length() > 0 && !title.equals(getString(R.string.no_track))) {
				status = getResources().getString(R.string.listening_to, title);
			}
			AudioItem item = audioService.getCurrentItem();
			if (item != null) {
				if (item.showsUri()) {
					if (status.length() > 0) {
						status += " ";
					}
					status += item.getLocation();
				}
			}
		} else if (playlist != null && playlist.getCurrentIndex() != -1) {
			status = describeItem(playlist.getCurrentItem());
		}
		if (status.length() == 0) {
			status = getResources().getString(R.string.listening_to, 
					ActionBarHelper.getAppTitle(this, themeId));
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, status);
		return sendIntent;
	}

	/**
	 * Show the indeterminate progress indicator in the options menu.
	 */
	private void showProgressAction() {
		// Show the progress indicator.
		if (refreshMenuItem != null) {
			// With the item available, the progress view replaces the refresh icon at once;
			// otherwise the request waits for onCreateOptionsMenu.
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressPending = false;
		} else {
			progressPending = true;
		}
	}
	
	/**
	 * Hide the indeterminate progress indicator in the options menu.
	 */
	final void hideProgressAction() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
		progressPending = false;
	}

	/**
	 * Display the status of the current Audio.
	 */
	final void refreshPlayerControls() {
		// Looked up on every call because onStop clears the field.
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		if (seekBar != null) {
			// Seeking is enabled only when the service holds this playlist.
			if (audioService != null && isPlayingThisPlaylist()) {
				// Update the seekbar and indicate that it's enabled for seeking.
				seekBar.setEnabled(true);
				if (audioService.isPrepared()) {
					seekBar.setMax(audioService.getDuration());
					if (trackTitleView == null) {
						setTrackTitle(audioService.getNowPlayingText());
					}
					int currentPosition = audioService.getPosition();
					// -1 means no position is known and is shown as 0:00; the duration uses the
					// same rule.
					if (currentPosition != -1) {
						seekBar.setProgress(currentPosition);
						setCurrentTime(TimeFormatter.format(currentPosition));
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
						// Schedules progressRunnable one second later, only while playing.
						seekBar.postDelayed(progressRunnable, (1 * DateUtils.SECOND_IN_MILLIS));
					}
				} else {
					seekBar.setProgress(0);
				}
				seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				// When disabled, the progress and times stay as they were.
				seekBar.setEnabled(false);
			}
		}
	}
	
	/**
	 * Send an intent to Audio87837_PlaylistManager to save the current 
	 * playlist.
	 */
	final void savePlaylist() {
		Intent serviceIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.action.SAVE", 
				null, this, Audio87837_PlaylistManager.class);
		serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", 
				"Audio87837_playlist.json");
		// Set before the intent starts the service, because the manager reads the playlist from
		// this static handoff.
		Audio87837_PlaylistManager.setPlaylist(playlist);
		startService(serviceIntent);
	}
	
	
	/*
	 * Constants.
	 */
	
	private static final String PREF_CURRENT_TRACK = "currentTrack";
	/**
	 * These keys live in the activity's private preferences from getPreferences, apart from the
	 * shared file that holds the modes.
	 */
	private static final String PREF_PLAYER_STATE = "playerState";
	private static final String PREF_LIST_INDEX = "listIndex";
	private static final String PREF_LIST_TOP = "listTop";
	
	private static final int DIALOG_ABOUT = 0;
	/**
	 * Ids passed to showDialog; onPrepareDialog for DIALOG_GETTING_TRACK_INFO starts the load
	 * whose result fills DIALOG_TRACK_INFO.
	 */
	private static final int DIALOG_TRACK_INFO = 2;
	private static final int DIALOG_GETTING_TRACK_INFO = 3;

	/*
	 * Track info.
	 */
	
	AudioItem trackInfoItem;
	int trackInfoScrollY;

	/**
	 * Filled by the metadata callbacks, shown by onPrepareDialog and kept in the bundle.
	 */
	String trackInfoArtist;
	String trackInfoAlbum;
	String trackInfoYear;
	String trackInfoTitle;
	String trackInfoDescription;
	String trackInfoShoutcast;

}
