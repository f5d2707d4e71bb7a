package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An {@link IntentService} subclass for loading, expanding, and saving playlists in a background thread.
 *
 */
public class Audio87835_PlaylistManager extends IntentService
	{
	// Action to load playlist.
	protected static final String ACTION_LOAD = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.action.LOAD";
	
	// Action to expand playlist.
	protected static final String ACTION_EXPAND = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.action.EXPAND";
	
	// Action to save playlist.
	protected static final String ACTION_SAVE = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.action.SAVE";
	
	// Action to cancel current operation.
	protected static final String ACTION_CANCEL = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.action.CANCEL";
	
	// Broadcast identifier - something happened with a playlist.
	protected static final String ACTION_BROADCAST_PLAYLIST = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.broadcast.PLAYLIST";
	
	// The playlist loaded broadcast.
	protected static final String ACTION_BROADCAST_PLAYLIST_LOADED = ACTION_BROADCAST_PLAYLIST + "_LOADED";
	
	// The playlist not loaded broadcast.
	protected static final String ACTION_BROADCAST_PLAYLIST_NOT_LOADED = ACTION_BROADCAST_PLAYLIST + "_NOT_LOADED";
	
	// The playlist saved broadcast.
	protected static final String ACTION_BROADCAST_PLAYLIST_SAVED = ACTION_BROADCAST_PLAYLIST + "_SAVED";
	
	// The playlist expanded broadcast.
	protected static final String ACTION_BROADCAST_PLAYLIST_EXPANDED = ACTION_BROADCAST_PLAYLIST + "_EXPANDED";
	
	// Broadcast identifier - error condition.
	protected static final String ACTION_BROADCAST_ERROR = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.broadcast.ERROR";
	
	// The resource ID of the string array of media file names, used for expanding a playlist.
	protected static final String EXTRA_FILES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID";
	
	// The resource ID of the string array of track titles, used for expanding a playlist.
	protected static final String EXTRA_TITLES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID";
	
	// The resource ID of the string array of track descriptions, used for expanding a playlist.
	protected static final String EXTRA_DESCRIPTIONS_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	
	// The resource ID of the string array of track types, used for expanding a playlist.
	protected static final String EXTRA_TRACK_TYPES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	
	// The maximum age in milliseconds that is OK before the cached playlist is considered stale. The default is 24 hours.
	protected static final String EXTRA_MAX_AGE_MILLISECS = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS";
	
	// The filename to use for caching or loading, or the file that was saved or loaded.
	protected static final String EXTRA_FILENAME = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME";
	
	// If true - save the playlist after expanding it.
	protected static final String EXTRA_SAVE_AFTER_EXPANDING = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	
	// The ID of the playlist that was loaded, saved, or caused an error.
	protected static final String EXTRA_PLAYLIST_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID";
	
	// The current status of PlaylistManager.
	protected static final String EXTRA_STATUS = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS";
	
	// The SharedPreferences file where the PlaylistManager's status is stored.
	private static final String PM_PREFS = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager";
	
	// The key in the SharedPreferences file where the PlaylistManager's status is stored.
	private static final String KP_STATUS = "STATUS";
	
	// The current playlist.
	private static Playlist cachedPlaylist;
	
	// Used for saving and loading the playlist from local cache.
	private volatile PlaylistCache cache;
	
	// Used for expanding the playlist.
	private volatile PlaylistExpander expander;
	
	// The current condition of PlaylistManager.
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	// If true, current operation is cancelled.
	private volatile boolean cancelled = false;
	
	
	//	Constructor
	public Audio87835_PlaylistManager()
		{
		// The name passed to IntentService labels its worker thread, and onHandleIntent runs one
		// queued intent at a time on that thread.
		super("Audio87835_PlaylistManager");
		} // end Constructor
	
	// Gets the cached playlist, if any.
	static Playlist getPlaylist()
		{
		// The playlist is held in a static field, so every caller in the process shares it and it
		// outlives this service instance until a later load, expand or setPlaylist replaces it.
		return cachedPlaylist;
		} // end getPlaylist()
	
	/**
	 * Loads the playlist from a file.<br />
	 * Will not load a stale file if maxAgeMillis is positive and file age is older than that. Specify 0, or negative number,
	 * to ignore file age.
	 *
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillis)
		{
		// Initialize the return value.
		Playlist loadedPlaylist = null;
		
		// Try to read from the file.
		cache = new PlaylistCache();
		
		if (cache != null)
			{
			// If the cache reports cancelled or cancelling after the read, no status is set here
			// and null is returned, so the status stays LOADING until the caller reacts.
			try
				{
				// Try to load the playlist from local cache.
				long timeNowMillis = System.currentTimeMillis();
				// The time is taken before the read, so a slow read does not make the file look
				// older.
				cache.read(this, filename);
				
				// If not cancelled or cancelling...
				if (!cache.isCancelled() && !cache.isFailed())
					{
					// If it's OK to load the playlist...
					long fileAge = timeNowMillis - cache.timestamp;
					
					// A timestamp later than now gives a negative age, which counts as stale. With
					// the 86,400,000 ms default, a file written 90,000,000 ms ago is stale and one
					// written 3,600,000 ms ago is fresh. A maxAgeMillis of 0 or less accepts any
					// age.
					if (maxAgeMillis <= 0 || (fileAge >= 0 && fileAge <= maxAgeMillis))
						{
						loadedPlaylist = cache.toPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
						}
					else
						{
						// Cached file is stale.
						setStatus(PlaylistStatus.STALE);
						}
					} // end if (not cancelled)
				} // end try
			
			catch (FileNotFoundException e)
				{
				// Cached file not found.
				setStatus(PlaylistStatus.NOT_FOUND);
				} // end catch (FileNotFound)
			
			catch (IOException e)
				{
				// Could not load the cached file.
				e.printStackTrace();
				// FileNotFoundException must stay caught before IOException because it is a
				// subclass; every other read failure ends here as ERROR_LOADING.
				setStatus(PlaylistStatus.ERROR_LOADING);
				} // end catch (IOException)
			} // end if (cache not null)
		
		// Return the loaded playlist, or null if it could not be loaded.
		return loadedPlaylist;
		} // end loadPlaylist(String, long)
	
	// Gets the PlaylistManager's status, if it is running.
	static PlaylistStatus getStatus(ContextWrapper contextWrapper)
		{
		// Initialize the return value.
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		
		// Get the playlist manager status, if possible.
		SharedPreferences prefs = contextWrapper.getSharedPreferences(PM_PREFS, MODE_PRIVATE);
		
		// Nothing clears the stored value when the service stops, so this returns the last status
		// set even after the service has ended. valueOf throws IllegalArgumentException if the
		// stored text is no longer a PlaylistStatus constant, so renaming a constant breaks values
		// already stored.
		if (prefs != null && prefs.contains(KP_STATUS))
			result = PlaylistStatus.valueOf(prefs.getString(KP_STATUS, PlaylistStatus.UNKNOWN.name()));
		
		return result;
		} // end getStatus()
	
	// Sets the cached playlist.
	static void setPlaylist(Playlist playlist)
		{
		// This replaces the playlist for the whole process; a later SAVE or EXPAND works on
		// whatever was set last.
		cachedPlaylist = playlist;
		} // end setPlaylist(Playlist)
	
	// Saves a playlist to local cache.
	private void savePlaylist(Playlist playlist, String filename)
		{
		// If the playlist was loaded and filename is OK...
		if (playlist != null && filename != null && !"".equals(filename))
			{
			// Save the playlist.
			setStatus(PlaylistStatus.SAVING);
			// Replacing the cache field means a cancel arriving now marks this save's cache, not
			// an earlier load's.
			cache = new PlaylistCache(playlist);
			
			if (cache == null)
				return;
			
			try
				{
				cache.write(this, filename);
				setStatus(PlaylistStatus.SAVED);
				
				// Broadcast a notice that the playlist was saved.
				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction(ACTION_BROADCAST_PLAYLIST_SAVED);
				broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
				
				broadcastIntent.putExtra(EXTRA_FILENAME, filename);
				sendBroadcast(broadcastIntent);
				// Returning here skips the error path below, which is reached for a null playlist,
				// a null or empty filename, or a failed write.
				return;
				} // end try
			
			catch (IOException e)
				{
				// Save was not completed.
				e.printStackTrace();
				} // end catch (IOException)
			} // end if (playlist not null and filename set)
		
		// If an error occured...
		setStatus(PlaylistStatus.ERROR_SAVING);
		// filename may be null here, and broadcastError then leaves EXTRA_FILENAME out.
		broadcastError(filename, null);
		} // end savePlaylist(Playlist, String)
	
	// Sets the status of the playlist manager.
	private void setStatus(PlaylistStatus status)
		{
		// The field is also read by onDestroy and onStartCommand on the main thread, hence
		// volatile.
		this.status = status;
		
		// Store the status as a shared preference.
		SharedPreferences prefs = getSharedPreferences(PM_PREFS, MODE_PRIVATE);
		
		if (prefs != null)
			{
			SharedPreferences.Editor editor = prefs.edit();
			
			if (editor != null)
				{
				editor.putString(KP_STATUS, status.name());
				// commit() writes synchronously, so the new status is stored before this method
				// returns and before the next broadcast goes out.
				editor.commit();
				} // end if (editor OK)
			} // end if (prefs OK)
		} // end setStatus(PlaylistStatus)
	
	// Broadcasts an error message.
	private void broadcastError(String filename, String playlistId)
		{
		// Let any listeners know about the error via a broadcasted intent.
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(ACTION_BROADCAST_ERROR);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// This reports whatever setStatus stored last, so callers must set the error status before
		// calling here.
		broadcastIntent.putExtra(EXTRA_STATUS, status.name());
		
		if (filename != null)
			broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		
		if (playlistId != null)
			broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		
		sendBroadcast(broadcastIntent);
		} // end broadcastError(String, String)
	
	// If the playlist is being expanded, returns true; false if not.
	static boolean isExpanding(ContextWrapper contextWrapper)
		{
		return (getStatus(contextWrapper) == PlaylistStatus.EXPANDING);
		} // end isExpanding(ContextWrapper)
	
	// If the playlist is loading or expanding, returns true; false if not.
	static boolean isLoading(ContextWrapper contextWrapper)
		{
		PlaylistStatus status = getStatus(contextWrapper);
		
		// EXPANDING counts as loading and also as saving, because an expansion can end with a
		// save.
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
		} // end isLoading(ContextWrapper)
	
	// If the playlist is saving or expanding, returns true; false if not.
	static boolean isSaving(ContextWrapper contextWrapper)
		{
		PlaylistStatus status = getStatus(contextWrapper);
		
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
		} // end isSaving(ContextWrapper)
	
	
	// Overridden methods.
	
	@Override
	public void onCreate()
		{
		super.onCreate();
		} // end onCreate()
	
	/**
	 * A cache that is saving is left running so an in-progress write is not cut off. Loading and
	 * expansion are marked cancelled.
	 */
	@Override
	public void onDestroy()
		{
		// If playlist not being saved and loading is still in progress...
		if (status != PlaylistStatus.SAVING && cache != null && (cache.isRunning() || cache.isPending()))
			// Cancel it.
			cache.state = TaskState.CANCELLED;
		
		// If expansion is still in progress, cancel it.
		if (expander != null && (expander.isRunning() || expander.isPending()))
			expander.cancel();
		
		super.onDestroy();
		} // end onDestroy()
	
	@Override
	protected void onHandleIntent(Intent intent)
		{
		if (intent != null)
			{
			// Define a playlist to respond to broadcasts.
			Playlist responsePlaylist;
				
			// Based on the action requested...
			final String action = intent.getAction();
			String filename;
			
			if (ACTION_LOAD.equals(action))
				{
				// Load the playlist.
				setStatus(PlaylistStatus.LOADING);
				// The 24-hour default is 24 * 60 * 60 * 1000 = 86,400,000 ms, computed in int. A
				// default of 25 days or more would overflow int (2,160,000,000 > 2,147,483,647)
				// unless it is written with a long literal.
				filename = intent.getStringExtra(EXTRA_FILENAME);
				
				// Read the maximum age of the cache.
				// The default is 24 hours. Set to 0, or less, to ignore age.
				long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);
				
				// If the filename is OK...
				if (filename != null && !"".equals(filename))
					{
					// Load the playlist.
					responsePlaylist = loadPlaylist(filename, maxAgeMillis);
					
					// Respond to the result of the load.
					// If the service, the PlaylistCache, or the PlaylistExpander was cancelled...
					if (cancelled || (cache != null && cache.isCancelled())
							|| (expander != null && expander.isCancelled()))
						{
						// Broadcast an error condition since the operation was cancelled.
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						// The cancel check comes before the null check because a cancelled load
						// also returns null. Reversing them would report a cancel as NOT_LOADED.
						// The cancelled flag is never reset in this class, so once it is set,
						// later loads on this instance also land here.
						broadcastError(filename, null);
						} // end if (cancelled)
					
					// If the playlist was loaded from local cache...
					else if (responsePlaylist != null)
						{
						// Broadcast notice that the playlist is loaded and fresh.
						if (responsePlaylist != null)
							{
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(ACTION_BROADCAST_PLAYLIST_LOADED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// The shared playlist is replaced only after a fresh load. Stale,
							// missing and failed loads leave the previous one in place.
							cachedPlaylist = responsePlaylist;
							
							broadcastIntent.putExtra(EXTRA_FILENAME, filename);
							sendBroadcast(broadcastIntent);
							} // end if (responsePlaylist OK)
						} // end else if (loaded)
					
					// If the playlist is unavailable...
					else
						{
						// Broadcast a notice that the playlist is not loaded for some reason.
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction(ACTION_BROADCAST_PLAYLIST_NOT_LOADED);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// The status tells listeners why the load failed: STALE, NOT_FOUND,
						// ERROR_LOADING, or LOADING when the cache was only cancelling.
						broadcastIntent.putExtra(EXTRA_STATUS, status.name());
						broadcastIntent.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(broadcastIntent);
						} // end else (not loaded)
					} // end if (filename OK)
				
				// If filename is invalid...
				else
					{
					// Send an error message.
					setStatus(PlaylistStatus.ERROR_LOADING);
					// filename is null or empty here, so the error broadcast may carry no
					// filename.
					broadcastError(filename, null);
					} // end else (filename invalid)
				} // end if (loading)
			
			// If expanding the playlist...
			else if (ACTION_EXPAND.equals(action))
				{
				// Get the playlist.
				setStatus(PlaylistStatus.EXPANDING);
				// Expansion works on the shared playlist, so a successful LOAD or a setPlaylist
				// call must come first.
				responsePlaylist = cachedPlaylist;
				
				// Expand the playlist, if there is one loaded.
				if (responsePlaylist != null)
					{
					// Get the playlist ID.
					final String playlistId = responsePlaylist.getId();
					
					// Get the resource IDs of the media files, titles, descriptions, and track types.
					int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					
					// Get the filename, if any. If there is one, set the boolean flag to save the playlist after expanding it.
					filename = intent.getStringExtra(EXTRA_FILENAME);
					// "".equals(null) is false, so a missing filename passes this test, and
					// savePlaylist then rejects it with ERROR_SAVING.
					boolean saveAfterExpanding = (!"".equals(filename)) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					
					// If cancelled, don't proceed.
					if (cancelled)
						{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, responsePlaylist.getId());
						return;
						} // end if (cancelled)
					
					// If there's a current playlist with which this task can start...
					else if (responsePlaylist != null)
						{
						// Get the resources.
						Resources resources = getResources();
						
						if (resources != null)
							{
							// The expander is kept in a field so onStartCommand and onDestroy, on
							// the main thread, can cancel it while it runs here.
							expander = new PlaylistExpander(responsePlaylist.getId(), responsePlaylist.getName());
							
							// Expand the file names, titles, descriptions, and track types.
							if (expander != null)
								{
								// A missing resource-ID extra defaults to 0. getStringArray throws
								// Resources.NotFoundException for an ID that is not a string
								// array, and nothing here catches it.
								String[] fileResIds = resources.getStringArray(filesResId);
								String[] titleResIds = resources.getStringArray(titlesResId);
								String[] descriptionResIds = resources.getStringArray(descriptionsResId);
								String[] trackTypeResIds = resources.getStringArray(trackTypesResId);
								
								// Existing tracks, album, artist and artwork are carried over
								// first, then tracks built from the four arrays are added.
								responsePlaylist = expander.withTracks(responsePlaylist.getTracks())
										.withAlbum(responsePlaylist.getAlbum())
										.withArtist(responsePlaylist.getArtist())
										.setArtwork(responsePlaylist.getArtwork())
										.addTracks(fileResIds, titleResIds, descriptionResIds, trackTypeResIds)
										.build();
								} // end if (expander not null)
							else
								// Could not expand playlist.
								responsePlaylist = null;
							} // end if (resources not null)
						else
							// Could not get resources.
							responsePlaylist = null;
						} // end else if (responsePlaylist not null)
					else
						// Could not start expansion because no playlist is loaded.
						responsePlaylist = null;
					
					// Respond to the result of the expansion.
					// If the process was cancelled...
					if (expander != null && expander.isCancelled())
						{
						// Broadcast an error condition since the operation was cancelled.
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						// playlistId was read before expansion, so the error still names the
						// playlist after responsePlaylist has been set to null.
						broadcastError(null, playlistId);
						} // end if (playlist expander cancelled)
					
					// If the playlist was expanded successfully, broadcast a notice.
					else if (responsePlaylist != null)
						{
						// Status becomes EXPANDED before any save. A requested save then moves it
						// to SAVING and then SAVED or ERROR_SAVING, and its broadcast follows the
						// EXPANDED one.
						setStatus(PlaylistStatus.EXPANDED);
						
						// Keep the playlist for other objects to use.
						if (responsePlaylist != null)
							{
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(ACTION_BROADCAST_PLAYLIST_EXPANDED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// The shared playlist is replaced only when expansion succeeds.
							cachedPlaylist = responsePlaylist;
							
							broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, responsePlaylist.getId());
							sendBroadcast(broadcastIntent);
							} // end if (responsePlaylist OK)
						
						// Save the playlist if requested by the intent.
						if (saveAfterExpanding)
							savePlaylist(responsePlaylist, filename);
						} // end else if (expanded)
					
					// If it could not be expanded...
					else
						{
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
						} // end else (not expanded)
					} // end if (expand)
				
				// If there is no playlist to expand...
				else
					{
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					// With no shared playlist, the error carries neither a filename nor a playlist
					// ID.
					broadcastError(null, null);
					}
				} // end if (expanding)
			
			// If saving the playlist...
			else if (ACTION_SAVE.equals(action))
				{
				// Save the playlist to the requested file.
				setStatus(PlaylistStatus.SAVING);
				// This saves the shared playlist; a null playlist or a missing filename ends in
				// ERROR_SAVING.
				savePlaylist(cachedPlaylist, intent.getStringExtra(EXTRA_FILENAME));
				} // end if (saving)
			
			// If canceling...
			else if (ACTION_CANCEL.equals(action))
				{
				// Cancellation is handled in onStartCommand().
				} // end else if (cancelling)
			} // end if (intent not null)
		} // end onHandleIntent(Intent)
	
	/**
	 * This runs on the main thread for every start request, while onHandleIntent runs queued on
	 * the worker. A cancel is handled here so it reaches a running task at once instead of waiting
	 * in the queue.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
		{
		// If cancelling, immediately stop loading or expanding the playlist.
		if (intent != null)
			{
			// Determine type of operation requested for this call to the service.
			String action = intent.getAction();
			
			if (ACTION_CANCEL.equals(action))
				{
				// Cancelled.
				cancelled = true;
				
				// If the PlaylistCache instance exists...
				if (cache != null)
					cache.state = TaskState.CANCELLED;	// Cancel loading or saving.
				
				if(expander != null) 
					expander.cancel();
				
				// Stop the service.
				stopSelf();
				} // end if (cancelling)
			} // end if (intent not null)
		
		// Every intent, CANCEL included, is still passed to IntentService for queuing; the CANCEL
		// branch in onHandleIntent does nothing.
		return super.onStartCommand(intent, flags, startId);
		} // end onStartCommand()
	
	} // end class Audio87835_PlaylistManager
