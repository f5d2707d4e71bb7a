package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * IntentService that loads, expands and saves the shared playlist one request at a time. Results
 * go out as broadcasts, and the status is mirrored to a private preferences file so other
 * components can poll it.
 */
public class Audio87838_PlaylistManager extends IntentService {
	
	private volatile PlaylistStatus 	status; 
	private volatile PlaylistCache 		cache;
	private volatile PlaylistExpander 	expander;
	private volatile boolean 			cancelled;
	/**
	 * Static, so the playlist outlives each service instance while the process lives. Each manager
	 * class keeps its own.
	 */
	private static Playlist 			currentPlaylist;
	
	public static final String 			PLAYLIST_PREFERENCES_FILE_NAME 
			= "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87838.PlaylistManager";
	
	public static final String 			STATUS_SHARED_PREFERENCE 
			= "STATUS";
	
	public static final String 			FILENAME_EXTRA 
			= "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME";
	
	public 	Audio87838_PlaylistManager() {
		super("Audio87838_PlaylistManager");
		status = PlaylistStatus.UNKNOWN;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on the main thread when an intent arrives, while onHandleIntent
		// takes queued intents one at a time on the worker thread. Cancel is acted on here so it
		// reaches a load or expand that is already running. The fields are volatile because the
		// worker thread reads them.
		if (intent!=null) {
			// Carry out any intent with the CANCEL action
			final String action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
				cancelled = true;
				if (cache != null) 
					cache.state = TaskState.CANCELLED;
				if (expander != null) 
					expander.cancel();
				stopSelf();
			} 
		}
		// Every intent, CANCEL included, is still queued for onHandleIntent, where CANCEL does
		// nothing.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Cancel any load/parse task in progress by the Playlist loader
		// We handle the save operation separately by allowing them to 
		// complete independently
		if (status != PlaylistStatus.SAVING && cache != null && (cache.isRunning() || cache.isPending()))
			cache.state = TaskState.CANCELLED;
		
		// Cancel any expand task in progress by the Playlist expander
		if (expander != null && (expander.isRunning() || expander.isPending()))
			expander.cancel();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String fileName 
					= intent.getStringExtra(FILENAME_EXTRA);
				// Defaults to 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
				final long maxAgeInMillis
					= intent.getLongExtra(MAX_AGE_EXTRA, DEFAULT_PLAYLIST_MAX_AGE_MILLISECS);
				// A missing or empty name fails at once with ERROR_LOADING, and no cache is
				// created.
				if (fileName == null || "".equals(fileName)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					sendError(fileName, null);
				} else {
					Playlist playlistTmp
						= loadPlaylist(fileName, maxAgeInMillis);
					// Cancellation is checked before the result, so a cancelled load reports
					// CANCELLED_LOADING and leaves currentPlaylist unchanged, even if a playlist
					// was read.
					if (cancelled || (cache != null && cache.isCancelled()) || (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						sendError(fileName, null);
					} else if (playlistTmp == null) {
						final Intent respIntent 
							= new Intent();
						respIntent.setAction(PLAYLIST_NOT_LOADED); 
						respIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// Carries the status loadPlaylist left, such as STALE, NOT_FOUND or
						// ERROR_LOADING.
						respIntent.putExtra(STATUS_EXTRA, status.name());
						respIntent.putExtra(FILENAME_EXTRA, fileName);
						sendBroadcast(respIntent);
					} else {
						// Notify the ui that the playlist has been loaded
						if (playlistTmp != null) {
							final Intent respIntent 
								= new Intent();
							respIntent.setAction(PLAYLIST_LOADED); 
							respIntent.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = playlistTmp;
							respIntent.putExtra(FILENAME_EXTRA, fileName);
							sendBroadcast(respIntent);
						}
					}
				}
			} else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// Get the current playlist
				Playlist playlistTmp 
					= getCurrentPlaylist();
				if (playlistTmp!=null) {
					Playlist playlistExpandedTmp 
						= null;
					// Taken before expanding, so the error broadcasts below carry the source
					// playlist's id.
					String playlistId
						= playlistTmp.getId();
					// Each of these four extras must name a string-array resource. The default 0
					// names none, and Resources.getStringArray throws NotFoundException for it.
					final int filesResId 
						= intent.getIntExtra(FILES_RESOURCE_ID_EXTRA, 0);
					final int titlesResId 
						= intent.getIntExtra(TITLES_RESOURCE_ID_EXTRA, 0);
					final int descriptionsResId
						= intent.getIntExtra(DESCRIPTIONS_RESOURCE_ID_EXTRA, 0);
					final int trackTypesResId 
						= intent.getIntExtra(TRACK_TYPES_RESOURCE_ID_EXTRA, 0);
					// Get the target filename where we're supposed to save the expanded 
					// Playlist
					final String fileNameTarget 
						= intent.getStringExtra(FILENAME_EXTRA);
					// Check if we are supposed to save the expanded Playlist 
					final boolean saveAfterExpanding
						= !"".equals(fileNameTarget)
							&& intent.getBooleanExtra(SAVE_AFTER_EXPANDING_EXTRA, false);
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						sendError(null, playlistTmp.getId());
						return;
					} else {
						// Expand the expandable tracks
						if (playlistTmp != null) {
							final Resources resources 
								= this.getResources();
							if (resources != null) {
								expander = new PlaylistExpander(playlistTmp.getId(),
												playlistTmp.getName());
								if (expander != null) {
									String[] filePaths 
										= resources.getStringArray(filesResId);
									String[] trackTitles 
										= resources.getStringArray(titlesResId);
									String[] trackDescriptions
										= resources.getStringArray(descriptionsResId);
									final String[] trackTypeTags 
										= resources.getStringArray(trackTypesResId);
									playlistExpandedTmp 
										= expander.withTracks(playlistTmp.getTracks())
												.with(playlistTmp.getName())
												.with(playlistTmp.getDescription())
												.with(playlistTmp.getGenre())
												.addTracks(filePaths, trackTitles, trackDescriptions, trackTypeTags)
												.build();
								}
							}
						}
					}
					// Checked before the null result, so a cancelled expansion reports
					// CANCELLED_EXPANDING rather than ERROR_EXPANDING.
					if (expander != null && expander.isCancelled()) {
						// Expanding of tracks was cancelled !
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						sendError(null, playlistId);
					} else  if (playlistExpandedTmp == null) {
						// There was an error expanding the tracks
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						sendError(null, playlistId);
					} else if (playlistExpandedTmp != null) {
						// Expanding was successful, so if required save the playlist
						// to the specified filename
						setStatus(PlaylistStatus.EXPANDED);
						// Notify the ui that tracks in the playlist have been expanded
						if (playlistExpandedTmp != null) {
							final Intent respIntent 
								= new Intent();
							respIntent.setAction(PLAYLIST_EXPANDED); 
							respIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// The expanded playlist replaces the current one and is announced
							// before saving, so a failed save still leaves it in memory. The save
							// sends its own PLAYLIST_SAVED or ERROR broadcast.
							currentPlaylist = playlistExpandedTmp;
							respIntent.putExtra(PLAYLIST_ID_EXTRA, playlistExpandedTmp.getId());
							sendBroadcast(respIntent);
						}
						// A null target passes the test above, and savePlaylist then reports
						// ERROR_SAVING. Only an empty string turns saving off.
						if (saveAfterExpanding) 
							// Save the expanded playlist if we are so required
							savePlaylist(playlistExpandedTmp, fileNameTarget);
					} 
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					sendError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				final String fileName 
					= intent.getStringExtra(FILENAME_EXTRA);
				// Saves whatever getPlaylist holds; with nothing loaded, savePlaylist reports
				// ERROR_SAVING.
				savePlaylist(getCurrentPlaylist(), fileName);
			} else if (ACTION_CANCEL.equals(action)) {
				// Cancelling is handled in onStartCommand
			}
		}
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	
	@SuppressWarnings("unused")
	static void setCurrentPlaylist(Playlist playlist) {
		Audio87838_PlaylistManager.currentPlaylist = playlist;
	}
	
	static boolean isExpanding(ContextWrapper context) {
		return getStatus(context) == PlaylistStatus.EXPANDING;
	}
	
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		final PlaylistStatus status 
			= getStatus(context);
		// EXPANDING counts as loading here and also as saving in isSavingOrExpanding.
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}
	
	static boolean isSavingOrExpanding(ContextWrapper context) {
		final PlaylistStatus status 
			= getStatus(context);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * Reads the persisted status, so it reflects the last setStatus of any instance of this class,
	 * even one already destroyed. A missing key gives UNKNOWN. A stored value that is not a
	 * PlaylistStatus name makes valueOf throw IllegalArgumentException.
	 */
	static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus status 
			= PlaylistStatus.UNKNOWN;
		final SharedPreferences settings 
			= context.getSharedPreferences(PLAYLIST_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		if (settings != null 
				&& settings.contains(STATUS_SHARED_PREFERENCE))
			status = PlaylistStatus.valueOf(settings.getString(STATUS_SHARED_PREFERENCE, 
					PlaylistStatus.UNKNOWN.name()));
		return status;
	}

	// Broadcast action that notifies the ui that the playlist has been loaded
	// The filename of the loaded playlist is sent as extra 
	// This action is sent from this service
	public static final String PLAYLIST_LOADED 
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87838.PlaylistManager.broadcast.PLAYLIST_LOADED";

	// Broadcast intent action that notifies the ui that we were unable to load the 
	// playlist
	public static final String PLAYLIST_NOT_LOADED 
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87838.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	
	public static final String STATUS_EXTRA 
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS";
	
	private static final String PLAYLIST_ID_EXTRA
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID";

	private static final String FILES_RESOURCE_ID_EXTRA
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID";

	private static final String TITLES_RESOURCE_ID_EXTRA
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID";

	private static final String SAVE_AFTER_EXPANDING_EXTRA
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	
	private static final String TRACK_TYPES_RESOURCE_ID_EXTRA
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID";

	private static final String DESCRIPTIONS_RESOURCE_ID_EXTRA
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

	// Action to load a saved playlist into memory
	public static final String ACTION_LOAD 
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87838.PlaylistManager.action.LOAD";

	// Broadcast action that notifies the ui that the playlist has been saved
	// The filename of the saved playlist is sent as extra
	public static final String PLAYLIST_SAVED 
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87838.PlaylistManager.broadcast.PLAYLIST_SAVED";

	// Action to expand a current playlist 
	public static final String ACTION_EXPAND 
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87838.PlaylistManager.action.EXPAND"; 

	// Broadcast action that notifies the ui that the playlist has been expanded
	// The id of the expanded playlist is sent as extra
	public static final String PLAYLIST_EXPANDED 
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87838.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

	// Action to save the current playlist 
	public static final String ACTION_SAVE 
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87838.PlaylistManager.action.SAVE"; 

	// Action to cancel the current operation 
	public static final String ACTION_CANCEL 
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87838.PlaylistManager.action.CANCEL"; 
	
	// Broadcast action that notifies the ui that there was an error
	public static final String ERROR 
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87838.PlaylistManager.broadcast.ERROR";

	// Default amount of time for which the playlist is valid
	public static final long DEFAULT_PLAYLIST_MAX_AGE_MILLISECS 
		= 24 * 60  * 60  * 1000; 
	
	public static final String MAX_AGE_EXTRA 
		= "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS";

	// This method loads a playlist from the given file, or returns null if it 
	// can't be loaded or is older than the given maximum age
	private Playlist loadPlaylist(String fileName, long maxAge) {
		Playlist playlist = null;
		cache = new PlaylistCache();
		if (cache != null) {
			try {
				// Taken before loading, so time spent reading the file does not add to the
				// playlist's age.
				final long timestamp 
					= System.currentTimeMillis();
				cache.read(this, fileName);
				// If the cache reports cancelled or failed without throwing, no status is set here
				// and null is returned.
				if (!cache.isCancelled() && !cache.isFailed()) {
					final long age 
						= timestamp - cache.timestamp;
					// A maxAge of 0 or less disables the age check. Otherwise a saved timestamp in
					// the future (negative age) also counts as stale. Example: saved 25 hours ago
					// with the default gives 90,000,000 > 86,400,000, so STALE and null.
					if (maxAge > 0 && (age < 0 || age > maxAge)) {
						setStatus(PlaylistStatus.STALE);
					} else {
						// We found the playlist
						playlist = cache.toPlaylist(this);
						// Indicate that the playlist is not more than a given age
						setStatus(PlaylistStatus.FRESH);
					} 
				}
			} catch (FileNotFoundException e) {
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}
	
	// Saves a playlist to the given file
	private void savePlaylist(Playlist playlist, final String fileName) {
		if (playlist == null || fileName == null || "".equals(fileName)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			sendError(fileName, null);
		} else { 
			setStatus(PlaylistStatus.SAVING);
			// Replaces the field so onDestroy sees the save's cache; while status is SAVING,
			// onDestroy leaves it running.
			cache = new PlaylistCache(playlist);
			if (cache == null) 
				return;
			try {
				cache.write(this, fileName);
				// Notify the ui that the playlist has been saved
				setStatus(PlaylistStatus.SAVED);
				final Intent intent 
					= new Intent();
				intent.setAction(PLAYLIST_SAVED); 
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra(FILENAME_EXTRA, fileName);
				sendBroadcast(intent);
			} catch (IOException e) {
				e.printStackTrace();
				// FileNotFoundException is an IOException, so every write failure ends as
				// ERROR_SAVING.
				setStatus(PlaylistStatus.ERROR_SAVING);
				sendError(fileName, null);
			}
		}
	}
	
	// Method for communicating errors
	private void sendError(String fileName, String playlistId) {
		final Intent intent 
			= new Intent();
		intent.setAction(ERROR); 
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Reads the field, so callers set the status first; the broadcast carries whatever was set
		// last.
		intent.putExtra(STATUS_EXTRA, status.name());
		if (fileName != null)
			intent.putExtra(FILENAME_EXTRA, fileName);
		if (playlistId != null)
			intent.putExtra(PLAYLIST_ID_EXTRA, playlistId);
		sendBroadcast(intent);
	}
	
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		final SharedPreferences settings 
			= getSharedPreferences(PLAYLIST_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		if (settings != null) {
			final SharedPreferences.Editor editor 
				= settings.edit();
			if (editor != null) {
				editor.putString(STATUS_SHARED_PREFERENCE, status.name());
				// commit writes synchronously, so getStatus sees the new value once this returns.
				editor.commit();
			}
		}
	}
	
}
