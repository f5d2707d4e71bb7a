/*
 * Playlist screen for a set of audio tracks that either are built from resource arrays or come
 * from a JSON file loaded or expanded by Audio87841_PlaylistManager. It drives AudioService
 * through start intents and a bound connection, and uses AudioCacheService for per-track
 * downloads. onCreate builds the playlist or asks the manager for it. onStart binds both services
 * and registers three receivers, which call back into the package-visible fields and static
 * helpers here. onStop saves the list, unbinds and unregisters. Shuffle and repeat modes live in a
 * shared-preferences file and are read back on each use, so the playlist and the service are both
 * set from them.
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

public class Audio87841 extends SherlockListActivity implements View.OnClickListener {
	
	/**
	 * Vertical scroll offset of the track-info dialog. onSaveInstanceState captures it and
	 * onCreate restores it; resetTrackInfoScroll sets it to 0.
	 */
	int trackInfoScrollY;
	
	private static HomeAsUpHelper homeAsUpHelper = new HomeAsUpHelper();
	
	/**
	 * These keys are written in onSaveInstanceState and read in onCreate, so both sides must use
	 * the same constants.
	 */
	private final static String TRACK_INFO_TITLE_KEY = "TrackInfoTitle"; //$NON-NLS-1$
	private final static String TRACK_INFO_ALBUM_KEY = "TrackInfoAlbum"; //$NON-NLS-1$
	private final static String TRACK_INFO_ARTIST_KEY = "TrackInfoArtist"; //$NON-NLS-1$
	private final static String TRACK_INFO_YEAR_KEY = "TrackInfoYear"; //$NON-NLS-1$
	private final static String TRACK_INFO_SHOUTCAST_KEY = "TrackInfoShoutcast"; //$NON-NLS-1$
	private final static String TRACK_INFO_DESCRIPTION_KEY = "TrackInfoDescription"; //$NON-NLS-1$
	private final static String TRACK_INFO_SCROLLY_KEY = "TrackInfoScrollY"; //$NON-NLS-1$
	
	/**
	 * True once a bind to AudioService has been requested, from onStart or playTrack, and cleared
	 * in onStop. Together with bound, it stops a second bindService and tells onStop to unbind.
	 */
	private boolean serviceStarted = false;
	
	private final Handler handler = new Handler();
	
	/**
	 * playerConnection is used for the AudioService binding and playlistConnection for the
	 * AudioCacheService binding. onStop unbinds both.
	 */
	private ServiceConnection playerConnection = new AltAudioServiceConnection(this);
	private ServiceConnection playlistConnection = new AltCacheServiceConnection2(this);
	
	/**
	 * Drives the blinking of the elapsed-time label. startTimeBlinking and stopTimeBlinking call
	 * into it.
	 */
	ProgressIndicator progressUpdater = new ProgressIndicator(new AltBlinkTask(this));
	
	private static boolean sEnabled = true;
	/**
	 * Feature switches for the context-menu actions. Both onCreateContextMenu and
	 * onContextItemSelected check them.
	 */
	private boolean ringtoneEnabled = true;
	private boolean notificationEnabled = true;
	private boolean alarmEnabled = true;
	private boolean shareEnabled = true;
	private boolean shareMenuEnabled = true;
	/**
	 * True when the playlist comes from the playlist manager (loaded or expanded) rather than
	 * being built in onCreate. It decides whether onStop saves the list and onRestart reloads it.
	 */
	private boolean playlistExpandable = false;
	boolean playRequested = false;
	
	/**
	 * Looked up lazily by id and set to null in onStop, so updateSeekBar and resetSeekBar find it
	 * again after a restart. It is package-visible because the service receiver writes its
	 * progress.
	 */
	SeekBar seekBar;
	TextView timeCurrent;
	private TextView timeTotal;
	private ImageView albumArt;
	private TextView trackTitleView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	/**
	 * Started in onStart and cancelled in onStop.
	 */
	private CacheRefreshTask4 trackInfoTask;
	/**
	 * Loader for the track-info dialog's metadata, set in onPrepareDialog case 3 and cancelled in
	 * onDestroy.
	 */
	LoadTask loadTask;
	PlaylistLoadTask2 expandTask;
	
	/**
	 * Null until the options menu exists, or when the refresh item was removed. showProgressAction
	 * then records the request in refreshSpinning instead.
	 */
	private MenuItem refreshItem = null;
	
	/**
	 * When true, the next bindListAdapter may autoplay the first track, and then clears the flag.
	 */
	boolean startupPending;
	/** Whether the blinking time label is hidden (AltBlinkTask flips it). */
	boolean trackInfoInFlight;
	/**
	 * Set in onRetainNonConfigurationInstance and cleared in every onPause.
	 */
	private boolean configRetained = false;
	/**
	 * Added to each list position to get a playlist index; for example, position 3 with offset 0
	 * is index 3.
	 */
	private int listOffset;
	/**
	 * List scroll state, kept from onRestoreInstanceState until onResume applies it once and
	 * clears it.
	 */
	private Parcelable listState;
	
	/**
	 * needRefreshAction decides whether the refresh menu item is kept. refreshSpinning records a
	 * spinner request made before that item existed.
	 */
	private boolean needRefreshAction;
	private boolean refreshSpinning;
	
	Playlist playlist;
	/**
	 * Null until the service connection provides it, and again after onDestroy, so callers check
	 * it first.
	 */
	AudioService audioService;
	AudioCacheService cacheService;
	/**
	 * cacheServiceBound means connected. cacheBindRequested means a bind call is outstanding.
	 * Either one makes onStop unbind.
	 */
	boolean cacheServiceBound;
	private boolean cacheBindRequested;
	
	private PlayerType playerType = PlayerType.STREAM;
	
	/**
	 * Each receiver is non-null exactly while it is registered. onStart creates and registers it
	 * only when it is null, so repeated starts do not register it twice.
	 */
	private Audio87841$AudioServiceReceiver audioReceiver;
	private Audio87841$SetRingtoneReceiver ringtoneReceiver;
	private Audio87841$PlaylistManagerReceiver playlistReceiver;
	
	/**
	 * Inflated by onCreateDialog(2), filled in onPrepareDialog(2), and read in onSaveInstanceState
	 * for its scroll position.
	 */
	private View trackInfoView;
	/**
	 * Contents and visibility of the track-info dialog, saved and restored so that the dialog
	 * survives recreation.
	 */
	boolean showingTrackInfo;
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	/**
	 * Last text passed to setTrackTitle. It is compared with the no-track string by the receivers
	 * and saved under "StatusText".
	 */
	String statusText;
	/**
	 * Item whose track info is being fetched. It is saved as the "GettingTrackInfo" parcelable.
	 */
	AudioItem pendingItem;
	/**
	 * One Toast is reused, so a new message replaces the text of the one already shown.
	 */
	private Toast toast = null;
	
	/**
	 * Cleared in onStop together with serviceStarted.
	 */
	boolean bound = false;
	
	private int displayRotation = -1;
	/**
	 * -1 until onCreate resolves it from ActionBarHelper.
	 */
	int themeId = -1;
	
	/**
	 * Posted on the seek bar 1000 ms after updateSeekBar, but only while the service is playing.
	 */
	Runnable seekUpdater = new AltProgressUpdater2(this);

	/**
	 * Static bridges like this one let the receivers and helper classes reach private members of
	 * the activity.
	 */
	static String formatTime(int time) {
		return TimeFormatter.format(time);
	}

	static void bindListAdapter(Audio87841 activity, ListView list) {
		activity.bindListAdapter(list);
	}

	static boolean access$3200() {
		return true;
	}

	/**
	 * True only when the cache service is bound, the URI is non-empty, and a file exists at the
	 * cache service's path for it. With no cache service it returns false without touching the
	 * file system.
	 */
	static boolean isCached(Audio87841 activity, String uri) {
		return activity.cacheService != null && uri != null && uri.length() > 0
				&& new File(activity.cacheService.getPath(uri)).exists();
	}

	/**
	 * Moves the service onto newPlaylist while keeping the current track. If the service already
	 * holds a list other than this activity's, and that list is not the same as newPlaylist, the
	 * method returns and leaves the service untouched. Otherwise newPlaylist takes over the
	 * current index and the player state, and the service is switched and applied.
	 */
	static void syncServicePlaylist(Audio87841 activity, Playlist newPlaylist) {
		if (activity.audioService != null && newPlaylist != null) {
			Playlist currentPlaylist = activity.audioService.getPlaylist();
			if (currentPlaylist != null) {
				Playlist.prepare();
				
				// Set current track if needed
				if (!currentPlaylist.isEqualTo(activity.playlist)) {
					if (!currentPlaylist.isSameAs(newPlaylist)) {
						return;
					}
					
					// Get current item and try to sync indexes
					int currentTrack = currentPlaylist.getCurrentIndex();
					// The old index is trusted only while it still points at the service's current
					// item. Otherwise the item is searched in newPlaylist, first as an item and
					// then by location. For example, a track at index 4 that sits at index 6 after
					// expansion becomes index 6.
					if (currentTrack == -1
							|| !AudioItem.isSame(currentPlaylist.getItem(currentTrack), activity.audioService.getCurrentItem())) {
						AudioItem currentItem = activity.audioService.getCurrentItem();
						if (currentItem != null) {
							currentTrack = newPlaylist.indexOf(currentItem);
							if (currentTrack == -1) {
								currentTrack = newPlaylist.indexOf(currentItem.getLocation());
							}
						} else {
							currentTrack = -1;
						}
					}
					
					// An index that was not found (-1) is not applied, so newPlaylist keeps its
					// own current index.
					if (newPlaylist.isValidIndex(currentTrack)) {
						newPlaylist.setCurrentIndex(currentTrack);
					}
				}
				
				// The new list takes over the service's state so that its rows can show playing or
				// paused.
				newPlaylist.setPlayerState(activity.audioService.getState());
			}
			
			activity.audioService.setPlaylist(newPlaylist);
			activity.audioService.applyPlaylist();
		}
	}

	/**
	 * The flag passes through updatePlayPauseButtons, which also requires that the service is
	 * playing this playlist.
	 */
	static void showPlayPauseState(Audio87841 activity, boolean playing) {
		activity.updatePlayPauseButtons(playing);
	}

	static boolean access$3900() {
		return false;
	}

	static boolean access$4200() {
		return true;
	}

	static AudioItem clearPendingTrackInfoItem(Audio87841 activity) {
		activity.pendingItem = null;
		return null;
	}

	static boolean access$4600() {
		return false;
	}

	static int resetTrackInfoScroll(Audio87841 activity) {
		activity.trackInfoScrollY = 0;
		return 0;
	}

	static LoadTask clearTrackInfoTask(Audio87841 activity) {
		activity.loadTask = null;
		return null;
	}

	static void showCurrentTime(Audio87841 activity, String time) {
		activity.setCurrentTime(time);
	}

	static void stopTimeBlinking(Audio87841 activity) {
		// Both objects must exist. The label is made visible so it does not stay in whatever state
		// the blinking left it.
		if (activity.progressUpdater != null && activity.timeCurrent != null) {
			activity.progressUpdater.stopBlinking();
			activity.timeCurrent.setVisibility(View.VISIBLE);
		}
	}

	static void resetSeekBar(Audio87841 activity) {
		// seekBar is null after onStop, so it is looked up again by id first.
		if (activity.seekBar == null) {
			activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
		}
		if (activity.seekBar != null) {
			activity.seekBar.setProgress(0);
		}
		activity.setCurrentTime("0:00"); //$NON-NLS-1$
	}

	static void startTimeBlinking(Audio87841 activity) {
		if (activity.progressUpdater != null) {
			activity.progressUpdater.startBlinking();
		}
	}

	static void updateModeIndicators(Audio87841 activity) {
		activity.updateShuffleIndicator(activity.getPlaylistMode());
		activity.updateRepeatIndicator(activity.getRepeatMode());
	}

	static void playFirstTrack(Audio87841 activity) {
		activity.playTrack(0);
	}

	static boolean clearPendingStart(Audio87841 activity) {
		activity.startupPending = false;
		return false;
	}

	static PlaylistLoadTask2 clearExpandTask(Audio87841 activity) {
		activity.expandTask = null;
		return null;
	}

	/**
	 * Dialog ids: 0 is the about box, 2 the track-info view, 3 the indeterminate progress shown
	 * while track info loads. Dialog 3's loader is started in onPrepareDialog, and its cancel
	 * listener handles cancelling.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = AboutDialogs.createAboutDialog(this);
			break;
		case 2:
			trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.track_info_dialog_title)
				.setView(trackInfoView)
				.setPositiveButton(android.R.string.ok, new DialogDismissClickListener(this))
				.setOnCancelListener(new PrimaryDialogCancelListener(this))
				.create();
			break;
		case 3:
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.getting_track_info));
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new LoadCancelListener3(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
	
	/**
	 * Builds the "listening to" text from the title and whichever of artist, album and year are
	 * non-empty, in brackets and comma-separated. For example, title T with artist A and album B
	 * gives "T (A, B)", and title T with only year Y gives "T (Y)". The location is appended when
	 * the item shows its URI. With no title, the location alone is used. An empty result stays ""
	 * rather than being wrapped in the resource string.
	 */
	private String describeItem(AudioItem item) {
		String name = ""; //$NON-NLS-1$
		
		if (item != null) {
			name = item.getTitle();
			if (name != null && name.length() > 0) {
				String artistName = item.getArtist();
				String albumName = item.getAlbum();
				String year = item.getYear();
				
				boolean hasArtist = artistName != null && artistName.length() > 0;
    			boolean hasAlbum = albumName != null && albumName.length() > 0;
    			boolean hasYear = year != null && year.length() > 0;
    			
    			if (hasArtist || hasAlbum || hasYear) {
    				name += " ("; //$NON-NLS-1$
    				
    				if (hasArtist) {
    					name += artistName;
    					if (hasAlbum) {
    						name += ", " + albumName; //$NON-NLS-1$
	    					if (hasYear) {
	    						name += ", " + year; //$NON-NLS-1$
	    					}
    					} else if (hasYear) {
    						name += ", " + year; //$NON-NLS-1$
    					}
    				} else if (hasAlbum) {
    					name += albumName;
    					if (hasYear) {
    						name += ", " + year; //$NON-NLS-1$
    					}
    				} else if (hasYear) {
    					name += year;
    				}
    				
    				name += ")"; //$NON-NLS-1$
    			}
    			
    			if (item.showsUri()) {
    				if (name.length() > 0) {
    					name += " "; //$NON-NLS-1$
    				}
    				name += item.getLocation();
    			}
			} else {
				name = item.getLocation();
				if (name == null || name.length() <= 0) {
					name = ""; //$NON-NLS-1$
				} else {
					name = item.getLocation();
				}
			}
		}
    	
		return name.length() > 0 ? getString(R.string.listening_to, name) : "";
	}

	/**
	 * Checks run in order: external storage mounted, playlist present, valid index, item present,
	 * not a live stream, then either a phone or a non-ringtone type. Each failure shows a long
	 * toast. On success SetRingtoneService receives the item, the playlist folder and the type.
	 * Its replies arrive as broadcasts.
	 */
	private void setItemAsRingtone(int position, int type) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			AudioItem item = null;
			if (playlist != null) {
				if (playlist.isValidIndex(position)) {
					item = playlist.getItem(position);
				}
				
				if (item != null) {
					if (!item.getSource().isLiveStream()) {
						if (isPhoneAvailable() || type != RingtoneManager.TYPE_RINGTONE) {
							Intent serviceIntent = new Intent(this, SetRingtoneService.class);
							serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM", item); //$NON-NLS-1$
							serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder()); //$NON-NLS-1$
							serviceIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE", type); //$NON-NLS-1$
							startService(serviceIntent);
						} else {
							Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
						}
					} else {
						// getRingtoneTypeName throws for unknown types, but this method is only
						// called with the three RingtoneManager constants.
						Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getRingtoneTypeName(type)), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getRingtoneTypeName(type)), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The group id picks the action, and the item id is the list position that onCreateContextMenu
	 * registered. An id of -1 goes straight to super, and so does an unknown group.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean result;
		AudioItem audioItem = null;
		
		int id = item.getItemId();
		
		if (id != -1) {
			// The raw list position is turned back into a playlist index, as in onListItemClick.
			int position = listOffset + id;
	
			switch (item.getGroupId()) {
			case 1:
				if (ringtoneEnabled) {
					setItemAsRingtone(position, RingtoneManager.TYPE_RINGTONE);
				}
				break;
			case 2:
				if (notificationEnabled) {
					setItemAsRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
				}
				break;
			case 3:
				if (alarmEnabled) {
					setItemAsRingtone(position, RingtoneManager.TYPE_ALARM);
				}
				break;
			case 4:
				if (shareEnabled) {
					Intent shareIntent = null;
					if (playlist != null) {
						audioItem = playlist.getItem(position);
						if (audioItem != null) {
							String message = describeItem(audioItem);
							// When the item gives no description, the share text falls back to the
							// app title.
							if (message.length() == 0) {
								message = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeId));
							}
			
							// Share intent
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("text/plain"); //$NON-NLS-1$
							shareIntent.putExtra(Intent.EXTRA_TEXT, message);
						} else {
							Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			case 6:
				if (playlist != null) {
					audioItem = playlist.getItem(position);
					if (audioItem != null) {
						// Show track info
						audioItem.getSource().isLiveStream();
						pendingItem = audioItem;
						// Dialog 3's onPrepareDialog starts the metadata load for pendingItem, so
						// pendingItem must be set before this call.
						showDialog(3);
					}
				}
				break;
			case 11:
				if (playlist != null) {
					audioItem = playlist.getItem(position);
					// Downloads apply only to downloadable items that are not live streams. A
					// bound cache service is called directly; otherwise the cache service is
					// started with the URI. This group sends AUTOPLAY true and group 12 sends
					// false.
					if (audioItem != null && audioItem.isDownloadable() && !audioItem.getSource().isLiveStream()) {
						if (cacheService != null) {
							cacheService.download(audioItem.getLocation(), false, true);
						} else {
							// Cache track and autoplay
							Intent cacheIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class); //$NON-NLS-1$
							cacheIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation()); //$NON-NLS-1$
							cacheIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", true); //$NON-NLS-1$
							startService(cacheIntent);
						}
					}
				}
				break;
			case 12:
				if (playlist != null) {
					audioItem = playlist.getItem(position);
					if (audioItem != null && audioItem.isDownloadable() && !audioItem.getSource().isLiveStream()) {
						if (cacheService != null) {
							cacheService.download(audioItem.getLocation(), false, false);
						} else {
							// Cache track and don't autoplay
							Intent cacheIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class); //$NON-NLS-1$
							cacheIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation()); //$NON-NLS-1$
							cacheIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", false); //$NON-NLS-1$
							startService(cacheIntent);
						}
					}
				}
				break;
			case 13:
				if (playlist != null && cacheService != null) {
					audioItem = playlist.getItem(position);
					if (audioItem != null) {
						cacheService.cancelDownload(audioItem.getLocation());
					}
				}
				break;
			case 14:
				// Play it
				playTrack(position);
				break;
			case 15:
				// Restart it
				playTrack(position);
				break;
			case 16:
				// Pause and stop act only when the row is the service's current track in this very
				// playlist. The playlist is applied and autoplay turned off before the intent is
				// sent.
				if (audioService != null && playlist != null
						&& playlist.isSameAs(audioService.getPlaylist()) && playlist.isCurrentIndex(position)) {
					audioService.applyPlaylist();
					audioService.setAutoPlay(false);
					Intent pauseIntent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
					startService(pauseIntent);
				}
				break;
			case 17:
				// Stop
				if (audioService != null && playlist != null
						&& playlist.isSameAs(audioService.getPlaylist()) && playlist.isCurrentIndex(position)) {
					audioService.applyPlaylist();
					audioService.setAutoPlay(false);
					Intent stopIntent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
					startService(stopIntent);
				}
				break;
			case 18:
				// Rewind to the beginning
				if (audioService != null && playlist != null) {
					boolean updated;
					if (playlist.isSameAs(audioService.getPlaylist()) && playlist.isCurrentIndex(position)) {
						audioService.applyPlaylist();
						audioService.setAutoPlay(false);
						audioService.seekTo(0);
						if (cacheService != null) {
							cacheService.setSize(playlist.getUri(position), 0);
						}
						updated = true;
					} else if (cacheService != null) {
						// Update bookmarks
						cacheService.setSize(playlist.getUri(position), 0);
						updated = true;
					} else {
						updated = false;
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
					audioItem = playlist.getItem(position);
					if (audioItem != null) {
						if (cacheService != null) {
							cacheService.deleteItem(audioItem.getLocation());
						} else {
							// Delete cache
							Intent cacheIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class); //$NON-NLS-1$
							cacheIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation()); //$NON-NLS-1$
							startService(cacheIntent);
						}
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			// Every handled group reports true, including a group whose checks led to no action.
			result = true;
		} else {
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The adapter is created on the first call; later calls only give it the current playlist. The
	 * scroll position written by savePosition is then restored. Finally, a pending startup may
	 * autoplay track 0: this happens when the service has autoplay on, or has autoplay-if-idle on
	 * and is not already using this playlist. The pending flag is then cleared so that this runs
	 * once.
	 */
	private void bindListAdapter(ListView list) {
		if (list != null) {
			int index = 0;
			int top = 0;
			
			if (getListAdapter() == null) {
				PlaylistAdapter adapter = new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio87841);
				setListAdapter(adapter);
			} else {
				PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(playlist);
				}
			}
			
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			if (prefs != null) {
				index = prefs.getInt("listIndex", 0); //$NON-NLS-1$
				top = prefs.getInt("listTop", 0); //$NON-NLS-1$
				// The list passed in is replaced by the activity's own list view before the scroll
				// is restored.
				list = getListView();
				list.setSelectionFromTop(index, top);
			}
			
			if (startupPending && playlist != null && audioService != null) {
				boolean autoplay = false;
				
				Playlist currPlaylist = audioService.getPlaylist();
				boolean isCurrent = playlist.isSameAs(currPlaylist);
				
				if (audioService.isAutoPlayEnabled()) {
					autoplay = true;
				} else if (audioService.isAutoPlayIfIdleEnabled() && !isCurrent) {
					autoplay = true;
				}
				
				if (autoplay) {
					playTrack(0);
				}
				
				startupPending = false;
			}
		}
	}
	
	private void updateShuffleIndicator(PlayOrder mode) {
		ImageView indicator = (ImageView) findViewById(R.id.indicator_shuffle);
		if (indicator != null) {
			// Any order other than SHUFFLE shows the "off" icon.
			switch (mode) {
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
	 * The local playlist is shuffled first, so that the service's playlist can copy that fresh
	 * order through copyOrderFrom below. The mode is then persisted under PLAYLIST_MODE, where
	 * getPlaylistMode reads it back.
	 */
	private void setPlaylistMode(PlayOrder mode, String toast) {
		if (playlist != null) {
			playlist.setPlayOrder(mode);
			if (mode == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}
		
		Playlist currPlaylist = null;
		if (audioService != null) {
			currPlaylist = audioService.getPlaylist();
		}
		
		if (currPlaylist != null) {
			currPlaylist.setPlayOrder(mode);
			if (mode == PlayOrder.SHUFFLE) {
				// The service's playlist copies this playlist's shuffled order when copyOrderFrom
				// succeeds, so both play in the same order. It is shuffled on its own only when
				// syncing fails or there is no local playlist.
				boolean sameLists = playlist != null ? currPlaylist.copyOrderFrom(playlist) : false;
				if (!sameLists) {
					currPlaylist.shuffle();
				}
			}
		}
		
		updateShuffleIndicator(mode);
		
		// The same preferences file is read by getRepeatMode and getPlaylistMode. commit writes it
		// synchronously, so a following read sees the new value.
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE); //$NON-NLS-1$
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("PLAYLIST_MODE", mode.name()); //$NON-NLS-1$
				editor.commit();
			}
		}
		
		if (toast != null && toast.length() > 0) {
			showToast(toast);
		}
	}
	
	private void updateRepeatIndicator(RepeatMode mode) {
		ImageView indicator = (ImageView) findViewById(R.id.indicator_repeat);
		if (indicator != null) {
			switch (mode) {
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
	
	/**
	 * Applies the mode to the service and the local playlist, updates the icon and persists it
	 * under REPEAT_MODE. A null or empty toast shows nothing.
	 */
	private void setRepeatMode(RepeatMode mode, String toast) {
		if (audioService != null) {
			audioService.setRepeatMode(mode);
		}
		
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
		
		updateRepeatIndicator(mode);
		
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE); //$NON-NLS-1$
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("REPEAT_MODE", mode.name()); //$NON-NLS-1$
				editor.commit();
			}
		}
		
		if (toast != null && toast.length() > 0) {
			showToast(toast);
		}
	}
	
	/**
	 * An empty message is ignored. Otherwise the shared toast's text is replaced and the toast is
	 * shown again.
	 */
	private void showToast(String message) {
		if (message != null && message.length() > 0) {
			if (toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT); //$NON-NLS-1$
			}
			
			if (toast != null) {
				toast.setText(message);
				toast.show();
			}
		}
	}
	
	/**
	 * Exactly one of the two buttons is visible. For example, when the service is playing another
	 * playlist, playing becomes false, so play shows and pause hides. Both buttons are looked up
	 * lazily.
	 */
	private void updatePlayPauseButtons(boolean playing) {
		playing = playing && isPlayingPlaylist();
		
		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		
		if (playButton != null) {
			if (!playing) {
				playButton.setVisibility(View.VISIBLE);
			} else {
				playButton.setVisibility(View.GONE);
			}
		}
		
		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		
		if (pauseButton != null) {
			if (!playing) {
				pauseButton.setVisibility(View.GONE);
			} else {
				pauseButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The adapter must already be set, because the item is read from it. Without a bound service
	 * only the local index changes. Otherwise the service gets this playlist and a play intent
	 * with the index. trackTitleView is cleared so that the next updateSeekBar reloads the title
	 * from the service's now-playing text. The service is bound with the same intent if it is not
	 * bound yet; otherwise the seek bar is refreshed at once.
	 */
	private void playTrack(int position) {
		if (playlist != null) {
			playlist.setCurrentIndex(position);
		}
		
		AudioItem selected = (AudioItem) getListAdapter().getItem(position);
    	if (selected != null) {
    		if (audioService != null) {
    			// Start playing
    			audioService.setPlaylist(playlist);
    			audioService.applyPlaylist();
    			audioService.setAutoPlay(false);
        		Intent playIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
    			playIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", position); //$NON-NLS-1$
				
		        startService(playIntent);
		        
		        trackTitleView = null;
		        
		        if (!bound) {
		        	serviceStarted = true;
		        	bindService(playIntent, playerConnection, Context.BIND_AUTO_CREATE);
		        } else {
		        	updateSeekBar();
		        }
    		}
    	}
	}
	
	/**
	 * Only the three RingtoneManager types are accepted; any other value throws
	 * IllegalArgumentException.
	 */
	private String getRingtoneTypeName(int type) {
		String result = ""; //$NON-NLS-1$
		
		switch (type) {
		case RingtoneManager.TYPE_RINGTONE:
			result = getString(R.string.ringtone);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			result = getString(R.string.notification_sound);
			break;
		case RingtoneManager.TYPE_ALARM:
			result = getString(R.string.alarm_sound);
			break;
		default:
			throw new IllegalArgumentException("Invalid type: " + type); //$NON-NLS-1$
		}
		
		return result;
	}
	
	private void setTotalTime(String time) {
		if (timeTotal == null) {
			timeTotal = (TextView) findViewById(R.id.time_total);
		}
		
		if (timeTotal != null) {
			timeTotal.setText(time);
		}
	}
	
	private void setCurrentTime(String time) {
		if (timeCurrent == null) {
			timeCurrent = (TextView) findViewById(R.id.time_current);
		}
		
		if (timeCurrent != null) {
			timeCurrent.setText(time);
		}
	}
	
	/**
	 * statusText is updated even when the view is missing, so the saved state keeps the last
	 * title.
	 */
	final void setTrackTitle(String title) {
		this.statusText = title;
		
		if (trackTitleView == null) {
			trackTitleView = (TextView) findViewById(R.id.track_title);
		}
		
		if (trackTitleView != null) {
			trackTitleView.setText(title);
        }
	}
	
	/**
	 * Compares with isSameAs, not object identity.
	 */
	final boolean isPlayingPlaylist() {
		return audioService != null && playlist != null && playlist.isSameAs(audioService.getPlaylist());
	}
	
	@Override
	public void onBackPressed() {
		LifecycleHelper.onBackPressed(this);
		
		super.onBackPressed();
	}
	
	/**
	 * Inflates the player controls and hooks up the listeners, then restores any saved dialog and
	 * title state. After that it either asks the playlist manager for the list or builds it from
	 * resource arrays and binds it at once. When the manager is already loading or expanding, the
	 * broadcast from that job delivers the list instead.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.audio_list);

		ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
		if (stub != null) {
			stub.setLayoutResource(R.layout.music_controls);
			// -1 is View.NO_ID, so the inflated view keeps the id from its own layout.
			stub.setInflatedId(-1);
			View view = stub.inflate();
			if (view == null) {
				stub.setVisibility(View.GONE);
			} else {
				TextView trackTitle = (TextView) view.findViewById(R.id.track_title);
				if (trackTitle != null) {
					try {
						// If the color cannot be parsed, the title keeps its layout color.
						trackTitle.setTextColor(ColorParser.parseColor("#bebebe")); //$NON-NLS-1$
					} catch (IllegalArgumentException e) {}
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
		
		View shuffleTrigger = findViewById(R.id.indicator_shuffle_box);
		if (shuffleTrigger != null) {
			shuffleTrigger.setOnClickListener(this);
		}
		
		View repeatTrigger = findViewById(R.id.indicator_repeat_box);
		if (repeatTrigger != null) {
			repeatTrigger.setOnClickListener(this);
		}
		
		if (themeId == -1) {
			themeId = ActionBarHelper.getThemeId((Context) this);
		}
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUp(actionBar, false, homeAsUpHelper.shouldUseHomeAsUp(this, "classic")); //$NON-NLS-1$
			ActionBarHelper.applyTheme(this, actionBar, themeId);
		}
		
		ListView lv = getListView();
		registerForContextMenu(lv);
		
		View bgFrosting = findViewById(R.id.background_frosting);
		if (bgFrosting != null) {
			bgFrosting.setBackgroundColor(0x7f333333);
		}
		
		boolean gettingPrimaryTrackInfo;
		
		if (savedInstanceState != null) {
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo"); //$NON-NLS-1$
			pendingItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo"); //$NON-NLS-1$
			// Track-info work counts as active when an item was still loading or the dialog was
			// showing.
			gettingPrimaryTrackInfo = pendingItem != null ? true : showingTrackInfo;
			
			trackInfoTitle = savedInstanceState.getString(TRACK_INFO_TITLE_KEY);
			trackInfoAlbum = savedInstanceState.getString(TRACK_INFO_ALBUM_KEY);
			trackInfoArtist = savedInstanceState.getString(TRACK_INFO_ARTIST_KEY);
			trackInfoYear = savedInstanceState.getString(TRACK_INFO_YEAR_KEY);
			trackInfoShoutcast = savedInstanceState.getString(TRACK_INFO_SHOUTCAST_KEY);
			trackInfoDescription = savedInstanceState.getString(TRACK_INFO_DESCRIPTION_KEY);
			trackInfoScrollY = savedInstanceState.getInt(TRACK_INFO_SCROLLY_KEY, 0);
			
			statusText = savedInstanceState.getString("StatusText"); //$NON-NLS-1$
			if (statusText != null) {
				setTrackTitle(statusText);
			}
			
			refreshSpinning = savedInstanceState.getBoolean("StartProgressWhenActionReady"); //$NON-NLS-1$
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction"); //$NON-NLS-1$
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable"); //$NON-NLS-1$
		} else {
			gettingPrimaryTrackInfo = false;
		}
		
		startupPending = false;
		
		if (!Audio87841_PlaylistManager.isLoadingOrExpanding(this)) {
			// Determine if this playlist is expandable
			playlistExpandable = Playlist.isExpandable(this,
										 	R.array.Audio87841_track_types,
										 	R.array.Audio87841_track_files);
			
			if (playlistExpandable) {
				needRefreshAction = true;
				long maxAge = 0;
				// 24 hours is 24 × 60 × 60 × 1000 = 86,400,000 ms. While track info was active, 0
				// is passed instead.
				if (!showingTrackInfo && !gettingPrimaryTrackInfo) {
					maxAge = 24/*hours*/ * 60 * 60 * 1000;
				}
				loadPlaylist(maxAge);
			} else {
				// Create playlist
				PlaylistBuilder builder = new PlaylistBuilder(this);
				// The four resource arrays are read together, and both modes come from
				// preferences.
				playlist = builder.setFolder("Audio87841/playlist_515650_530702_87841") //$NON-NLS-1$
				.addTracks(	this,
					R.array.Audio87841_track_files,
					R.array.Audio87841_track_titles,
					R.array.Audio87841_track_descriptions,
					R.array.Audio87841_track_types)
				.setExpandMode(ExpandMode.AUTOMATIC)
				.setPlayOrder(getPlaylistMode())
				.setRepeatMode(getRepeatMode())
				.setActivityClassName(this.getClass().getName())
				.build();
				
				bindListAdapter(lv);
			}
		} else {
			// On a fresh start with the manager busy, the expandable flag is still worked out so
			// that the refresh item appears. The spinner is shown only for an expansion.
			if (savedInstanceState == null) {
				// Determine if this playlist is expandable
				playlistExpandable = Playlist.isExpandable(this,
												R.array.Audio87841_track_types,
												R.array.Audio87841_track_files);
				needRefreshAction = playlistExpandable;
			}
			if (Audio87841_PlaylistManager.isExpanding(this)) {
				showProgressAction();
			}
		}
		
		// Set up volume controls for media
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		LifecycleHelper.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
		
		ScreenHelper.setup(this);
		
		// Get display rotation
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		if (display != null) {
			// Recorded once here; the shown code does not read it again.
			displayRotation = display.getRotation();
		}
	}
	
	/**
	 * The manager answers with PLAYLIST_LOADED or PLAYLIST_NOT_LOADED to the playlist receiver.
	 * time is the maximum age in milliseconds passed through.
	 */
	private void loadPlaylist(long time) {
		// Load playlist
		Intent i = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.action.LOAD", //$NON-NLS-1$
							  null,
							  Audio87841.this,
							  Audio87841_PlaylistManager.class);
		i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87841_playlist.json"); //$NON-NLS-1$ //$NON-NLS-2$
		i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", time); //$NON-NLS-1$
		startService(i);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getSupportMenuInflater();
    	inflater.inflate(R.menu.audio_list_options_menu, menu);
    	
    	if (shareMenuEnabled) {
	    	MenuItem shareItem = menu.findItem(R.id.share);
	        if (shareItem != null) {
	            // The share provider gets the intent built at menu creation, so its text reflects
	            // the track playing at that moment.
	            ShareActionProvider provider = (ShareActionProvider) shareItem.getActionProvider();
	            if (provider != null) {
	            	provider.a("share_history.xml"); //$NON-NLS-1$
		            provider.a(buildShareIntent());
	            }
	        }
    	} else {
    		menu.removeItem(R.id.share);
    	}
    	
    	inflater.inflate(R.menu.default_options_menu, menu);
    	
    	// A spinner that was requested before the refresh item existed is applied now.
    	if (needRefreshAction) {
    		refreshItem = menu.findItem(R.id.refresh);
    		if (refreshSpinning) {
    			showProgressAction();
    		}
    	} else {
    		refreshItem = null;
    		menu.removeItem(R.id.refresh);
    	}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
	
		switch (item.getItemId()) {
			case R.id.stop:
				// Stop the playback
				if (audioService != null) {
					Intent stopIntent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
					startService(stopIntent);
				}
		    	handled = true;
		    	break;
			case R.id.refresh:
				// Re-expand playlist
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
					AudioService service = audioService;
				}
				Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
				handled = true;
				break;
		}
			
		// Items not handled above go to ActionBarHelper first, then to super.
		if (!handled) {
			handled = ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
		}
		
    	return handled;
	}
	
	/**
	 * The text comes from the first available source: a prepared service's now-playing text (the
	 * no-track text is skipped), plus the URI when the item shows it; then the local playlist's
	 * current item through describeItem; then the app title.
	 */
	private Intent buildShareIntent() {
		String message = ""; //$NON-NLS-1$
		if (audioService != null && audioService.isPrepared()) {
			String trackName = audioService.getNowPlayingText();
			if (trackName != null && trackName.length() > 0 && !trackName.equals(getString(R.string.no_track))) {
				message = getString(R.string.listening_to, trackName);
			}
			
			AudioItem audioItem = audioService.getCurrentItem();
			if (audioItem != null && audioItem.showsUri()) {
				if (message.length() > 0) {
					message += " "; //$NON-NLS-1$
				}
				message += audioItem.getLocation(); 
			}
		} else if (playlist != null && playlist.getCurrentIndex() != -1) {
			AudioItem audioItem = playlist.getCurrentItem();
			message = describeItem(audioItem);
		}
		
		if (message.length() == 0) {
			message = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeId));
		}
		
		// Share intent
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain"); //$NON-NLS-1$
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		
		return shareIntent;
	}

	/**
	 * Before the menu exists the request is only recorded; onCreateOptionsMenu calls this again
	 * once the item is there.
	 */
	private void showProgressAction() {
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			refreshSpinning = false;
		} else {
			refreshSpinning = true;
		}
	}
	
	final void hideProgressAction() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
		refreshSpinning = false;
	}
	
	/**
	 * The seek bar is looked up on every call. It is enabled only while the service plays this
	 * playlist. Its maximum is the duration, and an unknown position (-1) shows 0:00. The progress
	 * updater is posted again only while playing, and the change listener is attached again on
	 * each call.
	 */
	final void updateSeekBar() {
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		if (seekBar != null) {
			if (audioService != null && isPlayingPlaylist()) {
				seekBar.setEnabled(true);
				
				if (audioService.isPrepared()) {
					seekBar.setMax(audioService.getDuration());
					
					if (trackTitleView == null) {
						setTrackTitle(audioService.getNowPlayingText());
					}
							
					int position = audioService.getPosition();
					if (position != -1) {
						seekBar.setProgress(position);
						setCurrentTime(TimeFormatter.format(position));
					} else {
						seekBar.setProgress(0);
						setCurrentTime("0:00"); //$NON-NLS-1$
					}
					
					int duration = audioService.getDuration();
					if (duration != -1) {
						setTotalTime(TimeFormatter.format(duration));
					} else {
						setTotalTime("0:00"); //$NON-NLS-1$
					}
					
					if (audioService.isPlaying()) {
						seekBar.postDelayed(seekUpdater, 1000L);
					}
				} else {
					seekBar.setProgress(0);
				}
					
				seekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(this));
				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				seekBar.setEnabled(false);
			}
		}
	}
	
	/**
	 * The playlist is handed to the manager through a static setter before the service starts, so
	 * the SAVE action writes this list. The receiver does not act on the PLAYLIST_SAVED result.
	 */
	final void savePlaylist() {
		// Save playlist
		Intent i = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.action.SAVE", //$NON-NLS-1$
							  null,
							  Audio87841.this,
							  Audio87841_PlaylistManager.class);
		i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87841_playlist.json"); //$NON-NLS-1$ //$NON-NLS-2$
		Audio87841_PlaylistManager.setCurrentPlaylist(playlist);
		startService(i);
	}

    /**
     * Cancels any track-info loader and drops the service and album-art references.
     */
    @Override
    protected void onDestroy() {
    	LifecycleHelper.onDestroy(this);
    	
    	super.onDestroy();
    	
        AudioService service = audioService;
    	
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
    	
    	pendingItem = null;
    	
        audioService = null;
		
		if (albumArt != null) {
			albumArt.setImageDrawable(null);
			albumArt.setBackgroundDrawable(null);
			albumArt = null;
		}
    }
    
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Play it
		int index = listOffset + position;
		if (index >= 0) {
			playTrack(index);
		}
		
	    super.onListItemClick(l, v, position, id);
	}

	/**
	 * Menu item ids are raw list positions, which onContextItemSelected turns back into indexes
	 * with listOffset. The ringtone entry needs a phone, and the cache entries need a downloadable
	 * item that is not a live stream.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		
		AdapterView.AdapterContextMenuInfo mInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int position = mInfo.position + listOffset;
		
		if (playlist != null && playlist.isValidIndex(position)) {
			AudioItem item = playlist.getItem(position);
			if (item != null) {
		        menu.setHeaderTitle(item.getTitle());
				
				menu.add(6, mInfo.position, 0, R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			
			// Ringtones can only be set on devices with a phone
			if (ringtoneEnabled && isPhoneAvailable()) {
	        	menu.add(1, mInfo.position, 0, R.string.audio_context_menu_ringtone);
			}
			
			if (notificationEnabled) {
				menu.add(2, mInfo.position, 0, R.string.audio_context_menu_notification_sound);
			}
	        
	        if (alarmEnabled) {
	        	menu.add(3, mInfo.position, 0, R.string.audio_context_menu_alarm_sound);
	        }
	        
	        if (shareEnabled) {
	        	menu.add(4, mInfo.position, 0, R.string.audio_context_menu_share);
	        }
	        
	        // The cache actions that onContextItemSelected handles, for a track that can be downloaded.
	        if (item != null && item.isDownloadable() && !item.getSource().isLiveStream()) {
	        	menu.add(12, mInfo.position, 0, R.string.audio_context_menu_download);
	        	menu.add(18, mInfo.position, 0, R.string.audio_context_menu_reset);
	        	menu.add(19, mInfo.position, 0, R.string.audio_context_menu_delete);
	        }
		}
    }
    
    /**
     * A missing telephony service counts as available; only PHONE_TYPE_NONE returns false.
     */
    private boolean isPhoneAvailable() {
    	TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return manager == null || manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    @Override
	protected void onPause() {
    	LifecycleHelper.onPause(this);
    	
		super.onPause();
		
		// The scroll position and player state are saved each time the screen leaves the
		// foreground.
		savePosition();
		
		configRetained = false;
	}
	
	/**
	 * Checks the submenu entries that match the modes stored in preferences. An order other than
	 * SEQUENTIAL checks "shuffle on".
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem shuffleMenu = menu.findItem(R.id.shuffle_mode);
		if (shuffleMenu != null) {
			SubMenu subMenu = shuffleMenu.getSubMenu();
			if (subMenu != null) {
				PlayOrder playOrder = getPlaylistMode();
				int id = R.id.shuffle_mode_on;
				if (playOrder == PlayOrder.SEQUENTIAL) {
					id = R.id.shuffle_mode_off;
				}
				
				MenuItem item = subMenu.findItem(id);
				if (item != null) {
					item.setChecked(true);
				}
			}
		}
		
		MenuItem repeatMenu = menu.findItem(R.id.repeat_mode);
		if (repeatMenu != null) {
			SubMenu subMenu = repeatMenu.getSubMenu();
			if (subMenu != null) {
				RepeatMode repeatMode = getRepeatMode();
				int id = 0;
				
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
				
				MenuItem item = subMenu.findItem(id);
				if (item != null) {
					item.setChecked(true);
				}
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * An empty playlist with the folder and modes is handed to the manager statically. The intent
	 * carries the ids of the four track arrays and asks the manager to save after expanding. The
	 * spinner runs until the receiver gets PLAYLIST_EXPANDED or ERROR_EXPANDING.
	 */
	final void expandPlaylist() {
		// Expand playlist
		Intent i = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.action.EXPAND", //$NON-NLS-1$
							  null,
							  Audio87841.this.getApplicationContext(),
							  Audio87841_PlaylistManager.class);
		Playlist newPlaylist = new PlaylistBuilder(Audio87841.this).setFolder("Audio87841/playlist_515650_530702_87841") //$NON-NLS-1$
		.setExpandMode(ExpandMode.AUTOMATIC)
		.setPlayOrder(getPlaylistMode())
		.setRepeatMode(getRepeatMode())
		.setActivityClassName(this.getClass().getName())
		.build();

		if (newPlaylist != null) {
			Audio87841_PlaylistManager.setCurrentPlaylist(newPlaylist);
			i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID", R.array.Audio87841_track_files); //$NON-NLS-1$
			i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio87841_track_titles); //$NON-NLS-1$
			i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio87841_track_descriptions); //$NON-NLS-1$
			i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio87841_track_types); //$NON-NLS-1$
			i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87841_playlist.json"); //$NON-NLS-1$ //$NON-NLS-2$
			i.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true); //$NON-NLS-1$
			startService(i);
			showProgressAction();
		} else {
			// When no playlist could be built, the current list is bound again so the screen still
			// shows it.
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			bindListAdapter(getListView());
		}
	}

	/**
	 * The stored name must match a RepeatMode constant, because valueOf rejects any other string.
	 * The playlist, service and OFF fallbacks are used only when no preferences object is
	 * returned. getPlaylistMode below follows the same pattern with SEQUENTIAL.
	 */
	final RepeatMode getRepeatMode() {
		// Read saved mode
		RepeatMode mode = null;
		
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE); //$NON-NLS-1$
		if (prefs != null) {
			String modeId = prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()); //$NON-NLS-1$
			mode = RepeatMode.valueOf(modeId);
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
	
	final PlayOrder getPlaylistMode() {
		// Read saved mode
		PlayOrder mode = null;
		
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", MODE_PRIVATE); //$NON-NLS-1$
		if (prefs != null) {
			String modeId = prefs.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()); //$NON-NLS-1$
			mode = PlayOrder.valueOf(modeId);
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
	 * Stores the first visible row and its top offset in pixels, which bindListAdapter passes to
	 * setSelectionFromTop. It also stores the playlist's player state and current index.
	 */
	private void savePosition() {
		// Save position
		int listIndex = getListView().getFirstVisiblePosition();
		int listTop = 0;
		
		View v = getListView().getChildAt(0);
		if (v != null) {
			listTop = v.getTop();
		}
		
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putInt("listIndex", listIndex); //$NON-NLS-1$
				editor.putInt("listTop", listTop); //$NON-NLS-1$
				if (playlist != null) {
					editor.putString("playerState", playlist.getPlayerState().name()); //$NON-NLS-1$
					editor.putInt("currentTrack", playlist.getCurrentIndex()); //$NON-NLS-1$
				}
				editor.commit();
			}
		}
	}
	
	/**
	 * Case 2 shows each of artist, album, year, shoutcast and description together with its
	 * heading and divider only when the value is non-empty. Case 3 picks the metadata loader for
	 * pendingItem: ConvertTask for a live stream, AssetLoadTask for an asset, and FileInfoLoader
	 * otherwise.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		switch (id) {
		case 2:
			if (showingTrackInfo && trackInfoView != null) {
				TextView title = (TextView) trackInfoView.findViewById(R.id.title_text);
				if (title != null) {
					if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
						title.setText(trackInfoTitle);
					} else {
						title.setText(getString(R.string.track_has_no_title));
					}
				}
				
				View artistHeading = trackInfoView.findViewById(R.id.artist_heading);
				View artistLine = trackInfoView.findViewById(R.id.artist_line);
				TextView artist = (TextView) trackInfoView.findViewById(R.id.artist_text);
				if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
					if (artistHeading != null) {
						artistHeading.setVisibility(View.VISIBLE);
					}
					if (artistLine != null) {
						artistLine.setVisibility(View.VISIBLE);
					}
					if (artist != null) {
						artist.setText(trackInfoArtist);
						artist.setVisibility(View.VISIBLE);
					}
				} else {
					if (artistHeading != null) {
						artistHeading.setVisibility(View.GONE);
					}
					if (artistLine != null) {
						artistLine.setVisibility(View.GONE);
					}
					if (artist != null) {
						artist.setVisibility(View.GONE);
					}
				}
				
				View albumHeading = trackInfoView.findViewById(R.id.album_heading);
				View albumLine = trackInfoView.findViewById(R.id.album_line);
				TextView album = (TextView) trackInfoView.findViewById(R.id.album_text);
				if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
					if (albumHeading != null) {
						albumHeading.setVisibility(View.VISIBLE);
					}
					if (albumLine != null) {
						albumLine.setVisibility(View.VISIBLE);
					}
					if (album != null) {
						album.setText(trackInfoAlbum);
						album.setVisibility(View.VISIBLE);
					}
				} else {
					if (albumHeading != null) {
						albumHeading.setVisibility(View.GONE);
					}
					if (albumLine != null) {
						albumLine.setVisibility(View.GONE);
					}
					if (album != null) {
						album.setVisibility(View.GONE);
					}
				}
				
				View yearHeading = trackInfoView.findViewById(R.id.year_heading);
				View yearLine = trackInfoView.findViewById(R.id.year_line);
				TextView year = (TextView) trackInfoView.findViewById(R.id.year_text);
				if (trackInfoYear != null && trackInfoYear.length() > 0) {
					if (yearHeading != null) {
						yearHeading.setVisibility(View.VISIBLE);
					}
					if (yearLine != null) {
						yearLine.setVisibility(View.VISIBLE);
					}
					if (year != null) {
						year.setText(trackInfoYear);
						year.setVisibility(View.VISIBLE);
					}
				} else {
					if (yearHeading != null) {
						yearHeading.setVisibility(View.GONE);
					}
					if (yearLine != null) {
						yearLine.setVisibility(View.GONE);
					}
					if (year != null) {
						year.setVisibility(View.GONE);
					}
				}
				
				View shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
				View shoutcastLine = trackInfoView.findViewById(R.id.shoutcast_line);
				TextView shoutcast = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
				if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
					if (shoutcastHeading != null) {
						shoutcastHeading.setVisibility(View.VISIBLE);
					}
					if (shoutcastLine != null) {
						shoutcastLine.setVisibility(View.VISIBLE);
					}
					if (shoutcast != null) {
						shoutcast.setText(trackInfoShoutcast);
						shoutcast.setVisibility(View.VISIBLE);
					}
				} else {
					if (shoutcastHeading != null) {
						shoutcastHeading.setVisibility(View.GONE);
					}
					if (shoutcastLine != null) {
						shoutcastLine.setVisibility(View.GONE);
					}
					if (shoutcast != null) {
						shoutcast.setVisibility(View.GONE);
					}
				}
				
				View descriptionHeading = trackInfoView.findViewById(R.id.description_heading);
				View descriptionLine = trackInfoView.findViewById(R.id.description_line);
				TextView description = (TextView) trackInfoView.findViewById(R.id.description_text);
				if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
					if (descriptionHeading != null) {
						descriptionHeading.setVisibility(View.VISIBLE);
					}
					if (descriptionLine != null) {
						descriptionLine.setVisibility(View.VISIBLE);
					}
					if (description != null) {
						description.setText(trackInfoDescription);
						description.setVisibility(View.VISIBLE);
						ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
						if (scrollView != null) {
							// Posted so that the saved scroll is applied after the dialog has been
							// laid out.
							scrollView.post(new ScrollToPositionRunnable2(this, scrollView));
						}
					}
				} else {
					if (descriptionHeading != null) {
						descriptionHeading.setVisibility(View.GONE);
					}
					if (descriptionLine != null) {
						descriptionLine.setVisibility(View.GONE);
					}
					if (description != null) {
						description.setVisibility(View.GONE);
					}
				}
			}
			break;
		case 3:
			if (pendingItem != null) {
				AudioItem item = pendingItem;
				if (!item.getSource().isLiveStream()) {
					pendingItem = item;
					PrimaryTrackInfoCallback callback = new PrimaryTrackInfoCallback(Audio87841.this, item);
					if (!item.isAsset()) {
						FileInfoLoader fileTask = new FileInfoLoader(callback);
						loadTask = fileTask;
						fileTask.execute(new String[] { item.getLocation() });
					} else {
						AssetLoadTask assetTask = new AssetLoadTask(callback);
						loadTask = assetTask;
						try {
							String path = item.getLocation();
							String folder = playlist != null ? playlist.getFolder() : null;
							// Assets sit under the playlist folder, so folder "f" and URI "t.mp3"
							// give "f/t.mp3". A null or empty folder uses the URI as is. A
							// playlist that is not loaded yet counts as a null folder.
							if (folder != null && !"".equals(folder)) { //$NON-NLS-1$
								path = folder + "/" + path; //$NON-NLS-1$
							}
							assetTask.execute(new AssetFileDescriptor[] { getAssets().openFd(path) });
						} catch (IOException e) {
							// If the asset cannot be opened, the load state is cleared and the
							// offline fallback is posted to the handler.
							e.printStackTrace();
							
							loadTask = null;
							pendingItem = null;
							
							if (handler != null) {
								handler.post(new PrimaryOfflineTrackRunnable(this, item));
							}
						}
					}
				} else {
					pendingItem = item;
					MetadataCallback callback = new MetadataCallback(Audio87841.this, item);
					ConvertTask convertTask = new ConvertTask(callback);
					loadTask = convertTask;
					convertTask.execute(new String[] { item.getLocation() });
				}
			} else {
				// Opening dialog 3 with no pending item posts the error runnable instead of
				// starting a load.
				if (handler != null) {
					handler.post(new PrimaryTrackErrorRunnable(this));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		configRetained = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		// Held until onResume applies it to the list.
		listState = outState.getParcelable("listState"); //$NON-NLS-1$
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Restore list position
		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
		
		LifecycleHelper.onResume(this);
	}
	
	/**
	 * Only expandable playlists are refreshed. EXPANDED status leads to a new expansion, SAVED to
	 * a load accepting files up to 24 hours old, and any other status does nothing.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		
		if (playlistExpandable) {
			LifecycleHelper.onRestart();

			PlaylistStatus status = Audio87841_PlaylistManager.getStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				loadPlaylist(24/*hours*/ * 60 * 60 * 1000);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The scroll offset is read from the live dialog view, so trackInfoScrollY is refreshed
		// only while the dialog is showing.
		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState); //$NON-NLS-1$

		if (pendingItem != null) {
			outState.putParcelable("GettingTrackInfo", pendingItem); //$NON-NLS-1$
		}
		
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo); //$NON-NLS-1$
		if (showingTrackInfo && trackInfoView != null) {
			View scrollView = trackInfoView.findViewById(R.id.scrollview);
			if (scrollView != null) {
				trackInfoScrollY = scrollView.getScrollY();
				outState.putInt(TRACK_INFO_SCROLLY_KEY, trackInfoScrollY);
			}
		}
		outState.putString(TRACK_INFO_TITLE_KEY, trackInfoTitle);
		outState.putString(TRACK_INFO_ALBUM_KEY, trackInfoAlbum);
		outState.putString(TRACK_INFO_ARTIST_KEY, trackInfoArtist);
		outState.putString(TRACK_INFO_YEAR_KEY, trackInfoYear);
		outState.putString(TRACK_INFO_SHOUTCAST_KEY, trackInfoShoutcast);
		outState.putString(TRACK_INFO_DESCRIPTION_KEY, trackInfoDescription);
		
		outState.putBoolean("StartProgressWhenActionReady", refreshSpinning); //$NON-NLS-1$
		outState.putBoolean("NeedRefreshAction", needRefreshAction); //$NON-NLS-1$
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable); //$NON-NLS-1$
		
		outState.putString("StatusText", statusText); //$NON-NLS-1$
	}

	/**
	 * Binds AudioService with the START action unless a bind is already in place or requested, and
	 * binds the cache service under the same kind of guard. It registers the three receivers if
	 * they are missing, then refreshes the seek bar.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		LifecycleHelper.onStart(this);
		
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);
		
		Intent playIntent;

		playerType = PodcastPreferences.getPlayerType(this);
		if (!bound) {
			if (!serviceStarted) {
				serviceStarted = true;
        		playIntent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null, this, AudioService.class); //$NON-NLS-1$
        		playIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0); //$NON-NLS-1$
        		bindService(playIntent, playerConnection, Context.BIND_AUTO_CREATE);
			}
		}
		if (!cacheServiceBound && !cacheBindRequested) {
			cacheBindRequested = true;
			bindService(new Intent(this, AudioCacheService.class), playlistConnection, Context.BIND_AUTO_CREATE);
		}
		
		if (audioReceiver == null) {
			IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED"); //$NON-NLS-1$
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED"); //$NON-NLS-1$
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED"); //$NON-NLS-1$
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED"); //$NON-NLS-1$
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR"); //$NON-NLS-1$
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			audioReceiver = new Audio87841$AudioServiceReceiver(this);
			if (audioReceiver != null) {
				registerReceiver(audioReceiver, filter);
			}
		}
		
		if (ringtoneReceiver == null) {
			IntentFilter filter3 = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET"); //$NON-NLS-1$
			filter3.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR"); //$NON-NLS-1$
			filter3.addCategory(Intent.CATEGORY_DEFAULT);
			ringtoneReceiver = new Audio87841$SetRingtoneReceiver(this);
			if (ringtoneReceiver != null) {
				registerReceiver(ringtoneReceiver, filter3);
			}
		}
		
		if (playlistReceiver == null) {
			IntentFilter filter4 = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.broadcast.PLAYLIST_LOADED"); //$NON-NLS-1$
			filter4.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"); //$NON-NLS-1$
			filter4.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.broadcast.PLAYLIST_SAVED"); //$NON-NLS-1$
			filter4.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.broadcast.PLAYLIST_EXPANDED"); //$NON-NLS-1$
			filter4.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.broadcast.ERROR"); //$NON-NLS-1$
			filter4.addCategory(Intent.CATEGORY_DEFAULT);
			playlistReceiver = new Audio87841$PlaylistManagerReceiver(this);
			if (playlistReceiver != null) {
				registerReceiver(playlistReceiver, filter4);
			}
		}
		
		updateSeekBar();
		
		// Brings the rows' cache states in line with the player; onStop cancels it.
		trackInfoTask = new CacheRefreshTask4();
		trackInfoTask.audio = this;
		trackInfoTask.execute();
	}

	/**
	 * An expandable list is saved unless the manager is already saving or expanding. Each
	 * unbindService runs only when the matching bind flag is set, because an unbind without a bind
	 * would throw. The cached views are cleared so they are looked up again after restart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		if (playlistExpandable) {
			// Save playlist
			if (!Audio87841_PlaylistManager.isSavingOrExpanding(this)) {
				savePlaylist();
			}
		}
		
		if (trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		
		if (bound || serviceStarted) {
			unbindService(playerConnection);
			bound = false;
			serviceStarted = false;
		}
		if (cacheServiceBound || cacheBindRequested) {
			unbindService(playlistConnection);
			cacheServiceBound = false;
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
		
		trackTitleView = null;
		seekBar = null;
		
		hideProgressAction();
		
		LifecycleHelper.onStop(this);
	}

	@Override
	protected void onUserLeaveHint() {
    	AudioService service = audioService;
	}
	
	/**
	 * Play sends the current playlist index, or 0 when there is no playlist. Previous and next go
	 * to the service only while it plays this list. The shuffle box toggles SEQUENTIAL and
	 * SHUFFLE, and the repeat box cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF, with a toast
	 * for each change.
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			if (id == R.id.play) {
				if (audioService != null) {
					audioService.setPlaylist(playlist);
					audioService.applyPlaylist();
					Intent playIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
					int track = (playlist != null) ? playlist.getCurrentIndex() : 0;
					playIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", track); //$NON-NLS-1$
					playIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0); //$NON-NLS-1$
					
			    	startService(playIntent);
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
				if (isPlayingPlaylist()) {
					// Service is using this playlist
					startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
				} else if (playlist != null) {
		        	// Only move the selection
		        	playlist.previous();
		        	BaseAdapter adapter = (BaseAdapter) getListAdapter();
		        	if (adapter != null) {
		        		adapter.notifyDataSetChanged();
		        	}
				} else {
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.next) {
				if (isPlayingPlaylist()) {
					// Service is using this playlist
					startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
				} else if (playlist != null) {
		        	// Only move the selection
		        	playlist.next(AdvanceMode.MANUAL);
		        	BaseAdapter adapter = (BaseAdapter) getListAdapter();
		        	if (adapter != null) {
		        		adapter.notifyDataSetChanged();
		        	}
				} else {
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.indicator_shuffle_box) {
				PlayOrder playMode = getPlaylistMode();
				
				if (playMode == PlayOrder.SEQUENTIAL) {
					setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				} else {
					setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
				}
			} else if (id == R.id.indicator_repeat_box) {
				RepeatMode repeatMode = getRepeatMode();
				
				switch (repeatMode) {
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
}
