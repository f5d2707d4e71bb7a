/*
 * Drives a single playlist screen: it builds or loads the playlist, lists it with per-row context
 * actions, and sends play, pause, stop, next and previous intents to AudioService. Playback state
 * comes back through the bound service object and through the receivers registered in onStart.
 * Those receivers call refreshPlaybackUi, updateListAdapter and the indicator updaters. Shuffle
 * and repeat choices persist in a shared preferences file that getPlaylistMode and getRepeatMode
 * read whenever a playlist is built or a menu is prepared. Expandable playlists pass through
 * Audio87843_PlaylistManager: loadPlaylist and expandPlaylist start it, its static current
 * playlist carries results both ways, and savePlaylist writes the shown playlist back.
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

/**
 * Activity listing one playlist's tracks above music controls. It binds to AudioService between
 * onStart and onStop and registers three broadcast receivers over the same span. Its playlist is
 * either built directly from the Audio87843 resource arrays or loaded and expanded through the
 * Audio87843_PlaylistManager service.
 */
public class Audio87843 extends SherlockListActivity implements View.OnClickListener {
	
	private static boolean initialized = true;
	/**
	 * Shared by all instances; onCreate asks it whether the action bar shows the home-as-up
	 * affordance for the "classic" style.
	 */
	private static HomeAsUpHelper themeHelper = new HomeAsUpHelper();
	/**
	 * -1 means not looked up yet. onCreate fills it from ActionBarHelper, and the share text uses
	 * it to fetch the app title when no track text exists.
	 */
	int themeId = -1;
	/**
	 * Re-read from PodcastPreferences on every onStart.
	 */
	private PlayerType playerType = PlayerType.STREAM;
	
	private ImageView backgroundImage;
	private TextView trackTitleView;
	/**
	 * Looked up again on each refreshPlaybackUi and cleared in onStop, so a view reference is not
	 * kept across a stop.
	 */
	SeekBar seekBar;
	/**
	 * Text view for the elapsed time, found lazily by setCurrentTimeText.
	 */
	TextView blinkView;
	private TextView timeTotalView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	
	/**
	 * Null until the service connection provides it, and null again after onDestroy. Callers check
	 * it before use.
	 */
	AudioService audioService = null;
	private Toast toast = null;
	boolean serviceBound = false;
	/**
	 * Set as soon as bindService is called, so onStart and playTrack do not bind twice while a
	 * connection is pending. onStop unbinds when either this or serviceBound is set.
	 */
	private boolean bindRequested = false;
	private boolean ringtoneEnabled = true;
	private boolean notificationEnabled = true;
	private boolean alarmEnabled = true;
	private boolean shareEnabled = true;
	private boolean shareMenuEnabled = true;
	boolean blinkVisible = false;
	/**
	 * Last title text shown. It is saved in the instance state so onCreate can put it back into
	 * the title view after recreation.
	 */
	String statusText;
	
	/**
	 * Posts track-info failure runnables from onPrepareDialog back onto the UI thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * Scroll offset of the track-info dialog, saved in onSaveInstanceState and reapplied by
	 * ScrollToYRunnable.
	 */
	int trackInfoScrollY;
	/**
	 * Loader currently fetching data for the track-info dialog; onDestroy cancels it.
	 */
	LoadTask trackLoadTask;
	/**
	 * These track-info fields survive recreation through the bundle. trackInfoStatus and
	 * trackInfoLocation are stored under TrackInfoShoutcast and TrackInfoDescription, and onCreate
	 * and onSaveInstanceState must keep those keys in step.
	 */
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoStatus;
	String trackInfoLocation;
	/**
	 * Item whose info dialog 3 is loading. It is parcelled into the bundle so a recreated activity
	 * knows track info was in progress.
	 */
	AudioItem pendingInfoItem;
	private View trackInfoView;
	boolean showingTrackInfo;
	/**
	 * Each receiver is non-null only between its registration in onStart and its unregistration in
	 * onStop.
	 */
	private Audio87843$PlaylistManagerReceiver playlistManagerReceiver;
	private Audio87843$SetRingtoneReceiver setRingtoneReceiver;
	private Audio87843$AudioServiceReceiver audioServiceReceiver;
	/**
	 * Refresh action item, or null when the menu is not built yet or no refresh action is needed;
	 * the refresh spinner is attached through it.
	 */
	private MenuItem refreshMenuItem;
	private boolean playlistExpandable;
	/**
	 * Records a spinner request made while refreshMenuItem was null, so onCreateOptionsMenu can
	 * show the spinner once the item exists.
	 */
	private boolean refreshProgressPending;
	/**
	 * Whether the options menu keeps the refresh item; set for expandable playlists and carried
	 * across recreation.
	 */
	private boolean needRefreshAction;
	private CacheStateSyncTask trackInfoTask;
	/**
	 * Rotation of the default display, recorded at onCreate.
	 */
	private int displayRotation = -1;
	/**
	 * Added to list positions to turn them into playlist indices in the click and context-menu
	 * handlers; at its default of 0 the two are equal.
	 */
	private int listOffset;
	/**
	 * ListView state from onRestoreInstanceState, applied once in onResume and then cleared.
	 */
	private Parcelable listState;
	/**
	 * True from onRetainNonConfigurationInstance until the next onPause.
	 */
	private boolean retainingConfig;
	
	Playlist playlist;
	/**
	 * clearExpandTask resets this to null.
	 */
	PlaylistLoadTask2 playlistLoader;
	
	private ServiceConnection audioServiceConnection = new PlayerServiceConnection3(this);
	
	 private ServiceConnection cacheServiceConnection = new CacheServiceConnection7(this);
	 /**
	  * Same pairing as serviceBound and bindRequested, applied to AudioCacheService.
	  */
	 boolean cacheServiceBound;
	 private boolean cacheBindRequested;
	 /**
	  * When bound, downloads, deletes and cache checks call it directly; otherwise those actions
	  * fall back to intents sent to AudioCacheService.
	  */
	 AudioCacheService audioCacheService;
	 
	 /**
	  * Drives the blinking time display started when a paused track of this playlist is shown.
	  */
	 ProgressIndicator progressIndicator = new ProgressIndicator(new BlinkRunnable5(this));
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The audio menu is inflated before the default one, and the refresh item is looked up
		// only after both are in place.
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		
		// Share menu item
		if(shareMenuEnabled) {
			// The share provider gets an intent built from the track state at menu creation time.
			// Later track changes reach it only if the menu is created again.
			MenuItem shareItem = menu.findItem(R.id.share);
			if(shareItem != null) {
				ShareActionProvider shareProvider = (ShareActionProvider)shareItem.getActionProvider();
				if(shareProvider != null) {
					shareProvider.a("share_history.xml");
					shareProvider.a(createShareIntent());
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		
		inflater.inflate(R.menu.default_options_menu, menu);
		
		// refreshMenuItem is captured only while needRefreshAction holds. A spinner requested
		// before the menu existed, recorded in refreshProgressPending, is shown here.
		if(needRefreshAction) {
			refreshMenuItem = menu.findItem(R.id.refresh);
			if(refreshProgressPending)
				showRefreshProgress();
		} else {
			refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Builds the share sentence for one item. With a title, any of artist, album and year are
	 * added in brackets in that order and comma-separated; for example, title "T", artist "A",
	 * year "Y" and no album give "T (A, Y)". When the item shows its URI, its location follows
	 * after a space. Without a title the location alone is used.
	 */
	private String describeTrack(AudioItem item) {
		String s = "";
		if(item != null) {
			s = item.getTitle();
			if(s != null && s.length() > 0) {
				// Optionally add artist, album and year
				boolean hasArtist = false;
				boolean hasAlbum = false;
				boolean hasYear = false;
				String artist = item.getArtist();
				String album = item.getAlbum();
				String year = item.getYear();
				if(artist != null && artist.length() > 0)
					hasArtist = true;
				if(album != null && album.length() > 0)
					hasAlbum = true;
				if(year != null && year.length() > 0)
					hasYear = true;
				if(hasArtist || hasAlbum || hasYear) {
					s += " (";
					if(hasArtist) {
						s += artist;
						if(hasAlbum)
							s += ", " + album;
						if(hasYear)
							s += ", " + year;
					} else if(hasAlbum) {
						s += album;
						if(hasYear)
							s += ", " + year;
					} else if(hasYear) {
						s += year;
					}
					s += ")";
				}
				
				// Optionally add shoutcast info
				if(item.showsUri()) {
					if(s.length() > 0)
						s += " ";
					s += item.getLocation();
				}
			} else {
				// No track title
				s = item.getLocation();
				if(s != null && s.length() > 0) {
					s = item.getLocation();
				} else {
					s = "";
				}
			}
		}
		// A null item or empty text yields "" rather than a blank listening_to sentence, so
		// callers can test for length 0 and substitute the app title.
		return s.length() > 0 ? getString(R.string.listening_to, s) : "";
	}
	
	/**
	 * Checks run in order: external storage mounted, playlist present, index valid, item not a
	 * live stream, and, for the ringtone type only, a phone radio present. Each failure shows a
	 * long toast. On success the work goes to SetRingtoneService with the item, the playlist
	 * folder and the RingtoneManager type.
	 */
	private void setAsRingtone(int position, int type) {
		// Check that external storage is mounted
		String ext = Environment.getExternalStorageState();
		// The literal equals the value of Environment.MEDIA_MOUNTED.
		if("mounted".equals(ext)) {
			if(playlist != null) {
				AudioItem selectedItem = null;
				if(playlist.isValidIndex(position))
					selectedItem = playlist.getItem(position);
				
				if(selectedItem != null) {
					if(selectedItem.getSource().isLiveStream()) {
						// Cannot set ringtone from live stream
						String s = getString(R.string.unable_to_set_live_stream, ringtoneTypeName(type));
						Toast.makeText(this, s, Toast.LENGTH_LONG).show();
					} else {
						// Notification and alarm sounds are still allowed on devices without
						// telephony.
						if(!isPhoneAvailable() && type == RingtoneManager.TYPE_RINGTONE) {
							String s = getString(R.string.unable_to_set_ringtone_on_wifi);
							Toast.makeText(this, s, Toast.LENGTH_LONG).show();
						} else {
							// Start setting ringtone
							Intent intent = new Intent(Audio87843.this, SetRingtoneService.class);
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM", selectedItem);
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE", type);
							startService(intent);
						}
					}
				} else {
					String s = getString(R.string.error_could_not_get_selected_item);
					Toast.makeText(this, s, Toast.LENGTH_LONG).show();
				}
			} else {
				String s = getString(R.string.error_no_playlist);
				Toast.makeText(this, s, Toast.LENGTH_LONG).show();
			}
		} else {
			String s = getString(R.string.unable_to_set_no_external_storage,
					ringtoneTypeName(type));
			Toast.makeText(this, s, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Asks the playlist manager service to load Audio87843_playlist.json, passing the given
	 * maximum age in milliseconds. The outcome arrives as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED
	 * broadcast to PlaylistManagerReceiver.
	 */
	private void loadPlaylist(long maxPlaylistAgeMilliSeconds) {
		Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.action.LOAD", null,
				Audio87843.this, Audio87843_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87843_playlist.json");
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", maxPlaylistAgeMilliSeconds);
		startService(intent);
	}
	
	/**
	 * Creates the PlaylistAdapter the first time and afterwards only swaps its playlist, so the
	 * ListView keeps one adapter. It then restores the scroll position that saveListPosition
	 * wrote. If an auto-play request is pending and both the playlist and the service exist, it
	 * may start track 0. A null listView does nothing.
	 */
	void updateListAdapter(ListView listView) {
		if(listView != null) {
			if(getListAdapter() == null) {
				// This is a new adapter
				setListAdapter(new PlaylistAdapter(this, playlist,
						R.layout.audio_list_row_audio87843));
			} else {
				// Update adapter with new playlist
				PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
				if(adapter != null)
					adapter.setPlaylist(playlist);
			}
			
			// Restore the scroll position
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			if(prefs != null) {
				// Defaults of 0 put the first row at the top when nothing has been saved yet.
				int listIndex = prefs.getInt("listIndex", 0);
				int listTop = prefs.getInt("listTop", 0);
				getListView().setSelectionFromTop(listIndex, listTop);
			}
			
			if(pendingAutoPlay && playlist != null && audioService != null) {
				boolean samePlaylist = playlist.isSameAs(audioService.getPlaylist());
				if(audioService.isIdle() || audioService.isStopped() && !samePlaylist) {
					// Start the first track if the player is idle, or if it is
					// stopped and its playlist is not this one
					playTrack(0);
				}
				// The request is consumed even when no track was started, so it is acted on at
				// most once.
				pendingAutoPlay = false;
			}
		}
	}
	
	/**
	 * Update the icon indicating the current playlist shuffle order
	 */
	void updateShuffleIndicator(PlayOrder playlistMode) {
		// Nothing happens when the indicator is not in the layout; SEQUENTIAL and unknown orders
		// both show the off icon.
		ImageView v = (ImageView) findViewById(R.id.indicator_shuffle);
		if(v != null) {
			switch(playlistMode) {
			case SEQUENTIAL:
				v.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
				break;
			case SHUFFLE:
				v.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				v.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
				break;
			}
		}
	}
	
	/**
	 * Applies the order to both the shown playlist and the service's playlist and repaints the
	 * icon. It then persists the choice under PLAYLIST_MODE for getPlaylistMode and toasts s when
	 * it is non-empty.
	 */
	private void setPlaylistMode(PlayOrder mode, String s) {
		// Save the playlist mode so we can restore if the activity is restarted
		if(playlist != null) {
			playlist.setPlayOrder(mode);
			if(mode == PlayOrder.SHUFFLE)
				playlist.shuffle();
		}
		Playlist svcPlaylist = null;
		if(audioService != null)
			svcPlaylist = audioService.getPlaylist();
		if(svcPlaylist != null) {
			svcPlaylist.setPlayOrder(mode);
			if(mode == PlayOrder.SHUFFLE) {
				if(playlist == null || !svcPlaylist.isSameAs(playlist)) {
					// The service's playlist differs from the one shown, so shuffle it too
					svcPlaylist.shuffle();
				}
			}
		}
		updateShuffleIndicator(mode);
		// Same file and key that getPlaylistMode reads, so the choice survives restarts; commit
		// writes synchronously before returning.
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if(prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if(editor != null) {
				editor.putString("PLAYLIST_MODE", mode.name());
				editor.commit();
			}
		}
		// Menu callers pass null, so only a tap on the shuffle box shows a toast.
		if(s != null && s.length() > 0)
			showToast(s);
	}
	
	/**
	 * Update the icon indicating the current repeat mode
	 */
	void updateRepeatIndicator(RepeatMode repeatMode) {
		ImageView v = (ImageView) findViewById(R.id.indicator_repeat);
		if(v != null) {
			switch(repeatMode) {
			case OFF:
				v.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				v.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				v.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
				break;
			default:
				v.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
				break;
			}
		}
	}
	
	/**
	 * Set the playlist repeat mode to one of OFF, ALL_TRACKS or ONE_TRACK
	 */
	private void setRepeatMode(RepeatMode mode, String s) {
		// Save the playlist mode so we can restore if the activity is restarted
		if(audioService != null)
			audioService.setRepeatMode(mode);
		// Unlike the shuffle order, which is set on the service's playlist object, the repeat mode
		// goes to the service itself.
		if(playlist != null)
			playlist.setRepeatMode(mode);
		updateRepeatIndicator(mode);
		// Stored under REPEAT_MODE in the file that getRepeatMode reads.
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if(prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if(editor != null) {
				editor.putString("REPEAT_MODE", mode.name());
				editor.commit();
			}
		}
		if(s != null && s.length() > 0)
			showToast(s);
	}
	
	/**
	 * One Toast is created on first use and reused, so quick repeated toggles replace its text
	 * instead of queueing new toasts. Null or empty text shows nothing.
	 */
	private void showToast(String s) {
		if(s != null && s.length() > 0) {
			if(toast == null)
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			if(toast != null) {
				toast.setText(s);
				toast.show();
			}
		}
	}
	
	/**
	 * Request to start track 0 once the list is filled. updateListAdapter consumes it, and
	 * onCreate clears it.
	 */
	boolean pendingAutoPlay;

	/**
	 * Shows pause and hides play only when the player is playing and its playlist is this one. For
	 * example, while another playlist plays, the play button stays visible here. Both buttons are
	 * found lazily and skipped when absent.
	 */
	void updatePlayPauseButtons(boolean statePlaying) {
		boolean show = false;
		if(statePlaying && isPlayingThisPlaylist())
			show = true;

		// Hide or show the play button
		if(playButton == null)
			playButton = (ImageButton) findViewById(R.id.play);
		if(playButton != null) {
			if(show) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}
		
		// Hide or show the pause button
		if(pauseButton == null)
			pauseButton = (ImageButton) findViewById(R.id.pause);
		if(pauseButton != null) {
			if(show) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				pauseButton.setVisibility(View.GONE);
			}
		}
	}
	
	// Whether the file for the given uri is in the audio cache
	boolean isTrackCached(String uri) {
		// False when the cache service is not bound or the uri is null or empty; otherwise true
		// only if the cache path for the uri exists on disk.
		return audioCacheService != null && uri != null && uri.length() > 0
				&& new File(audioCacheService.getPath(uri)).exists();
	}
	
	/**
	 * Marks trackIndex as current. With the service available, it hands the service this playlist,
	 * turns off auto-play and sends the play action with the index. If not yet bound it binds with
	 * the same intent; if already bound it refreshes the controls at once. Nothing is sent when
	 * the adapter returns null for the index or audioService is null.
	 */
	private void playTrack(int trackIndex) {
		if(playlist != null)
			playlist.setCurrentIndex(trackIndex);

		AudioItem item = (AudioItem)getListAdapter().getItem(trackIndex);
		if(item != null) {
			if(audioService != null) {
				// Start the service
				audioService.setPlaylist(playlist);
				audioService.applyPlaylist();
				audioService.setAutoPlay(false);
				Intent intent = new Intent(audioService.getPlayAction(), null,
						Audio87843.this, audioService.getClass());
				intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", trackIndex);
				startService(intent);
				// Clearing the cached view makes the next refreshPlaybackUi refetch the title from the
				// service's now-playing text.
				trackTitleView = null;

		        // Bind to the service if we're not already bound to it
				if(!serviceBound) {
			        bindRequested = true;
			        bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
				} else {
					// Already bound, so just update the seek bar
					refreshPlaybackUi();
				}				
			}
		}
	}
	
	/**
	 * Maps the three RingtoneManager types to display names. Any other value throws
	 * IllegalArgumentException, so callers pass only those constants.
	 */
	private String ringtoneTypeName(int type) {
		String typeName;
		switch(type) {
		case RingtoneManager.TYPE_RINGTONE:
			typeName = getString(R.string.ringtone);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			typeName = getString(R.string.notification_sound);
			break;
		case RingtoneManager.TYPE_ALARM:
			typeName = getString(R.string.alarm_sound);
			break;
		default:
			throw new IllegalArgumentException("Invalid type: " + type);
		}
		return typeName;
	}
	
	private void setTotalTimeText(String s) {
		// Update the view showing the total time
		if(timeTotalView == null)
			timeTotalView = (TextView) findViewById(R.id.time_total);
		if(timeTotalView != null)
			timeTotalView.setText(s);
	}
	
	void setCurrentTimeText(String s) {
		// Update the view showing the current time
		if(blinkView == null)
			blinkView = (TextView) findViewById(R.id.time_current);
		if(blinkView != null)
			blinkView.setText(s);
	}
	
	/**
	 * The text is also kept in statusText so onSaveInstanceState can save the title even after the
	 * view reference is dropped.
	 */
	final void setTrackTitle(String s) {
		statusText = s;
		
		// Update the view showing the title of the current track
		if(trackTitleView == null) {
			trackTitleView = (TextView) findViewById(R.id.track_title);
		}
		if(trackTitleView != null) {
			trackTitleView.setText(s);
		}
	}
	
	/**
	 * Builds a playlist with the folder, the stored order and repeat modes and this class name,
	 * without calling addTracks. It publishes it as the manager's current playlist and starts the
	 * EXPAND action with the four track resource-array IDs and the JSON file to save into
	 * afterwards. The outcome arrives as a PLAYLIST_EXPANDED broadcast or an ERROR_EXPANDING
	 * status, and both hide the spinner started here.
	 */
	final void expandPlaylist() {
		// Expand playlist
		Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.action.EXPAND", null,
				getApplicationContext(), Audio87843_PlaylistManager.class);
		Playlist currentPlaylist = new PlaylistBuilder(this)
			.setFolder("Audio87843/playlist_515650_530702_87843")
			.setExpandMode(ExpandMode.AUTOMATIC)
			.setPlayOrder(getPlaylistMode())
			.setRepeatMode(getRepeatMode())
			.setActivityClassName(getClass().getName())
			.build();
		if(currentPlaylist != null) {
			// Set before startService because the intent carries only resource IDs and options,
			// not the playlist itself.
			Audio87843_PlaylistManager.setCurrentPlaylist(currentPlaylist);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID",
					R.array.Audio87843_track_files);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID",
					R.array.Audio87843_track_titles);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
					R.array.Audio87843_track_descriptions);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID",
					R.array.Audio87843_track_types);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
					"Audio87843_playlist.json");
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);
			showRefreshProgress();
		} else {
			// When no playlist can be built, the list is still refreshed with the current playlist
			// so pending auto-play and scroll restore run.
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			updateListAdapter(getListView());
		}
	}
	
	/**
	 * Reads the mode saved by setRepeatMode and defaults to OFF when nothing is stored. valueOf
	 * throws IllegalArgumentException for a stored name that is not a RepeatMode. The playlist,
	 * service and OFF fallbacks apply only when the preferences object is null.
	 */
	final RepeatMode getRepeatMode() {
		RepeatMode mode = null;

		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if(prefs != null)
			mode = RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
		
		if(mode == null) {
			if(playlist != null)
				mode = playlist.getRepeatMode();
			else if(audioService != null)
				mode = audioService.getRepeatMode();
			else
				mode = RepeatMode.OFF;
		}
		
		return mode;
	}
	
	/**
	 * Same scheme as getRepeatMode, for the play order under PLAYLIST_MODE, defaulting to
	 * SEQUENTIAL.
	 */
	final PlayOrder getPlaylistMode() {
		PlayOrder mode = null;
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE);
		if(prefs != null)
			mode = PlayOrder.valueOf(prefs.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
		
		if(mode == null) {
			if(playlist != null)
				mode = playlist.getPlayOrder();
			else if(audioService != null)
				mode = audioService.getPlayOrder();
			else
				mode = PlayOrder.SEQUENTIAL;
		}
		
		return mode;
	}
	
	/**
	 * Saves the first visible row and the pixel top of its view, which updateListAdapter feeds to
	 * setSelectionFromTop. For example, row 5 scrolled 20 px out of sight gives listIndex 5 and
	 * listTop -20. These values go into this activity's private preferences, not the shared
	 * AudioActivity file.
	 */
	private void saveListPosition() {
		// Save the scroll position so the user is returned to the same place in the list
		// when the activity is restarted
		int listIndex = getListView().getFirstVisiblePosition();
		int listTop = 0;
		View item = getListView().getChildAt(0);
		if(item != null)
			listTop = item.getTop();
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if(prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if(editor != null) {
				editor.putInt("listIndex", listIndex);
				editor.putInt("listTop", listTop);
				if(playlist != null) {
					editor.putString("playerState", playlist.getPlayerState().name());
					editor.putInt("currentTrack", playlist.getCurrentIndex());
				}
				editor.commit();
			}
		}
	}
	
	/**
	 * True when the service holds a playlist that isSameAs the shown one, whatever the player
	 * state; false when either is missing.
	 */
	final boolean isPlayingThisPlaylist() {
		if(audioService != null && playlist != null) {
			if(playlist.isSameAs(audioService.getPlaylist()))
				return true;
		}
		return false;
	}
	
	// Hand the newly loaded playlist to the audio service, keeping its current track
	void updateServicePlaylist(Playlist newPlaylist) {
		// A service without a playlist simply receives newPlaylist. A service holding the shown
		// playlist gets newPlaylist with its player state copied over. A service holding a
		// playlist that is neither the shown one nor newPlaylist is left untouched. Otherwise the
		// current track is matched up first.
		if(audioService != null && newPlaylist != null) {
			Playlist svcPlaylist = audioService.getPlaylist();
			if(svcPlaylist != null) {
				Playlist.prepare();
				if(!svcPlaylist.isSameAs(playlist)) {
					if(!svcPlaylist.isSameAs(newPlaylist))
						return;
					// Check if current item has changed
					int index = svcPlaylist.getCurrentIndex();
					if(index == -1 || !AudioItem.isSame(svcPlaylist.getItem(index),
							audioService.getCurrentItem())) {
						AudioItem currentItem = audioService.getCurrentItem();
						if(currentItem != null) {
							index = newPlaylist.indexOf(currentItem);
							if(index == -1)
								index = newPlaylist.indexOf(currentItem.getLocation());
						} else {
							index = -1;
						}
					}
					// An index of -1 (nothing found, or no current item) leaves newPlaylist's
					// current index unchanged.
					if(newPlaylist.isValidIndex(index)) {
						// Move to the currently playing track
						newPlaylist.setCurrentIndex(index);
					}
				}
				newPlaylist.setPlayerState(audioService.getState());
			}
			audioService.setPlaylist(newPlaylist);
			audioService.applyPlaylist();
		}
	}
	
	private boolean isPhoneAvailable() {
		TelephonyManager telephony = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Counts the device as a phone when no TelephonyManager is returned or its phone type is
		// anything other than PHONE_TYPE_NONE.
		if(telephony == null || telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The text comes first from the prepared service's now-playing text, skipped if it equals the
	 * no_track string, with the item location appended when the item shows its URI. Failing that
	 * it uses describeTrack of the playlist's current item, and finally listening_to with the app
	 * title. The result is a plain-text ACTION_SEND intent.
	 */
	private Intent createShareIntent() {
		String s = "";
		if(audioService != null && audioService.isPrepared()) {
			// Add track title, if any
			String extra = audioService.getNowPlayingText();
			if(extra != null && extra.length() > 0
					&& !extra.equals(getString(R.string.no_track))) {
				s = getString(R.string.listening_to, extra);
			}
			
			// Optionally add shoutcast info
			AudioItem item = audioService.getCurrentItem();
			if(item != null && item.showsUri()) {
				if(s.length() > 0)
					s += " ";
				s += item.getLocation();
			}
		} else if(playlist != null && playlist.getCurrentIndex() != -1) {
			AudioItem item = playlist.getCurrentItem();
			s = describeTrack(item);
		}
		if(s.length() == 0) {
			// No track, just send the channel name
			s = getString(R.string.listening_to,
					ActionBarHelper.getAppTitle(this, themeId));
		}
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, s);
		return intent;
	}

	private void showRefreshProgress() {
		// Without a menu item yet, the request is only recorded in refreshProgressPending.
		if(refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			refreshProgressPending = false;
		} else {
			refreshProgressPending = true;
		}
	}

	final void hideRefreshProgress() {
		if(refreshMenuItem != null)
			refreshMenuItem.setActionView(null);
		// Any pending request is also dropped, so a later menu build does not show a spinner.
		refreshProgressPending = false;
	}

	@Override
	public void onBackPressed() {
		// LifecycleHelper is told before the default back handling runs.
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		if(view != null) {
			int id = view.getId();
			if(id == R.id.play) {
				if(audioService != null) {
					// Send intent
					audioService.setPlaylist(playlist);
					audioService.applyPlaylist();
					Intent intent = new Intent(audioService.getPlayAction(), null,
							Audio87843.this, audioService.getClass());
					int index = 0;
					if(playlist != null)
						index = playlist.getCurrentIndex();
					intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", index);
					// PLAYER_TYPE 0 is the same value onStart sends when binding.
					intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
					startService(intent);
				}
			} else if(id == R.id.pause) {
				if(audioService != null) {
					Intent intent = new Intent(audioService.getPauseAction(), null, Audio87843.this,
							audioService.getClass());
					startService(intent);
				}
			} else if(id == R.id.stop) {
				if(audioService != null) {
					Intent intent = new Intent(audioService.getStopAction(), null, Audio87843.this,
							audioService.getClass());
					startService(intent);
				}
			} else if(id == R.id.prev) {
				if(isPlayingThisPlaylist()) {
					Intent intent = new Intent(audioService.getPreviousAction(), null, Audio87843.this,
							audioService.getClass());
					startService(intent);
				} else {
					// Just select the previous track
					if(playlist != null) {
						playlist.previous();
						BaseAdapter adapter = (BaseAdapter)getListAdapter();
						if(adapter != null)
							adapter.notifyDataSetChanged();

					} else {
						String s = getString(R.string.error_no_playlist);
						Toast.makeText(this, s, Toast.LENGTH_LONG).show();
					}
				}
			} else if(id == R.id.next) {
				if(isPlayingThisPlaylist()) {
					Intent intent = new Intent(audioService.getNextAction(), null, Audio87843.this,
							audioService.getClass());
					startService(intent);
				} else {
					// Just select the next track
					if(playlist != null) {
						playlist.next(AdvanceMode.MANUAL);
						BaseAdapter adapter = (BaseAdapter)getListAdapter();
						if(adapter != null)
							adapter.notifyDataSetChanged();
					} else {
						String s = getString(R.string.error_no_playlist);
						Toast.makeText(this, s, Toast.LENGTH_LONG).show();
					}
				}
			} else if(id == R.id.indicator_shuffle_box) {
				// Any stored order other than SEQUENTIAL counts as on, so a tap then turns shuffle
				// off.
				if(getPlaylistMode() == PlayOrder.SEQUENTIAL) {
					setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				} else {
					setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
				}
			} else if(id == R.id.indicator_repeat_box) {
				RepeatMode mode = getRepeatMode();
				switch(mode) {
				case OFF:
					setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
					break;
				case ONE_TRACK:
					setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
					break;
				case ALL_TRACKS:
					setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean processed = true;
		int index = item.getItemId();
		if(index != -1) {
			index += listOffset;
			switch(item.getGroupId()) {
			case 1:
				// Ringtone
				if(ringtoneEnabled)
					setAsRingtone(index, RingtoneManager.TYPE_RINGTONE);
				break;
			case 2:
				// Notification
				if(notificationEnabled)
					setAsRingtone(index, RingtoneManager.TYPE_NOTIFICATION);
				break;
			case 3:
				// Alarm
				if(alarmEnabled)
					setAsRingtone(index, RingtoneManager.TYPE_ALARM);
				break;
			case 4:
				// Share
				if(shareEnabled) {
					Intent intent = null;
					if(playlist != null) {
						AudioItem selectedItem = playlist.getItem(index);
						if(selectedItem != null) {
							String s = describeTrack(selectedItem);
							if(s.length() == 0) {
								// No track, just send the channel name
								s = getString(R.string.listening_to,
										ActionBarHelper.getAppTitle(this, themeId));
							}
							intent = new Intent(android.content.Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(android.content.Intent.EXTRA_TEXT, s);
						} else {
							Toast.makeText(this,
									R.string.error_could_not_get_selected_item,
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist,
								Toast.LENGTH_LONG).show();
					}
					if(intent != null)
						startActivity(intent);
				}
				break;
			case 6:
				// Track info
				if(playlist != null) {
					AudioItem selectedItem = playlist.getItem(index);
					if(selectedItem != null) {
						selectedItem.getSource().isLiveStream();
						pendingInfoItem = selectedItem;
						showDialog(3);
					}
				}
				break;
			case 11:
				// Download and play
				if(playlist != null) {
					AudioItem selectedItem = playlist.getItem(index);
					if(selectedItem != null) {
						// Only downloadable, non-live items are fetched. With the cache service
						// bound the call is direct; otherwise a DOWNLOAD intent starts the
						// service. The last argument and AUTOPLAY are true here and false in the
						// plain download case.
						if(selectedItem.isDownloadable()) {
							if(!selectedItem.getSource().isLiveStream()) {
							if(audioCacheService != null) {
								audioCacheService.download(selectedItem.getLocation(), false, true);
							} else {
								Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", null,
										getApplicationContext(), AudioCacheService.class);
								intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", selectedItem.getLocation());
								intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", true);
								startService(intent);
							}
							}
						}
					}
				}
				break;
			case 12:
				// Download
				if(playlist != null) {
					AudioItem selectedItem = playlist.getItem(index);
					if(selectedItem != null) {
						if(selectedItem.isDownloadable()) {
							if(!selectedItem.getSource().isLiveStream()) {
							if(audioCacheService != null) {
								audioCacheService.download(selectedItem.getLocation(), false, false);
							} else {
								Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", null,
										getApplicationContext(), AudioCacheService.class);
								intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", selectedItem.getLocation());
								intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", false);
								startService(intent);
							}
							}
						}
					}
				}
				break;
			case 13:
				// Cancel the download
				if(playlist != null && audioCacheService != null) {
					AudioItem selectedItem = playlist.getItem(index);
					if(selectedItem != null)
						audioCacheService.cancelDownload(selectedItem.getLocation());
				}
				break;
			case 14:
				// Play track
				playTrack(index);
				break;
			case 15:
				// Play track from cache
				playTrack(index);
				break;
			case 16:
				// Pause
				if(audioService != null) {
					// Only if this is the currently playing item
					boolean ok = false;
					// Pause and stop apply only when the service plays this playlist and index is
					// its current track.
					if(playlist != null && playlist.isSameAs(audioService.getPlaylist())) {
						if(playlist.isCurrentIndex(index)) {
							ok = true;
						}
					}
					if(ok) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						Intent intent = new Intent(audioService.getPauseAction(), null,
								Audio87843.this, audioService.getClass());
						startService(intent);
					}
				}
				break;
			case 17:
				// Stop
				if(audioService != null) {
					// Only if this is the currently playing item
					boolean ok = false;
					if(playlist != null && playlist.isSameAs(audioService.getPlaylist())) {
						if(playlist.isCurrentIndex(index)) {
							ok = true;
						}
					}
					if(ok) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						Intent intent = new Intent(audioService.getStopAction(), null,
								Audio87843.this, audioService.getClass());
						startService(intent);
					}
				}
				break;
			case 18:
				// Clear download
				if(audioService != null && playlist != null) {
					// For the current track of the playing playlist, the player first seeks to 0.
					// In either case the cached size for the uri is set to 0 when the cache
					// service is bound, and the rows are repainted only if one of these steps ran.
					boolean ok = false;
					if(playlist.isSameAs(audioService.getPlaylist())) {
						if(playlist.isCurrentIndex(index)) {
							ok = true;
						}
					}
					if(ok) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						audioService.seekTo(0);
						if(audioCacheService != null) {
							audioCacheService.setSize(playlist.getUri(index), 0);
						}
						ok = true;
					} else if(audioCacheService != null) {
						audioCacheService.setSize(playlist.getUri(index), 0);
						ok = true;
					}
					if(ok) {
						// Notify the view adapter that some of the rows have changed
						BaseAdapter adapter = (BaseAdapter)getListAdapter();
						if(adapter != null)
							adapter.notifyDataSetChanged();
					}
				}
				break;
			case 19:
				// Clear cached file
				if(playlist != null) {
					AudioItem selectedItem = playlist.getItem(index);
					if(selectedItem != null) {
						// Deletes directly when bound; otherwise a DELETE intent carries the
						// item's location to AudioCacheService.
						if(audioCacheService != null) {
							audioCacheService.deleteItem(selectedItem.getLocation());
						} else {
							Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE",
									null, getApplicationContext(), AudioCacheService.class);
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", selectedItem.getLocation());
							startService(intent);
						}
					}
				}
				break;
			default:
				processed = super.onContextItemSelected(item);
				break;
			}
		} else {
			processed = super.onContextItemSelected(item);
		}
		return processed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.audio_list);

		// Inflate music controls
		ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
		if(stub != null) {
			stub.setLayoutResource(R.layout.music_controls);
			// -1 is View.NO_ID, so the inflated layout keeps its own root ID.
			stub.setInflatedId(-1);
			View stubView = stub.inflate();
			if(stubView == null) {
				stub.setVisibility(View.GONE);
			} else {
				TextView titleView = (TextView) stubView.findViewById(R.id.track_title);
				if(titleView != null) {
					try {
						// If ColorParser throws IllegalArgumentException, the title keeps its
						// default color.
						titleView.setTextColor(ColorParser.parseColor("#bebebe"));
					} catch(IllegalArgumentException iae) {
						// Couldn't parse color, ignore
					}
				}
			}
		}

		// Set up button listeners
		if(playButton == null)
			playButton = (ImageButton) findViewById(R.id.play);
		if(playButton != null) {
			playButton.setOnClickListener(this);
		}
		if(pauseButton == null)
			pauseButton = (ImageButton) findViewById(R.id.pause);
		if(pauseButton != null) {
			pauseButton.setOnClickListener(this);
		}
		ImageButton v = (ImageButton) findViewById(R.id.prev);
		if(v != null)
			v.setOnClickListener(this);
		v = (ImageButton) findViewById(R.id.next);
		if(v != null)
			v.setOnClickListener(this);
		View view = findViewById(R.id.indicator_shuffle_box);
		if(view != null)
			view.setOnClickListener(this);
		view = findViewById(R.id.indicator_repeat_box);
		if(view != null)
			view.setOnClickListener(this);

		// Look up the current theme
		if(themeId == -1)
			themeId = ActionBarHelper.getThemeId(this);
		
		// Set up the action bar
		ActionBar ab = getSupportActionBar();
		if(ab != null) {
			ActionBarHelper.setHomeAsUp(ab, false, themeHelper.shouldUseHomeAsUp(this, "classic"));
			
			// Ensure colours are set correctly
			ActionBarHelper.applyTheme(this, ab, themeId);
		}
		
		ListView listView = getListView();
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		
		View frost = findViewById(R.id.background_frosting);
		if(frost != null)
			frost.setBackgroundColor(0x7F333333);
		
		// Check if we have saved configuration
		boolean restoringTrackInfo = false;
		if(savedInstanceState != null) {
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			pendingInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
			// Track info counts as being restored if its dialog was showing or its loading was in
			// progress.
			restoringTrackInfo = pendingInfoItem != null || showingTrackInfo;
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			// These keys must match those written in onSaveInstanceState.
			trackInfoStatus = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoLocation = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString("StatusText");
			if(statusText != null)
				setTrackTitle(statusText);
			refreshProgressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}
		
		pendingAutoPlay = false;
		
		// Populate the playlist object
		if(!Audio87843_PlaylistManager.isLoadingOrExpanding(this)) {
			playlistExpandable = Playlist.isExpandable(this,
					R.array.Audio87843_track_types,
					R.array.Audio87843_track_files);
			if(playlistExpandable) {
				needRefreshAction = true;
				long millis;
				if(!showingTrackInfo && !restoringTrackInfo) {
					// 86400000 ms is one day and is passed as the maximum playlist age; restoring
					// track info passes 0 instead.
					millis = 86400000L;
				} else {
					millis = 0;
				}
				loadPlaylist(millis);
			} else {
				playlist = new PlaylistBuilder(this)
					.setFolder("Audio87843/playlist_515650_530702_87843")
					.addTracks(this, R.array.Audio87843_track_files,
							R.array.Audio87843_track_titles,
							R.array.Audio87843_track_descriptions,
							R.array.Audio87843_track_types)
					.setExpandMode(ExpandMode.AUTOMATIC)
					.setPlayOrder(getPlaylistMode())
					.setRepeatMode(getRepeatMode())
					.setActivityClassName(getClass().getName())
					.build();
				updateListAdapter(listView);
			}
		} else {
			if(savedInstanceState == null) {
				// Only a fresh start recomputes these flags; after recreation the bundle values
				// are kept.
				playlistExpandable = Playlist.isExpandable(this,
						R.array.Audio87843_track_types,
						R.array.Audio87843_track_files);
				needRefreshAction = playlistExpandable;
			}
			if(Audio87843_PlaylistManager.isExpanding(this)) {
				// Show the progress indicator on the refresh action
				showRefreshProgress();
			}
		}
		
		// Hardware volume keys then adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		LinearLayout contentView = (LinearLayout) findViewById(R.id.contentLayout);
		LifecycleHelper.onCreate(this, contentView);
		
		ScreenHelper.setup(this);
		
		// Remember the display rotation
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if(display != null) {
			displayRotation = display.getRotation();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
        
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		int menuIndex = info.position + listOffset;
		if(playlist != null && playlist.isValidIndex(menuIndex)) {
			AudioItem item = playlist.getItem(menuIndex);
			if(item != null) {
				menu.setHeaderTitle(item.getTitle());
				// Track info
				menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			// Set as ringtone
			if(ringtoneEnabled && isPhoneAvailable()) {
				menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
			}
			// Set as notification sound
			if(notificationEnabled) {
				menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
			}
			// Set as alarm
			if(alarmEnabled) {
				menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
			}
			// Share
			if(shareEnabled) {
				menu.add(4, info.position, 0, R.string.audio_context_menu_share);
			}
			// Download, reset and delete (handled in onContextItemSelected)
			if(item != null && item.isDownloadable() && !item.getSource().isLiveStream()) {
				menu.add(12, info.position, 0, R.string.audio_context_menu_download);
				menu.add(18, info.position, 0, R.string.audio_context_menu_reset);
				menu.add(19, info.position, 0, R.string.audio_context_menu_delete);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case 0:
			dialog = AboutDialogs.createAboutDialog(this);
			break;
		case 2:
			// Audio track information
			trackInfoView = LayoutInflater.from(this)
				.inflate(R.layout.audio_track_info, null);
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.track_info_dialog_title)
				.setView(trackInfoView)
				.setPositiveButton(android.R.string.ok,
						new ResetFlagDialogClickListener(this))
				.setOnCancelListener(new ResetFlagCancelListener(this))
				.create();
			break;
		case 3:
			// "Getting track information" progress dialog
			dialog = new ProgressDialog(this);
			((ProgressDialog)dialog).setMessage(getString(R.string.getting_track_info));
			((ProgressDialog)dialog).setIndeterminate(true);
			dialog.setOnCancelListener(new CancelTaskDialogCancelListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);

		super.onDestroy();

		// Cancel background tasks
		AudioService svc = audioService;
		if(trackLoadTask != null) {
			trackLoadTask.cancel(true);
			trackLoadTask = null;
		}
		pendingInfoItem = null;
		audioService = null;	// will be unbound in onStop()
		if(backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		int index = position + listOffset;
		if(index >= 0) {
			playTrack(index);
		}
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch(item.getItemId()) {
        case R.id.refresh:
        	// Refresh the list
        	saveListPosition();
    		expandPlaylist();
        	break;
        case R.id.share:
        	startActivity(createShareIntent());
        	break;
        case R.id.stop:
    		if(audioService != null) {
    			Intent intent = new Intent(audioService.getStopAction(), null, this,
    					audioService.getClass());
    			startService(intent);
    		}
    		break;
        case R.id.shuffle_mode_on:
        	setPlaylistMode(PlayOrder.SHUFFLE, null);
        	processed = false;
        	break;
        case R.id.shuffle_mode_off:
        	setPlaylistMode(PlayOrder.SEQUENTIAL, null);
        	processed = false;
        	break;
        case R.id.repeat_mode_off:
        	// Repeat mode is per-playlist
        	if(playlist != null) {
        		setRepeatMode(RepeatMode.OFF, null);
        	} else {
        		processed = false;
        	}
        	break;
        case R.id.repeat_mode_single:
        	// Repeat mode is per-playlist
        	if(playlist != null) {
        		setRepeatMode(RepeatMode.ONE_TRACK, null);
        	} else {
        		processed = false;
        	}
        	break;
        case R.id.repeat_mode_all:
        	// Repeat mode is per-playlist
        	if(playlist != null) {
        		setRepeatMode(RepeatMode.ALL_TRACKS, null);
        	} else {
        		processed = false;
        	}
        	break;
        case R.id.goto_current_track:
        	if(playlist != null) {
        		AudioService svc = audioService;
        	}
        	Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
        	break;
        default:
        	processed = false;
        	break;
	    }
	    return processed || ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();

		// Saved on every pause so the next updateListAdapter can restore the scroll position.
		saveListPosition();
		retainingConfig = false;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		if(id == 2) {
			// Update the track information dialog
			if(showingTrackInfo && trackInfoView != null) {
				TextView titleView = (TextView) trackInfoView.findViewById(R.id.title_text);
				if(titleView != null) {
					if(trackInfoTitle != null && trackInfoTitle.length() > 0)
						titleView.setText(trackInfoTitle);
					else
						titleView.setText(getString(R.string.track_has_no_title));
				}
				
				// Artist
				View artistHeadingView = trackInfoView.findViewById(R.id.artist_heading);
				View artistLineView = trackInfoView.findViewById(R.id.artist_line);
				TextView artistTextView = (TextView) trackInfoView.findViewById(R.id.artist_text);
				if(trackInfoArtist == null || trackInfoArtist.length() == 0) {
					if(artistHeadingView != null)
						artistHeadingView.setVisibility(View.GONE);
					if(artistLineView != null)
						artistLineView.setVisibility(View.GONE);
					if(artistTextView != null)
						artistTextView.setVisibility(View.GONE);
				} else {
					if(artistHeadingView != null)
						artistHeadingView.setVisibility(View.VISIBLE);
					if(artistLineView != null)
						artistLineView.setVisibility(View.VISIBLE);
					if(artistTextView != null) {
						artistTextView.setText(trackInfoArtist);
						artistTextView.setVisibility(View.VISIBLE);
					}
				}
				
				// Album
				View albumHeadingView = trackInfoView.findViewById(R.id.album_heading);
				View albumLineView = trackInfoView.findViewById(R.id.album_line);
				TextView albumTextView = (TextView) trackInfoView.findViewById(R.id.album_text);
				if(trackInfoAlbum == null || trackInfoAlbum.length() == 0) {
					if(albumHeadingView != null)
						albumHeadingView.setVisibility(View.GONE);
					if(albumLineView != null)
						albumLineView.setVisibility(View.GONE);
					if(albumTextView != null)
						albumTextView.setVisibility(View.GONE);
				} else {
					if(albumHeadingView != null)
						albumHeadingView.setVisibility(View.VISIBLE);
					if(albumLineView != null)
						albumLineView.setVisibility(View.VISIBLE);
					if(albumTextView != null) {
						albumTextView.setText(trackInfoAlbum);
						albumTextView.setVisibility(View.VISIBLE);
					}
				}
				
				// Year
				View yearHeadingView = trackInfoView.findViewById(R.id.year_heading);
				View yearLineView = trackInfoView.findViewById(R.id.year_line);
				TextView yearTextView = (TextView) trackInfoView.findViewById(R.id.year_text);
				if(trackInfoYear == null || trackInfoYear.length() == 0) {
					if(yearHeadingView != null)
						yearHeadingView.setVisibility(View.GONE);
					if(yearLineView != null)
						yearLineView.setVisibility(View.GONE);
					if(yearTextView != null)
						yearTextView.setVisibility(View.GONE);
				} else {
					if(yearHeadingView != null)
						yearHeadingView.setVisibility(View.VISIBLE);
					if(yearLineView != null)
						yearLineView.setVisibility(View.VISIBLE);
					if(yearTextView != null) {
						yearTextView.setText(trackInfoYear);
						yearTextView.setVisibility(View.VISIBLE);
					}
				}
				
				// Shoutcast
				View shoutcastHeadingView = trackInfoView.findViewById(R.id.shoutcast_heading);
				View shoutcastLineView = trackInfoView.findViewById(R.id.shoutcast_line);
				TextView shoutcastTextView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
				if(trackInfoStatus == null || trackInfoStatus.length() == 0) {
					if(shoutcastHeadingView != null)
						shoutcastHeadingView.setVisibility(View.GONE);
					if(shoutcastLineView != null)
						shoutcastLineView.setVisibility(View.GONE);
					if(shoutcastTextView != null)
						shoutcastTextView.setVisibility(View.GONE);
				} else {
					if(shoutcastHeadingView != null)
						shoutcastHeadingView.setVisibility(View.VISIBLE);
					if(shoutcastLineView != null)
						shoutcastLineView.setVisibility(View.VISIBLE);
					if(shoutcastTextView != null) {
						shoutcastTextView.setText(trackInfoStatus);
						shoutcastTextView.setVisibility(View.VISIBLE);
					}
				}
				
				// Description
				View descHeadingView = trackInfoView.findViewById(R.id.description_heading);
				View descLineView = trackInfoView.findViewById(R.id.description_line);
				TextView descTextView = (TextView) trackInfoView.findViewById(R.id.description_text);
				if(trackInfoLocation == null || trackInfoLocation.length() == 0) {
					if(descHeadingView != null)
						descHeadingView.setVisibility(View.GONE);
					if(descLineView != null)
						descLineView.setVisibility(View.GONE);
					if(descTextView != null)
						descTextView.setVisibility(View.GONE);
				} else {
					if(descHeadingView != null)
						descHeadingView.setVisibility(View.VISIBLE);
					if(descLineView != null)
						descLineView.setVisibility(View.VISIBLE);
					if(descTextView != null) {
						descTextView.setText(trackInfoLocation);
						descTextView.setVisibility(View.VISIBLE);
						ScrollView scrollview = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
						if(scrollview != null) {
							// Posted to the view's queue so the saved offset is applied after this
							// preparation finishes.
							scrollview.post(new ScrollToYRunnable(this, scrollview));
						}
					}
				}
			}
		} else if(id == 3) {
			// Load the track information
			AudioItem item = pendingInfoItem;
			if(item != null) {
				// Live streams go to ConvertTask with a TrackMetadataListener. Other items go to a
				// TrackTagsListener fed by an asset or a file loader. The chosen task is kept in
				// trackLoadTask so onDestroy can cancel it.
				if(item.getSource().isLiveStream()) {
					// Start the task
					pendingInfoItem = item;
					ConvertTask convertTask = new ConvertTask(new TrackMetadataListener(this, item));
					trackLoadTask = convertTask;
					convertTask.execute(item.getLocation());
				} else {
					pendingInfoItem = item;
					TrackTagsListener fc = new TrackTagsListener(this, item);
					if(item.isAsset()) {
						AssetLoadTask assetTask = new AssetLoadTask(fc);
						trackLoadTask = assetTask;
						try {
							String trackUri = item.getLocation();
							String audioDir = playlist != null ? playlist.getFolder() : null;
							String assetUri = trackUri;
							// Assets are opened under the playlist folder; for example, folder "f"
							// and track "x.mp3" open "f/x.mp3". With no folder, or an empty one,
							// the track path is used as is.
							if(audioDir != null && !"".equals(audioDir))
								assetUri = audioDir + '/' + trackUri;
							AssetFileDescriptor afd = getAssets().openFd(assetUri);
							assetTask.execute(afd);
						} catch (IOException ex) {
							ex.printStackTrace();
							// On a failed open, the task and pending item are cleared and
							// ShowLoadingRunnable is posted with the item.
							trackLoadTask = null;
							pendingInfoItem = null;
							if(handler != null) {
								handler.post(new ShowLoadingRunnable(this,
										item));
							}
						}
					} else {
						FileInfoLoader loader = new FileInfoLoader(fc);
						trackLoadTask = loader;
						loader.execute(item.getLocation());
					}
				}
			} else {
				if(handler != null) {
					// With no pending item, an error runnable is posted instead of starting a
					// loader.
					handler.post(new TrackInfoErrorRunnable4(this));
				}
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item;

    	item = menu.findItem(R.id.shuffle_mode);
    	if(item != null) {
    		SubMenu submenu = item.getSubMenu();
    		if(submenu != null) {
    			MenuItem subitem;
    			PlayOrder shuffleMode = getPlaylistMode();
    			if(shuffleMode == PlayOrder.SEQUENTIAL) {
    				subitem = submenu.findItem(R.id.shuffle_mode_off);
    			} else {
    				subitem = submenu.findItem(R.id.shuffle_mode_on);
    			}
    			if(subitem != null)
    				subitem.setChecked(true);
    		}
    	}
    	item = menu.findItem(R.id.repeat_mode);
    	if(item != null) {
    		SubMenu submenu = item.getSubMenu();
    		if(submenu != null) {
    			MenuItem subitem;
    			RepeatMode repeatMode = getRepeatMode();
    			switch(repeatMode) {
    			case OFF:
    				subitem = submenu.findItem(R.id.repeat_mode_off);
    				break;
    			case ONE_TRACK:
    				subitem = submenu.findItem(R.id.repeat_mode_single);
    				break;
    			case ALL_TRACKS:
    				subitem = submenu.findItem(R.id.repeat_mode_all);
    				break;
    			default:
    				subitem = submenu.findItem(R.id.repeat_mode_off);
    				break;
    			}
    			if(subitem != null)
    				subitem.setChecked(true);
    		}
    	}
		return super.onPrepareOptionsMenu(menu);
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		if(playlistExpandable) {
			LifecycleHelper.onRestart();
			PlaylistStatus status = Audio87843_PlaylistManager.readStatus(this);
			if(status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if(status == PlaylistStatus.SAVED) {
				loadPlaylist(86400000L);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Kept until onResume applies it to the ListView.
		listState = savedInstanceState.getParcelable("listState");
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}

		LifecycleHelper.onResume(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Marks that the instance is being retained across a configuration change; onPause clears
		// the flag.
		retainingConfig = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Save scroll position of ListView
		listState = getListView().onSaveInstanceState();
		savedInstanceState.putParcelable("listState", listState);

		if(pendingInfoItem != null)
			savedInstanceState.putParcelable("GettingTrackInfo", pendingInfoItem);
		savedInstanceState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		if(showingTrackInfo && trackInfoView != null) {
			View sv = trackInfoView.findViewById(R.id.scrollview);
			if(sv != null) {
				trackInfoScrollY = sv.getScrollY();
				savedInstanceState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		savedInstanceState.putString("TrackInfoTitle", trackInfoTitle);
		savedInstanceState.putString("TrackInfoAlbum", trackInfoAlbum);
		savedInstanceState.putString("TrackInfoArtist", trackInfoArtist);
		savedInstanceState.putString("TrackInfoYear", trackInfoYear);
		savedInstanceState.putString("TrackInfoShoutcast", trackInfoStatus);
		savedInstanceState.putString("TrackInfoDescription", trackInfoLocation);
		savedInstanceState.putBoolean("StartProgressWhenActionReady", refreshProgressPending);
		savedInstanceState.putBoolean("NeedRefreshAction", needRefreshAction);
		savedInstanceState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		savedInstanceState.putString("StatusText", statusText);
	}

	@Override
	protected void onStart() {
		super.onStart();

		LifecycleHelper.onStart(this);
        
		// Update action bar
        ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);
        
        // Read the player type preference
        playerType = PodcastPreferences.getPlayerType(this);
        
        // Connect to audio service
        if(!serviceBound && !bindRequested) {
	        bindRequested = true;
	        Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null, Audio87843.this,
	        		AudioService.class);
	        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
	        bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
        }
        if(!cacheServiceBound && !cacheBindRequested) {
        	cacheBindRequested = true;
        	bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
        }
        if(audioServiceReceiver == null) {
            IntentFilter filterAudio = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED");
            filterAudio.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filterAudio.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED");
            filterAudio.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED");
            filterAudio.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR");
            filterAudio.addCategory(Intent.CATEGORY_DEFAULT);
            audioServiceReceiver = new Audio87843$AudioServiceReceiver(this);
            if(audioServiceReceiver != null)
            	registerReceiver(audioServiceReceiver, filterAudio);
        }
        if(setRingtoneReceiver == null) {
        	IntentFilter filterRT = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET");
        	filterRT.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR");
        	filterRT.addCategory(Intent.CATEGORY_DEFAULT);
        	setRingtoneReceiver = new Audio87843$SetRingtoneReceiver(this);
        	if(setRingtoneReceiver != null)
        		registerReceiver(setRingtoneReceiver, filterRT);
        }
        if(playlistManagerReceiver == null) {
        	IntentFilter filterPM = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.broadcast.PLAYLIST_LOADED");
        	filterPM.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
        	filterPM.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.broadcast.PLAYLIST_SAVED");
        	filterPM.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
        	filterPM.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.broadcast.ERROR");
        	filterPM.addCategory(Intent.CATEGORY_DEFAULT);
        	playlistManagerReceiver = new Audio87843$PlaylistManagerReceiver(this);
        	if(playlistManagerReceiver != null)
        		registerReceiver(playlistManagerReceiver, filterPM);
        }
        
        refreshPlaybackUi();
        // Brings the rows' cache states in line with the player; onStop cancels it.
        trackInfoTask = new CacheStateSyncTask();
        trackInfoTask.activity = this;
        trackInfoTask.execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Save playlist
		if(playlistExpandable
				&& !Audio87843_PlaylistManager.isSavingOrExpanding(this)) {
			savePlaylist();
		}
		
		// Stop background tasks
		if(trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		
		// Unbinding when bound or a bind is pending. bindRequested is reset here so the next
		// onStart binds again.
		if(serviceBound || bindRequested) {
			unbindService(audioServiceConnection);
			serviceBound = false;
			bindRequested = false;
		}
		if(cacheServiceBound || cacheBindRequested) {
			unbindService(cacheServiceConnection);
			cacheServiceBound = false;
			cacheBindRequested = false;
		}
		
		if(audioServiceReceiver != null) {
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		
		if(setRingtoneReceiver != null) {
        	unregisterReceiver(setRingtoneReceiver);
        	setRingtoneReceiver = null;
		}
		
		if(playlistManagerReceiver != null) {
        	unregisterReceiver(playlistManagerReceiver);
        	playlistManagerReceiver = null;
		}
		
		// Dropping trackTitleView makes the next refreshPlaybackUi refill the title from the
		// service's now-playing text.
		trackTitleView = null;
		seekBar = null;
		
		hideRefreshProgress();
		
		LifecycleHelper.onStop(this);
	}
	
	@Override
	protected void onUserLeaveHint() {
		AudioService svc = audioService;
	}
	
	/**
	 * Posted on the seek bar one second after refreshPlaybackUi while the track plays.
	 */
	Runnable progressUpdater = new ProgressUpdateRunnable3(this);

	// The helpers' names for what this screen does.
	static String formatTime(int time) { return TimeFormatter.format(time); }
	static void showCurrentTime(Audio87843 activity, String time) { activity.setCurrentTimeText(time); }
	static boolean isCached(Audio87843 activity, String uri) { return activity.isTrackCached(uri); }
	/** Constant flags that change nothing. */
	static boolean syncPlaybackState() { return false; }
	static boolean currentPlaybackMode() { return false; }
	static void startTimeBlinking(Audio87843 activity) { activity.progressIndicator.startBlinking(); }
	static void playFirstTrack(Audio87843 activity) { activity.playTrack(0); }
	static void clearPendingStart(Audio87843 activity) { activity.pendingAutoPlay = false; }
	static void updateModeIndicators(Audio87843 activity) {
		activity.updateShuffleIndicator(activity.getPlaylistMode());
		activity.updateRepeatIndicator(activity.getRepeatMode());
	}
	/**
	 * playlistLoader and trackLoadTask are only cleared here, not cancelled.
	 */
	static void clearExpandTask(Audio87843 activity) { activity.playlistLoader = null; }
	static void clearPendingTrackInfoItem(Audio87843 activity) { activity.pendingInfoItem = null; }
	/**
	 * Puts the track-info dialog back at its top the next time its scroll is applied.
	 */
	static void resetTrackInfoScroll(Audio87843 activity) { activity.trackInfoScrollY = 0; }
	static void clearTrackInfoTask(Audio87843 activity) { activity.trackLoadTask = null; }
	
	/**
	 * Enables the seek bar only when the service plays this playlist. When the player is prepared,
	 * the bar's range is the duration and the current and total times are set, with -1 shown as
	 * 0:00. The title is refilled if its view was dropped, and progressUpdater is scheduled after
	 * 1000 ms while playing. When the player is not prepared, the progress is reset to 0. A new
	 * seek listener and the play/pause buttons are set on each call.
	 */
	final void refreshPlaybackUi() {
		// Set up the seek bar
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if(seekBar != null) {
	        if(audioService != null && isPlayingThisPlaylist()) {
		        seekBar.setEnabled(true);
		    	if(audioService.isPrepared()) {
		    		int max = audioService.getDuration();
			        seekBar.setMax(max);
			        if(trackTitleView == null)
						setTrackTitle(audioService.getNowPlayingText());
			        int pos = audioService.getPosition();
			        if(pos != -1) {
			        	seekBar.setProgress(pos);
			        	setCurrentTimeText(TimeFormatter.format(pos));
			        } else {
			        	seekBar.setProgress(0);
			        	setCurrentTimeText("0:00");
			        }
			        int total = audioService.getDuration();
			        if(total != -1) {
			        	setTotalTimeText(TimeFormatter.format(total));
			        } else {
			        	setTotalTimeText("0:00");
			        }
			        if(audioService.isPlaying())
			        	seekBar.postDelayed(progressUpdater, 1000);
		    	} else {
		    		seekBar.setProgress(0);
		    	}
		        seekBar.setOnSeekBarChangeListener(new SeekBarProgressListenerAlt2(this));
		
		        // Hide or show the play buttons
		        updatePlayPauseButtons(audioService.isPlaying());
	        } else {
	    		seekBar.setEnabled(false);
	    	}
        }
	}
	
	/**
	 * The intent names only the JSON file, so the playlist is handed over through the manager's
	 * static current playlist before the service starts. The resulting PLAYLIST_SAVED broadcast
	 * needs no handling.
	 */
	final void savePlaylist() {
		Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.action.SAVE", null,
				Audio87843.this, Audio87843_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87843_playlist.json");
		Audio87843_PlaylistManager.setCurrentPlaylist(playlist);
		startService(intent);
	}
}
