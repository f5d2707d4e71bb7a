package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import android.content.Context;

/**
 * Loads, saves and expands playlists asynchronously on a separate thread.<br/>
 * <br/>
 * Results are reported through broadcasts and the manager's last status is
 * kept in shared preferences so that other classes can read it.
 */
public class Audio87845_PlaylistManager extends IntentService {

	/**
	 * IDENTIFIER goes into every action, broadcast and the preferences file name, so each manager
	 * service keeps its own status and intents.
	 */
	public static final String IDENTIFIER = "Audio87845";

	public static final String ACTION_CANCEL = "com.dalsaDex.Al.Quran.mp3.with.urdu."+IDENTIFIER+".PlaylistManager.action.CANCEL";

	public final static String ACTION_EXPAND = "com.dalsaDex.Al.Quran.mp3.with.urdu."+IDENTIFIER+".PlaylistManager.action.EXPAND";

	public final static String ACTION_LOAD = "com.dalsaDex.Al.Quran.mp3.with.urdu."+IDENTIFIER+".PlaylistManager.action.LOAD";

	public final static String ACTION_SAVE = "com.dalsaDex.Al.Quran.mp3.with.urdu."+IDENTIFIER+".PlaylistManager.action.SAVE";

	public final static String BROADCAST_ERROR = "com.dalsaDex.Al.Quran.mp3.with.urdu."+IDENTIFIER+".PlaylistManager.broadcast.ERROR";

	public final static String BROADCAST_PLAYLIST_EXPANDED = "com.dalsaDex.Al.Quran.mp3.with.urdu."+IDENTIFIER+".PlaylistManager.broadcast.PLAYLIST_EXPANDED";

	public final static String BROADCAST_PLAYLIST_LOADED = "com.dalsaDex.Al.Quran.mp3.with.urdu."+IDENTIFIER+".PlaylistManager.broadcast.PLAYLIST_LOADED";

	public final static String BROADCAST_PLAYLIST_NOT_LOADED = "com.dalsaDex.Al.Quran.mp3.with.urdu."+IDENTIFIER+".PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

	public final static String BROADCAST_PLAYLIST_SAVED = "com.dalsaDex.Al.Quran.mp3.with.urdu."+IDENTIFIER+".PlaylistManager.broadcast.PLAYLIST_SAVED";

	public final static String EXTRA_DESCRIPTIONS_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

	public final static String EXTRA_FILENAME = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME";

	public final static String EXTRA_FILES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID";

	public final static String EXTRA_TITLES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID";

	public final static String EXTRA_MAX_AGE_MILLISECS = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS";

	public final static String EXTRA_PLAYLIST_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID";

	public final static String EXTRA_SAVE_AFTER_EXPANDING = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

	public final static String EXTRA_STATUS = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS";

	public final static String EXTRA_TRACK_TYPES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID";

	public final static String PROPERTIES_FILE = "com.dalsaDex.Al.Quran.mp3.with.urdu." + IDENTIFIER + ".PlaylistManager";

	public final static String PROPERTY_STATUS = "STATUS";

	/**
	 * The playlist most recently loaded or expanded, shared with other
	 * classes.
	 */
	private static Playlist currentPlaylist = null;

	/**
	 * Set when a cancel request arrives.
	 */
	private volatile boolean cancelled;

	/**
	 * volatile because the worker thread assigns these fields while onStartCommand and onDestroy
	 * read them on the main thread.
	 */
	private volatile PlaylistCache playlistFile;

	private volatile PlaylistExpander expander;

	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	public Audio87845_PlaylistManager() {
		super("Audio87845_PlaylistManager");
	}

	/**
	 * Returns the current (cached) playlist.
	 * 
	 * @return the playlist most recently loaded or expanded
	 */
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	/**
	 * Attempts to load the Playlist from a playlist file on disk.
	 * 
	 * @param filename
	 *            the name of the file on disk where the playlist is stored
	 * @param maxAgeInMS
	 *            the maximum amount of time that can elapse before the playlist
	 *            file becomes invalid
	 * @return instance of the Playlist loaded from disk, or null
	 */
	private Playlist loadPlaylist(final String filename, long maxAgeInMS) {
		Playlist playlist;

		long age;
		long now;

		playlist = null;
		// Kept in a field rather than a local so onStartCommand and onDestroy can cancel the load
		// from the main thread.
		playlistFile = new PlaylistCache();

		if (playlistFile != null) {
			try {
				// Taken before the load, so time spent loading is not counted in the file's age.
				now = System.currentTimeMillis();
				playlistFile.read(this, filename);
				if (playlistFile.isCancelled() || playlistFile.isFailed()) {
					playlist = null; // cancelled or failed
				} else {
					// Example: now 1,000,000 and timestamp 940,000 give an age of 60,000 ms, well
					// inside the one-day default.
					age = now - playlistFile.timestamp;

					// A maxAgeInMS of zero or less turns the age check off. A negative age means
					// the timestamp lies after now, and that is treated as stale too.
					if (maxAgeInMS > 0 && // concerned with age
							(age < 0 || age > maxAgeInMS)) // some kind of error
															// or simply too
															// old
					{
						setStatus(PlaylistStatus.STALE);
					} else {
						playlist = playlistFile.toPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
				}
			} catch (FileNotFoundException ex) {
				playlist = null; // nothing to do
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException ex) {
				playlist = null; // nothing to do
				ex.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}

		return playlist;
	}

	/**
	 * Reads the playlist manager's last reported status.
	 * 
	 * @param context
	 *            the wrapper around the current context (activity or service)
	 * @return the playlist manager's last reported status
	 */
	static PlaylistStatus readStatus(final ContextWrapper context) {
		PlaylistStatus status;

		status = PlaylistStatus.UNKNOWN;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PROPERTIES_FILE, Context.MODE_PRIVATE);
		if (sharedPreferences != null
				&& sharedPreferences.contains(PROPERTY_STATUS)) {
			// setStatus stores PlaylistStatus names, and valueOf throws for any other string.
			status = PlaylistStatus.valueOf(sharedPreferences.getString(
					PROPERTY_STATUS, PlaylistStatus.UNKNOWN.name()));
		}

		return status;
	}

	/**
	 * Sets the playlist to use as the current playlist.
	 * 
	 * @param playlist
	 *            the playlist to keep as the current one
	 */
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	/**
	 * Persists the Playlist to disk.
	 * 
	 * @param playlist
	 *            the playlist object to save
	 * @param filename
	 *            the name of the file on disk to save the playlist into
	 */
	private void savePlaylist(Playlist playlist, final String filename) {
		// nothing to do?
		if (playlist == null // no object
				|| filename == null || "".equals(filename)) // invalid filename
		{
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}

		setStatus(PlaylistStatus.SAVING);
		playlistFile = new PlaylistCache(playlist);

		if (playlistFile != null) {
			try {
				playlistFile.write(this, filename);
				setStatus(PlaylistStatus.SAVED);

				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction(BROADCAST_PLAYLIST_SAVED);
				intentBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
				intentBroadcast.putExtra(EXTRA_FILENAME, filename);
				sendBroadcast(intentBroadcast);
				return;
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	/**
	 * Reports the playlist manager's current status to the preferences xml file
	 * on disk and saves it for other classes to read.
	 * 
	 * @param status
	 *            the new status
	 */
	private void setStatus(PlaylistStatus status) {
		SharedPreferences sharedPreferences;
		SharedPreferences.Editor editor;

		// The field is set first because broadcastError and onDestroy read it.
		this.status = status;

		sharedPreferences = getSharedPreferences(PROPERTIES_FILE, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			editor = sharedPreferences.edit();
			if (editor != null) {
				editor.putString(PROPERTY_STATUS, status.name());
				// commit writes synchronously, so readStatus elsewhere sees the new status once
				// this returns.
				editor.commit();
			}
		}
	}

	private void broadcastError(final String filename, final String playlistId) {
		Intent intentBroadcast = new Intent();
		intentBroadcast.setAction(BROADCAST_ERROR);
		intentBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
		// Reads the status field, so setStatus must be called before this for the broadcast to
		// carry the right status.
		intentBroadcast.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			intentBroadcast.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			intentBroadcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(intentBroadcast);
	}

	/**
	 * Determines whether a playlist is currently being expanded.
	 * 
	 * @param context
	 *            the wrapper around the current context (activity or service)
	 * @return whether the playlist manager is currently expanding a playlist
	 */
	static boolean isExpanding(final ContextWrapper context) {
		PlaylistStatus status = readStatus(context);

		return (status == PlaylistStatus.EXPANDING);
	}

	/**
	 * Determines whether a playlist is currently being loaded or expanded.
	 * 
	 * @param context
	 *            the wrapper around the current context (activity or service)
	 * @return whether the playlist manager is currently loading or expanding a
	 *         playlist
	 */
	static boolean isLoadingOrExpanding(final ContextWrapper context) {
		PlaylistStatus status;

		status = readStatus(context);

		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}

	/**
	 * Determines whether a playlist is currently being saved or expanded.
	 * 
	 * @param context
	 *            the wrapper around the current context (activity or service)
	 * @return whether the playlist manager is currently saving or expanding a
	 *         playlist
	 */
	static boolean isSavingOrExpanding(final ContextWrapper context) {
		PlaylistStatus status = readStatus(context);

		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// While saving, the cache task is left alone so the write is not cancelled. A load or
		// expansion still pending or running is cancelled.
		if (status != PlaylistStatus.SAVING && playlistFile != null) {
			if (playlistFile.isPending() || playlistFile.isRunning()) {
				playlistFile.state = TaskState.CANCELLED;
			}
		}

		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}

		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action;
		String filename;
		long maxAgeInMS;
		Playlist playlist;
		Intent intentBroadcast;
		String playlistId;
		int filesResId;
		int titlesResId;
		int descriptionsResId;
		int trackTypesResId;
		boolean savePlaylist;
		

		if (intent != null) {
			action = intent.getAction();

			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				filename = intent.getStringExtra(EXTRA_FILENAME);
				// The default is one day: 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an
				// int before widening to long.
				maxAgeInMS = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS,
						24 * 60 * 60 * 1000);
				if (filename == null || "".equals(filename)) // no filename
				{
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				} else {
					// A cancel recorded while loading outranks whatever result loadPlaylist
					// reached.
					playlist = loadPlaylist(filename, maxAgeInMS);
					// cancelled
					if (cancelled || (playlistFile != null &&
							playlistFile.isCancelled())
							|| (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else if (playlist == null) // stale, not found or unreadable
					{
						// The status sent is the one loadPlaylist left: STALE, NOT_FOUND or
						// ERROR_LOADING, or LOADING when the cache reported failure.
						intentBroadcast = new Intent();
						intentBroadcast
								.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
						intentBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
						intentBroadcast.putExtra(EXTRA_STATUS, status.name());
						intentBroadcast.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(intentBroadcast);
					} else if (playlist != null) {
						intentBroadcast = new Intent();
						intentBroadcast.setAction(BROADCAST_PLAYLIST_LOADED);
						intentBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
						currentPlaylist = playlist;
						intentBroadcast.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(intentBroadcast);
					}
				}
			} else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// Works from the playlist last loaded or set. Without one it ends in
				// ERROR_EXPANDING with no playlist id.
				playlist = currentPlaylist;
				if (playlist != null) {
					playlistId = playlist.getId();
					// All four resource ids must be supplied. 0 is not a valid resource id, and
					// getStringArray throws for it.
					filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					descriptionsResId = intent.getIntExtra(
							EXTRA_DESCRIPTIONS_RES_ID, 0);
					trackTypesResId = intent.getIntExtra(
							EXTRA_TRACK_TYPES_RES_ID, 0);
					filename = intent.getStringExtra(EXTRA_FILENAME);
					savePlaylist = (!"".equals(filename) && intent
							.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));

					if (cancelled == true) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
						return;
					} else if (playlist != null) {
						Resources resources = getResources();
						if (resources != null) {
							// Stored in a field so a cancel from onStartCommand or onDestroy can
							// reach the running build.
							expander = new PlaylistExpander(playlist.getId(),
									playlist.getName());
							if (expander != null) {
								String[] filenames = resources
										.getStringArray(filesResId);
								String[] titles = resources
										.getStringArray(titlesResId);
								String[] descriptions = resources
										.getStringArray(descriptionsResId);
								String[] trackTypes = resources
										.getStringArray(trackTypesResId);

								playlist = expander
										.withTrackCount(playlist.size())
										.setPlayOrder(playlist.getPlayOrder())
										.setRepeatMode(playlist.getRepeatMode())
										.setExpandMode(playlist.getExpandMode())
										.addTracks(filenames, titles, descriptions,
												trackTypes).build();
							} else {
								playlist = null;
							}
						} else {
							playlist = null;
						}
					} else {
						playlist = null;
					}

					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (playlist == null) {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					} else {
						// Status and currentPlaylist are updated and the expanded broadcast is
						// sent before saving, so receivers hear of the expansion even if the save
						// then fails.
						setStatus(PlaylistStatus.EXPANDED);
						if (playlist != null) {
							intentBroadcast = new Intent();
							intentBroadcast
									.setAction(BROADCAST_PLAYLIST_EXPANDED);
							intentBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = playlist;
							intentBroadcast.putExtra(EXTRA_PLAYLIST_ID,
									playlist.getId());
							sendBroadcast(intentBroadcast);
						}

						if (savePlaylist) {
							savePlaylist(playlist, filename);
						}
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}

			} else if (ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				playlist = currentPlaylist;
				filename = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(playlist, filename);
			} else if (ACTION_CANCEL.equals(action))
			{
				// nothing to do (cancelled flag was set in onStartCommand)
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on the main thread as each intent arrives, while onHandleIntent takes queued
		// intents one at a time on the worker thread. Cancel is handled here because a queued
		// CANCEL would otherwise wait behind the job it is meant to stop.
		if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
			cancelled = true; // the worker thread will check this flag
			if (playlistFile != null) {
				playlistFile.state = TaskState.CANCELLED;
			}
			if (expander != null) {
				expander.cancel();
			}
			// stopSelf ends the service. onDestroy then cancels any pending or running expansion,
			// and any cache task unless saving.
			stopSelf();
		}

		// super must still be called so IntentService queues the intent. A CANCEL intent reaches
		// onHandleIntent and does nothing there.
		return super.onStartCommand(intent, flags, startId);
	}
}
