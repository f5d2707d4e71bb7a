/*
 * Handles playlist requests on an IntentService worker thread, one at a time. A load reads a
 * cached playlist file and keeps it only when its timestamp falls within a maximum age. An expand
 * combines the current playlist with track data taken from string-array resources and may save the
 * result. A save writes the current playlist to a named file. The static currentPlaylist carries
 * results between these requests and to other components, and each outcome is announced by a
 * broadcast. Status changes are committed to private SharedPreferences for readStatus and the is*
 * helpers, while cancel requests are caught early in onStartCommand.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import android.content.Context;

public class Audio87855_PlaylistManager extends IntentService {
	/**
	 * SharedPreferences file name shared by readStatus and setStatus; the status is stored under
	 * STATUS_PREF_KEY, and both must use this name for callers to see the service's status.
	 */
	static private final String PLAYLIST_PREFS_FILENAME = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87855.PlaylistManager";

	static public final String STATUS_PREF_KEY = "STATUS";

	/**
	 * onHandleIntent dispatches on these; the cancel action takes effect in onStartCommand, and
	 * onHandleIntent ignores it when it comes off the queue.
	 */
	static public final String ACTION_LOAD_PLAYLIST =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87855.PlaylistManager.action.LOAD";
	static public final String ACTION_EXPAND_AND_SAVE_PLAYLIST =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87855.PlaylistManager.action.EXPAND";
	static public final String ACTION_SAVE_CURRENT_PLAYLIST =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87855.PlaylistManager.action.SAVE";
	static public final String ACTION_CANCEL_REQUEST =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87855.PlaylistManager.action.CANCEL";

	/**
	 * These extra keys lack the class-specific segment that the action and broadcast names
	 * contain.
	 */
	static public final String EXTRA_FILENAME =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME";
	/**
	 * Read as a long, defaulting to 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, when absent;
	 * zero or less disables the age check in loadPlaylist.
	 */
	static public final String EXTRA_MAX_AGE_MILLISECS =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS";
	static public final String EXTRA_PLAYLIST_ID =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID";
	/**
	 * Ids of string-array resources passed to getStringArray; an absent extra reads as 0.
	 */
	static public final String EXTRA_FILES_RES_ID =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID";
	static public final String EXTRA_TITLES_RES_ID =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID";
	static public final String EXTRA_DESCRIPTIONS_RES_ID =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	static public final String EXTRA_TRACK_TYPES_RES_ID =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	static public final String EXTRA_SAVE_AFTER_EXPANDING =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	static public final String EXTRA_STATUS =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS";

	/**
	 * All broadcasts add CATEGORY_DEFAULT; LOADED and SAVED include EXTRA_FILENAME, EXPANDED
	 * includes EXTRA_PLAYLIST_ID, and NOT_LOADED and ERROR include EXTRA_STATUS.
	 */
	static public final String BROADCAST_PLAYLIST_LOADED =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87855.PlaylistManager.broadcast.PLAYLIST_LOADED";
	static public final String BROADCAST_PLAYLIST_EXPANDED =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87855.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	static public final String BROADCAST_PLAYLIST_SAVED =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87855.PlaylistManager.broadcast.PLAYLIST_SAVED";
	static public final String BROADCAST_PLAYLIST_NOT_LOADED =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87855.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	static public final String BROADCAST_ERROR =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87855.PlaylistManager.broadcast.ERROR";

	/**
	 * Static so it survives the service instance; successful loads and expansions replace it, and
	 * expand and save requests take it as input.
	 */
	private static Playlist currentPlaylist = null;

	/**
	 * Volatile because the worker thread writes it and onDestroy reads it on the main thread.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Task objects the worker creates; volatile so onStartCommand and onDestroy, on the main
	 * thread, see the current instances and can cancel them.
	 */
	private volatile PlaylistCache playlistFile;
	private volatile PlaylistExpander playlistExpander;
	/**
	 * Only a cancel request sets it, and nothing here clears it, so it remains true while this
	 * instance lives.
	 */
	private volatile boolean cancelled;

	static Playlist getCurrentPlaylist() {
		return Audio87855_PlaylistManager.currentPlaylist;
	}

	/**
	 * Yields the cached playlist only if the read was not cancelled or failed and the file is
	 * fresh; otherwise yields null after setting STALE, NOT_FOUND or ERROR_LOADING, or leaves
	 * status unchanged if the read was cancelled or failed without throwing.
	 */
	private Playlist loadPlaylist(String fileName, long maxAgeMilliseconds) {
		Playlist playlist = null;

		playlistFile = new PlaylistCache();
		if (playlistFile != null) {
			try {
				// Captured before reading, so the read's own duration is not added to the file's
				// age.
				long currentTime = System.currentTimeMillis();

				playlistFile.read(this, fileName);

				if (!playlistFile.isCancelled() && !playlistFile.isFailed()) {
					// Example: with the default limit of 86,400,000 ms, a timestamp 90,000,000 ms
					// before currentTime makes the file STALE, while one 1,000 ms before makes it
					// FRESH.
					long diffTime = currentTime - playlistFile.timestamp;

					// A negative difference puts the timestamp after the read time and also counts
					// as stale; a limit of zero or less accepts every timestamp.
					if (maxAgeMilliseconds > 0 &&
							((diffTime < 0) || (diffTime > maxAgeMilliseconds))) {
						setStatus(PlaylistStatus.STALE);
					}
					else {
						playlist = playlistFile.toPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
				}
			}
			catch (FileNotFoundException e) {
				// Listed before its superclass IOException so a missing file gives NOT_FOUND
				// instead of ERROR_LOADING.
				setStatus(PlaylistStatus.NOT_FOUND);
			}
			catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}

		return playlist;
	}

	/**
	 * Gives the status last committed by setStatus, or UNKNOWN if none was ever written;
	 * Enum.valueOf throws IllegalArgumentException for a stored string that names no
	 * PlaylistStatus.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;

		SharedPreferences prefs =
				context.getSharedPreferences(Audio87855_PlaylistManager.PLAYLIST_PREFS_FILENAME, Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains(STATUS_PREF_KEY)) {
			status = PlaylistStatus.valueOf(prefs.getString(
					STATUS_PREF_KEY, PlaylistStatus.UNKNOWN.name()));
		}

		return status;
	}

	/**
	 * Lets other components provide the playlist that a later expand or save request uses.
	 */
	static void setCurrentPlaylist(Playlist p) {
		Audio87855_PlaylistManager.currentPlaylist = p;
	}

	/**
	 * Skips writing when the playlist is null or fileName is null or empty and ends in
	 * ERROR_SAVING with an error broadcast, the same outcome as an IOException from write; only a
	 * finished write leads to SAVED and PLAYLIST_SAVED.
	 */
	private void savePlaylist(Playlist playlist, String fileName) {
		if (playlist != null && fileName != null && !"".equals(fileName)) {
			// Set ahead of the write so onDestroy does not cancel this cache object mid-write.
			setStatus(PlaylistStatus.SAVING);

			playlistFile = new PlaylistCache(playlist);

			if (playlistFile == null) {
				return;
			}

			try {
				playlistFile.write(this, fileName);
				setStatus(PlaylistStatus.SAVED);

				// Broadcast an Intent, indicating that a playlist has been saved successfully.
				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction(Audio87855_PlaylistManager.BROADCAST_PLAYLIST_SAVED);
				broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
				broadcastIntent.putExtra(Audio87855_PlaylistManager.EXTRA_FILENAME, fileName);

				sendBroadcast(broadcastIntent);

				// Stops the success path from falling into the error status below.
				return;
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}

		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(fileName, null);
	}

	/**
	 * Stores the status in memory and commits it synchronously, so readStatus sees the new value
	 * once this returns.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;

		SharedPreferences prefs =
				getSharedPreferences(Audio87855_PlaylistManager.PLAYLIST_PREFS_FILENAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(Audio87855_PlaylistManager.STATUS_PREF_KEY, status.name());
				editor.commit();
			}
		}
	}

	/**
	 * Reports the current status name as the reason, so callers set the failure status beforehand;
	 * fileName and playlistId are included only if non-null.
	 */
	private void broadcastError(String fileName, String playlistId) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(Audio87855_PlaylistManager.BROADCAST_ERROR);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(Audio87855_PlaylistManager.EXTRA_STATUS, status.name());
		if (fileName != null) {
			broadcastIntent.putExtra(Audio87855_PlaylistManager.EXTRA_FILENAME, fileName);
		}
		if (playlistId != null) {
			broadcastIntent.putExtra(Audio87855_PlaylistManager.EXTRA_PLAYLIST_ID, playlistId);
		}

		sendBroadcast(broadcastIntent);
	}

	/**
	 * Based on the persisted status rather than a live instance, so these work while the service
	 * is stopped and then reflect the last status written.
	 */
	static boolean isExpanding(ContextWrapper context) {
		return Audio87855_PlaylistManager.readStatus(context) == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = Audio87855_PlaylistManager.readStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = Audio87855_PlaylistManager.readStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	// ---------------------------------------------------

	public Audio87855_PlaylistManager() {
		// IntentService names its worker thread with this string.
		super("Audio87855_PlaylistManager");
	}

	@Override public void onCreate() {
		super.onCreate();
	}

	/**
	 * Cancels a cache read or an expansion still pending or running, but leaves the cache object
	 * alone while status is SAVING so an ongoing write finishes.
	 */
	@Override public void onDestroy() {
		if (status != PlaylistStatus.SAVING &&
				playlistFile != null && (playlistFile.isPending() || playlistFile.isRunning())) {
			playlistFile.state = TaskState.CANCELLED;
		}

		if (playlistExpander != null) {
			if (playlistExpander.isPending() || playlistExpander.isRunning()) {
				playlistExpander.cancel();
			}
		}

		super.onDestroy();
	}

	/**
	 * Called on the worker thread for one intent at a time; a null intent or an unrecognised
	 * action is ignored.
	 */
	@Override protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();

			if (Audio87855_PlaylistManager.ACTION_LOAD_PLAYLIST.equals(action)) {
				Playlist playlist = null;

				// Set before validating the file name so isLoadingOrExpanding sees the request
				// immediately.
				setStatus(PlaylistStatus.LOADING);

				String fileName = intent.getStringExtra(Audio87855_PlaylistManager.EXTRA_FILENAME);
				long maxAgeMillisecs = intent.getLongExtra(
						Audio87855_PlaylistManager.EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);

				if (fileName == null || "".equals(fileName)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(fileName, null);
				}
				else {
					playlist = loadPlaylist(fileName, maxAgeMillisecs);

					// Checked ahead of the result, so a playlist read before the cancel arrived is
					// discarded and currentPlaylist is left as it was.
					if (cancelled ||
							(playlistFile != null && playlistFile.isCancelled()) ||
							(playlistExpander != null && playlistExpander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(fileName, null);
					}
					else if (playlist != null) {
						// Broadcast an Intent, indicating that a playlist has been loaded successfully.
						if (playlist != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(
									Audio87855_PlaylistManager.BROADCAST_PLAYLIST_LOADED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// Assigned before sending so receivers that call getCurrentPlaylist
							// get the new playlist.
							Audio87855_PlaylistManager.currentPlaylist = playlist;
							broadcastIntent.putExtra(
									Audio87855_PlaylistManager.EXTRA_FILENAME, fileName);

							sendBroadcast(broadcastIntent);
						}
					}
					else {
						// Broadcast an Intent, indicating that no playlist was loaded.
						Intent broadcastIntent = new Intent();
						// Covers STALE, NOT_FOUND and ERROR_LOADING, plus LOADING when the read
						// was cancelled or failed without throwing; EXTRA_STATUS distinguishes
						// them.
						broadcastIntent.setAction(
								Audio87855_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						broadcastIntent.putExtra(
								Audio87855_PlaylistManager.EXTRA_STATUS, status.name());
						broadcastIntent.putExtra(
								Audio87855_PlaylistManager.EXTRA_FILENAME, fileName);

						sendBroadcast(broadcastIntent);
					}
				}
			}

			else if (Audio87855_PlaylistManager.ACTION_EXPAND_AND_SAVE_PLAYLIST.equals(action)) {
				Playlist playlist = null;

				setStatus(PlaylistStatus.EXPANDING);

				// Expansion depends on currentPlaylist being set already, by a load request or
				// setCurrentPlaylist.
				Playlist unexpandedPlaylist = Audio87855_PlaylistManager.currentPlaylist;

				if (unexpandedPlaylist == null) {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
				else {
					String unexpandedPlaylistId = unexpandedPlaylist.getId();
					int filesResId = intent.getIntExtra(
							Audio87855_PlaylistManager.EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(
							Audio87855_PlaylistManager.EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(
							Audio87855_PlaylistManager.EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(
							Audio87855_PlaylistManager.EXTRA_TRACK_TYPES_RES_ID, 0);
					String fileName = intent.getStringExtra(
							Audio87855_PlaylistManager.EXTRA_FILENAME);
					// An empty file name turns saving off; an absent name gives null, which passes
					// here and then makes savePlaylist end in ERROR_SAVING.
					boolean saveAfterExpanding = (!"".equals(fileName)) && intent.getBooleanExtra(
							Audio87855_PlaylistManager.EXTRA_SAVE_AFTER_EXPANDING, false);

					// A cancel received before this point stops the request with
					// CANCELLED_EXPANDING.
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, unexpandedPlaylist.getId());
						return;
					}
					else if (unexpandedPlaylist != null) {
						Resources resources = getResources();
						if (resources != null) {
							// Assigned to the field before building so a cancel from
							// onStartCommand or onDestroy can reach it during build.
							playlistExpander =
									new PlaylistExpander(unexpandedPlaylist.getId(),
											unexpandedPlaylist.getName());

							if (playlistExpander != null) {
								String[] originalFileNames = resources.getStringArray(filesResId);
								String[] originalTrackTitles = resources.getStringArray(titlesResId);
								String[] originalTrackDescriptions = resources.getStringArray(
										descriptionsResId);
								String[] originalTrackTypes = resources.getStringArray(
										trackTypesResId);

								// Seeds the builder with the current playlist's tracks, name,
								// description and expand mode, then appends tracks from the
								// resource arrays in the order files, titles, descriptions, types.
								playlist = playlistExpander
										.withTracks(unexpandedPlaylist.getTracks())
										.with(unexpandedPlaylist.getName())
										.with(unexpandedPlaylist.getDescription())
										.setExpandMode(unexpandedPlaylist.getExpandMode())
										.addTracks(originalFileNames, originalTrackTitles,
												originalTrackDescriptions, originalTrackTypes)
										.build();
							}
						}
					}

					// A cancel during build overrides whatever playlist build returned.
					if (playlistExpander != null && playlistExpander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, unexpandedPlaylistId);
					}
					else if (playlist != null) {
						setStatus(PlaylistStatus.EXPANDED);

						// Broadcast an Intent, indicating that a playlist has been expanded successfully.
						if (playlist != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(
									Audio87855_PlaylistManager.BROADCAST_PLAYLIST_EXPANDED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// Updated only on success and ahead of the broadcast, so receivers and
							// the save that follows use the expanded playlist.
							Audio87855_PlaylistManager.currentPlaylist = playlist;
							broadcastIntent.putExtra(
									Audio87855_PlaylistManager.EXTRA_PLAYLIST_ID, playlist.getId());

							sendBroadcast(broadcastIntent);
						}

						// Follows the EXPANDED broadcast, so receivers see that first, then SAVED
						// or an error from the save.
						if (saveAfterExpanding) {
							savePlaylist(playlist, fileName);
						}
					}
					else {
						// Happens when getResources gave null or build gave null.
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, unexpandedPlaylistId);
					}
				}
			}

			else if (Audio87855_PlaylistManager.ACTION_SAVE_CURRENT_PLAYLIST.equals(action)) {
				// savePlaylist sets SAVING itself as well, and goes directly to ERROR_SAVING for
				// invalid input.
				setStatus(PlaylistStatus.SAVING);
				savePlaylist(Audio87855_PlaylistManager.currentPlaylist,
						intent.getStringExtra(Audio87855_PlaylistManager.EXTRA_FILENAME));
			}

			else if (Audio87855_PlaylistManager.ACTION_CANCEL_REQUEST.equals(action)) {
				// Handled by onStartCommand().
			}
		}
	}

	/**
	 * Called on the main thread before IntentService enqueues the intent, so a cancel reaches the
	 * running cache or expander even while the worker is occupied.
	 */
	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null &&
				Audio87855_PlaylistManager.ACTION_CANCEL_REQUEST.equals(intent.getAction())) {
			cancelled = true;
			if (playlistFile != null) {
				playlistFile.state = TaskState.CANCELLED;
			}
			if (playlistExpander != null) {
				playlistExpander.cancel();
			}

			// Requests that the service stop, which leads to onDestroy and its further
			// cancellation of unfinished tasks.
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
