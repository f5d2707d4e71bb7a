/*
 * A list screen that shows a playlist of audio tracks and drives a bound audio service with play,
 * pause, previous, next, shuffle and repeat controls. Its context menu offers ringtones, sharing,
 * track info and cache downloads. onCreate builds the playlist from resource arrays, or asks the
 * playlist manager service to load or expand it in the background. That result returns through
 * PlaylistManagerReceiver, which calls applyPlaylist and updateListAdapter. onStart binds the
 * audio and cache services and registers three receivers, and onStop undoes all of it, so service
 * fields and cached views may be null outside that window. Shuffle and repeat modes live in shared
 * preferences and are re-applied to every new playlist.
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

public class Audio87832 extends SherlockListActivity implements View.OnClickListener {

	/**
	 * Package-visible so the service receiver can make it visible again after stopping the ticker.
	 * setCurrentTime looks it up lazily.
	 */
	TextView currentTimeView;
	private TextView totalTimeView;
	
	private ImageView backgroundView;
	private View trackInfoView;

	private ImageButton playButton;
	private ImageButton pauseButton;

	/**
	 * The playlist shown in the list. It can differ from the one the service plays, and
	 * isPlayingPlaylist compares the two with isSameAs.
	 */
	Playlist playlist;
	/**
	 * Added to every list position before indexing the playlist, so list row n maps to playlist
	 * item n + listOffset.
	 */
	private int listOffset;
	
	/**
	 * Null until the player connection supplies it and again after onDestroy. Every use here
	 * checks it first.
	 */
	AudioService audioService;
	AudioCacheService cacheService;
	
	private Parcelable listState;
	/**
	 * serviceActive and cacheBindRequested track the cache service connection the same way the two
	 * flags below track the player.
	 */
	boolean serviceActive;
	private boolean cacheBindRequested;
	/**
	 * serviceBinding marks a bind request in flight, so onStart does not bind twice while it
	 * connects. onStop unbinds when either flag is set and clears both.
	 */
	boolean serviceConnected = false;
	private boolean serviceBinding = false;
	/**
	 * When true, updateListAdapter starts playback once both a playlist and the service are
	 * present, then clears it.
	 */
	boolean syncPending;
	SeekBar seekBar;
	/**
	 * The last text given to setTrackTitle. It is saved across recreation, and the receiver
	 * compares it with the no-track string.
	 */
	String statusText;
	
	private static boolean enabled = true;
	
	PlaylistLoadTask2 pendingTask;
	LoadTask loadTask;
	private LegacyRefreshTask infoTask;
	/**
	 * Rotation of the default display, recorded at the end of onCreate. It is -1 until then.
	 */
	private int displayRotation = -1;

	/**
	 * True when the track arrays must be expanded in the background. It chooses loading over
	 * building in onCreate, and decides whether onRestart reloads and onStop saves.
	 */
	private boolean playlistExpandable;
	
	private Audio87832$PlaylistManagerReceiver playlistReceiver;

	/**
	 * -1 means not resolved yet, so onCreate asks ActionBarHelper only once per instance.
	 */
	int themeId = -1;
	
	/**
	 * The refresh menu item, which also hosts the progress spinner. It is null until the options
	 * menu is built, and stays null when no refresh action is needed.
	 */
	private MenuItem refreshItem;
	/**
	 * Set when a spinner was requested before refreshItem existed. onCreateOptionsMenu shows the
	 * spinner once the item exists.
	 */
	private boolean progressWhenReady;
	private boolean needRefreshAction;
	
	private Audio87832$AudioServiceReceiver audioServiceReceiver;
	private Audio87832$SetRingtoneReceiver ringtoneReceiver;

	/**
	 * True from onRetainNonConfigurationInstance until the next onPause.
	 */
	private boolean retainingConfig;
	
	private PlayerType playerType = PlayerType.STREAM;
	/**
	 * One reusable toast, so quick repeated mode changes replace the shown text instead of
	 * queueing a toast each.
	 */
	private Toast toast = null;

	/**
	 * These flags decide which context menu entries are added and acted on. All of them start
	 * true.
	 */
	private boolean ringtoneAllowed = true;
	private boolean notificationAllowed = true;
	private boolean alarmAllowed = true;
	private boolean shareAllowed = true;
	
	/**
	 * When false, onCreateOptionsMenu removes the share action.
	 */
	private boolean shareMenuEnabled = true;
	
	boolean bootstrapped = false;
	
	/**
	 * Track info dialog state. These fields are written in onSaveInstanceState and read back in
	 * onCreate, so the dialog content survives recreation.
	 */
	boolean showingTrackInfo;
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	int trackInfoScrollY;
	/**
	 * The item whose info dialog 3 is fetching. It is saved under GettingTrackInfo and cleared on
	 * failure and in onDestroy.
	 */
	AudioItem pendingInfoItem;

	/**
	 * Created when the activity is constructed, so runnables posted to it run on that thread's
	 * looper.
	 */
	private final Handler handler = new Handler();

	private static HomeAsUpHelper homeAsUpHelper = new HomeAsUpHelper();

	/**
	 * onStart binds with these same connection objects and onStop unbinds with them, so they must
	 * not be replaced in between.
	 */
	private ServiceConnection playerConnection = new Audio87832ServiceConnection(this);

	private ServiceConnection secondaryConnection = new Audio87832CacheServiceConnection(this);

	/**
	 * Starts SetRingtoneService with the item, the playlist folder and the ringtone type, or shows
	 * a toast for the first failed check. The checks run in this order: storage mounted, playlist
	 * present, item found, item not a live stream, and a device with phone hardware for the
	 * ringtone type. type must be one of the three RingtoneManager types, because
	 * getRingtoneTypeName throws on any other value when a message needs the name.
	 */
	private void setRingtone(int position, int type) {
		// Make sure external storage is available
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (playlist != null) {
				// An out-of-range position gives a null item and the could-not-get toast rather
				// than an exception.
				AudioItem item = playlist.isValidIndex(position) ? playlist.getItem(position) : null;
				if (item != null) {
					if (item.getSource().isLiveStream()) {
						// Live streams can't be set as ringtones
						Toast.makeText(
								Audio87832.this,
								getString(R.string.unable_to_set_live_stream, getRingtoneTypeName(type)),
								Toast.LENGTH_LONG).show();
					} else if (!isPhone() && (type == RingtoneManager.TYPE_RINGTONE)) {
						// Only the ringtone type needs a phone. Notification and alarm sounds pass
						// this check on any device.
						Toast.makeText(
								Audio87832.this,
								getString(R.string.unable_to_set_ringtone_on_wifi),
								Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(Audio87832.this, SetRingtoneService.class);
						intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM", item);
						intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
						intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE", type);
						startService(intent);
					}
				} else {
					Toast.makeText(
							Audio87832.this,
							getString(R.string.error_could_not_get_selected_item),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(
						Audio87832.this,
						getString(R.string.error_no_playlist),
						Toast.LENGTH_LONG).show();
			}
		} else {
			// No external storage available.
			Toast.makeText(
					Audio87832.this,
					getString(R.string.unable_to_set_no_external_storage, getRingtoneTypeName(type)),
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Asks the playlist manager service to load the saved playlist file, passing
	 * maxExpirationAgeMillis as its maximum age. onCreate passes 0 while track info is shown or
	 * pending and one day otherwise, and onRestart passes one day. The reply arrives at
	 * PlaylistManagerReceiver as PLAYLIST_LOADED or PLAYLIST_NOT_LOADED.
	 */
	private void loadPlaylist(long maxExpirationAgeMillis) {
		
		// Start asynchronous task to load the saved playlist. Listen for the
		//	"playlist loaded" broadcast, which will inform us of the status of
		//	the request.
		Intent intent = new Intent(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.action.LOAD",
				null,
				Audio87832.this,
				Audio87832_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87832_playlist.json");
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", maxExpirationAgeMillis);
		startService(intent);		
	}
	
	/**
	 * Creates the adapter on the first call and afterwards only swaps its playlist. It then
	 * restores the scroll position saved by savePlaybackState and honours syncPending. A null
	 * listView skips all of this, including the pending start.
	 */
	void updateListAdapter(ListView listView) {
		// Set listview adapter
		if (listView != null) {
			if (getListAdapter() == null) {
				setListAdapter(
						new PlaylistAdapter(
								this,
								playlist,
								R.layout.audio_list_row_audio87832));
			} else {
				// Update the list adapter
				PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(playlist);
				}
			}
			
			// Restore the saved list position
    		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
    		if (preferences != null) {
    			int index = preferences.getInt("listIndex", 0);
    			int top = preferences.getInt("listTop", 0);
    			// listIndex and listTop are written by savePlaybackState. The defaults of 0 scroll
    			// to the top.
    			getListView().setSelectionFromTop(index, top);
    		}
    			
    		// If playback was requested while the playlist was not ready yet,
    		//	start it now.
    		if (syncPending && (playlist != null) && (audioService != null)) {
    			// Check if same playlist selected
    			boolean samePlaylist = playlist.isSameAs(audioService.getPlaylist());
    			
    			// An idle service starts track 0. A busy but unprepared one is left alone. A
    			// prepared one starts track 0 only when it plays a different playlist.
    			if (audioService.isIdle()) {
	        		playTrack(0);
    			} else if (!audioService.isPrepared()){
	    			// No action
    			} else if (samePlaylist) {
	    			// No action
    			} else {
	    			// Started a new playlist; start playing at the selected song
	    			playTrack(0);
	    		}
    			// Cleared in every branch, so a later adapter refresh does not restart playback.
    			syncPending = false;
    		}
		}		
	}
	
	/**
	 * Only SHUFFLE shows the on icon. SEQUENTIAL and any other order show the off icon. A missing
	 * indicator view makes the call a no-op.
	 */
	void updateShuffleIndicator(PlayOrder playlistMode) {
		ImageView indicatorShuffle = (ImageView) findViewById(R.id.indicator_shuffle);
		if (indicatorShuffle != null) {
			switch (playlistMode) {
			case SEQUENTIAL:
				indicatorShuffle.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
				break;
	        case SHUFFLE:
	        	indicatorShuffle.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				indicatorShuffle.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
				break;
			}
		}
	}
	
	/**
	 * Applies the order to both the list playlist and the service playlist, updates the indicator,
	 * stores the mode name under PLAYLIST_MODE and shows the toast when one is given. The list
	 * playlist is shuffled first, so a matching service playlist can copy that order and both walk
	 * the tracks the same way.
	 */
	private void setShuffleMode(PlayOrder mode, String toastMessage) {
		// Apply the mode to the playlist shown in the list
		if (playlist != null) {
			playlist.setPlayOrder(mode);
			
			if (mode == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}
		
		// Apply the mode to the player's playlist, which may differ from the one
		//	shown in the list
		Playlist servicePlaylist = audioService != null ? audioService.getPlaylist() : null;
		if (servicePlaylist != null) {
			servicePlaylist.setPlayOrder(mode);
			
			if (mode == PlayOrder.SHUFFLE) {
				// Only reshuffle if the service playlist is different from the list activity
				if ((playlist == null) || !servicePlaylist.copyOrderFrom(playlist)) {
					// Reached when there is no list playlist or copyOrderFrom returns false. The
					// service playlist is then shuffled on its own, so its order can differ from
					// the list.
					servicePlaylist.shuffle();
				}
			}
		}
		
		updateShuffleIndicator(mode);
		
		// Save state of the activity in app preferences
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			if (prefsEditor != null) {
				// getShuffleMode reads this key back with valueOf, so the stored text must stay a
				// PlayOrder constant name. commit writes synchronously before returning.
				prefsEditor.putString("PLAYLIST_MODE", mode.name());
				prefsEditor.commit();
			}
		}
		
		if ((toastMessage != null) && (toastMessage.length() > 0)) {
			showToast(toastMessage);
		}
	}
	
	/**
	 * Maps each RepeatMode to its icon. Any unlisted mode shows the off icon, and a missing view
	 * is ignored.
	 */
	void updateRepeatIndicator(RepeatMode repeatMode) {
        ImageView indicatorRepeat = (ImageView) findViewById(R.id.indicator_repeat);
        if (indicatorRepeat != null) {
			switch (repeatMode) {
			case OFF:
				indicatorRepeat.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				indicatorRepeat.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				indicatorRepeat.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
				break;
			default:
				indicatorRepeat.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
				break;
			}
        }
	}
	
	/**
	 * Unlike setShuffleMode, this sets the mode on the service itself rather than on its playlist,
	 * and then on the list playlist. The name is stored under REPEAT_MODE for getRepeatMode.
	 */
	private void setRepeatMode(RepeatMode mode, String toastMessage) {
        if (audioService != null) {
        	audioService.setRepeatMode(mode);
        }
        
        if (playlist != null) {
        	playlist.setRepeatMode(mode);
        }
        
        updateRepeatIndicator(mode);
        
		// Save state of the activity in app preferences
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			if (prefsEditor != null) {
				prefsEditor.putString("REPEAT_MODE", mode.name());
				prefsEditor.commit();
			}
		}
		
		if ((toastMessage != null) && (toastMessage.length() > 0)) {
			showToast(toastMessage);
		}
	}
	
	/**
	 * A null or empty message shows nothing. The single toast is created on first use and
	 * re-texted on each later call.
	 */
	private void showToast(String message) {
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
	
	 /**
	  * Shows exactly one of the two buttons. Pause shows only when playing is true and
	  * isPlayingPlaylist holds; in every other case the labelled block forces playing to false and
	  * play shows. For example, updatePlayPauseButtons(true) while the service plays another
	  * playlist shows the play button.
	  */
	 void updatePlayPauseButtons(boolean playing) {
		 player:
		 {
			 if (playing && isPlayingPlaylist()) {
				 break player;
			 }
			 playing = false;
		 }
		 if (playButton == null)
			 playButton = (ImageButton) findViewById(R.id.play);
		 if (playButton != null)
			 if (playing)
				 playButton.setVisibility(View.GONE);
			 else
				 playButton.setVisibility(View.VISIBLE);
		 if (pauseButton == null)
			 pauseButton = (ImageButton) findViewById(R.id.pause);
		 if (pauseButton != null)
			 if (playing)
				 pauseButton.setVisibility(View.VISIBLE);
			 else
				 pauseButton.setVisibility(View.GONE);
	}

	/**
	 * The receivers start this ticker on pause and stop it on play, stop and prepare.
	 * PlaylistManagerReceiver restarts it after a load when the player is paused.
	 */
	ProgressIndicator progressTicker = new ProgressIndicator(new TickerCallback(this));

	/**
	 * refreshPlaybackUi posts this on the seek bar one second later whenever the service is
	 * playing.
	 */
	Runnable positionUpdater = new Audio87832ProgressRunnable(this);

	// The blink state of the elapsed time: TickerCallback shows the time when true and hides it when false.
	boolean resumeRequested;

	/**
	 * Uses the same formatter as refreshPlaybackUi and the position broadcast.
	 */
	static String formatTime(int time) {
		return TimeFormatter.format(time);
	}

	// Slot A of the cache refresh: a complete mark is kept while its cached file exists.
	static boolean isCached(Audio87832 activity, String uri) {
		return activity.isCached(uri);
	}

	/**
	 * Always returns false and touches no state. The same holds for the method further below that
	 * has the same shape.
	 */
	static boolean access$3900() {
		return false;
	}

	/**
	 * This and the following static helpers each set one field of the given activity, or call one
	 * method on it. Those that return a value give back what they stored: null, 0 or false.
	 */
	static AudioItem clearPendingTrackInfoItem(Audio87832 activity) {
		activity.pendingInfoItem = null;
		return null;
	}

	static boolean access$4600() {
		return false;
	}

	static int resetTrackInfoScroll(Audio87832 activity) {
		activity.trackInfoScrollY = 0;
		return 0;
	}

	static LoadTask clearTrackInfoTask(Audio87832 activity) {
		activity.loadTask = null;
		return null;
	}

	static void showCurrentTime(Audio87832 activity, String time) {
		activity.setCurrentTime(time);
	}

	static void startTimeBlinking(Audio87832 activity) {
		activity.progressTicker.start();
	}

	static void updateModeIndicators(Audio87832 activity) {
		activity.updateShuffleIndicator(activity.getShuffleMode());
		activity.updateRepeatIndicator(activity.getRepeatMode());
	}

	/**
	 * Goes through playTrack, so the list adapter must already be set.
	 */
	static void playFirstTrack(Audio87832 activity) {
		activity.playTrack(0);
	}

	static boolean clearPendingStart(Audio87832 activity) {
		activity.syncPending = false;
		return false;
	}

	static PlaylistLoadTask2 clearExpandTask(Audio87832 activity) {
		activity.pendingTask = null;
		return null;
	}

	/**
	 * Called when the activity is first created.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);
		// The music controls are inflated from a stub inside the list layout. -1 is View.NO_ID, so
		// the inflated root keeps the id from its own layout.
		ViewStub stub = (ViewStub)findViewById(R.id.music_controls);
		if (stub != null) {
			stub.setLayoutResource(R.layout.music_controls);
			stub.setInflatedId(-1);
	       	View mp = stub.inflate();
			if (mp == null) {
				stub.setVisibility(View.GONE);
			} else {
	       		// Override the track title color
				TextView trackTitleView = (TextView) mp.findViewById(R.id.track_title);
				if (trackTitleView != null) {
					// If ColorParser rejects the value, the catch leaves the theme colour in
					// place.
					try {
						trackTitleView.setTextColor(ColorParser.parse("#bebebe"));
					} catch (IllegalArgumentException e) {
						// Unable to set color; leave at the theme default
					}
				}
			}
		}
					
		// Both buttons are cached here, and updatePlayPauseButtons reuses the cached views.
		if (playButton == null) 
			playButton = (ImageButton) findViewById(R.id.play);
		if (playButton != null) {
			playButton.setOnClickListener(this);
		}

		if (pauseButton == null) 
			pauseButton = (ImageButton) findViewById(R.id.pause);
		if (pauseButton != null) {
			pauseButton.setOnClickListener(this);
		}

		// Each control is optional. A view missing from the layout simply gets no listener.
		ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
		if (prevButton == null) {
			// Layout may not be available
		} else {
			prevButton.setOnClickListener(this);
		}
		
		ImageButton nextButton = (ImageButton) findViewById(R.id.next);
		if (nextButton == null) {
			// Layout may not be available
		} else {
			nextButton.setOnClickListener(this);
		}
		
		View shuffleBox = findViewById(R.id.indicator_shuffle_box);
		if (shuffleBox == null) {
			// Layout may not be available
		} else {
			shuffleBox.setOnClickListener(this);
		}
		
		View repeatBox = findViewById(R.id.indicator_repeat_box);
		if (repeatBox == null) {
			// Layout may not be available
		} else {
			repeatBox.setOnClickListener(this);
		}
		
		// Set up the ActionBar
		if (themeId == -1) {
			// themeId keeps its value for this instance, so the lookup runs once even if
			// onCreate's path is reached again.
			themeId = ActionBarHelper.getThemeId(this);
		}
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUp(
					actionBar,
					false, 
					homeAsUpHelper.shouldUseHomeAsUp(this, "classic"));
			ActionBarHelper.applyTheme(this,actionBar,themeId);
		}
		
		// Register the listview for context menu
		final ListView listView = getListView();
		// A long press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		
        // Set a translucent background color over the background image
        View backgroundFrostingView = findViewById(R.id.background_frosting);
        if (backgroundFrostingView != null) {
         	backgroundFrostingView.setBackgroundColor(0x7F333333);
        }    

		// Load saved parameters
		boolean trackInfoPending;
		// trackInfoPending is true when an info fetch was in flight or the dialog was open. It
		// makes the background load below pass a maximum age of 0 instead of one day.
		if (savedInstanceState != null) {
			// Restore variables from saved state
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			pendingInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
			trackInfoPending = pendingInfoItem != null ? true : showingTrackInfo;
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString("StatusText");
			// Restoring the title through setTrackTitle also caches the title view again.
			if (statusText != null) {
				setTrackTitle(statusText);
			}
			progressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction"); 
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		} else {
			trackInfoPending = false;
		}

		// syncPending starts false whether or not state was restored.
		syncPending = false;
		// When the manager is not loading or expanding, the need for expansion is decided afresh.
		// Otherwise the restored flag is kept and the running work's broadcast is awaited.
		if (!Audio87832_PlaylistManager.isLoadingOrExpanding(this)) {
			playlistExpandable = Playlist.isExpandable(this, R.array.Audio87832_track_types, R.array.Audio87832_track_files);
			if (!playlistExpandable) {
	    		// Construct the playlist from the app resources on the main
	    		//	activity thread.
	        	playlist = new PlaylistExpander(this)
	    			.setFolder("Audio87832/playlist_515650_530702_87832")
	    			.addTracks(
	    					this,
			    			R.array.Audio87832_track_files,
			    			R.array.Audio87832_track_titles,
			    			R.array.Audio87832_track_descriptions,
			    			R.array.Audio87832_track_types)
	    			.setExpandMode(ExpandMode.AUTOMATIC)
	    			.setPlayOrder(getShuffleMode())
	    			.setRepeatMode(getRepeatMode())
	    			.setActivityClassName(getClass().getName())
	    			.build();
	    		
	    		// No background task was started, so initialize the list adapter directly
	    		updateListAdapter(listView);  		
			} else {
				// This is a dynamic playlist; load it in the background and get
				//	notified by broadcast when it's done.
				needRefreshAction = true;
				// 24 * 60 * 60 * 1000L is 86,400,000 ms, one day. 0 is passed instead while track
				// info is shown or pending.
				loadPlaylist(!showingTrackInfo && !trackInfoPending ? 24 * 60 * 60 * 1000L : 0L);
			}
		} else {
			if (savedInstanceState == null) {
				// On a fresh start during manager work, the flag is recomputed and
				// needRefreshAction takes the same value.
				needRefreshAction = playlistExpandable = Playlist.isExpandable(this, R.array.Audio87832_track_types, R.array.Audio87832_track_files);
			}
			if (Audio87832_PlaylistManager.isExpanding(this)) {
				// Before the menu exists, this only sets progressWhenReady, and
				// onCreateOptionsMenu shows the spinner later.
				showProgressIndicator();
			}
		}

		// Request background audio output on music channel
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		LifecycleHelper.onCreate(this, contentLayout);
		
		ScreenHelper.setup(this);
		
		// Remember the current display rotation
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (display != null) {
			// A null default display leaves displayRotation at -1.
			displayRotation = display.getRotation();
		} 
	}

	@Override
	protected void onStart() {
		super.onStart();

		LifecycleHelper.onStart(this);
				
		// Apply the theme to the action bar
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);
		
		// Bind to the service. 
        playerType = PodcastPreferences.getPlayerType(this);
        // Binds once per start. The flags block a second bind while the first is still connecting,
        // and onStop clears them.
        if ((!serviceConnected) && (!serviceBinding))
        {
        	serviceBinding = true;
            Intent serviceIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null, Audio87832.this, AudioService.class);
            serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
            bindService(serviceIntent, playerConnection, BIND_AUTO_CREATE);
        }
        if (!serviceActive && !cacheBindRequested) {
            cacheBindRequested = true;
            // Binds the cache service so isCached and the download, reset and delete actions can
            // call it directly.
            bindService(new Intent(this, AudioCacheService.class), secondaryConnection, BIND_AUTO_CREATE);
        }
        // Brings the rows' cache states in line with the player; onStop cancels it.
        infoTask = new LegacyRefreshTask();
        infoTask.player = this;
        infoTask.execute();
        
        // Register notification broadcast receivers
		if (audioServiceReceiver == null) {
			IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new Audio87832$AudioServiceReceiver(this);
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, filter);
			}
		}
	
		if (ringtoneReceiver == null) {
			IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			ringtoneReceiver = new Audio87832$SetRingtoneReceiver(this);
			if (ringtoneReceiver != null) {
				registerReceiver(ringtoneReceiver, filter);
			}
		}
		
		if (playlistReceiver == null) {
			IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistReceiver = new Audio87832$PlaylistManagerReceiver(this);
			if (playlistReceiver != null) {
				registerReceiver(playlistReceiver, filter);
			}
		}
		
		// Syncs the seek bar and buttons with what the service reports. Before the connection
		// delivers the service, the seek bar is just disabled.
		refreshPlaybackUi();
	}
	
	/**
	 * Builds "title (artist, album, year)" from whichever parts are non-empty. For example, title
	 * "A", artist "S" and year "X" give "A (S, X)". A shown URI is appended after a space. An
	 * empty title falls back to the URI, and an empty URI too leaves an empty text.
	 */
	private String describeItem(AudioItem item) {
		// Starts empty, so a null item, or one with neither title nor location, gives an empty
		// text that callers replace with a fallback.
		String selected = "";
		if (item != null) {
			String title = item.getTitle();
			if ((title != null) && (title.length() > 0)) {
				String artist = item.getArtist();
				String album = item.getAlbum();
				String year = item.getYear();
				
				boolean hasArtist = artist != null && artist.length() > 0;
				boolean hasAlbum = album != null && album.length() > 0;
				boolean hasYear = year != null && year.length() > 0;
				if (hasArtist || hasAlbum || hasYear) {
					title += " (";
					if (hasArtist) {
						title += artist;
						if (hasAlbum) {
							title += ", " + album;
						}
						if (hasYear) {
							title += ", " + year;
						}
					} else if (hasAlbum) {
						title += album;
						if (hasYear) {
							title += ", " + year;
						}
					} else if (hasYear) {
						title += year;
					}
					title += ")";
				}
				if (item.showsUri()) {
					if (title.length() > 0) title += " ";
					title += item.getLocation();
				}
				selected = title;
			} else {
				// Without a title, only the location is used, and artist, album, year and showsUri
				// are not consulted.
				String fileUri = item.getLocation();
				if ((fileUri != null) && (fileUri.length() > 0)) {
					selected = item.getLocation();
				}
			}
		}
		return selected.length() > 0 ? getString(R.string.listening_to, selected) : "";
	}
	
    /**
     * Builds a text/plain ACTION_SEND intent. A prepared service gives its now-playing text plus
     * any shown URI. Without one, the list playlist's current item gives its describeItem text.
     * When both give nothing, a generic listening-to message with the app title is used.
     */
    private Intent createShareIntent() {
        String listeningTo = "";
        
        // Try using the current track being played, if one exists
        boolean hasServicePlaylist = audioService == null ? false : audioService.isPrepared();
        if (hasServicePlaylist) {
	        String trackTitle = audioService.getNowPlayingText();
	        // The no-track placeholder is never shared as a title, though a shown URI can still be
	        // added after it.
	        if ((trackTitle != null) && (trackTitle.length() > 0) && !trackTitle.equals(getString(R.string.no_track))) {
	            listeningTo = getString(R.string.listening_to, trackTitle);
	        }
	        
            AudioItem item = audioService.getCurrentItem();
            if (item != null) {
		        if (item.showsUri()) {
		            if (listeningTo.length() > 0) listeningTo += " ";
		            listeningTo += item.getLocation();
		        }
            }
        // If the service has no track, then use the selected track
        } else if ((playlist != null) && (playlist.getCurrentIndex() != -1)) {
        	AudioItem selected = playlist.getCurrentItem();
        	listeningTo = describeItem(selected);
        }
        
        // Fall back to a generic message
        if (listeningTo.length() == 0) {
	        listeningTo = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this,themeId));      	
        }

        // Construct a share intent
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, listeningTo);
        return shareIntent;
    }
    
	/**
	 * The spinner replaces the refresh item's action view, so it can only appear once
	 * onCreateOptionsMenu has set refreshItem.
	 */
	private void showProgressIndicator() {
		if (refreshItem == null) {
			// Wait until action bar refresh menu item is available before showing the progress indicator
			progressWhenReady = true;
		} else {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressWhenReady = false;
		}
	}
	
	/**
	 * Also clears progressWhenReady, so a later menu build does not show a spinner for finished
	 * work.
	 */
	final void hideProgressIndicator() {
		if (refreshItem != null) refreshItem.setActionView(null);
		progressWhenReady = false;
	}
	
	/**
	 * Disables the seek bar unless this list's playlist is the one playing. For a prepared
	 * service, the bar's maximum becomes the duration and its progress the position, with -1 shown
	 * as 0 and 0:00, and a playing service schedules positionUpdater after 1000 ms. An unprepared
	 * service only zeroes the bar. In both cases a new seek listener is attached on each call and
	 * the buttons follow isPlaying.
	 */
	final void refreshPlaybackUi() {
        // Looked up on every call, because onStop nulls the cached field.
        seekBar = (SeekBar) findViewById(R.id.seekbar);

        // Set seek bar and play button attributes to match new current track
        if (seekBar != null)
        {
        	if ((audioService == null) || !isPlayingPlaylist())
        	{
        		seekBar.setEnabled(false);
        	} else {
        		seekBar.setEnabled(true);
	        	if (audioService.isPrepared()) {
	        		// Update duration
		        	seekBar.setMax(audioService.getDuration());
		        	// The title comes from the service only while no title view is cached.
		        	// playTrack nulls that cache to force this path.
		        	if (trackTitleView == null) {
		        		setTrackTitle(audioService.getNowPlayingText());
		        	}
		        	
		        	// Check position
		    		int position = audioService.getPosition();
		    		if (position != -1) {
		    			seekBar.setProgress(position);
		    			setCurrentTime(TimeFormatter.format(position));
		    		} else {
		    			seekBar.setProgress(0);
		    			setCurrentTime("0:00");
		    		}
		        	
		    		// Grab track duration and update the display
		    		int duration = audioService.getDuration();
		    		if (duration != -1) {
		    			setTotalTime(TimeFormatter.format(duration));
		    		} else {
		    			setTotalTime("0:00");
		        	}
		    		
		    		if (audioService.isPlaying()) {
		    			// Playing; schedule the next position update
		    			seekBar.postDelayed(positionUpdater, 1000);
		    		} else {
		    			// Paused or stopped
		    		}
        		} else {
    	        	seekBar.setProgress(0);
        		}
    			seekBar.setOnSeekBarChangeListener(new LegacySeekListener(this));
    			updatePlayPauseButtons(audioService.isPlaying());
        	}
        }
	}

	/**
	 * Gives the playlist to the manager through its static setter before starting SAVE, so the
	 * data is in place when the service runs. The manager answers with PLAYLIST_SAVED, which the
	 * receiver ignores.
	 */
	final void savePlaylist() {
		// Set the data to save
		Audio87832_PlaylistManager.setCurrentPlaylist(playlist);
		
		// Start asynchronous task to save
		Intent intent = new Intent(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.action.SAVE",
				null,
				Audio87832.this,
				Audio87832_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87832_playlist.json");
		startService(intent);
	}
	
	/**
	 * Gives a newly loaded or expanded playlist to the service while keeping the player where it
	 * is. When the service playlist is not isEqualTo the list's, a service playing an unrelated
	 * playlist is left untouched by the early return. Otherwise the service's current item is
	 * looked up in the new playlist, first as an item and then by its location, and made current
	 * when the index is valid. The player state is copied, then the playlist is set and applied on
	 * the service.
	 */
	static void applyPlaylist(Audio87832 audioActivity, Playlist preliminaryPlaylist) {
			
		// Without a running audio service there is nothing to apply the playlist to
		if ((audioActivity.audioService != null) && (preliminaryPlaylist != null)) {
			Playlist servicePlaylist = audioActivity.audioService.getPlaylist();
			if (servicePlaylist != null) {
				Playlist.prepare();
				
				if (!servicePlaylist.isEqualTo(audioActivity.playlist)) {
					// If the player is playing a different playlist, then don't change it.
					if (!servicePlaylist.isSameAs(preliminaryPlaylist)) {
						return;
					}
					
					// Keep the player at the track it is currently on
					int index = servicePlaylist.getCurrentIndex();
					// The old index is trusted only while it still holds the item the service
					// reports as current. For example, if index 3 now holds a different item, the
					// new playlist is searched instead.
					if ((index == -1) || !AudioItem.isSame(servicePlaylist.getItem(index), audioActivity.audioService.getCurrentItem())) {
						// Locate the current track in the new playlist
						AudioItem item = audioActivity.audioService.getCurrentItem();
						if (item != null) {
							index = preliminaryPlaylist.indexOf(item);
							if (index == -1) {
								String uri = item.getLocation();
								index = preliminaryPlaylist.indexOf(uri);
							}
						} else {
							index = -1;
						}
					}
					
					if (preliminaryPlaylist.isValidIndex(index)) {
						preliminaryPlaylist.setCurrentIndex(index);
					} 
				}
				
				// The new playlist takes over the service's state, such as Paused, so the UI can
				// report it without waiting for a broadcast.
				preliminaryPlaylist.setPlayerState(audioActivity.audioService.getState());
			}
			

			// Attach newly loaded and expanded playlist to player
			audioActivity.audioService.setPlaylist(preliminaryPlaylist);
			audioActivity.audioService.applyPlaylist();
		}
	}
	
	// Whether the given track has a cached copy on disk
	boolean isCached(String uri) {
		// An unbound cache service or a null or empty URI counts as not cached. Otherwise the file
		// at the cache service's path for that URI must exist.
		return (cacheService != null) && (uri != null) && (uri.length() > 0)
				&& new File(cacheService.getPath(uri)).exists();
	}
	
	private void setTotalTime(String timeString) {
		if (totalTimeView == null) totalTimeView = (TextView) findViewById(R.id.time_total);
		if (totalTimeView != null) totalTimeView.setText(timeString);
	}

	/**
	 * Only the alarm, notification and ringtone types have a name. Any other value throws
	 * IllegalArgumentException.
	 */
	private String getRingtoneTypeName(int type) {
		String ringtoneType;
		switch (type) {
		case RingtoneManager.TYPE_ALARM:
			ringtoneType = getString(R.string.alarm_sound);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			ringtoneType = getString(R.string.notification_sound);
			break;
		case RingtoneManager.TYPE_RINGTONE:
			ringtoneType = getString(R.string.ringtone);
			break;
		default:
			throw new IllegalArgumentException("Invalid type: " + type);
		}
		return ringtoneType;
	}
	
	/**
	 * Package-visible so the receivers and the static helpers update the elapsed time through one
	 * lazily cached view.
	 */
	void setCurrentTime(String timeString) {
		if (currentTimeView == null) currentTimeView = (TextView) findViewById(R.id.time_current);
		if (currentTimeView != null) currentTimeView.setText(timeString);
	}
	
	/**
	 * playTrack and onStop null this, so the next setTrackTitle or refreshPlaybackUi looks the
	 * view up again.
	 */
	private TextView trackTitleView;
	
	/**
	 * statusText is recorded even when no title view exists, so the text is still saved and
	 * restored.
	 */
	final void setTrackTitle(String title) {
		statusText = title;
		if (trackTitleView == null) {
			trackTitleView = (TextView) findViewById(R.id.track_title);
     	}
        if (trackTitleView != null) trackTitleView.setText(title);
	}
	
	/**
	 * Each entry carries its action as the group id and the raw list position as the item id, and
	 * onContextItemSelected adds listOffset again. For example, on a phone with all flags true and
	 * a downloadable track that is not a live stream, the groups added are 6, 1, 2, 3, 4, 12, 18
	 * and 19.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Because registerForContextMenu was called on the list view, menuInfo arrives as an
		// AdapterContextMenuInfo.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
		// Build the header title
		int position = info.position + listOffset;
		// An invalid position adds nothing to the menu, not even a header.
		if ((playlist != null) && playlist.isValidIndex(position)) {
			AudioItem item = playlist.getItem(position);
			if (item != null) {
				menu.setHeaderTitle(item.getTitle());
				menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			
			if (ringtoneAllowed && isPhone()) {
				menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
			}
			if (notificationAllowed) {
				menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
			}
			if (alarmAllowed) {
				menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
			}
			if (shareAllowed) {
				menu.add(4, info.position, 0, R.string.audio_context_menu_share);
			}
			if ((item != null) && item.isDownloadable() && !item.getSource().isLiveStream()) {
				menu.add(12, info.position, 0, R.string.audio_context_menu_download);
				menu.add(18, info.position, 0, R.string.audio_context_menu_reset);
				menu.add(19, info.position, 0, R.string.audio_context_menu_delete);
			}
		}
	}
	
	/**
	 * Dispatches on the group id set in onCreateContextMenu and uses the item id as the list
	 * position, shifted by listOffset.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean handled = false;
		int position = item.getItemId();
		// An item id of -1, or a group with no case here, is passed to the superclass and its
		// result returned.
		if (position != -1) {
			handled = true;
			// Perform the requested action
			position += listOffset;
			switch (item.getGroupId()) {
			case 1:
				if (ringtoneAllowed) {
					setRingtone(position, RingtoneManager.TYPE_RINGTONE);
				}
				break;
			case 2:
				if (notificationAllowed) {
					setRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
				}
				break;
			case 3:
				if (alarmAllowed) {
					setRingtone(position, RingtoneManager.TYPE_ALARM); 
				}
				break;
			case 4:
				if (shareAllowed) {
					// Construct a share intent and start the activity
			        Intent shareIntent = null;
					if (playlist != null) {
						AudioItem selected = playlist.getItem(position);
						if (selected != null) {
							String itemDescription = describeItem(selected);
							if (itemDescription.length() == 0) {
								itemDescription = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this,themeId));  
							}

							shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					        shareIntent.setType("text/plain");
					        shareIntent.putExtra(Intent.EXTRA_TEXT, itemDescription);
						} else {
						    Toast.makeText(
						    		Audio87832.this,
						    		getString(R.string.error_could_not_get_selected_item),
						    		Toast.LENGTH_LONG).show();							
						}
					} else {
					    Toast.makeText(Audio87832.this, getString(R.string.error_no_playlist), Toast.LENGTH_LONG).show();							
					}
					if (shareIntent != null) {
				        startActivity(shareIntent);
					}
				}
				break;
			// showDialog(3) leads to onPrepareDialog, which starts the info task for
			// pendingInfoItem.
			case 6:
				if (playlist != null) {
					AudioItem selected = playlist.getItem(position);
					if (selected != null) {
						selected.getSource().isLiveStream();
						pendingInfoItem = selected;
	                    showDialog(3);
					}
				}
				break;
			// With a bound cache service the download is requested directly. Otherwise an intent
			// starts the cache service with the URI and the autoplay flag. Group 11 passes
			// autoplay true, and group 12 below passes false.
			case 11:
				if (playlist != null) {
					AudioItem selected = playlist.getItem(position);
					if ((selected != null) && selected.isDownloadable() && !selected.getSource().isLiveStream()) {
						if (cacheService != null) {
							cacheService.download(selected.getLocation(), false, true);
						} else {
							// Ask the cache service to download the track
							Intent intent = new Intent(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
									null,
									getApplicationContext(),
									AudioCacheService.class);
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", selected.getLocation());
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", true);
							startService(intent);
						}
					}
				}
				break;
			case 12:
				if (playlist != null) {
					AudioItem selected = playlist.getItem(position);
					if ((selected != null) && selected.isDownloadable() && !selected.getSource().isLiveStream()) {
						if (cacheService != null) {
							cacheService.download(selected.getLocation(), false, false);
						} else {
							// Ask the cache service to download the track
							Intent intent = new Intent(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
									null,
									getApplicationContext(),
									AudioCacheService.class);
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", selected.getLocation());
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", false);
							startService(intent);
						}
					}
				}
				break;
			case 13:
				if ((playlist != null) && (cacheService != null)) {
					AudioItem selected = playlist.getItem(position);
					if (selected != null) {
						cacheService.cancelDownload(selected.getLocation());
					}
				}
				break;
			case 14:
				playTrack(position);
				break;
			case 15:
				playTrack(position);
				break;
			// Pause here acts only when the chosen row is the current index of the playlist the
			// service plays. Stop in group 17 uses the same check.
			case 16:
				// Only act if the selected track is the one the player is on
				boolean looping = (audioService != null) && 
						(playlist != null) && 
						playlist.isSameAs(audioService.getPlaylist()) && 
						playlist.isCurrentIndex(position);
				if (looping) {
					audioService.applyPlaylist();
					audioService.setAutoPlay(false);
					startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
				}
				break;
			case 17:
				// Only act if the selected track is the one the player is on
				looping = (audioService != null) && 
						(playlist != null) && 
						playlist.isSameAs(audioService.getPlaylist()) && 
						playlist.isCurrentIndex(position);
				if (looping) {
					audioService.applyPlaylist();
					audioService.setAutoPlay(false);
					startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
				}
				break;
			// Rewinds the player only for the current track of the playing playlist. Either way,
			// with a cache service the cached size for that URI is set to 0 and the rows are
			// redrawn.
			case 18:
				if (audioService != null) {
					if (playlist != null) {
						// If we're rewinding the current track, seek the player to the start
						boolean rewinding = playlist.isSameAs(audioService.getPlaylist()) && playlist.isCurrentIndex(position);
						if (rewinding) {
							audioService.applyPlaylist();
							audioService.setAutoPlay(false);
							audioService.seekTo(0);
						}
					
						// Reset the cached position and refresh the list
						if (rewinding || (cacheService != null)) {
							if (cacheService != null) {
								cacheService.setSize(playlist.getUri(position), 0);
							}
					        BaseAdapter adapter = (BaseAdapter) getListAdapter();
					        if (adapter != null) {
					        	adapter.notifyDataSetChanged();
					        }
						}
					}
				}
				break;
			// Deletes the cached copy directly when the cache service is bound, or through a
			// DELETE intent otherwise.
			case 19:
				if (playlist != null) {
					AudioItem selected = playlist.getItem(position);
					if (selected != null) {
						if (cacheService != null) {
							cacheService.deleteItem(selected.getLocation());
						} else {
							// Ask the cache service to delete the track
							Intent intent = new Intent(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE",
									null,
									getApplicationContext(),
									AudioCacheService.class);
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", selected.getLocation());
							startService(intent);
						}
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}
		return handled;
	}

	/**
	 * Both receivers and most of the controls gate on this check.
	 */
	final boolean isPlayingPlaylist() {
		// The list only counts as playing if the service plays this list's playlist
		return (audioService != null) && 
				(playlist != null) &&
				playlist.isSameAs(audioService.getPlaylist());
	}
	
	/**
	 * A missing telephony service counts as a phone. Only a reported PHONE_TYPE_NONE hides and
	 * blocks the ringtone option.
	 */
	private boolean isPhone() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return (tm == null) || (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
	}
	
	/**
	 * Handles the control buttons. Play hands the list playlist to the service and starts at its
	 * current index, or 0 without a playlist. Prev and next go to the service only when it plays
	 * this list; otherwise they move the list's selection and redraw. The two boxes cycle the
	 * shuffle and repeat modes.
	 */
	@Override
	public void onClick(View v) 
	{
		if (v != null) {
			int viewId = v.getId();
			if (viewId == R.id.play) {

				if (audioService != null) {

					// Play always replaces the service's playlist with the list's, so pressing
					// play switches the service over to this list.
					audioService.setPlaylist(playlist);
					audioService.applyPlaylist();
					Intent playIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
					playIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
					playIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
					startService(playIntent);

				}
			} else if (viewId == R.id.pause) {

				if (audioService != null) {
					startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
				}
			} else if (viewId == R.id.stop) {
				if (audioService != null) {
					startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
				}
			} else if (viewId == R.id.prev) {
				// If this list's playlist is playing, let the service go back.
				//	Otherwise, move the selection in the list.
				if (isPlayingPlaylist()) {
					startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));    				
				} else if (playlist != null) {
					playlist.previous();
			        BaseAdapter adapter = (BaseAdapter) getListAdapter();
			        if (adapter != null) {
			        	adapter.notifyDataSetChanged();
			        }
				} else {
				    Toast.makeText(Audio87832.this, getString(R.string.error_no_playlist), Toast.LENGTH_LONG).show();
				}
			} else if (viewId == R.id.next) {
				// If this list's playlist is playing, let the service advance.
				//	Otherwise, move the selection in the list.
				if (isPlayingPlaylist()) {
					startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));    				
				} else if (playlist != null) {
					playlist.next(AdvanceMode.MANUAL);
			        BaseAdapter adapter = (BaseAdapter) getListAdapter();
			        if (adapter != null) {
			        	adapter.notifyDataSetChanged();
			        }
				} else {
				    Toast.makeText(Audio87832.this, getString(R.string.error_no_playlist), Toast.LENGTH_LONG).show();
				}
			} else if (viewId == R.id.indicator_shuffle_box) {
				if (getShuffleMode() == PlayOrder.SEQUENTIAL) {
					setShuffleMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				} else {
					setShuffleMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
				}
			} else if (viewId == R.id.indicator_repeat_box) {
				// Repeat cycles from off to one track, then to all tracks, then back to off, with
				// a toast for each step.
				RepeatMode previous = getRepeatMode();
				switch (previous) {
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
     * A negative index after adding the offset is ignored, but the superclass still sees the
     * click.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// Translate the list position to the underlying playlist position
    	int index = position + listOffset;
    	if (index >= 0) {
    		playTrack(index);
    	}
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Makes position current in the list playlist and reads the item through the adapter, so the
     * adapter must be set. With an item and a service, the playlist goes to the service and the
     * play action starts at that index. An unconnected service is bound with the same play intent.
     * A connected one refreshes the UI at once.
     */
    void playTrack(int position) {
    	// Navigate to the track that was selected
    	Playlist servicePlaylist = playlist;
		if (servicePlaylist != null) {
			servicePlaylist.setCurrentIndex(position);
		}

		// Return the playlist item at the given position
    	AudioItem item = (AudioItem) getListAdapter().getItem(position);

		// Start playback on the audio service
		if ((item != null) && (audioService != null)) {
			audioService.setPlaylist(playlist);
			audioService.applyPlaylist();
			audioService.setAutoPlay(false);
			
        	// Ask the audio service to start playback
            Intent playIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
            playIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", position);
            startService(playIntent);
            
            // Dropping the cached title view makes refreshPlaybackUi take the title from the
            // service's now-playing text.
            trackTitleView = null;
            if (!serviceConnected) {
	        	serviceBinding = true; 
	        	bindService(playIntent, playerConnection, BIND_AUTO_CREATE);
            } else {
            	refreshPlaybackUi();
            }
		}
	}

	/**
	 * Inflates the share menu and then the default menu. createShareIntent runs once here, so the
	 * shared text reflects the track at menu creation. The refresh item is kept only when
	 * needRefreshAction is set, and it becomes the spinner host.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
	
		// Attach an intent to the ActionBar share action item
		if (shareMenuEnabled) {
			MenuItem item = menu.findItem(R.id.share);
			if (item != null) {
				// Get its action provider
				ShareActionProvider provider = (ShareActionProvider) item.getActionProvider();
				if (provider != null) {
					// Set the history filename
			        provider.a("share_history.xml");
			        
			        // Set the intent the item will launch
					provider.a(createShareIntent());
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		
		// Rest of the menu options
		inflater.inflate(R.menu.default_options_menu, menu);
		
		// Set up the refresh action
		if (needRefreshAction) {
			refreshItem = menu.findItem(R.id.refresh);
			// A spinner requested before the menu existed is shown now.
			if (progressWhenReady) {
				showProgressIndicator();
			}
		} else {
			refreshItem = null;
			menu.removeItem(R.id.refresh);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

    /**
     * Handled items return true at once. Others fall through to the Home/Up helper and then to the
     * superclass.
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
			// The scroll position is saved first, so updateListAdapter restores it when the
			// expanded playlist arrives.
			case R.id.refresh:
				// Remember where we are in the playlist
				savePlaybackState();
				
				// Expand the playlist again
				expandPlaylist();
	        	handled = true;
				break;
			case R.id.share:
                Intent shareIntent = createShareIntent();
				startActivity(shareIntent);
				handled = true;
				break;
			// The shuffle choices leave handled false, so the helper and the superclass also see
			// them.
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
					AudioService activeService = audioService;
				}
	    		Toast.makeText(Audio87832.this, getString(R.string.no_current_track), Toast.LENGTH_LONG).show();
				handled = true;
				break;
		}
		    	
		// Check the Home/Up button and the options menu
    	return handled || 
    			ActionBarHelper.handleOptionsItem(this, item) || 
    			super.onOptionsItemSelected(item);
    }

	/**
	 * Builds a playlist with the folder, modes and activity class but no tracks added, and stores
	 * it in the manager. It then starts EXPAND with the four resource array ids and asks for a
	 * save afterwards. The result comes back as PLAYLIST_EXPANDED. A null build shows a toast and
	 * rebinds the current playlist to the list instead.
	 */
	final void expandPlaylist() {
		// Start asynchronous task to expand the playlist. Listen for the
		//	"playlist expanded" broadcast, which will inform us of the status of
		//	the request.
		Intent intent = new Intent(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.action.EXPAND",
				null,
				getApplicationContext(),
				Audio87832_PlaylistManager.class);
		
        Playlist expandedPlaylist = new PlaylistExpander(this)
			.setFolder("Audio87832/playlist_515650_530702_87832")
			.setExpandMode(ExpandMode.AUTOMATIC)
	        .setPlayOrder(getShuffleMode())
	        .setRepeatMode(getRepeatMode())
			.setActivityClassName(getClass().getName())
			.build();

		if (expandedPlaylist != null) {
    		Audio87832_PlaylistManager.setCurrentPlaylist(expandedPlaylist);
    		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID", R.array.Audio87832_track_files);
    		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio87832_track_titles);
    		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio87832_track_descriptions);
    		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio87832_track_types);    		
    		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87832_playlist.json");
    		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
    		startService(intent);    		
    		showProgressIndicator();
		} else {
 			Toast.makeText(this, getString(R.string.unable_to_expand_playlist), Toast.LENGTH_LONG).show();			
 			
 			// Reload the existing playlist
 			updateListAdapter(getListView());
		}
	}
			
	/**
	 * getString falls back to OFF's name, and valueOf never returns null, so the fallback below
	 * runs only when no preferences object is returned. A stored text that is not a RepeatMode
	 * name makes valueOf throw.
	 */
	final RepeatMode getRepeatMode() {
		// Attempt to load the repeat mode from app preferences
		RepeatMode repeatMode = null;
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if (prefs != null) {
			repeatMode = RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
		}
		
		// Default to setting with the playlist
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
	 * Same lookup as getRepeatMode, under PLAYLIST_MODE, with SEQUENTIAL as the default.
	 */
	final PlayOrder getShuffleMode() {
		// Attempt to load the playlist mode from app preferences
		PlayOrder objectMode = null;
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if (prefs != null) {
			objectMode = PlayOrder.valueOf(prefs.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
		}
		
		// Default to setting with the playlist
		if (objectMode == null) {
			if (playlist != null) {
				objectMode = playlist.getPlayOrder();
			} else if (audioService != null) {
				objectMode = audioService.getPlayOrder();
			} else {
				objectMode = PlayOrder.SEQUENTIAL;
			}
		}
		return objectMode;
	}
	
	/**
	 * Stores the first visible row and its pixel offset as listIndex and listTop, plus the
	 * playlist's player state and current index. For example, row 12 scrolled 40 px above the top
	 * stores 12 and -40, and updateListAdapter passes both to setSelectionFromTop.
	 */
	private void savePlaybackState() {
        // Capture the current track and offset
		int offset = getListView().getFirstVisiblePosition();
		View row = getListView().getChildAt(0);
		// An empty list has no child row, so the offset is stored as 0.
		int top = (row == null ? 0 : row.getTop());
		
		// Save the index and top position
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        if (prefs != null) {
	        SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
	        	editor.putInt("listIndex", offset);
	        	editor.putInt("listTop", top);
	        	
		        if (playlist != null) {
		        	editor.putString("playerState", playlist.getPlayerState().name());
		        	editor.putInt("currentTrack", playlist.getCurrentIndex());
		        }
		        
	        	// Save changes
		        editor.commit();
            }
        }
	}
	
	/**
	 * Dialog ids: 2 is the track info dialog, filled in onPrepareDialog; 3 is an indeterminate
	 * progress dialog shown while info loads; 0 is the about dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
	    case 2:
	    	// Add custom view to the AlertDialog
	    	LayoutInflater inflater = LayoutInflater.from(this);
	    	// Kept in a field so onPrepareDialog and onSaveInstanceState can reach its child
	    	// views.
	    	trackInfoView = inflater.inflate(R.layout.audio_track_info, null);
            // Dynamic view, update at onPrepareDialog later
	        dialog = new AlertDialog.Builder(this)
		    	.setTitle(R.string.track_info_dialog_title)
		    	.setView(trackInfoView)
		        .setPositiveButton(android.R.string.ok, new Audio87832DialogClickListener(this)) 
		        .setOnCancelListener(new Audio87832CancelListener(this))
		        .create();
	        break;
	    case 3:
	    	ProgressDialog progressDialog = new ProgressDialog(this);
	        progressDialog.setMessage(getString(R.string.getting_track_info));
	        progressDialog.setIndeterminate(true);
	        progressDialog.setOnCancelListener(new Audio87832CancelLoadListener(this));
	        dialog = progressDialog;
	        break;
	    case 0:
	        dialog = AboutDialogs.createAboutDialog(this);
	        break;
	    default:
	    	dialog = super.onCreateDialog(id);
	    	break;
        }
        return dialog;
    }

    /**
     * For dialog 2, artist, album, year, shoutcast and description each show their heading, line
     * and text only when the value is non-empty; otherwise all three are GONE. The title falls
     * back to a no-title string. For dialog 3, the fetch for pendingInfoItem starts by source:
     * live streams use ConvertTask, assets AssetLoadTask and other items FileInfoLoader.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    	super.onPrepareDialog(id, dialog);
	    if (id == 2) {
	    	if (showingTrackInfo && (trackInfoView != null)) {
		    	TextView labelTextView = (TextView) trackInfoView.findViewById(R.id.title_text);
		    	if (labelTextView != null) {
		    		if ((trackInfoTitle != null) && (trackInfoTitle.length() > 0)) {
		    			labelTextView.setText(trackInfoTitle);
		    		} else {
		    			labelTextView.setText(getString(R.string.track_has_no_title));
		    		}
		    	}
		    	
		    	View artistHeadingView = trackInfoView.findViewById(R.id.artist_heading);
		    	View artistLineView = trackInfoView.findViewById(R.id.artist_line);
		    	TextView artistTextView = (TextView) trackInfoView.findViewById(R.id.artist_text);
		    	if ((trackInfoArtist != null) && (trackInfoArtist.length() > 0)) {
		    		if (artistHeadingView != null) artistHeadingView.setVisibility(View.VISIBLE);
		    		if (artistLineView != null) artistLineView.setVisibility(View.VISIBLE);
			    	if (artistTextView != null) {
			    		artistTextView.setText(trackInfoArtist);
			    		artistTextView.setVisibility(View.VISIBLE);
			    	}
		    	} else {
		    		if (artistHeadingView != null) artistHeadingView.setVisibility(View.GONE);
		    		if (artistLineView != null) artistLineView.setVisibility(View.GONE);
		    		if (artistTextView != null) artistTextView.setVisibility(View.GONE);
		    	}
		    	
		    	View albumHeadingView = trackInfoView.findViewById(R.id.album_heading);
		    	View albumLineView = trackInfoView.findViewById(R.id.album_line);
		    	TextView albumTextView = (TextView) trackInfoView.findViewById(R.id.album_text);
		    	if ((trackInfoAlbum != null) && (trackInfoAlbum.length() > 0)) {
		    		if (albumHeadingView != null) albumHeadingView.setVisibility(View.VISIBLE);
		    		if (albumLineView != null) albumLineView.setVisibility(View.VISIBLE);
			    	if (albumTextView != null) {
			    		albumTextView.setText(trackInfoAlbum);
			    		albumTextView.setVisibility(View.VISIBLE);
			    	}
		    	} else {
		    		if (albumHeadingView != null) albumHeadingView.setVisibility(View.GONE);
		    		if (albumLineView != null) albumLineView.setVisibility(View.GONE);
		    		if (albumTextView != null) albumTextView.setVisibility(View.GONE);
		    	}
		    	
		    	View yearHeadingView = trackInfoView.findViewById(R.id.year_heading);
		    	View yearLineView = trackInfoView.findViewById(R.id.year_line);
		    	TextView yearTextView = (TextView) trackInfoView.findViewById(R.id.year_text);
		    	if ((trackInfoYear != null) && (trackInfoYear.length() > 0)) {
		    		if (yearHeadingView != null) yearHeadingView.setVisibility(View.VISIBLE);
		    		if (yearLineView != null) yearLineView.setVisibility(View.VISIBLE);
			    	if (yearTextView != null) {
			    		yearTextView.setText(trackInfoYear);
			    		yearTextView.setVisibility(View.VISIBLE);
			    	}
		    	} else {
		    		if (yearHeadingView != null) yearHeadingView.setVisibility(View.GONE);
		    		if (yearLineView != null) yearLineView.setVisibility(View.GONE);
		    		if (yearTextView != null) yearTextView.setVisibility(View.GONE);
		    	}
		    	
		    	View shoutcastHeadingView = trackInfoView.findViewById(R.id.shoutcast_heading);
		    	View shoutcastLineView = trackInfoView.findViewById(R.id.shoutcast_line);
		    	TextView shoutcastTextView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
		    	if ((trackInfoShoutcast != null) && (trackInfoShoutcast.length() > 0)) {
		    		if (shoutcastHeadingView != null) shoutcastHeadingView.setVisibility(View.VISIBLE);
		    		if (shoutcastLineView != null) shoutcastLineView.setVisibility(View.VISIBLE);
			    	if (shoutcastTextView != null) {
			    		shoutcastTextView.setText(trackInfoShoutcast);
			    		shoutcastTextView.setVisibility(View.VISIBLE);
			    	}
		    	} else {
		    		if (shoutcastHeadingView != null) shoutcastHeadingView.setVisibility(View.GONE);
		    		if (shoutcastLineView != null) shoutcastLineView.setVisibility(View.GONE);
		    		if (shoutcastTextView != null) shoutcastTextView.setVisibility(View.GONE);
		    	}
		    	
		    	View descriptionHeadingView = trackInfoView.findViewById(R.id.description_heading);
		    	View descriptionLineView = trackInfoView.findViewById(R.id.description_line);
		    	TextView descriptionTextView = (TextView) trackInfoView.findViewById(R.id.description_text);
		    	if ((trackInfoDescription != null) && (trackInfoDescription.length() > 0)) {
		    		if (descriptionHeadingView != null) descriptionHeadingView.setVisibility(View.VISIBLE);
		    		if (descriptionLineView != null) descriptionLineView.setVisibility(View.VISIBLE);
			    	if (descriptionTextView != null) {
			    		descriptionTextView.setText(trackInfoDescription);
			    		descriptionTextView.setVisibility(View.VISIBLE);
	
					    // Scroll the dialog's scroll view into position
					    final ScrollView dummyScrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
					    // Posting runs the scroll task after the pending layout, once the scroll
					    // view has a size.
					    if (dummyScrollView != null) {
					        // Wait until the view has a size
					    	dummyScrollView.post(new LegacyScrollTask(this, dummyScrollView));
					    }
			    	}
		    	} else {
		    		if (descriptionHeadingView != null) descriptionHeadingView.setVisibility(View.GONE);
		    		if (descriptionLineView != null) descriptionLineView.setVisibility(View.GONE);
		    		if (descriptionTextView != null) descriptionTextView.setVisibility(View.GONE);
		    	}
	    	}
	    } else if (id == 3) {
	    	// Start a task to retrieve the track info and notify in the handler
	    	if (pendingInfoItem != null) {
				AudioItem selected = pendingInfoItem;
	    		if (selected.getSource().isLiveStream()) {
					pendingInfoItem = selected;
					// Get track information for a live stream
			    	Audio87832MetadataCallback callback = new Audio87832MetadataCallback(this, selected);
					ConvertTask task = new ConvertTask(callback);
					loadTask = task;
					task.execute(selected.getLocation());
	    		} else {
					pendingInfoItem = selected;
	    			Audio87832TrackInfoCallback callback = new Audio87832TrackInfoCallback(this, selected);
		    		if (selected.isAsset()) {
		    			// Get track information from an app asset
		    			AssetLoadTask task = new AssetLoadTask(callback);
		    			loadTask = task;
		    	        try {
		    	        	String audioFile = selected.getLocation();
		    	        	String path = playlist != null ? playlist.getFolder() : null;
		    	        	// An empty or missing folder uses the location as the asset path.
		    	        	// Otherwise the path is folder/location, so folder a and file b.mp3
		    	        	// open a/b.mp3.
		    	        	String assetFile = ((path == null) || "".equals(path)) ? audioFile : path + "/" + audioFile;
			                AssetFileDescriptor assetFileDescriptor = getAssets().openFd(assetFile);
			                task.execute(assetFileDescriptor);
		                } catch (IOException e) {
		                    // If the asset cannot be opened, the task and the pending item are
		                    // cleared and a plain-track runnable for the item is posted.
		                    e.printStackTrace();
		                    
		    	        	// Cleanup and inform the user of the error
		                    loadTask = null;
		                    pendingInfoItem = null;
							if (handler != null) {
								handler.post(new Audio87832PlainTrackRunnable(this, selected));
							}
		                }
		    		} else {
		    	    	// Start a task reading the track information from its URI
		    	    	FileInfoLoader task = new FileInfoLoader(callback);
		    	    	loadTask = task;
		    			task.execute(selected.getLocation());
		    		}
	    		}
	    	} else {
			      // With no pending item there is nothing to fetch, so an error runnable is
			      // posted.
			      if ( handler != null ) {
					handler.post(new Audio87832TrackInfoErrorRunnable(this));
				}
	    	}
		}
    }

	/**
	 * Runs each time the menu opens, so the checked entries follow the stored preferences.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Check the correct shuffle mode
		MenuItem shuffleMenuItem = menu.findItem(R.id.shuffle_mode);
		if (shuffleMenuItem != null) {
			SubMenu submenu = shuffleMenuItem.getSubMenu();
			if (submenu != null) {
				int itemId = getShuffleMode() == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on;
				MenuItem menuItem = submenu.findItem(itemId);
				if (menuItem != null) {
					menuItem.setChecked(true);
				}
			}
		}
		
		// Check the correct repeat mode
		MenuItem repeatMenuItem = menu.findItem(R.id.repeat_mode);
		if (repeatMenuItem != null) {
			SubMenu submenu = repeatMenuItem.getSubMenu();
			if (submenu != null) {
				int itemId = R.id.repeat_mode_off;
				RepeatMode mode = getRepeatMode();
				switch (mode) {
	            case OFF:
	            	itemId = R.id.repeat_mode_off;
	                break;
	            case ONE_TRACK:
	            	itemId = R.id.repeat_mode_single;
	                break;
	            case ALL_TRACKS:
	            	itemId = R.id.repeat_mode_all;
	                break;
	            default:
					itemId = R.id.repeat_mode_off;
					break;
				}
				MenuItem menuItem = submenu.findItem(itemId);
				if (menuItem != null) {
					menuItem.setChecked(true);
				}
			}
		}
				
		return super.onPrepareOptionsMenu(menu);
	}

   	/**
   	 * For an expandable playlist, the manager's stored status decides. EXPANDED runs the expansion
   	 * again, SAVED reloads the file with a one-day maximum age, and any other status does nothing.
   	 */
   	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Continue pending load/expand work for a dynamic playlist
		if (playlistExpandable) {
			LifecycleHelper.onRestart();
			PlaylistStatus status = Audio87832_PlaylistManager.getStoredStatus(this);
			
			if (status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				// Load the saved playlist
				loadPlaylist(24 * 60 * 60 * 1000L);
		    }
		}
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Saves the list position on every pause, so it survives leaving the screen.
	 */
	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		
		// Remember where we are in the playlist
		savePlaybackState();
		retainingConfig = false;
    }
    
	/**
	 * The keys written here match the ones onCreate reads. The list state is read in
	 * onRestoreInstanceState and applied in onResume.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Save state
		super.onSaveInstanceState(outState);
        listState = getListView().onSaveInstanceState();
        outState.putParcelable("listState", listState);
               
        if (pendingInfoItem != null) {
        	outState.putParcelable("GettingTrackInfo", pendingInfoItem);
        }
        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
        if (showingTrackInfo && (trackInfoView != null)) {
		    // Save the current scroll position
		    final View sv = trackInfoView.findViewById(R.id.scrollview);
		    if (sv != null) {
		    	// TrackInfoScrollY is written only while the dialog shows. Otherwise onCreate
		    	// reads its default of 0.
		    	trackInfoScrollY = sv.getScrollY();
		    	outState.putInt("TrackInfoScrollY", trackInfoScrollY);
		    }
	    }
    	outState.putString("TrackInfoTitle", trackInfoTitle);
    	outState.putString("TrackInfoAlbum", trackInfoAlbum);
    	outState.putString("TrackInfoArtist", trackInfoArtist);
    	outState.putString("TrackInfoYear", trackInfoYear);
    	outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
    	outState.putString("TrackInfoDescription", trackInfoDescription);
        outState.putBoolean("StartProgressWhenActionReady", progressWhenReady);
        outState.putBoolean("NeedRefreshAction", needRefreshAction);
        outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
        outState.putString("StatusText", statusText);	    	
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		listState = savedInstanceState.getParcelable("listState");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The restored list state is applied once and then cleared.
		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
		
		LifecycleHelper.onResume(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		retainingConfig = true;
		return super.onRetainNonConfigurationInstance();
	}
    
	/**
	 * Reverses onStart. It saves an expandable playlist unless the manager is already saving or
	 * expanding, and cancels the refresh task. It unbinds each service only if a bind was
	 * requested, because unbindService throws for a connection that was never bound. It then
	 * unregisters all three receivers and drops cached views, so the next onStart begins from null
	 * fields.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		// Save the playlist if it was expandable
		if (playlistExpandable) {
			if (!Audio87832_PlaylistManager.isSavingOrExpanding(this)) {
				savePlaylist();
			}
		}
		
		// Cancel the pending task
		if (infoTask != null) {
			infoTask.cancel(true);
			infoTask = null;
		}
		
		// Unbind the audio service
		if (serviceConnected || serviceBinding) {
			unbindService(playerConnection);
            serviceConnected = false;
            serviceBinding = false;
		}
		if (serviceActive || cacheBindRequested) {
			unbindService(secondaryConnection);
			serviceActive = false;
			cacheBindRequested = false;
		}
		
		// Unregister broadcast receivers
		if (audioServiceReceiver != null) {
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		   
		if (ringtoneReceiver != null) {
			unregisterReceiver(ringtoneReceiver);
			ringtoneReceiver = null;
		}
		
		if (playlistReceiver != null) {
			unregisterReceiver(playlistReceiver);
			playlistReceiver = null;
		}
		
		// Drop the cached views
		trackTitleView = null;
		seekBar = null;
		
		// Clear the animation
		hideProgressIndicator();
		
		LifecycleHelper.onStop(this);
	}

    /**
     * Cancels the track info task and clears the pending item and the service reference. It also
     * releases the background image drawables.
     */
    @Override
    protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
				
		super.onDestroy();
	    
	    AudioService activeService = this.audioService;
 
		// Cancel the track info task
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
		pendingInfoItem = null;

		this.audioService = null;

		// Release the background image
		if (backgroundView != null) {
			backgroundView.setImageDrawable(null);
			backgroundView.setBackgroundDrawable(null);
			backgroundView = null;
		}
    }

	@Override
	public void onBackPressed() {
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	protected void onUserLeaveHint() {
		AudioService activeService = this.audioService;
	}

}
