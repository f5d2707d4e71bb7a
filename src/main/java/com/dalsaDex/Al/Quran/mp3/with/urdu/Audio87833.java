/*
 * Runs the player screen for one fixed audio playlist: it lists the tracks, sends play, pause,
 * stop and skip commands to AudioService as intents, and mirrors the service's state in a title,
 * seek bar, times and play/pause buttons. onStart binds the player and cache services and
 * registers three receivers, whose callbacks write this class's package-level fields and call the
 * static bridges below; onStop unbinds and unregisters them. The playlist comes from
 * Audio87833_PlaylistManager, either loaded from a saved JSON file or expanded from resource
 * arrays, and arrives by broadcast. Shuffle and repeat choices live in shared preferences and are
 * reapplied to every playlist the manager delivers.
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

public class Audio87833 extends SherlockListActivity implements View.OnClickListener {

	private static boolean sFirstLaunch = true;
	/**
	 * One helper shared by every instance; onCreate asks it whether the action bar shows
	 * home-as-up for the "classic" style.
	 */
	private static HomeAsUpHelper sThemeHelper = new HomeAsUpHelper();

	/**
	 * Shared-preferences file for the shuffle and repeat modes, so they outlive the activity; list
	 * scroll and track state go to the activity's own getPreferences file instead.
	 */
	private static final String PREF_NAME = "com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity";
	private static final String PREF_PLAYLIST_MODE = "PLAYLIST_MODE";
	private static final String PREF_REPEAT_MODE = "REPEAT_MODE";
	
	/**
	 * Dialog ids used by showDialog, onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_ABOUT_ID = 0;
	private static final int DIALOG_TRACK_INFO_ID = 2;
	private static final int DIALOG_TRACK_DOWNLOAD_PROGRESS_ID = 3;
	
	/**
	 * -1 means not yet resolved; onCreate fills it once from ActionBarHelper, and the action bar,
	 * share text and app title use it.
	 */
	int themeId = -1;

	/**
	 * Refreshed from PodcastPreferences on each onStart.
	 */
	private PlayerType playerType = PlayerType.STREAM;
	
	/**
	 * Cleared in onDestroy and may be null at other times, so code here tests it before use or
	 * relies on isPlayingPlaylist, which requires it.
	 */
	AudioService audioService;
	/**
	 * When null, download and delete requests fall back to intents sent to AudioCacheService.
	 */
	AudioCacheService cacheService;
	/**
	 * Replaced wholesale when the playlist manager reports a loaded or expanded playlist; compared
	 * with the service's playlist through isSameAs to decide whether the service is playing this
	 * screen's tracks.
	 */
	Playlist playlist;
	PlaylistLoadTask playlistLoadTask;
	
	private ImageView albumArtView;
	private TextView trackTitleView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	/**
	 * Package-visible for the receivers; updateSeekBar looks it up again on every call and onStop
	 * drops it.
	 */
	SeekBar seekBar;
	TextView currentTimeView;
	private TextView totalTimeView;
	/**
	 * Null when the menu has no refresh item or has not been created yet; showProgress then only
	 * records the request in refreshSpinnerPending.
	 */
	private MenuItem refreshMenuItem;
	private RefreshTask trackInfoTask;
	private View trackInfoView;
	
	private Audio87833$PlaylistManagerReceiver playlistManagerReceiver;
	private Audio87833$AudioServiceReceiver audioServiceReceiver;
	private Audio87833$SetRingtoneReceiver ringtoneReceiver;
	
	/**
	 * Drives the blinking current-time view while paused, through BlinkTask.
	 */
	ProgressIndicator progressTicker = new ProgressIndicator(new BlinkTask(this));
	/**
	 * Last title passed to setTrackTitle, kept even when the view is missing so it can be saved,
	 * restored and compared with the no_track text.
	 */
	String statusText;
	/**
	 * Works as a pair with cacheBindRequested: onStart binds the cache service only when both are
	 * false, and onStop unbinds when either is true.
	 */
	boolean serviceBound;
	private boolean cacheBindRequested;
	
	/**
	 * Posted on the seek bar one second ahead by updateSeekBar while the service is playing.
	 */
	Runnable progressRunnable = new ProgressUpdateTask(this);
	
	/**
	 * True while the track info dialog is on screen; saved in the instance state and read by
	 * onPrepareDialog.
	 */
	boolean showingTrackInfo;
	boolean trackInfoEnabled = false;
	private boolean shareEnabled = true;
	private boolean shareMenuEnabled = true;
	private boolean ringtoneEnabled = true;
	/**
	 * Track info values shown by onPrepareDialog, where a null or empty value hides its section;
	 * all are saved and restored across recreation.
	 */
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	/**
	 * Scroll offset of the track info text, captured in onSaveInstanceState and restored in
	 * onCreate.
	 */
	int trackInfoScrollY;
	String trackInfoDescription;
	private boolean notificationEnabled = true;
	/**
	 * Item whose info is being fetched; it is saved in the instance state, and its presence makes
	 * onCreate pass 0 as the load age.
	 */
	AudioItem pendingTrackInfoItem;
	/**
	 * Set by onRetainNonConfigurationInstance and cleared at the next onPause.
	 */
	private boolean retainingConfig;
	/**
	 * List scroll state from the saved bundle; onResume applies it once and then drops it.
	 */
	private Parcelable listState;
	private boolean alarmEnabled = true;
	/**
	 * Records a spinner request made before the refresh menu item existed; onCreateOptionsMenu
	 * replays it.
	 */
	private boolean refreshSpinnerPending;
	/**
	 * Keeps the refresh item in the options menu; set only for expandable playlists.
	 */
	private boolean needRefreshAction;
	private boolean playlistExpandable;
	/**
	 * Running metadata task for the track info dialog; onDestroy cancels it.
	 */
	MetadataTask pendingTask;
	/**
	 * When set, the next updateListAdapter call that has both a playlist and a service may start
	 * track 0, and then clears it.
	 */
	boolean needsPlaylistRefresh;
	/**
	 * Added to list row positions to get playlist indices; nothing in this class changes it from
	 * 0.
	 */
	private int listOffset;
	/**
	 * Screen rotation recorded at the end of onCreate.
	 */
	private int displayRotation = -1;
	
	/**
	 * Connections passed to bindService in onStart and to unbindService in onStop.
	 */
	private ServiceConnection playerConnection = new PlayerServiceConnection(this);
	private ServiceConnection cacheConnection = new Audio87833CacheServiceConnection(this);
	
	/**
	 * One toast reused by showStatus, so each new message replaces the text of the last one.
	 */
	private Toast statusToast = null;
	/**
	 * Created with the activity on its thread and used to post dialog follow-up tasks.
	 */
	private final Handler handler = new Handler();
	/**
	 * onStart binds the player only when neither this nor isBound is set; onStop unbinds when
	 * either is set.
	 */
	private boolean bindRequested = false;
	boolean isBound = false;
	
	// Bridges for the receivers and listeners, which live in their own classes.
	
	static String formatTime(int time)
	{
		return TimeFormatter.format(time);
	}
	
	static void refreshListAdapter(Audio87833 activity, ListView listView)
	{
		activity.updateListAdapter(listView);
	}
	
	/**
	 * True only when the cache service is bound, the URI is non-empty and a file exists at the
	 * cache path it maps to; any missing piece returns false before the file system is touched.
	 */
	static boolean isCachedFile(Audio87833 activity, String uri)
	{
		return ( (activity.cacheService != null) && (uri != null) && (uri.length() > 0) &&
				new File(activity.cacheService.getPath(uri)).exists() );
	}
	
	// Hands the given playlist to the service, keeping the service's current track where possible.
	static void syncServicePlaylist(Audio87833 activity, Playlist playlist)
	{
		// Without a service or a playlist nothing is handed over.
		if ( (activity.audioService == null) || (playlist == null) )
		{
			return;
		}
		
		Playlist servicePlaylist = activity.audioService.getPlaylist();
		
		// A service with no playlist simply receives this one below, with no index or state
		// carried over.
		if (servicePlaylist != null)
		{
			Playlist.prepare();
			
			// Equal playlists need no index repair; only the player state is copied below.
			if (servicePlaylist.isEqualTo(activity.playlist) == false)
			{
				// The service is playing some unrelated playlist, so it is left alone and nothing
				// is handed over.
				if (servicePlaylist.isSameAs(playlist) == false)
				{
					return;
				}
				
				// The service playlist's own index is trusted only when the item at that index is
				// the one the service is playing.
				int foundTrackIndex = servicePlaylist.getCurrentIndex();
				
				if ( (foundTrackIndex == -1) || 
						(AudioItem.isSame(servicePlaylist.getItem(foundTrackIndex), 
								activity.audioService.getCurrentItem()) == false) )
				{
					AudioItem serviceItem = activity.audioService.getCurrentItem();
					
					if (serviceItem != null)
					{
						// Otherwise the playing item is looked up in the new playlist, first as an
						// item and then by its location; -1 means not found.
						foundTrackIndex = playlist.indexOf(serviceItem);
						
						if (foundTrackIndex == -1)
						{
							foundTrackIndex = playlist.indexOf(serviceItem.getLocation());
						}
					}
					
					else
					{
						foundTrackIndex = -1;
					}
				}
				
				// A -1 or out-of-range result leaves the new playlist's current index as it was.
				if (playlist.isValidIndex(foundTrackIndex))
				{
					playlist.setCurrentIndex(foundTrackIndex);
				}
			}
			
			// Copies the service's player state so the new playlist reports the same state as the
			// service.
			playlist.setPlayerState(activity.audioService.getState());
		}
		
		// Reached when the service has no playlist or holds one that is equal or matches by
		// isSameAs.
		activity.audioService.setPlaylist(playlist);
		activity.audioService.applyPlaylist();
	}
	
	static void showPlayPauseButtons(Audio87833 activity, boolean isPlaying)
	{
		activity.updatePlayPauseButtons(isPlaying);
	}
	
	/**
	 * The clear and reset bridges below store null, 0 or false and return that same value.
	 */
	static AudioItem clearPendingTrackInfoItem(Audio87833 activity)
	{
		activity.pendingTrackInfoItem = null;
		return null;
	}
	
	static int resetTrackInfoScroll(Audio87833 activity)
	{
		activity.trackInfoScrollY = 0;
		return 0;
	}
	
	static MetadataTask clearTrackInfoTask(Audio87833 activity)
	{
		activity.pendingTask = null;
		return null;
	}
	
	static void showCurrentTime(Audio87833 activity, String currentTime)
	{
		activity.setCurrentTime(currentTime);
	}
	
	static void stopTimeBlink(Audio87833 activity)
	{
		// Does nothing until both the ticker and the time view exist; after stopping, the time is
		// set visible so it shows whatever phase the blink ended in.
		if ( (activity.progressTicker != null) && (activity.currentTimeView != null) )
		{
			activity.progressTicker.stopBlinking();
			activity.currentTimeView.setVisibility(View.VISIBLE);
		}
	}
	
	static void resetSeekBar(Audio87833 activity)
	{
		if (activity.seekBar == null)
		{
			// Looks the seek bar up again when onStop has dropped it.
			activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
		}
		
		if (activity.seekBar != null)
		{
			activity.seekBar.setProgress(0);
		}
		
		activity.setCurrentTime("0:00");
	}
	
	static void startTimeBlinking(Audio87833 activity)
	{
		if (activity.progressTicker != null)
		{
			activity.progressTicker.startBlinking();
		}
	}
	
	static void updateModeIndicators(Audio87833 activity)
	{
		activity.updateShuffleIndicator(activity.getPlaylistMode());
		activity.updateRepeatIndicator(activity.getRepeatMode());
	}
	
	static void playFirstTrack(Audio87833 activity)
	{
		activity.playTrack(0);
	}
	
	static boolean clearPendingStart(Audio87833 activity)
	{
		activity.needsPlaylistRefresh = false;
		return false;
	}
	
	static PlaylistLoadTask clearExpandTask(Audio87833 activity)
	{
		activity.playlistLoadTask = null;
		return null;
	}
	
	static boolean resetProgress() { return false; }
	
	/**
	 * Starts the track at a list position: the service gets this playlist, the index goes in a
	 * play intent, and the player is bound if it is not yet. The list adapter must exist because
	 * the item is read from it, and position must be a valid row.
	 */
	private void playTrack(int position)
	{
		if (playlist != null)
		{
			// The index is set before the service receives the playlist, so the playlist it gets
			// already has the chosen track as current.
			playlist.setCurrentIndex(position);
		}
		
		AudioItem itemToPlay = (AudioItem) getListAdapter().getItem(position);

		if ( (itemToPlay != null) && (audioService != null) )
		{
			audioService.setPlaylist(playlist);
			audioService.applyPlaylist();
			// Auto-play is turned off; playback starts from the explicit intent that carries the
			// index.
			audioService.setAutoPlay(false);
			
			Intent playerIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
			playerIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", position);
			startService(playerIntent);

			// Forgetting the title view makes the next updateSeekBar look it up again and reload
			// the title from the service.
			trackTitleView = null;
			
			// When the player is not bound yet it is bound with the same intent; when it is bound
			// the seek bar is refreshed at once.
			if (isBound == false)
			{
				bindRequested = true;
				bindService(playerIntent, playerConnection, BIND_AUTO_CREATE);
			}
			else 
			{
				updateSeekBar();
			}
		}
	}
	
	/**
	 * Handles the transport buttons and the shuffle and repeat boxes; a null view is ignored.
	 */
	@Override
	public void onClick(View view) 
	{
		if (view == null)
		{
			return;
		}
		
		int viewId = view.getId();
		
		if (viewId == R.id.play)
		{
			if (audioService != null) 
			{
				audioService.setPlaylist(playlist);
				audioService.applyPlaylist();
				
				Intent playerIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
				// Plays the playlist's current index, or 0 when there is no playlist.
				playerIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", 
						(playlist != null) ? playlist.getCurrentIndex() : 0);
				playerIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
				startService(playerIntent);
			}
		}
		
		else if (viewId == R.id.pause)
		{
			if (audioService != null) 
			{
				Intent pauseIntent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
				startService(pauseIntent);
			}
		}
		
		else if (viewId == R.id.stop)
		{
			if (audioService != null) 
			{
				Intent stopIntent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
				startService(stopIntent);
			}
		}
		
		else if (viewId == R.id.prev)
		{
			// When the service is playing this playlist it changes tracks itself; otherwise only
			// the local current track moves and the list is redrawn, without starting playback.
			// The same holds for next below.
			if (isPlayingPlaylist())
			{
				Intent prevIntent = new Intent(audioService.getPreviousAction(), null, this, audioService.getClass());
				startService(prevIntent);
			}
			
			else
			{
				if (playlist != null)
				{
					playlist.previous();

					BaseAdapter adapter = (BaseAdapter) getListAdapter();
					
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();
					}
				}
				
				else
				{
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			}
		}
		
		else if (viewId == R.id.next)
		{
			if (isPlayingPlaylist())
			{
				Intent nextIntent = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
				startService(nextIntent);
			}
			
			else
			{			
				if (playlist != null)
				{
					playlist.next(AdvanceMode.MANUAL);

					BaseAdapter adapter = (BaseAdapter) getListAdapter();
					
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();
					}
				}
				
				else
				{
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			}
		}
		
		else if (viewId == R.id.indicator_shuffle_box)
		{
			if (getPlaylistMode() == PlayOrder.SEQUENTIAL)
			{
				setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
			}
			
			else
			{
				setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
			}
		}
		
		else if (viewId == R.id.indicator_repeat_box)
		{
			RepeatMode repeatMode = getRepeatMode();
			
			// Repeat cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF, each step with its own
			// toast.
			switch (repeatMode)
			{
			case ALL_TRACKS:
				setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
				break;
				
			case ONE_TRACK:
				setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
				break;
				
			case OFF:
				setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
				break;
				
			default:
				break;
			}
		}
	}
    
	/**
	 * Builds the share text for an item: the artist, then album, year and title in parentheses,
	 * each only when present. Remote items then get their URI. Example: artist A, album B, title C
	 * and no year give "A (B, C)". Without an artist, the URI alone is used, or an empty string.
	 * A non-empty result goes through the listening_to format.
	 */
	private String describeTrack(AudioItem item)
	{
		String artist = "";
		
		// The assignment inside the test reads the artist once; a null item or an empty artist
		// takes the location-only branch below.
		if ( (item != null) && ((artist = item.getArtist()) != null) && (artist.length() > 0) )
		{
			String album = item.getAlbum();
			String year = item.getYear();
			String title = item.getTitle();
			boolean hasAlbum = ( (album != null) && (album.length() > 0) );
			boolean hasYear = ( (year != null) && (year.length() > 0) );
			boolean hasTitle = ( (title != null) && (title.length() > 0) );
			
			if ( (hasAlbum) || (hasYear) || (hasTitle) )
			{
				artist += " (";
				
				if (hasAlbum)
				{
					artist += album;
					
					if (hasYear)
					{
						artist += ", " + year;
					}
					
					if (hasTitle)
					{
						artist += ", " + title;
					}
				}
				
				else if (hasYear)
				{
					// With no album, a year and title give "A (Y, C)"; a title alone gives "A
					// (C)".
					artist += year;
					
					if (hasTitle)
					{
						artist += ", " + title;
					}
				}
				
				else if (hasTitle)
				{
					artist += title;
				}
				
				artist += ")";
			}
			
			// For example "A (B, C)" for a downloadable item becomes "A (B, C)", a space, then the
			// item's location.
			if (item.isDownloadable())
			{
				if (artist.length() > 0)
				{
					artist += " ";
				}
				
				artist += item.getLocation();
			}
		}
		
		else
		{
			if ( (item != null) && (item.getLocation() != null) && (item.getLocation().length() > 0) )
			{
				artist = item.getLocation();
			}
			
			else
			{
				artist = "";
			}
		}
		
		// An empty result stays empty, and the callers then put the app title in its place.
		return artist.length() > 0 ? getString(R.string.listening_to, artist) : "";
	}
	
	/**
	 * Asks SetRingtoneService to use a playlist item as ringtone, notification or alarm sound;
	 * option must be one of those three RingtoneManager types, since getTypeLabel throws for any
	 * other. Checks run in order: storage mounted, playlist present, valid index, not a live
	 * stream and, for ringtones, a phone radio; each failure shows a toast instead.
	 */
	private void setTrackAs(int position, int option)
	{
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) == false)
		{
	    	Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, 
	    			getTypeLabel(option)), Toast.LENGTH_LONG).show();

			return;
		}
		
		if (playlist != null)
		{
			AudioItem item = null;

			if (playlist.isValidIndex(position) == true)
			{
				item = playlist.getItem(position);
			}

	    	if (item != null)
	    	{
	    		if (item.getSource().isLiveStream())
	    		{
	    	    	Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getTypeLabel(option)), 
	    	    			Toast.LENGTH_LONG).show();
	    		}
	    		
	    		else if ( (hasTelephony() == false) && (option == RingtoneManager.TYPE_RINGTONE) )
	    		{
	    			Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
	    		}
	    		
	    		else
	    		{
	    			// The item, its folder and the type go to the service; SetRingtoneReceiver
	    			// listens for its RINGTONE_SET and ERROR actions.
	    			Intent ringtoneIntent = new Intent(this, SetRingtoneService.class);
	    			ringtoneIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM", item);
	    			ringtoneIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER", 
	    					playlist.getFolder());
	    			ringtoneIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE", option);
	    			startService(ringtoneIntent);
	    		}
	    	}
	    	
	    	else
	    	{
	    		Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
	    	}
		}
		
		else
		{
			Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
		}
	}
	
	private String getTypeLabel(int type)
	{
		String label;
		
		switch (type)
		{
		case RingtoneManager.TYPE_RINGTONE:
			label = getString(R.string.ringtone);
			break;
			
		case RingtoneManager.TYPE_NOTIFICATION:
			label = getString(R.string.notification_sound);
			break;
			
		case RingtoneManager.TYPE_ALARM:
			label = getString(R.string.alarm_sound);
			break;
			
		default:
			throw new IllegalArgumentException("Invalid type: " + type);
		}
		
		return label;
	}
	
	/**
	 * Brings the seek bar, times, title and play/pause buttons in line with the service. The bar
	 * is enabled only while the service holds this playlist; otherwise it is disabled and nothing
	 * else changes.
	 */
	final void updateSeekBar()
	{
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		
		if (seekBar == null)
		{
			return;
		}
		
		if ( (audioService != null) && (isPlayingPlaylist()) )
		{
			seekBar.setEnabled(true);
		}
		
		else
		{
			seekBar.setEnabled(false);
			return;
		}
		
		if (audioService.isPrepared())
		{
			// The bar's range is the track duration, so progress and positions share one unit.
			seekBar.setMax(audioService.getDuration());
			
			// A forgotten title view (see playTrack and onStop) makes the title reload from the
			// service.
			if (trackTitleView == null)
			{
				setTrackTitle(audioService.getNowPlayingText());
			}
			
			int position = audioService.getPosition();
			
			// A position of -1 from the service shows as 0:00, and a duration of -1 likewise shows
			// as 0:00 below.
			if (position != -1)
			{
	    		seekBar.setProgress(position);
	    		setCurrentTime(TimeFormatter.format(position));
			}
			
			else
			{
				seekBar.setProgress(0);
	    		setCurrentTime("0:00");
			}
			
			int duration = audioService.getDuration();
			
			if (duration != -1)
			{
	    		setTotalTime(TimeFormatter.format(duration));
			}
			
			else
			{
	    		setTotalTime("0:00");
			}
			
			// While playing, progressRunnable is scheduled one second ahead; nothing is scheduled
			// when paused or stopped.
			if (audioService.isPlaying())
			{
				seekBar.postDelayed(progressRunnable, 1000);
			}
		}
		
		else
		{
			seekBar.setProgress(0);
		}
		
		// A new SeekListener is attached on every call, replacing the previous one.
		seekBar.setOnSeekBarChangeListener(new SeekListener(this));
		
		updatePlayPauseButtons(audioService.isPlaying());
	}
	
	private void savePreferences()
	{
		// Saves the first visible row and its top edge in pixels, which updateListAdapter restores
		// with setSelectionFromTop; row 12 scrolled 30 pixels up stores 12 and -30, and an empty
		// list stores top 0.
		int listIndex = getListView().getFirstVisiblePosition();
		View v = getListView().getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = (preferences != null) ? preferences.edit() : null;

		if (editor != null)
		{
			editor.putInt("listIndex", listIndex);
			editor.putInt("listTop", top);
			
			if (playlist != null)
			{
				// Player state and current index are stored only when a playlist exists.
				editor.putString("playerState", playlist.getPlayerState().name());

				int trackIndex = playlist.getCurrentIndex();
				editor.putInt("currentTrack", trackIndex);
			}
			
			editor.commit();
		}
	}
	
	private void setTotalTime(String totalTime)
	{
		// The view is looked up lazily, and nothing happens when the layout has none;
		// setCurrentTime and setTrackTitle work the same way.
		if (totalTimeView == null)
		{
			totalTimeView = (TextView) findViewById(R.id.time_total);
		}
		
		if (totalTimeView != null)
		{
			totalTimeView.setText(totalTime);
		}
	}
	
	void setCurrentTime(String currentTime)
	{
		if (currentTimeView == null)
		{
			currentTimeView = (TextView) findViewById(R.id.time_current);
		}
		
		if (currentTimeView != null)
		{
			currentTimeView.setText(currentTime);
		}
	}
	
	final void setTrackTitle(String title)
	{
		statusText = title;
		
		if (trackTitleView == null)
		{
			trackTitleView = (TextView) findViewById(R.id.track_title);
		}
		
		if (trackTitleView != null)
		{
			trackTitleView.setText(title);
		}
	}
	
	private void updateShuffleIndicator(PlayOrder mode)
	{
		ImageView shuffleIndicator = (ImageView) findViewById(R.id.indicator_shuffle);
		
		if (shuffleIndicator != null)
		{
			switch (mode)
			{
			case SEQUENTIAL:
				shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
				break;
				
			case SHUFFLE:
				shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
				break;
				
			// Any other order shows the shuffle-off icon.
			default:
				shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
				break;
			}
		}
	}
	
	private void updatePlayPauseButtons(boolean isPlaying)
	{
		// The pause button shows only while the service is playing and holds this playlist; in
		// every other case the play button shows, so exactly one of the two is visible when both
		// exist.
		boolean isCurrentPlaylist = ((isPlaying) && (isPlayingPlaylist()));
		
		if (playButton == null)
		{
			playButton = (ImageButton) findViewById(R.id.play);
		}
		
		if (playButton != null)
		{
			if (isCurrentPlaylist)
			{
				playButton.setVisibility(View.GONE);
			}
			
			else
			{
				playButton.setVisibility(View.VISIBLE);
			}
		}
		
		if (pauseButton == null)
		{
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		
		if (pauseButton != null)
		{
			if (isCurrentPlaylist)
			{
				pauseButton.setVisibility(View.VISIBLE);
			}
			
			else
			{
				pauseButton.setVisibility(View.GONE);
			}
		}
	}
	
	private void updateRepeatIndicator(RepeatMode mode)
	{
		ImageView repeatIndicator = (ImageView) findViewById(R.id.indicator_repeat);
		
		if (repeatIndicator != null)
		{
			switch (mode)
			{
			case OFF:
				repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
				break;
				
			case ONE_TRACK:
				repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
				break;
				
			case ALL_TRACKS:
				repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
				break;
				
			default:
				repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
				break;
			}
		}
	}
	
	/**
	 * Sends a LOAD request with the playlist file name and maxAgeMillis, as the MAX_AGE_MILLISECS
	 * extra, to the playlist manager service; no result is returned here.
	 */
	private void startPlaylistLoad(long maxAgeMillis)
	{
		Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.action.LOAD", null, 
				this, Audio87833_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);
		startService(intent);
	}
	
	private void updateListAdapter(ListView listView)
	{
		if (listView != null)
		{
			// The first call creates the QuranAdapter; later calls hand the current playlist to
			// the existing one.
			if (getListAdapter() == null)
			{
				setListAdapter(new QuranAdapter(this, playlist, R.layout.audio_list_row_audio87833));
			}
			
			else
			{
				QuranAdapter adapter = (QuranAdapter) getListAdapter();
				
				if (adapter != null)
				{
					adapter.setPlaylist(playlist);
				}
			}
			
			// Restores the row and offset saved by savePreferences, or the top of the list when
			// none were saved.
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			
			if (preferences != null)
			{
				int listIndex = preferences.getInt("listIndex", 0);
				int listTop = preferences.getInt("listTop", 0);
				getListView().setSelectionFromTop(listIndex, listTop);
			}
			
			// Track 0 starts only if the service is stopped, or paused on a different playlist; a
			// playing service, or one paused on this playlist, is left as it is. The flag is
			// cleared either way, but stays set while the playlist or the service is missing.
			if ( (needsPlaylistRefresh) && (playlist != null) && (audioService != null) )
			{
				boolean isCurrentPlaylist = playlist.isSameAs(audioService.getPlaylist());
				
				if ( (audioService.isStopped()) || ((audioService.isPaused()) && (isCurrentPlaylist == false)) )
				{
					playTrack(0);
				}
				
				needsPlaylistRefresh = false;
			}
		}
	}
	
	final void expandPlaylist()
	{
		Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.action.EXPAND", 
				null, getApplicationContext(), Audio87833_PlaylistManager.class);
		// The new playlist is built with the current modes and no tracks added, then registered as
		// the manager's current playlist before the EXPAND request, which names the four resource
		// arrays.
		Playlist newPlaylist = new PlaylistBuilder(this).setFolder("Audio87833/playlist_515650_530702_87833").
							setExpandMode(ExpandMode.AUTOMATIC).setPlayOrder(getPlaylistMode()).
							setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName()).build();
	
		if (newPlaylist != null)
		{
	    	Audio87833_PlaylistManager.setCurrentPlaylist(newPlaylist);
	    	intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID", 
	    						R.array.Audio87833_track_files);
    		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID", 
    							R.array.Audio87833_track_titles);
    		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
	    						R.array.Audio87833_track_descriptions);
	    	intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID", 
	    						R.array.Audio87833_track_types);
	    	intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
	        // The manager is asked to save after expanding; the receiver's EXPANDED branch, unlike
	        // its LOADED branch, does not call savePlaylist.
	        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
	        startService(intent);
	        // The spinner stays until the receiver sees PLAYLIST_EXPANDED or an ERROR status of
	        // ERROR_EXPANDING.
	        showProgress();
		}
	    
	    else
	    {
	    	Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();

	    	// When the build fails, the list is refreshed with whatever playlist is already held.
	    	updateListAdapter(getListView());
	    }
	}
	
	final PlayOrder getPlaylistMode()
	{
		PlayOrder mode = null;
		SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		
		if (preferences != null)
		{
			// Preferences win, defaulting to SEQUENTIAL; valueOf throws on a stored name that is
			// not a constant and never returns null, so the fallback chain below runs only when no
			// preferences object is returned.
			mode = PlayOrder.valueOf(preferences.getString(
					PREF_PLAYLIST_MODE, PlayOrder.SEQUENTIAL.name()));
		}
		
		if (mode == null)
		{
			if (playlist != null)
			{
				mode = playlist.getPlayOrder();
			}
			
			else if (audioService != null)
			{
				mode = audioService.getPlayOrder();
			}
			
			else
			{
				mode = PlayOrder.SEQUENTIAL;
			}
		}
		
		return mode;
	}
	
	final RepeatMode getRepeatMode()
	{
		RepeatMode mode = null;
		SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		
		if (preferences != null)
		{
			// Same scheme as getPlaylistMode, defaulting to OFF.
			mode = RepeatMode.valueOf(preferences.getString(
					PREF_REPEAT_MODE, RepeatMode.OFF.name()));
		}
		
		if (mode == null)
		{
			if (playlist != null)
			{
				mode = playlist.getRepeatMode();
			}
			
			else if (audioService != null)
			{
				mode = audioService.getRepeatMode();
			}
			
			else
			{
				mode = RepeatMode.OFF;
			}
		}
		
		return mode;
	}
	
	private void setPlaylistMode(PlayOrder playlistMode, String status)
	{
		if (playlist != null)
		{
			playlist.setPlayOrder(playlistMode);
			
			// Switching to shuffle reshuffles the local playlist each time.
			if (playlistMode == PlayOrder.SHUFFLE)
			{
				playlist.shuffle();
			}
		}
		
		Playlist servicePlaylist = (audioService != null) ? audioService.getPlaylist() : null;
		
		if (servicePlaylist != null)
		{
			servicePlaylist.setPlayOrder(playlistMode);
			
			// The service playlist copies the local order so both agree; it shuffles on its own
			// only when there is no local playlist or copyOrderFrom returns false.
			if ( (playlistMode == PlayOrder.SHUFFLE) && 
					((playlist != null) ? !servicePlaylist.copyOrderFrom(playlist) : true) )
			{
				servicePlaylist.shuffle();
			}
		}
		
		updateShuffleIndicator(playlistMode);
		
		SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = (preferences != null) ? preferences.edit() : null;
		
		if (editor != null)
		{
			// Stored by name, which getPlaylistMode reads back with valueOf.
			editor.putString(PREF_PLAYLIST_MODE, playlistMode.name());
			editor.commit();
		}
		
		// Menu selections pass null and get no toast; the on-screen box passes a message.
		if ( (status != null) && (status.length() > 0) )
		{
			showStatus(status);
		}
	}
	
	private void showStatus(String message)
	{
		if ( (message == null) || (message.length() == 0) )
		{
			return;
		}
		
		if (statusToast == null)
		{
			statusToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		
		if (statusToast != null)
		{
			statusToast.setText(message);
			statusToast.show();
		}
	}
	
	private void setRepeatMode(RepeatMode repeatMode, String status)
	{
		// Applies the mode to the service and to the local playlist, updates the icon and stores
		// it under PREF_REPEAT_MODE; a null or empty status skips the toast.
		if (audioService != null)
		{
			audioService.setRepeatMode(repeatMode);
		}
		
		if (playlist != null)
		{
			playlist.setRepeatMode(repeatMode);
		}
		
		updateRepeatIndicator(repeatMode);
		
		SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = (preferences != null) ? preferences.edit() : null;
		
		if (editor != null)
		{
			editor.putString(PREF_REPEAT_MODE, repeatMode.name());
			editor.commit();
		}
		
		if ( (status != null) && (status.length() > 0) )
		{
			showStatus(status);
		}
	}
	
	final boolean isPlayingPlaylist()
	{
		// True only when both exist and the service holds a playlist that isSameAs this one; the
		// receivers, buttons and seek bar all depend on this test.
		return ( (audioService != null) && (playlist != null) && 
				playlist.isSameAs(audioService.getPlaylist()) );
	}
	
	private boolean hasTelephony()
	{
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		// A missing TelephonyManager counts as having telephony; only PHONE_TYPE_NONE reports
		// none, which blocks ringtone setting and hides that menu entry.
		return ( (telephony == null) || (telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) );
	}
	
	final void savePlaylist()
	{
		Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.action.SAVE", null, 
				this, Audio87833_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
		// The playlist is registered with the manager first, then the SAVE request names the file.
		Audio87833_PlaylistManager.setCurrentPlaylist(playlist);
		startService(intent);
	}
  	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		super.onActivityResult(requestCode, resultCode, data);
    }
    
	@Override
	public void onBackPressed()
	{
		LifecycleHelper.onBackPressed(this);
		
		super.onBackPressed();
	}
	
	/**
	 * Runs a context-menu action for a list row: the item id holds the row position set in
	 * onCreateContextMenu and the group id picks the action. Groups 1 to 3 set sounds, 4 shares, 6
	 * fetches track info, 11 and 12 download, 13 cancels a download, 14 and 15 play, 16 pauses, 17
	 * stops, 18 resets and 19 deletes; other groups go to the superclass. Handled groups return
	 * true even when their checks stop them.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item)
	{
		int position = item.getItemId();
		
		// -1 is not a row position, so the superclass handles it.
		if (position == -1)
		{
			return super.onContextItemSelected(item);
		}
		
		// Converts the row to a playlist index, matching the listOffset used in
		// onCreateContextMenu.
		position += listOffset;

		switch (item.getGroupId())
		{
		case 1:
			
			if (ringtoneEnabled)
			{
				setTrackAs(position, RingtoneManager.TYPE_RINGTONE);
			}
			
			break;
			
		case 2:
			
			if (notificationEnabled)
			{
				setTrackAs(position, RingtoneManager.TYPE_NOTIFICATION);
			}
			
			break;
			
		case 3:
			
			if (alarmEnabled)
			{
				setTrackAs(position, RingtoneManager.TYPE_ALARM);
			}
			
			break;
			
		case 4:
			
			if (shareEnabled)
			{
				Intent intent = null;
				
				if (playlist != null)
				{
					AudioItem foundItem = playlist.getItem(position);
					
					if (foundItem == null)
					{
						Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
					}
					
					else
					{
						String message = describeTrack(foundItem);
						
						if (message.length() == 0)
						{
							// With nothing to describe, the share text names the app instead.
							message = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeId));
						}
						
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, message);
					}
				}
				
				else
				{
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
				
				if (intent != null)
				{
					startActivity(intent);
				}
			}
			
			break;
			
		case 6:
		
			if (playlist != null)
			{
				AudioItem foundItem = playlist.getItem(position);
				
				if (foundItem != null)
				{
					boolean isLiveStream = foundItem.getSource().isLiveStream();
					pendingTrackInfoItem = foundItem;
					// Showing this dialog makes onPrepareDialog start the metadata task for
					// pendingTrackInfoItem.
					showDialog(DIALOG_TRACK_DOWNLOAD_PROGRESS_ID);
				}
			}
		
			break;
			
		case 11:
			
			if (playlist != null)
			{
				AudioItem foundItem = playlist.getItem(position);
				
				// Only downloadable, non-live items are downloaded; the bound cache service is
				// called directly, and without it a DOWNLOAD intent is sent whose AUTOPLAY extra
				// is true here and false for group 12.
				if ( (foundItem != null) && (foundItem.isDownloadable()) && 
						(foundItem.getSource().isLiveStream() == false) )
				{
					if (cacheService != null)
					{
						cacheService.download(foundItem.getLocation(), false, true);
					}
					
					else
					{
						Intent downloadIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", 
								null, getApplicationContext(), AudioCacheService.class);
						downloadIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", foundItem.getLocation());
						downloadIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", true);
						startService(downloadIntent);
					}
				}
			}
			
			break;
			
		case 12:
			
			if (playlist != null)
			{
				AudioItem foundItem = playlist.getItem(position);
				
				if ( (foundItem != null) && (foundItem.isDownloadable()) && 
						(foundItem.getSource().isLiveStream() == false) )
				{
					if (cacheService != null)
					{
						cacheService.download(foundItem.getLocation(), false, false);
					}
					
					else
					{
						Intent downloadIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", 
								null, getApplicationContext(), AudioCacheService.class);
						downloadIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", foundItem.getLocation());
						downloadIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", false);
						startService(downloadIntent);
					}
				}
			}
			
			break;

		case 13:
			
			// Cancelling needs the bound cache service; there is no intent fallback.
			if ( (playlist != null) && (cacheService != null) )
			{
				AudioItem foundItem = playlist.getItem(position);
				
				if (foundItem != null)
				{
					cacheService.cancelDownload(foundItem.getLocation());
				}
			}
			
			break;
			
		case 14:
			playTrack(position);
			break;
			
		case 15:
			playTrack(position);
			break;
			
		case 16:
			
			if ( (audioService != null) && (playlist != null) )
			{
				// Pause and stop act only on the row that is the current track of the playlist the
				// service holds.
				boolean isServicePlaylist = ( (playlist.isSameAs(audioService.getPlaylist())) && 
						(playlist.isCurrentIndex(position)) );
				
				if (isServicePlaylist)
				{
					audioService.applyPlaylist();
					audioService.setAutoPlay(false);
					
					Intent pauseIntent = new Intent(audioService.getPauseAction(), null,
							this, audioService.getClass());
					startService(pauseIntent);
				}
			}
			
			break;
			
		case 17:
			
			if ( (audioService != null) && (playlist != null) )
			{
				boolean isServicePlaylist = ( (playlist.isSameAs(audioService.getPlaylist())) && 
						(playlist.isCurrentIndex(position)) );
				
				if (isServicePlaylist)
				{
					audioService.applyPlaylist();
					audioService.setAutoPlay(false);
					
					Intent stopIntent = new Intent(audioService.getStopAction(), null,
							this, audioService.getClass());
					startService(stopIntent);
				}
			}
			
			break;
			
		case 18:
			
			if ( (audioService != null) && (playlist != null) )
			{
				// Reset rewinds the service when the row is its current track and sets the cached
				// size to 0 when the cache service is bound; the list is redrawn only if either
				// happened.
				boolean didRefresh = false;
				boolean isServicePlaylist = ( (playlist.isSameAs(audioService.getPlaylist())) && 
						(playlist.isCurrentIndex(position)) );
				
				if (isServicePlaylist)
				{
					audioService.applyPlaylist();
					audioService.setAutoPlay(false);
					audioService.seekTo(0);
					
					if (cacheService != null)
					{
						cacheService.setSize(playlist.getUri(position), 0);
					}
					
					didRefresh = true;
				}
				
				else if (cacheService != null)
				{
					cacheService.setSize(playlist.getUri(position), 0);
					didRefresh = true;
				}
				
				if (didRefresh)
				{
					BaseAdapter adapter = (BaseAdapter) getListAdapter();
					
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();
					}
				}
			}
			
			break;

		case 19:
			
			if (playlist != null)
			{
				AudioItem foundItem = playlist.getItem(position);
				
				if (foundItem != null)
				{
					if (cacheService != null)
					{
						// Deletion goes through the bound cache service, or through a DELETE
						// intent when it is not bound.
						cacheService.deleteItem(foundItem.getLocation());
					}
					
					else
					{
						Intent cancelIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE", 
								null, getApplicationContext(), AudioCacheService.class);
						cancelIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", foundItem.getLocation());
						startService(cancelIntent);
					}
				}
			}
			
			break;
			
		default:
			return super.onContextItemSelected(item);
		}
		
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);
		
		// The controls stub is inflated into the layout; a null result hides the stub instead.
		ViewStub placeholder = (ViewStub) findViewById(R.id.music_controls);
		
		if (placeholder != null)
		{
			placeholder.setLayoutResource(R.layout.music_controls);
			placeholder.setInflatedId(-1);
			View view = placeholder.inflate();
			
			if (view == null)
			{
				placeholder.setVisibility(View.GONE);
			}
			
			else
			{
				TextView trackTitle = (TextView) view.findViewById(R.id.track_title);
				
				if (trackTitle != null)
				{
					try
					{
						// A color that fails to parse leaves the default text color.
						trackTitle.setTextColor(ColorParser.parseColor("#bebebe"));
					}
					
					catch (IllegalArgumentException e)
					{
						// Invalid color
					}
				}
			}
		}
		
		if (playButton == null)
		{
			playButton = (ImageButton) findViewById(R.id.play);
		}
		
		if (playButton != null)
		{
			playButton.setOnClickListener(this);
		}
		
		if (pauseButton == null)
		{
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
        
        if (pauseButton != null)
        {
        	pauseButton.setOnClickListener(this);
        }
        	
        ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
        
        if (prevButton != null)
        {
        	prevButton.setOnClickListener(this);
        }
        	
        ImageButton nextButton = (ImageButton) findViewById(R.id.next);
        
        if (nextButton != null)
        {
        	nextButton.setOnClickListener(this);
        }
        	
        View shuffleButton = findViewById(R.id.indicator_shuffle_box);

        if (shuffleButton != null)
        {
        	shuffleButton.setOnClickListener(this);
        }
        
        View repeatButton = findViewById(R.id.indicator_repeat_box);
        
        if (repeatButton != null)
        {
        	repeatButton.setOnClickListener(this);
        }
		
        // Resolved once; a value already set is kept.
        if (themeId == -1)
        {
        	themeId = ActionBarHelper.getThemeId(this);
        }
        
        ActionBar actionBar = getSupportActionBar();
    	
    	if (actionBar != null)
    	{
			ActionBarHelper.setHomeAsUp(actionBar, false, sThemeHelper.shouldUseHomeAsUp(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar, themeId);
    	}

    	ListView listView = getListView();
    	// A long press on a row opens the menu built in onCreateContextMenu.
    	registerForContextMenu(listView);
    	View backgroundFrosting = findViewById(R.id.background_frosting);
    	
    	if (backgroundFrosting != null)
    	{
    		backgroundFrosting.setBackgroundColor(0x7F333333);
    	}
    	
    	boolean trackInfoPending;
    	
        if (savedInstanceState != null) 
        {
        	showingTrackInfo = savedInstanceState.getBoolean(KEY_SHOWING_TRACK_INFO);
        	pendingTrackInfoItem = (AudioItem) savedInstanceState.getParcelable(KEY_GETTING_TRACK_INFO);
        	// Track info counts as pending while a fetch was in progress or the dialog was
        	// showing; either one makes the load request below pass 0 instead of one day.
        	trackInfoPending = (pendingTrackInfoItem != null) ? true : showingTrackInfo;
        	
        	trackInfoTitle = savedInstanceState.getString(KEY_TRACK_INFO_TITLE);
        	trackInfoAlbum = savedInstanceState.getString(KEY_TRACK_INFO_ALBUM);
        	trackInfoArtist = savedInstanceState.getString(KEY_TRACK_INFO_ARTIST);
        	trackInfoYear = savedInstanceState.getString(KEY_TRACK_INFO_YEAR);
        	trackInfoShoutcast = savedInstanceState.getString(KEY_TRACK_INFO_SHOUTCAST);
        	trackInfoDescription = savedInstanceState.getString(KEY_TRACK_INFO_DESCRIPTION);
        	trackInfoScrollY = savedInstanceState.getInt(KEY_TRACK_INFO_SCROLL_Y, 0);
        	
        	// A saved title is put back on screen right away.
        	statusText = savedInstanceState.getString(KEY_STATUS_TEXT);
        	
        	if (statusText != null)
        	{
				setTrackTitle(statusText);
        	}
        	
        	refreshSpinnerPending = savedInstanceState.getBoolean(KEY_REFRESH_SPINNER_PENDING);
        	needRefreshAction = savedInstanceState.getBoolean(KEY_NEED_REFRESH_ACTION);
        	playlistExpandable = savedInstanceState.getBoolean(KEY_PLAYLIST_IS_EXPANDABLE);
        }
        
        else
        {
        	trackInfoPending = false;
        }
        
    	needsPlaylistRefresh = false;
        
    	// A load or build is started only when the manager is neither loading nor expanding;
    	// otherwise no new request is sent from here.
    	if (!Audio87833_PlaylistManager.isLoadingOrExpanding(this))
    	{
        	playlistExpandable = Playlist.isExpandable(this, R.array.Audio87833_track_types, R.array.Audio87833_track_files);
    		
        	// Expandable playlists are loaded through the manager and arrive by broadcast; others
        	// are built here from the resource arrays and shown at once.
        	if (playlistExpandable)
        	{
	    		needRefreshAction = true;
	    		// A saved playlist older than one day is reloaded, unless track info is being restored.
	    		long maxAgeMillisecs = ( (showingTrackInfo == false) && (trackInfoPending == false) ) ? 86400000L : 0L;
	    		startPlaylistLoad(maxAgeMillisecs);
        	}
        	
        	else
        	{	
	        	playlist = new PlaylistBuilder(this).setFolder("Audio87833/playlist_515650_530702_87833").
	        					addTracks(this, R.array.Audio87833_track_files, R.array.Audio87833_track_titles, 
	        							R.array.Audio87833_track_descriptions, R.array.Audio87833_track_types).
	        					setExpandMode(ExpandMode.AUTOMATIC).setPlayOrder(getPlaylistMode()).
	        					setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName()).build();
	        	
	        	updateListAdapter(listView);
        	}
    	}
    	
    	else
    	{
    		// A recreated activity already restored playlistExpandable and needRefreshAction from
    		// its saved state.
    		if (savedInstanceState == null)
    		{
        		playlistExpandable = Playlist.isExpandable(this, R.array.Audio87833_track_types, R.array.Audio87833_track_files);
        		needRefreshAction = playlistExpandable;
        	}
    		
    		// Shows the spinner again for an expansion that is still running.
    		if (Audio87833_PlaylistManager.isExpanding(this))
    		{
    			showProgress();
    		}
    	}
    	
		// Volume keys adjust the music stream on this screen.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		LifecycleHelper.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
		ScreenHelper.setup(this);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		if (display != null)
		{
			displayRotation = display.getRotation();
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
    	
		// The menu info is cast to the list's type, since only the list is registered for a
		// context menu here.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Items carry the raw row position as their id; onContextItemSelected adds listOffset back
		// itself.
		final int listIndex = info.position + listOffset;
		
		if ( (playlist == null) || (playlist.isValidIndex(listIndex) == false) )
		{
			return;
		}
		
		AudioItem item = playlist.getItem(listIndex);
		
		if (item != null)
		{
			// The header shows the artist, and a track info entry is added for any existing item.
			menu.setHeaderTitle(item.getArtist());
			menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
		}
		
		else
		{
			menu.setHeaderTitle(R.string.audio_context_menu_title);
		}
		
		// The ringtone entry appears only on devices with a phone radio.
		if ( (ringtoneEnabled) && (hasTelephony()) )
		{
			menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
    	}
		
		if (notificationEnabled)
		{
			menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
    	}
		
		if (alarmEnabled)
		{
			menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
    	}
		
		if (shareEnabled)
		{
			menu.add(4, info.position, 0, R.string.audio_context_menu_share);
    	}
		
		// Download, reset and delete entries appear only for downloadable non-live items.
		if ( (item != null) && (item.isDownloadable()) && (item.getSource().isLiveStream() == false) )
		{
			menu.add(12, info.position, 0, R.string.audio_context_menu_download);
			menu.add(18, info.position, 0, R.string.audio_context_menu_reset);
			menu.add(19, info.position, 0, R.string.audio_context_menu_delete);
		}
	}
	
    @Override
    protected Dialog onCreateDialog(int id) 
    {
        Dialog dialog = null;
        
        switch(id) 
        {
    	case DIALOG_ABOUT_ID:
    		dialog = AboutDialogs.createAboutDialog(this);
    		break;
    		
    	// Indeterminate progress while metadata is fetched; cancelling it goes to
    	// CancelTaskListener.
    	case DIALOG_TRACK_DOWNLOAD_PROGRESS_ID:
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.getting_track_info));
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new CancelTaskListener(this));
			break;
        	
        case DIALOG_TRACK_INFO_ID:
    		// The inflated view is kept so onPrepareDialog and onSaveInstanceState can reach its
    		// fields and scroll view.
    		trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
    		
        	AlertDialog.Builder builder = new AlertDialog.Builder(this)
	            .setTitle(R.string.track_info_dialog_title)
	    		.setView(trackInfoView)
	            .setPositiveButton(android.R.string.ok, new OkDialogListener(this))
	            .setOnCancelListener(new CancelDialogListener(this));
        	
        	dialog = builder.create();
            break;
            
        default:
        	dialog = super.onCreateDialog(id);
        	break;
        }
        
        return dialog;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		
		// When sharing is enabled, the history file name and the intent from buildShareIntent are
		// passed to the share item's provider; otherwise the item is removed.
		if (shareMenuEnabled)
		{
			MenuItem shareMenuItem = menu.findItem(R.id.share);
			
			if (shareMenuItem != null)
			{
				ShareActionProvider shareMenuProvider = (ShareActionProvider) shareMenuItem.getActionProvider();
				
				if (shareMenuProvider != null)
				{
					shareMenuProvider.a(SHARE_HISTORY_FILE_NAME);
					shareMenuProvider.a(buildShareIntent());
				}
			}
		}
		
		else
		{
			menu.removeItem(R.id.share);
		}
		
		inflater.inflate(R.menu.default_options_menu, menu);
		
		// The refresh item stays only when needRefreshAction is set, and a spinner requested
		// earlier is applied now that the item exists.
		if (needRefreshAction)
		{
			refreshMenuItem = menu.findItem(R.id.refresh);
			
			if (refreshSpinnerPending)
			{
				showProgress();
			}
		}
		
		else
		{
			refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}
		
	    return super.onCreateOptionsMenu(menu);
	}
	
	private Intent buildShareIntent()
	{
		String message = "";
		
		// A prepared service supplies the text, except for the no_track placeholder, followed by
		// the location of a downloadable current item.
		if ((audioService != null) && (audioService.isPrepared()))
		{
			String title = audioService.getNowPlayingText();
			
			if ( (title != null) && (title.length() > 0) && 
					(title.equals(getString(R.string.no_track)) == false) )
			{
				message = getString(R.string.listening_to, title);
			}
			
			AudioItem item = audioService.getCurrentItem();
			
			if ( (item != null) && (item.isDownloadable()) )
			{
				if (message.length() > 0)
				{
					message += " ";
				}
				
				message += item.getLocation();
			}
		}
		
		else if ( (playlist != null) && (playlist.getCurrentIndex() != -1) )
		{
			// Otherwise the playlist's current item is described, if it has one.
			message = describeTrack(playlist.getCurrentItem());
		}
		
		// An empty description is replaced by the app title.
		if (message.length() == 0)
		{
			message = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeId));
		}
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		return intent;
	}
	
	@Override
	protected void onDestroy() 
	{
		LifecycleHelper.onDestroy(this);
		
		super.onDestroy();
		AudioService player = audioService;
		
		// Cancels any running metadata task and drops the service and item references.
		if (pendingTask != null)
		{
			pendingTask.cancel(true);
			pendingTask = null;
		}
		
		pendingTrackInfoItem = null;
		audioService = null;
		
		// Clears the album art's drawables before dropping the view.
		if (albumArtView != null)
		{
			albumArtView.setImageDrawable(null);
			albumArtView.setBackgroundDrawable(null);
			albumArtView = null;
		}
	}
	
	@Override
	protected void onListItemClick(ListView listView, View view, int posn, long id)
	{
	    int trackIndex = posn + listOffset;
	    
	    // Negative indices are ignored; other rows play at once.
	    if (trackIndex >= 0)
	    {
	    	playTrack(trackIndex);
	    }
	    
	    super.onListItemClick(listView, view, posn, id);
	}
	
	private void showProgress()
	{
		// Without the refresh item the request is only remembered, and onCreateOptionsMenu applies
		// it later.
		if (refreshMenuItem != null)
		{
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			refreshSpinnerPending = false;
		}
		
		else
		{
			refreshSpinnerPending = true;
		}
	}
	
	final void hideProgress()
	{
		if (refreshMenuItem != null)
		{
			refreshMenuItem.setActionView(null);
		}
		
		refreshSpinnerPending = false;
	}
	
	/**
	 * Handles options-menu items; the result is true when messageSent is set, otherwise
	 * ActionBarHelper and then the superclass decide. The shuffle items leave messageSent false,
	 * so they still reach those two, and the repeat items count as handled only when a playlist
	 * exists.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean messageSent = false;
		
		switch (item.getItemId())
		{
		case R.id.stop:
			
			if (audioService != null)
			{
                Intent stopIntent = new Intent(audioService.getStopAction(), null,
                										this, audioService.getClass());
                startService(stopIntent);
			}
			
			messageSent = true;
			break;
			
		case R.id.refresh:
			// Scroll position is saved first so the rebuilt list reopens at the same rows.
			savePreferences();
			expandPlaylist();
			messageSent = true;
			break;

		case R.id.share:
			startActivity(buildShareIntent());
			messageSent = true;
			break;
			
		case R.id.shuffle_mode_on:
			setPlaylistMode(PlayOrder.SHUFFLE, null);
			break;
			
		case R.id.shuffle_mode_off:
			setPlaylistMode(PlayOrder.SEQUENTIAL, null);
			break;
			
		case R.id.repeat_mode_off:
			
			if (playlist != null)
			{
				setRepeatMode(RepeatMode.OFF, null);
				messageSent = true;
			}
			
			break;
			
		case R.id.repeat_mode_single:
			
			if (playlist != null)
			{
				setRepeatMode(RepeatMode.ONE_TRACK, null);
				messageSent = true;
			}
			
			break;
			
		case R.id.repeat_mode_all:
			
			if (playlist != null)
			{
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
				messageSent = true;
			}
			
			break;
			
		case R.id.goto_current_track:
			
			if (playlist != null)
			{
				AudioService service = audioService;
			}
			
			// This item always ends with the no_current_track toast.
			Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
			messageSent = true;
			break;
		}
		
		return messageSent || ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}
	
    @Override
    protected void onPause()
    {
		LifecycleHelper.onPause(this);
		
        super.onPause();
        // Scroll position and player state are saved every time the screen pauses.
        savePreferences();
		retainingConfig = false;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
    	super.onPrepareDialog(id, dialog);

    	if (id == DIALOG_TRACK_INFO_ID)
    	{
    		// Each section (artist, album, year, shoutcast, description) is shown with its heading
    		// and line view when its value is non-empty and hidden entirely otherwise; only the
    		// title falls back to the track_has_no_title text.
    		if ( (showingTrackInfo) && (trackInfoView != null) )
    		{
	    		TextView text = (TextView) trackInfoView.findViewById(R.id.title_text);
	    		
	    		if (text != null)
	    		{
	    			if ( (trackInfoTitle != null) && (trackInfoTitle.length() > 0) )
	    			{
	    				text.setText(trackInfoTitle);
	    			}
	    			
	    			else
	    			{
	        			text.setText(getString(R.string.track_has_no_title));
	    			}
	    		}
	    		
	    		View heading = trackInfoView.findViewById(R.id.artist_heading);
	    		View line = trackInfoView.findViewById(R.id.artist_line);
	    		text = (TextView) trackInfoView.findViewById(R.id.artist_text);
	    		
	    		if ( (trackInfoArtist != null) && (trackInfoArtist.length() > 0) )
	    		{
	    			if (heading != null)
	    			{
	        			heading.setVisibility(View.VISIBLE);
	    			}
	    			
	    			if (line != null)
	    			{
	    				line.setVisibility(View.VISIBLE);
	    			}
	    			
	    			if (text != null)
	    			{
	    				text.setText(trackInfoArtist);
	    				text.setVisibility(View.VISIBLE);
	    			}
	    		}
	    		
	    		else
	    		{
	    			if (heading != null)
	    			{
	        			heading.setVisibility(View.GONE);
	    			}
	    			
	    			if (line != null)
	    			{
	        			line.setVisibility(View.GONE);
	    			}
	    			
	    			if (text != null)
	    			{
	    				text.setVisibility(View.GONE);
	    			}
	    		}
	    		
	    		heading = trackInfoView.findViewById(R.id.album_heading);
	    		line = trackInfoView.findViewById(R.id.album_line);
	    		text = (TextView) trackInfoView.findViewById(R.id.album_text);
	    		
	    		if ( (trackInfoAlbum != null) && (trackInfoAlbum.length() > 0) )
	    		{
	    			if (heading != null)
	    			{
	        			heading.setVisibility(View.VISIBLE);
	    			}
	    			
	    			if (line != null)
	    			{
	    				line.setVisibility(View.VISIBLE);
	    			}
	    			
	    			if (text != null)
	    			{
	    				text.setText(trackInfoAlbum);
	    				text.setVisibility(View.VISIBLE);
	    			}
	    		}
	    		
	    		else
	    		{
	    			if (heading != null)
	    			{
	        			heading.setVisibility(View.GONE);
	    			}
	    			
	    			if (line != null)
	    			{
	        			line.setVisibility(View.GONE);
	    			}
	    			
	    			if (text != null)
	    			{
	    				text.setVisibility(View.GONE);
	    			}
	    		}
	    		
	    		heading = trackInfoView.findViewById(R.id.year_heading);
	    		line = trackInfoView.findViewById(R.id.year_line);
	    		text = (TextView) trackInfoView.findViewById(R.id.year_text);
	    		
	    		if ( (trackInfoYear != null) && (trackInfoYear.length() > 0) )
	    		{
	    			if (heading != null)
	    			{
	        			heading.setVisibility(View.VISIBLE);
	    			}
	    			
	    			if (line != null)
	    			{
	    				line.setVisibility(View.VISIBLE);
	    			}
	    			
	    			if (text != null)
	    			{
	    				text.setText(trackInfoYear);
	    				text.setVisibility(View.VISIBLE);
	    			}
	    		}
	    		
	    		else
	    		{
	    			if (heading != null)
	    			{
	        			heading.setVisibility(View.GONE);
	    			}
	    			
	    			if (line != null)
	    			{
	        			line.setVisibility(View.GONE);
	    			}
	    			
	    			if (text != null)
	    			{
	    				text.setVisibility(View.GONE);
	    			}
	    		}
	    		
	    		heading = trackInfoView.findViewById(R.id.shoutcast_heading);
	    		line = trackInfoView.findViewById(R.id.shoutcast_line);
	    		text = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
	    		
	    		if ( (trackInfoShoutcast != null) && (trackInfoShoutcast.length() > 0) )
	    		{
	    			if (heading != null)
	    			{
	        			heading.setVisibility(View.VISIBLE);
	    			}
	    			
	    			if (line != null)
	    			{
	    				line.setVisibility(View.VISIBLE);
	    			}
	    			
	    			if (text != null)
	    			{
	    				text.setText(trackInfoShoutcast);
	    				text.setVisibility(View.VISIBLE);
	    			}
	    		}
	    		
	    		else
	    		{
	    			if (heading != null)
	    			{
	        			heading.setVisibility(View.GONE);
	    			}
	    			
	    			if (line != null)
	    			{
	        			line.setVisibility(View.GONE);
	    			}
	    			
	    			if (text != null)
	    			{
	    				text.setVisibility(View.GONE);
	    			}
	    		}
	    		
	    		heading = trackInfoView.findViewById(R.id.description_heading);
	    		line = trackInfoView.findViewById(R.id.description_line);
	    		text = (TextView) trackInfoView.findViewById(R.id.description_text);
	    		
	    		if ( (trackInfoDescription != null) && (trackInfoDescription.length() > 0) )
	    		{
	    			if (heading != null)
	    			{
	        			heading.setVisibility(View.VISIBLE);
	    			}
	    			
	    			if (line != null)
	    			{
	    				line.setVisibility(View.VISIBLE);
	    			}
	    			
	    			if (text != null)
	    			{
	    				text.setText(trackInfoDescription);
	    				text.setVisibility(View.VISIBLE);
	    				ScrollView scroll = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
	    				
	    				if (scroll != null)
	    				{
	    					// The scroll task is posted to the view, so it runs after this method
	    					// returns.
	    					scroll.post(new ScrollTask(this, scroll));
	    				}
	    			}
	    		}
	    		
	    		else
	    		{
	    			if (heading != null)
	    			{
	        			heading.setVisibility(View.GONE);
	    			}
	    			
	    			if (line != null)
	    			{
	        			line.setVisibility(View.GONE);
	    			}
	    			
	    			if (text != null)
	    			{
	    				text.setVisibility(View.GONE);
	    			}
	    		}
    		}
    	}
    	
    	else if (id == DIALOG_TRACK_DOWNLOAD_PROGRESS_ID)
    	{
    		// Starts the fetch that fills the track info fields, choosing the task by item kind:
    		// live streams use ConvertTask on the location, assets use AssetInfoTask on a file
    		// descriptor, and other items use FileInfoLoader. The task is kept in pendingTask so
    		// onDestroy can cancel it.
    		final AudioItem item = pendingTrackInfoItem;
    		
    		if (item != null)
    		{
    			if (item.getSource().isLiveStream())
    			{
    				pendingTrackInfoItem = item;
    				StreamMetadataCallback callback = new StreamMetadataCallback(this, item);
    				ConvertTask task = new ConvertTask(callback);
    				pendingTask = task;
        			task.execute(item.getLocation());
    			}
    			
    			else 
    			{
	    			pendingTrackInfoItem = item;
	    			TrackInfoCallback2 callback = new TrackInfoCallback2(this, item);
    				
	    			if (item.isAsset())
	    			{
	        			AssetInfoTask task = new AssetInfoTask(callback);
	    				pendingTask = task;
	    				
	    				try 
	    				{
	    					String filename = item.getLocation();
	    					String folderName = (playlist != null) ? playlist.getFolder() : null;
	    					
	    					// Asset paths get the playlist folder in front when it is non-empty;
	    					// folder F and file t.mp3 open F/t.mp3.
	    					if ( (folderName != null) && (folderName.equals("") == false) )
	    					{
	    						filename = folderName + "/" + filename;
	    					}

	    					task.execute(getAssets().openFd(filename));
	    				}
	    				
	    				catch (IOException e) 
	    				{
	    					// When the asset cannot be opened, the pending state is cleared and
	    					// ShowTrackInfoTask is posted to run after this method returns.
	    					e.printStackTrace();
	    					pendingTask = null;	
	    					pendingTrackInfoItem = null;
	
	    					if (handler != null)
	    					{
	    						handler.post(new ShowTrackInfoTask(this, item));
	    					}
	    				}
	    			}
	    			
	    			else
	    			{
	        			FileInfoLoader task = new FileInfoLoader(callback);
	    				pendingTask = task;
	    				task.execute(item.getLocation());
	    			}
    			}
    		}
    		
    		else
    		{
    			if (handler != null)
    			{
    				// Without a pending item the error task is posted instead.
    				handler.post(new ShowTrackErrorTask(this));
    			}
    		}
    	}
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
        // Checks the submenu items that match the stored shuffle and repeat modes each time the
        // menu is prepared.
        MenuItem shuffleMenu = menu.findItem(R.id.shuffle_mode);
        
        if (shuffleMenu != null)
        {
        	SubMenu subMenu = shuffleMenu.getSubMenu();
        	
        	if (subMenu != null)
        	{
        		MenuItem subItem = subMenu.findItem((getPlaylistMode() == PlayOrder.SEQUENTIAL) ? 
        				R.id.shuffle_mode_off : R.id.shuffle_mode_on);
        		
        		if (subItem != null)
        		{
        			subItem.setChecked(true);
        		}
        	}
        }
        
        MenuItem repeatMenu = menu.findItem(R.id.repeat_mode);
        
        if (repeatMenu != null)
        {
        	SubMenu subMenu = repeatMenu.getSubMenu();
        	
        	if (subMenu != null)
        	{
        		int id;
        		RepeatMode repeatMode = getRepeatMode();

        		switch (repeatMode)
        		{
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
        		
        		MenuItem subItem = subMenu.findItem(id);
        		
        		if (subItem != null)
        		{
        			subItem.setChecked(true);
        		}
        	}
        }
        
        return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
    	
    	// Only expandable playlists are refreshed: an EXPANDED status expands again, a SAVED one
    	// reloads, and any other status leaves the playlist as it is.
    	if (playlistExpandable)
    	{
    		LifecycleHelper.onRestart();
    		PlaylistStatus status = Audio87833_PlaylistManager.getStoredStatus(this);
    		
    		if (status == PlaylistStatus.EXPANDED)
    		{
    			expandPlaylist();
    		}
    		
    		else if (status == PlaylistStatus.SAVED)
    		{
    			// Reload when the saved playlist is older than one day.
	    		long maxAgeMillisecs = 86400000L;
	    		startPlaylistLoad(maxAgeMillisecs);
    		}
    	}
	}
	
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Kept for onResume to apply once.
        listState = savedInstanceState.getParcelable(KEY_LIST_STATE);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        if (listState != null)
        {
        	getListView().onRestoreInstanceState(listState);
            listState = null;
        }
        
		LifecycleHelper.onResume(this);
    }
    
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		retainingConfig = true;
		return super.onRetainNonConfigurationInstance();
	}
    
	@Override
    public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);
        listState = getListView().onSaveInstanceState();
        outState.putParcelable(KEY_LIST_STATE, listState);
        
        if (pendingTrackInfoItem != null)
        {
        	outState.putParcelable(KEY_GETTING_TRACK_INFO, pendingTrackInfoItem);
        }
        
        outState.putBoolean(KEY_SHOWING_TRACK_INFO, showingTrackInfo);
        
        // The scroll offset is captured only while the dialog is showing; otherwise the bundle has
        // none and onCreate reads 0.
        if (showingTrackInfo)
        {
            if (trackInfoView != null)
            {
            	View scroll = trackInfoView.findViewById(R.id.scrollview);
            	
	    		if (scroll != null)
	    		{
	    			trackInfoScrollY = scroll.getScrollY();
	    			
	    			outState.putInt(KEY_TRACK_INFO_SCROLL_Y, trackInfoScrollY);
	    		}
            }
        }
        
        outState.putString(KEY_TRACK_INFO_TITLE, trackInfoTitle);
        outState.putString(KEY_TRACK_INFO_ALBUM, trackInfoAlbum);
        outState.putString(KEY_TRACK_INFO_ARTIST, trackInfoArtist);
        outState.putString(KEY_TRACK_INFO_YEAR, trackInfoYear);
        outState.putString(KEY_TRACK_INFO_SHOUTCAST, trackInfoShoutcast);
        outState.putString(KEY_TRACK_INFO_DESCRIPTION, trackInfoDescription);
        outState.putBoolean(KEY_REFRESH_SPINNER_PENDING, refreshSpinnerPending);
        outState.putBoolean(KEY_NEED_REFRESH_ACTION, needRefreshAction);
        outState.putBoolean(KEY_PLAYLIST_IS_EXPANDABLE, playlistExpandable);
        outState.putString(KEY_STATUS_TEXT, statusText);
    }
	
    @Override
	protected void onStart()
	{
		super.onStart();
		
		LifecycleHelper.onStart(this);
    	ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);
		
		this.playerType = PodcastPreferences.getPlayerType(this);

        // Binds the player with a START intent unless a bind is already done or pending;
        // bindRequested blocks a second bind before the connection arrives.
        if ( (isBound == false) && (bindRequested == false) )
        {
        	bindRequested = true;
            Intent playerIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null,
            										this, AudioService.class);
            playerIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
            bindService(playerIntent, playerConnection, BIND_AUTO_CREATE);
        }
        // The cache service is bound under the same rule with its own pair of flags.
        if (serviceBound == false && cacheBindRequested == false)
        {
            cacheBindRequested = true;
            bindService(new Intent(this, AudioCacheService.class), cacheConnection, BIND_AUTO_CREATE);
        }
        // Brings the rows' cache states in line with the player; onStop cancels it.
        trackInfoTask = new RefreshTask();
        trackInfoTask.player = this;
        trackInfoTask.execute();
        
        // Each receiver is created and registered once per start; onStop unregisters it and clears
        // the field, so the null check prevents a second registration.
        if (audioServiceReceiver == null)
        {
        	IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED");
        	filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED");
        	filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new Audio87833$AudioServiceReceiver(this);
			
			if (audioServiceReceiver != null)
			{
				registerReceiver(audioServiceReceiver, filter);
			}
        }
        
        if (ringtoneReceiver == null)
        {
        	IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			ringtoneReceiver = new Audio87833$SetRingtoneReceiver(this);
			
			if (ringtoneReceiver != null)
			{
				registerReceiver(ringtoneReceiver, filter);
			}
        }
        
        if (playlistManagerReceiver == null)
        {
        	IntentFilter filter = new IntentFilter(
        			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistManagerReceiver = new Audio87833$PlaylistManagerReceiver(this);
			
			if (playlistManagerReceiver != null)
			{
				registerReceiver(playlistManagerReceiver, filter);
			}
        }
		
		// The seek bar is synced at once, before any broadcast arrives.
		updateSeekBar();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();

		// An expandable playlist is saved on the way out unless the manager is already saving or
		// expanding.
		if ( (playlistExpandable) && 
				(Audio87833_PlaylistManager.isSavingOrExpanding(this) == false) )
		{
			savePlaylist();
		}
		
		if (trackInfoTask != null)
		{
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		
		// Unbinding happens whether the bind finished or is only pending, and both flags are reset
		// so the next onStart binds again.
		if (isBound == true || bindRequested == true)
		{
            unbindService(playerConnection);
            isBound = false;
            bindRequested = false;
		}
		if (serviceBound == true || cacheBindRequested == true)
		{
			unbindService(cacheConnection);
			serviceBound = false;
			cacheBindRequested = false;
		}
		
		if (audioServiceReceiver != null)
		{
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		
		if (ringtoneReceiver != null)
		{
			unregisterReceiver(ringtoneReceiver);
			ringtoneReceiver = null;
		}
		
		if (playlistManagerReceiver != null)
		{
			unregisterReceiver(playlistManagerReceiver);
			playlistManagerReceiver = null;
		}

		// View references are dropped so the next lookups find the views again.
		trackTitleView = null;
		seekBar = null;
		
		// Hides the spinner and also clears any pending spinner request.
		hideProgress();
		
		LifecycleHelper.onStop(this);
	}

	@Override
	protected void onUserLeaveHint()
	{
		AudioService service = audioService;
	}
	
	private final static String SHARE_HISTORY_FILE_NAME = "share_history.xml";
	/**
	 * Keys for the instance-state bundle written in onSaveInstanceState and read in onCreate and
	 * onRestoreInstanceState.
	 */
	private final static String KEY_LIST_STATE = "listState";
	private final static String KEY_GETTING_TRACK_INFO = "GettingTrackInfo";
	private final static String KEY_SHOWING_TRACK_INFO = "ShowingTrackInfo";
	private final static String KEY_TRACK_INFO_TITLE = "TrackInfoTitle";
	private final static String KEY_TRACK_INFO_ALBUM = "TrackInfoAlbum";
	private final static String KEY_TRACK_INFO_ARTIST = "TrackInfoArtist";
	private final static String KEY_TRACK_INFO_YEAR = "TrackInfoYear";
	private final static String KEY_TRACK_INFO_SHOUTCAST = "TrackInfoShoutcast";
	private final static String KEY_TRACK_INFO_DESCRIPTION = "TrackInfoDescription";
	private final static String KEY_TRACK_INFO_SCROLL_Y = "TrackInfoScrollY";
	private final static String KEY_STATUS_TEXT = "StatusText";
	private final static String KEY_REFRESH_SPINNER_PENDING = "StartProgressWhenActionReady";
	private final static String KEY_NEED_REFRESH_ACTION = "NeedRefreshAction";
	private final static String KEY_PLAYLIST_IS_EXPANDABLE = "PlaylistIsExpandable";
	/**
	 * File name given to the playlist manager in every load, expand and save request.
	 */
	private final static String PLAYLIST_FILENAME = "Audio87833_playlist.json";
}
