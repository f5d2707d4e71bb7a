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
 * <p>A background service to manage song playlists, going through their life 
 * cycle of loading, expanding & saving. Each stage is run in a background 
 * thread.</p>
 */
public class Audio87850_PlaylistManager extends IntentService {
	/*
	 * Constants.
	 */
	protected static final String ACTION_CANCEL = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87850.PlaylistManager.action.CANCEL";
	/**
	 * Action and broadcast names carry this manager's number, so this manager never matches
	 * intents or broadcasts meant for the other one. The extra keys below carry no number and are
	 * the same in both managers.
	 */
	protected static final String ACTION_EXPAND = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87850.PlaylistManager.action.EXPAND";
	protected static final String ACTION_LOAD = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87850.PlaylistManager.action.LOAD";
	protected static final String ACTION_SAVE = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87850.PlaylistManager.action.SAVE";
	protected static final String EXTRA_DESCRIPTIONS_RES_ID = 
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	protected static final String EXTRA_FILENAME = 
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME";
	protected static final String EXTRA_FILES_RES_ID = 
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID";
	protected static final String EXTRA_MAX_AGE_MILLISECS = 
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS";
	protected static final String EXTRA_PLAYLIST_ID = 
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID";
	protected static final String EXTRA_SAVE_AFTER_EXPANDING = 
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	protected static final String EXTRA_STATUS = 
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS";
	protected static final String EXTRA_TITLES_RES_ID = 
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID";
	protected static final String EXTRA_TRACK_TYPES_RES_ID = 
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	static final String BC_PLAYLIST_ERROR = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87850.PlaylistManager.broadcast.ERROR";
	static final String BC_PLAYLIST_EXPANDED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87850.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	static final String BC_PLAYLIST_LOADED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87850.PlaylistManager.broadcast.PLAYLIST_LOADED";
	static final String BC_PLAYLIST_NOT_LOADED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87850.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	static final String BC_PLAYLIST_SAVED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87850.PlaylistManager.broadcast.PLAYLIST_SAVED";
	/**
	 * Status is kept in a preferences file named for this manager, so the two managers never
	 * overwrite each other's status.
	 */
	static final String STATE_PLAYLIST_MANAGER_PREFS = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87850.PlaylistManager";
	/*
	 * Static access to the loaded playlist. If a playlist was loaded or 
	 * expanded, it is stored in this playlist field. If a playlist is saved, 
	 * it is taken from here.
	 */
	private static Playlist playlist;
	/*
	 * The currently running operations, kept so that they can be cancelled 
	 * by an action intent.
	 * 
	 * WARNING: The save operation can NOT be cancelled, because an interrupt 
	 * results in the file not being saved properly.
	 */
	private volatile PlaylistCache store;
	/**
	 * This field and store above are written on the worker thread and read on the main thread by
	 * onStartCommand() and onDestroy(). Being volatile, the main thread sees the latest task.
	 */
	private volatile PlaylistExpander expander;
	/*
	 * Cancelled status flag. This is set by a cancel intent passed to 
	 * onStartCommand(), after which load & expand intents are treated as 
	 * cancelled.
	 */
	private volatile boolean cancelled;
	/*
	 * The current status of the playlist that is being loaded or created. This 
	 * value is saved to shared preferences by setStatus().
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/**
	 * <p>Creates a new playlist manager service.</p>
	 */
	public Audio87850_PlaylistManager() {
		// The name labels the single worker thread. IntentService runs onHandleIntent() on it for
		// one intent at a time, in arrival order.
		super("Audio87850_PlaylistManager");
	}
	
	/**
	 * <p>Gets the loaded playlist.</p>
	 * 
	 * @return		the loaded playlist
	 */
	static Playlist getPlaylist() {
		// The field is static, so the last loaded or expanded playlist stays readable after this
		// service instance stops, until it is replaced.
		return playlist;
	}
	
	/**
	 * <p>Loads the playlist in the internal file in a background thread.</p>
	 * 
	 * @param		filename the name of the playlist cache file to load
	 * @param		maxAgeMillis the maximum age (in milliseconds) of the cache 
	 *				before requiring expansion, or 0 or less to always read 
	 *				the cache
	 *
	 * @return		the loaded playlist, if the cache was read successfully and
	 *				isn't stale, otherwise null
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		// Returns null and leaves the status at LOADING when the read reports cancelled or failed
		// without throwing.
		Playlist playlist = null;
		
		// Create the playlist cache.
		store = new PlaylistCache();
		if (store != null) {
			try {
				// Taken before the read, so time spent reading does not count toward the cache
				// age.
				long now = System.currentTimeMillis();
				
				// Get the playlist from the cache file.
				store.read(this, filename);
				if (store.isCancelled() || store.isFailed()) {
					// Cancelled or failed, do nothing.
				} else {
					// Check the age of the cache file.
					long age = now - store.timestamp;
					// A negative age means the cache timestamp is ahead of the clock, which is
					// also treated as stale. With the default of 86,400,000 ms, a cache written 25
					// hours ago (90,000,000 ms) is stale and one written 23 hours ago is fresh. A
					// limit of 0 or less skips the check.
					if (maxAgeMillis > 0 
							&& (age < 0 
									|| age > maxAgeMillis)) {
						// Cache file is stale.
						setStatus(PlaylistStatus.STALE);
					} else {
						// Cache file is fresh, take the playlist from it.
						playlist = store.toPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
				}
			} catch (FileNotFoundException e) {
				// File does not exist.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				// Read error.
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		
		return playlist;
	}
	
	/**
	 * <p>Reads the playlist status from shared preferences.</p>
	 * 
	 * @param		context the application's context
	 * 
	 * @return		the playlist status
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		// A missing key yields UNKNOWN.
		PlaylistStatus s = PlaylistStatus.UNKNOWN;
		
		// Read the playlist status from shared preferences.
		SharedPreferences prefs = 
				context.getSharedPreferences(STATE_PLAYLIST_MANAGER_PREFS, 
						Context.MODE_PRIVATE);
		if (prefs != null) {
			if (prefs.contains("STATUS")) {
				String v = prefs.getString("STATUS", 
						PlaylistStatus.UNKNOWN.name());
				// The stored string must be an exact PlaylistStatus name, as setStatus() writes
				// it. valueOf() throws IllegalArgumentException for any other string.
				s = PlaylistStatus.valueOf(v);
			}
		}
		
		return s;
	}
	
	/**
	 * <p>Sets the loaded playlist.</p>
	 * 
	 * @param		playlist the playlist to set
	 */
	static void setPlaylist(Playlist playlist) {
		Audio87850_PlaylistManager.playlist = playlist;
	}
	
	/**
	 * <p>Saves the playlist to the internal file in a background thread.</p>
	 * 
	 * @param		playlist the playlist to save
	 * @param		filename the name of the playlist cache file to save
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		// Create the playlist cache and write it out.
		if (playlist == null || filename == null 
				|| "".equals(filename)) {
			// Can't save, invalid args.
			setStatus(PlaylistStatus.ERROR_SAVING);
			
			broadcastError(filename, null);
			return;
		}
		
		// Prepare for save.
		setStatus(PlaylistStatus.SAVING);
		
		// Save the playlist.
		store = new PlaylistCache(playlist);
		// SAVING was set before store was replaced, so onDestroy() sees SAVING and leaves this
		// write running.
		if (store != null) {
			try {
				// Save the playlist.
				store.write(this, filename);
				// SAVED is committed before the broadcast, so a receiver calling readStatus()
				// already sees it.
				setStatus(PlaylistStatus.SAVED);
				
				// Notify the service status has changed.
				Intent bc = new Intent();
				bc.setAction(BC_PLAYLIST_SAVED);
				bc.addCategory(Intent.CATEGORY_DEFAULT);
				bc.putExtra(EXTRA_FILENAME, filename);
				sendBroadcast(bc);
			} catch (IOException e) {
				e.printStackTrace();
				
				setStatus(PlaylistStatus.ERROR_SAVING);
				// broadcastError() reads the status field, so ERROR_SAVING has to be set first.
				broadcastError(filename, null);
			}
		}
	}
	
	/**
	 * <p>Writes the playlist status to shared preferences.</p>
	 * 
	 * @param		status the playlist status to write
	 */
	private void setStatus(PlaylistStatus status) {
		// The field is set first because broadcastError() and the NOT_LOADED broadcast read the
		// field, not preferences.
		this.status = status;
		
		// Write the playlist status to shared preferences.
		SharedPreferences prefs = 
				this.getSharedPreferences(STATE_PLAYLIST_MANAGER_PREFS, 
						MODE_PRIVATE);
		if (prefs != null) {
			android.content.SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				// commit() writes synchronously, so a readStatus() call made after this returns
				// sees the new value. The static is* queries rely on this persisted copy.
				editor.commit();
			}
		}
	}
	
	/**
	 * <p>Sends an error broadcast message on completion of a task.</p>
	 * 
	 * @param		filename the filename of the playlist, if relevant
	 * @param		playlistId the playlist id to broadcast, 
	 *				<code>null</code> for none
	 */
	private void broadcastError(String filename, String playlistId) {
		// Notify the service status has changed.
		Intent bc = new Intent();
		bc.setAction(BC_PLAYLIST_ERROR);
		bc.addCategory(Intent.CATEGORY_DEFAULT);
		// Callers set the status before calling, so this extra carries the reason for the error.
		bc.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			bc.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			bc.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(bc);
	}
	
	/**
	 * <p>Returns whether the playlist is being expanded.</p>
	 * 
	 * @param		context the application's context
	 * 
	 * @return		<code>true</code> if the playlist is being expanded, 
	 *				<code>false</code> if not.
	 */
	static boolean isExpanding(ContextWrapper context) {
		return (readStatus(context) == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * <p>Returns whether a playlist is being loaded or expanded as a 
	 * background service.</p>
	 * 
	 * @param		context the application's context
	 * 
	 * @return		<code>true</code> if the playlist is being loaded or 
	 *				expanded, <code>false</code> if not.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		// Reads the persisted status, so any component with a context can ask without a reference
		// to the running service.
		return (status == PlaylistStatus.LOADING 
				|| status == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * <p>Returns whether a playlist is being saved or expanded.</p>
	 * 
	 * @param		context the application's context
	 * 
	 * @return		<code>true</code> if the playlist is being saved or 
	 *				expanded, <code>false</code> if not.
	 */
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return (status == PlaylistStatus.SAVING 
				|| status == PlaylistStatus.EXPANDING);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Runs on the main thread while the worker may still be inside a task. The tasks are flagged
	 * as cancelled, not waited for.
	 */
	@Override
	public void onDestroy() {
		/*
		 * If we're not currently saving, and the store is still busy, cancel 
		 * the process.
		 * 
		 * Note: Can't cancel the process during a save, because the file will 
		 * not be flushed.
		 */
		if (status != PlaylistStatus.SAVING 
				&& this.store != null 
				&& (this.store.isPending() || this.store.isRunning())) {
			// Cancel the store operation.
			this.store.state = TaskState.CANCELLED;
		}
		
		/*
		 * Cancel any expansion. Note: Can cancel the expansion, unlike the 
		 * save.
		 */
		if (this.expander != null 
				&& (this.expander.isPending() || this.expander.isRunning())) {
			// Cancel the expansion.
			this.expander.cancel();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			// A null or unknown action matches no branch and does nothing.
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				/*
				 * Load action.
				 */
				// Set status to loading.
				setStatus(PlaylistStatus.LOADING);
				
				// Get the filename from the Intent.
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				// When the intent carries no value, the default maximum age is 1000 × 60 × 60 × 24
				// = 86,400,000 ms, one day.
				long maxAgeMillis = intent.getLongExtra(
						EXTRA_MAX_AGE_MILLISECS, 1000L * 60L * 60L * 24L);
				
				// Load the cached playlist.
				Playlist playlist = null;
				if (filename != null && !"".equals(filename)) {
					playlist = loadPlaylist(filename, maxAgeMillis);
					
					// Check whether the load was cancelled.
					if (this.cancelled == true 
							|| (this.store != null && this.store.isCancelled() == true) 
							|| (this.expander != null 
							&& this.expander.isCancelled() == true)) {
						// The cancelled flag is never cleared in this instance. Once a cancel
						// arrives, every later load here ends as CANCELLED_LOADING, even if the
						// read itself finished.
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						
						broadcastError(filename, null);
						return;
					}
				} else {
					// Unable to load playlist, invalid args.
					setStatus(PlaylistStatus.ERROR_LOADING);
					
					broadcastError(filename, null);
					return;
				}
				
				// Broadcast load status.
				if (playlist != null) {
					// Loaded the playlist successfully.
					if (playlist != null) {
						// Notify the service status has changed.
						Intent bc = new Intent();
						bc.setAction(BC_PLAYLIST_LOADED);
						bc.addCategory(Intent.CATEGORY_DEFAULT);
						
						// Pass result.
						Audio87850_PlaylistManager.playlist = playlist;
						// The static playlist is set before sendBroadcast(), so receivers calling
						// getPlaylist() get the new one.
						bc.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(bc);
					}
				} else {
					// Not loaded. Notify the service status has changed.
					Intent bc = new Intent();
					bc.setAction(BC_PLAYLIST_NOT_LOADED);
					bc.addCategory(Intent.CATEGORY_DEFAULT);
					
					// Pass the reason for failure.
					bc.putExtra(EXTRA_STATUS, status.name());
					// The status is STALE, NOT_FOUND or ERROR_LOADING, or still LOADING when the
					// read failed without throwing.
					bc.putExtra(EXTRA_FILENAME, filename);
					sendBroadcast(bc);
				}
			} else if (ACTION_EXPAND.equals(action)) {
				/*
				 * Expand action.
				 */
				// Set status to expanding.
				setStatus(PlaylistStatus.EXPANDING);
				
				// Get the loaded playlist.
				Playlist playlist = Audio87850_PlaylistManager.playlist;
				if (playlist != null) {
					// Captured before expansion, so every error broadcast below carries the source
					// playlist's id.
					String playlistId = playlist.getId();
					
					// Get the source arrays from the intent, then expand and 
					// save the playlist.
					int files_res_id = 
							intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					// These ids, files above included, default to 0 when absent. Each must name a
					// string-array resource, because getStringArray() throws
					// Resources.NotFoundException otherwise.
					int titles_res_id = 
							intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptions_res_id = 
							intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int track_types_res_id = 
							intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					
					// Save after expanding option.
					boolean save = false;
					String filename = intent.getStringExtra(EXTRA_FILENAME);
					// A missing filename is null, which passes this check. save may then be true,
					// and savePlaylist() reports ERROR_SAVING for the null name.
					if (!"".equals(filename)) {
						save = intent.getBooleanExtra(
								EXTRA_SAVE_AFTER_EXPANDING, false);
					}
					
					// Expand the playlist.
					Playlist expanded = null;
					
					// Check whether the expansion was cancelled.
					if (this.cancelled == true) {
						// The cancelled flag stays set for this instance, so every expand after a
						// cancel ends here.
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						
						broadcastError(null, playlist.getId());
						return;
					} else if (playlist != null) {
						// Read the resources.
						Resources res = getResources();
						if (res != null) {
							// Expand the playlist.
							this.expander = new PlaylistExpander(
									playlist.getId(), 
									playlist.getName());
							if (this.expander != null) {
								// Read the resource arrays, then expand to a 
								// new playlist.
								String[] files = res.getStringArray(files_res_id);
								String[] titles = res.getStringArray(titles_res_id);
								String[] descriptions = 
										res.getStringArray(descriptions_res_id);
								String[] track_types = 
										res.getStringArray(track_types_res_id);
								
								// Do the expansion.
								expanded = this.expander
										.setSettings(playlist.getSettings())
										.setPlayOrder(playlist.getPlayOrder())
										.setRepeatMode(playlist.getRepeatMode())
										.setExpandMode(playlist.getExpandMode())
										.addTracks(files, titles, descriptions, track_types)
										.build();
							}
						}
					}
					
					// Broadcast expansion status.
					if (this.expander != null 
							&& this.expander.isCancelled() == true) {
						// Cancelled.
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						
						// The cancel check comes before the result check, so a build cancelled
						// midway reports CANCELLED_EXPANDING even if build() returned a playlist.
						broadcastError(null, playlistId);
					} else 	if (expanded != null) {
						// Expanded the playlist successfully.
						setStatus(PlaylistStatus.EXPANDED);
						
						if (expanded != null) {
							// Notify the service status has changed.
							Intent bc = new Intent();
							bc.setAction(BC_PLAYLIST_EXPANDED);
							bc.addCategory(Intent.CATEGORY_DEFAULT);
							
							// Pass the id of the new playlist.
							Audio87850_PlaylistManager.playlist = expanded;
							// The expanded playlist replaces the static one before the broadcast,
							// so receivers calling getPlaylist() get it.
							bc.putExtra(EXTRA_PLAYLIST_ID, expanded.getId());
							sendBroadcast(bc);
						}
						
						// Check for save after expanding.
						if (save) {
							// Saving follows the EXPANDED broadcast, so the status then moves on
							// to SAVING, and then to SAVED or ERROR_SAVING.
							savePlaylist(expanded, filename);
						}
					} else {
						// Failed, broadcast the error.
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						
						broadcastError(null, playlistId);
					}
				} else {
					// Unable to expand playlist, invalid args.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					
					// Reached when no playlist has been loaded or set. Neither a filename nor an
					// id is sent.
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				/*
				 * Save action.
				 */
				// Set status to saving.
				setStatus(PlaylistStatus.SAVING);
				
				// Get the loaded playlist.
				Playlist playlist = Audio87850_PlaylistManager.playlist;
				
				// Get the filename from the Intent.
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				
				// Save the playlist.
				savePlaylist(playlist, filename);
				
				// Don't broadcast, savePlaylist() does.
			} else if (ACTION_CANCEL.equals(action)) {
				// Cancelling is handled by onStartCommand().
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on the main thread as each intent arrives, before it is queued. A cancel therefore
		// takes effect while the worker is still busy with an earlier intent. The cancel intent is
		// still queued by super.onStartCommand(), and onHandleIntent() ignores it.
		if (intent != null 
				&& ACTION_CANCEL.equals(intent.getAction())) {
			/*
			 * Cancel action.
			 */
			// Flag the cancel, so that later load & expand intents are 
			// treated as cancelled.
			this.cancelled = true;
			
			// If a playlist is loading, cancel it.
			if (this.store != null) {
				this.store.state = TaskState.CANCELLED;
			}
			
			// If a playlist is expanding, cancel it.
			if (this.expander != null) {
				// stopSelf() with no start id stops the service whatever is still queued, so
				// pending load, expand and save intents are not run.
				this.expander.cancel();
			}
			
			// Stop the service.
			stopSelf();
		}
		
		// Do what the superclass does.
		return super.onStartCommand(intent, flags, startId);
	}
	
}
