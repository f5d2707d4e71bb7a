/*
 * Serves LOAD, EXPAND and SAVE intents for a playlist one at a time on the IntentService worker
 * thread and announces every result with a broadcast. A static current playlist carries work
 * between requests: LOAD and EXPAND store it, EXPAND and SAVE use it, so those two depend on an
 * earlier step in the same process. Status changes are committed to this service's own private
 * preferences file so other components can poll them through readStatus and the is* helpers. A
 * CANCEL intent is handled on the main thread in onStartCommand, setting a volatile flag,
 * cancelling the active task and stopping the service.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio87849_PlaylistManager extends IntentService {
	/**
	 * Holds the latest status; error and not-loaded broadcasts send its name, and onDestroy checks
	 * it for SAVING.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/**
	 * Written by CANCEL on the main thread and never reset in this class; volatile so the worker
	 * sees it.
	 */
	private volatile boolean cancelled;

	/**
	 * Cache task of the most recent load or save; each call replaces it, and CANCEL or onDestroy
	 * may mark it cancelled.
	 */
	private volatile PlaylistCache storage;

	/**
	 * Builder of the most recent expansion; it is kept after the request ends and is seen by later
	 * cancel checks.
	 */
	private volatile PlaylistExpander expander;

	/**
	 * Static, so it survives each service instance and passes a playlist between requests within
	 * the process.
	 */
	private static Playlist currentPlaylist;

	public Audio87849_PlaylistManager() {
		super("Audio87849_PlaylistManager");
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	/**
	 * Load playlist
	 * 
	 * @param filename name of the stored playlist
	 * @param maxAgeInMillisecs maximum age of the stored playlist, or 0 for any age
	 */
	private Playlist loadPlaylist(String filename, long maxAgeInMillisecs) {
		Playlist playlist = null;

		storage = new PlaylistCache();
		if (storage == null) {
			return playlist;
		}

		try {
			// Taking the time before the read means the reading time is not added to the cache
			// age.
			final long now = System.currentTimeMillis();

			storage.read(this, filename);

			// A cancelled or failed read yields null and leaves the status at LOADING, as no new
			// status is set.
			if (storage.isCancelled() || storage.isFailed()) {
				return playlist;
			}

			// Example: a 3600000 ms limit with a timestamp 7200000 ms old gives STALE and null; a
			// negative age from a future timestamp is stale too, and a limit of 0 or less accepts
			// any age.
			long cacheAge = now - storage.timestamp;
			if (maxAgeInMillisecs > 0 && (cacheAge < 0 || cacheAge > maxAgeInMillisecs)) {
				setStatus(PlaylistStatus.STALE);
				return playlist;
			}

			// FRESH is reported only once the conversion has returned.
			playlist = storage.toPlaylist(this);
			setStatus(PlaylistStatus.FRESH);
			return playlist;
		} catch (FileNotFoundException e) {
			setStatus(PlaylistStatus.NOT_FOUND);
		} catch (IOException e) {
			// Other I/O failures are logged and reported as ERROR_LOADING before null is returned.
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_LOADING);
		}

		return playlist;
	}

	/**
	 * Uses the preferences file that setStatus writes, so any context can check progress; it
	 * returns UNKNOWN when no status is stored, and valueOf throws IllegalArgumentException for
	 * text that is not a PlaylistStatus name.
	 */
	static PlaylistStatus readStatus(ContextWrapper wrapper) {
		PlaylistStatus playlistStatus = PlaylistStatus.UNKNOWN;

		final SharedPreferences preferences = wrapper.getSharedPreferences(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager", Context.MODE_PRIVATE);

		if (preferences != null) {
			if (preferences.contains("STATUS")) {
				playlistStatus = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
			}
		}

		return playlistStatus;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	/**
	 * Save playlist
	 * 
	 * @param playlist playlist to store
	 * @param filename name to store it under
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		// Rejects a null playlist and a null or empty file name with ERROR_SAVING; the error
		// broadcast includes the name only when it is not null.
		if (playlist == null || filename == null || "".equals(filename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}

		// With SAVING set, onDestroy does not cancel the storage task, so the write can complete.
		setStatus(PlaylistStatus.SAVING);

		storage = new PlaylistCache(playlist);
		if (storage == null) {
			return;
		}

		try {
			// SAVED is committed before PLAYLIST_SAVED is sent, so receivers that poll readStatus
			// see it.
			storage.write(this, filename);
			setStatus(PlaylistStatus.SAVED);

			// Notify that we've finished saving
			final Intent notification = new Intent();
			notification.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager.broadcast.PLAYLIST_SAVED");
			notification.addCategory(Intent.CATEGORY_DEFAULT);
			notification.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", filename);
			sendBroadcast(notification);
		} catch (IOException e) {
			// A failed write is reported as ERROR_SAVING with the file name.
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}
	}

	/**
	 * Update status of playlist manager
	 * 
	 * @param newStatus new status, also stored in the shared preferences
	 */
	private void setStatus(PlaylistStatus newStatus) {
		// commit writes synchronously, so the stored status is up to date before any broadcast
		// that follows.
		this.status = newStatus;
		SharedPreferences preferences = getSharedPreferences(
				"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager", Context.MODE_PRIVATE);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.putString("STATUS", newStatus.name());
				editor.commit();
			}
		}
	}

	/**
	 * Broadcast error
	 * 
	 * @param filename file name to include, or null
	 * @param id playlist id to include, or null
	 */
	private void broadcastError(String filename, String id) {
		// The status extra comes from the field, which callers set to the failing status
		// beforehand.
		final Intent notification = new Intent();
		notification.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager.broadcast.ERROR");
		notification.addCategory(Intent.CATEGORY_DEFAULT);
		notification.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS", status.name());

		if (filename != null) {
			notification.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", filename);
		}
		if (id != null) {
			notification.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID", id);
		}

		sendBroadcast(notification);
	}

	static boolean isExpanding(ContextWrapper wrapper) {
		return readStatus(wrapper) == PlaylistStatus.EXPANDING;
	}

	/**
	 * An expansion in progress also counts as loading.
	 */
	static boolean isLoading(ContextWrapper wrapper) {
		final PlaylistStatus status = readStatus(wrapper);
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}

	/**
	 * An expansion in progress also counts as saving, since EXPAND can finish with a save.
	 */
	static boolean isSaving(ContextWrapper wrapper) {
		final PlaylistStatus status = readStatus(wrapper);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// A running save is left to finish, while a pending or running load is cancelled by
		// setting its state directly.
		if (status != PlaylistStatus.SAVING) {
			// Cancel the storage task unless it is saving
			if (storage != null && (storage.isPending() || storage.isRunning())) {
				storage.state = TaskState.CANCELLED;
			}
		}

		// Stop expanding
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}

		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Each action sets its starting status before any work, so pollers see the request begin.
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager.action.LOAD".equals(action)) {
				setStatus(PlaylistStatus.LOADING);

				// Get filename and age from intent...
				String filename = intent
						.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME");
				// 86400000 ms, the default limit, is 24 hours; a value of 0 accepts a cached
				// playlist of any age.
				long maxAgeInMillisecs = intent.getLongExtra(
						"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS",
						86400000L);
				if (filename == null || "".equals(filename)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
					return;
				}

				// Load playlist from storage...
				Playlist playlist = loadPlaylist(filename, maxAgeInMillisecs);
				// The expander is still set after an earlier EXPAND, so a cancelled expansion also
				// marks this load as cancelled.
				if (cancelled || (storage != null && storage.isCancelled()) || (expander != null && expander.isCancelled())) {
					setStatus(PlaylistStatus.CANCELLED_LOADING);
					broadcastError(filename, null);
					return;
				}

				// The status sent is whatever loadPlaylist left, such as STALE or NOT_FOUND, or
				// LOADING after a failed or cancelled read.
				if (playlist == null) {
					// Playlist is not loaded
					// Notify that we were unable to load it
					final Intent notification = new Intent();
					notification
							.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
					notification.addCategory(Intent.CATEGORY_DEFAULT);
					notification.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS",
							status.name());
					notification.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
							filename);
					sendBroadcast(notification);
				} else {
					// Playlist loaded...
					if (playlist != null) {
						// Notify that we've finished loading
						final Intent notification = new Intent();
						notification
								.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager.broadcast.PLAYLIST_LOADED");
						notification.addCategory(Intent.CATEGORY_DEFAULT);

						// Store playlist for quick retrieval, then broadcast
						// notification
						setCurrentPlaylist(playlist);
						notification.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME",
								filename);
						sendBroadcast(notification);
					}
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager.action.EXPAND".equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);

				// The expansion takes its id, name and metadata from the current playlist, which
				// an earlier LOAD or setCurrentPlaylist must supply.
				final Playlist source = getCurrentPlaylist();
				if (source == null) {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
					return;
				}
				String id = source.getId();
				String filename = null;

				// Get resource ids from intent...
				final int filesResId = intent.getIntExtra(
						"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID", 0);
				final int titlesResId = intent.getIntExtra(
						"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID", 0);
				final int descriptionsResId = intent.getIntExtra(
						"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
				final int trackTypesResId = intent.getIntExtra(
						"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

				// More parameters... (use defaults if not provided)
				filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME");
				// An absent file name is null rather than empty, so the flag then depends only on
				// the extra, and the later save reports ERROR_SAVING.
				boolean saveAfterExpanded = !"".equals(filename)
						&& intent.getBooleanExtra(
								"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
								false);

				// Create new playlist...
				Playlist playlist = null;

				// A CANCEL received before this point ends the request before any resources are
				// read.
				if (cancelled) {
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, source.getId());
					return;
				} else {
					Resources resources = getResources();
					if (resources != null) {
						// The builder is stored in the field so a CANCEL on the main thread can
						// cancel it during the build.
						if ((expander = new PlaylistExpander(source.getId(), source.getName())) != null) {
							// Resources
							final String[] files = resources.getStringArray(filesResId);
							final String[] titles = resources.getStringArray(titlesResId);
							final String[] descriptions = resources.getStringArray(descriptionsResId);
							final String[] trackTypes = resources.getStringArray(trackTypesResId);

							// Expand playlist from resource table
							playlist = expander.setDescription(source.getDescription()).setCategory(source.getCategory())
									.withLanguage(source.getLanguage()).setArtwork(source.getArtwork())
									.addTracks(files, titles, descriptions, trackTypes).build();
						}
					}
				}

				// A cancel during the build leads to CANCELLED_EXPANDING and leaves the current
				// playlist unchanged.
				if (expander != null && expander.isCancelled()) {
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, id);
				} else {
					// A null result, such as when resources are unavailable, is reported as
					// ERROR_EXPANDING.
					if (playlist == null) {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, id);
						return;
					}

					// The current playlist is replaced before the broadcast, which carries the new
					// playlist's id.
					setStatus(PlaylistStatus.EXPANDED);

					// Playlist expanded...
					if (playlist != null) {
						// Notify that we've finished expanding...
						final Intent notification = new Intent();
						notification
								.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
						notification.addCategory(Intent.CATEGORY_DEFAULT);

						// Store playlist for quick retrieval, then broadcast
						// notification
						setCurrentPlaylist(playlist);
						notification.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID",
								playlist.getId());
						sendBroadcast(notification);
					}

					// If necessary, save the expanded playlist...
					if (saveAfterExpanded) {
						// The status then goes from EXPANDED through SAVING to SAVED or
						// ERROR_SAVING.
						savePlaylist(playlist, filename);
						return;
					}
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager.action.SAVE".equals(action)) {
				// Saves the current playlist; if none is set, savePlaylist reports ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);

				String filename = intent
						.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME");
				savePlaylist(getCurrentPlaylist(), filename);
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager.action.CANCEL".equals(action)) {
				// Cancelation handled in onStartCommand
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on the main thread ahead of the queue, so a CANCEL reaches work the worker thread
		// is still doing.
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87849.PlaylistManager.action.CANCEL".equals(action)) {
				cancelled = true;
				if (storage != null) {
					storage.state = TaskState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}
				stopSelf();
			}
		}
		// The base call queues every intent, CANCEL too, and onHandleIntent does nothing with
		// CANCEL.
		return super.onStartCommand(intent, flags, startId);
	}
}
