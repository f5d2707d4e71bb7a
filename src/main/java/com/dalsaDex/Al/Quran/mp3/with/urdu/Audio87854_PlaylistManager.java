/*
 * Runs playlist work on the IntentService worker thread, one request at a time. A load request
 * reads a cached playlist file and accepts it only if its timestamp is within a maximum age. An
 * expand request builds a new playlist from the current one plus track data from string-array
 * resources, and can then save it. A save request writes the current playlist to a named file.
 * Results go into the static currentPlaylist, which later expand and save requests and other
 * components read, and each outcome is announced by a broadcast. Every status change is also
 * committed to private SharedPreferences, so readStatus and the is* helpers can query progress
 * without a service instance, while cancel requests are acted on in onStartCommand.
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

public class Audio87854_PlaylistManager extends IntentService {
	/**
	 * Name of the SharedPreferences file holding the last status under STATUS_PREF_KEY; readStatus
	 * and setStatus must use the same name for a status written by the service to be visible to
	 * callers.
	 */
	static private final String PLAYLIST_PREFS_FILENAME = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager";

	static public final String STATUS_PREF_KEY = "STATUS";

	/**
	 * Intent actions dispatched in onHandleIntent; the cancel action is acted on at once in
	 * onStartCommand, and its queued copy does nothing in onHandleIntent.
	 */
	static public final String ACTION_LOAD_PLAYLIST =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.action.LOAD";
	static public final String ACTION_EXPAND_AND_SAVE_PLAYLIST =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.action.EXPAND";
	static public final String ACTION_SAVE_CURRENT_PLAYLIST =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.action.SAVE";
	static public final String ACTION_CANCEL_REQUEST =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.action.CANCEL";

	/**
	 * Unlike the action and broadcast names, the extra keys carry no class-specific segment.
	 */
	static public final String EXTRA_FILENAME =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME";
	/**
	 * Read as a long; a missing extra defaults to 24 * 60 * 60 * 1000 = 86,400,000 ms, one day,
	 * and a value of zero or less turns off the age check in loadPlaylist.
	 */
	static public final String EXTRA_MAX_AGE_MILLISECS =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS";
	static public final String EXTRA_PLAYLIST_ID =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID";
	/**
	 * Resource ids of string arrays handed to getStringArray; a missing extra reads as 0.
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
	 * Every broadcast uses CATEGORY_DEFAULT; LOADED and SAVED carry EXTRA_FILENAME, EXPANDED
	 * carries EXTRA_PLAYLIST_ID, and NOT_LOADED and ERROR carry EXTRA_STATUS.
	 */
	static public final String BROADCAST_PLAYLIST_LOADED =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.broadcast.PLAYLIST_LOADED";
	static public final String BROADCAST_PLAYLIST_EXPANDED =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	static public final String BROADCAST_PLAYLIST_SAVED =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.broadcast.PLAYLIST_SAVED";
	static public final String BROADCAST_PLAYLIST_NOT_LOADED =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	static public final String BROADCAST_ERROR =
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.broadcast.ERROR";

	/**
	 * Static so it outlives the service instance; a successful load or expand replaces it, and
	 * expand and save requests read it as their input.
	 */
	private static Playlist currentPlaylist = null;

	/**
	 * Written on the worker thread and read by onDestroy on the main thread, hence volatile.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * The running task objects; volatile so onStartCommand and onDestroy on the main thread see
	 * the instance the worker created and can mark it cancelled.
	 */
	private volatile PlaylistCache playlistFile;
	private volatile PlaylistExpander playlistExpander;
	/**
	 * Set only by a cancel request; nothing here resets it, so it stays true for the life of this
	 * instance.
	 */
	private volatile boolean cancelled;

	static Playlist getCurrentPlaylist() {
		return Audio87854_PlaylistManager.currentPlaylist;
	}

	/**
	 * Returns the cached playlist only when the read was neither cancelled nor failed and the file
	 * is fresh; otherwise returns null with STALE, NOT_FOUND or ERROR_LOADING set, or with status
	 * left unchanged when the read was cancelled or failed without throwing.
	 */
	private Playlist loadPlaylist(String fileName, long maxAgeMilliseconds) {
		Playlist playlist = null;

		playlistFile = new PlaylistCache();
		if (playlistFile != null) {
			try {
				// Taken before the read, so time spent reading does not count toward the file's
				// age.
				long currentTime = System.currentTimeMillis();

				playlistFile.read(this, fileName);

				if (!playlistFile.isCancelled() && !playlistFile.isFailed()) {
					// Example: with the default maximum of 86,400,000 ms, a file stamped
					// 90,000,000 ms before currentTime is STALE and one stamped 1,000 ms before is
					// FRESH.
					long diffTime = currentTime - playlistFile.timestamp;

					// A negative difference means the timestamp lies after the read time, and it
					// is treated as stale too; with maxAgeMilliseconds of zero or less any
					// timestamp is accepted.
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
				// Caught ahead of its superclass IOException so a missing file reports NOT_FOUND
				// rather than ERROR_LOADING.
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
	 * Returns the status last committed by setStatus, or UNKNOWN when the key was never written;
	 * Enum.valueOf throws IllegalArgumentException if the stored string is not a PlaylistStatus
	 * name.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;

		SharedPreferences prefs =
				context.getSharedPreferences(Audio87854_PlaylistManager.PLAYLIST_PREFS_FILENAME, Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains(STATUS_PREF_KEY)) {
			status = PlaylistStatus.valueOf(prefs.getString(
					STATUS_PREF_KEY, PlaylistStatus.UNKNOWN.name()));
		}

		return status;
	}

	/**
	 * Lets other components supply the input for a later expand or save request.
	 */
	static void setCurrentPlaylist(Playlist p) {
		Audio87854_PlaylistManager.currentPlaylist = p;
	}

	/**
	 * A null playlist, or a null or empty fileName, skips writing and falls through to
	 * ERROR_SAVING with an error broadcast, as does an IOException from write; only a completed
	 * write sets SAVED and broadcasts PLAYLIST_SAVED.
	 */
	private void savePlaylist(Playlist playlist, String fileName) {
		if (playlist != null && fileName != null && !"".equals(fileName)) {
			// Set before the write so onDestroy leaves this cache object uncancelled while it is
			// writing.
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
				broadcastIntent.setAction(Audio87854_PlaylistManager.BROADCAST_PLAYLIST_SAVED);
				broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
				broadcastIntent.putExtra(Audio87854_PlaylistManager.EXTRA_FILENAME, fileName);

				sendBroadcast(broadcastIntent);

				// Keeps the success path from reaching the error status below.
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
	 * Updates the in-memory status and commits it synchronously, so a readStatus call made after
	 * this returns sees the new value.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;

		SharedPreferences prefs =
				getSharedPreferences(Audio87854_PlaylistManager.PLAYLIST_PREFS_FILENAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(Audio87854_PlaylistManager.STATUS_PREF_KEY, status.name());
				editor.commit();
			}
		}
	}

	/**
	 * Sends the current status name as the reason, so callers set the failure status first;
	 * fileName and playlistId are added only when non-null.
	 */
	private void broadcastError(String fileName, String playlistId) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(Audio87854_PlaylistManager.BROADCAST_ERROR);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(Audio87854_PlaylistManager.EXTRA_STATUS, status.name());
		if (fileName != null) {
			broadcastIntent.putExtra(Audio87854_PlaylistManager.EXTRA_FILENAME, fileName);
		}
		if (playlistId != null) {
			broadcastIntent.putExtra(Audio87854_PlaylistManager.EXTRA_PLAYLIST_ID, playlistId);
		}

		sendBroadcast(broadcastIntent);
	}

	/**
	 * These read the persisted status, not an instance field, so they answer while the service is
	 * stopped, returning whatever status was last written.
	 */
	static boolean isExpanding(ContextWrapper context) {
		return Audio87854_PlaylistManager.readStatus(context) == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = Audio87854_PlaylistManager.readStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = Audio87854_PlaylistManager.readStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	// ---------------------------------------------------

	public Audio87854_PlaylistManager() {
		// IntentService uses this name for its worker thread.
		super("Audio87854_PlaylistManager");
	}

	@Override public void onCreate() {
		super.onCreate();
	}

	/**
	 * Cancels a cache read or an expansion that is still pending or running; a cache object is
	 * skipped while status is SAVING so an ongoing write is not cut off.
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
	 * Runs on the worker thread, one intent at a time; a null intent or an unknown action does
	 * nothing.
	 */
	@Override protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();

			if (Audio87854_PlaylistManager.ACTION_LOAD_PLAYLIST.equals(action)) {
				Playlist playlist = null;

				// Set before the file name is checked so isLoadingOrExpanding reports the request
				// from its start.
				setStatus(PlaylistStatus.LOADING);

				String fileName = intent.getStringExtra(Audio87854_PlaylistManager.EXTRA_FILENAME);
				long maxAgeMillisecs = intent.getLongExtra(
						Audio87854_PlaylistManager.EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);

				if (fileName == null || "".equals(fileName)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(fileName, null);
				}
				else {
					playlist = loadPlaylist(fileName, maxAgeMillisecs);

					// Cancellation is checked before the result, so a playlist read before a
					// cancel arrived is dropped and currentPlaylist keeps its old value.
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
									Audio87854_PlaylistManager.BROADCAST_PLAYLIST_LOADED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// Stored before sending so a receiver calling getCurrentPlaylist finds
							// the new playlist.
							Audio87854_PlaylistManager.currentPlaylist = playlist;
							broadcastIntent.putExtra(
									Audio87854_PlaylistManager.EXTRA_FILENAME, fileName);

							sendBroadcast(broadcastIntent);
						}
					}
					else {
						// Broadcast an Intent, indicating that no playlist was loaded.
						Intent broadcastIntent = new Intent();
						// Reached for STALE, NOT_FOUND or ERROR_LOADING, or with LOADING when the
						// read was cancelled or failed without throwing; EXTRA_STATUS tells the
						// receiver which.
						broadcastIntent.setAction(
								Audio87854_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						broadcastIntent.putExtra(
								Audio87854_PlaylistManager.EXTRA_STATUS, status.name());
						broadcastIntent.putExtra(
								Audio87854_PlaylistManager.EXTRA_FILENAME, fileName);

						sendBroadcast(broadcastIntent);
					}
				}
			}

			else if (Audio87854_PlaylistManager.ACTION_EXPAND_AND_SAVE_PLAYLIST.equals(action)) {
				Playlist playlist = null;

				setStatus(PlaylistStatus.EXPANDING);

				// Expansion needs a playlist already in currentPlaylist, put there by a load
				// request or setCurrentPlaylist.
				Playlist unexpandedPlaylist = Audio87854_PlaylistManager.currentPlaylist;

				if (unexpandedPlaylist == null) {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
				else {
					String unexpandedPlaylistId = unexpandedPlaylist.getId();
					int filesResId = intent.getIntExtra(
							Audio87854_PlaylistManager.EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(
							Audio87854_PlaylistManager.EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(
							Audio87854_PlaylistManager.EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(
							Audio87854_PlaylistManager.EXTRA_TRACK_TYPES_RES_ID, 0);
					String fileName = intent.getStringExtra(
							Audio87854_PlaylistManager.EXTRA_FILENAME);
					// An empty file name disables saving; a missing one gives null, which passes
					// this test and is later rejected by savePlaylist with ERROR_SAVING.
					boolean saveAfterExpanding = (!"".equals(fileName)) && intent.getBooleanExtra(
							Audio87854_PlaylistManager.EXTRA_SAVE_AFTER_EXPANDING, false);

					// A cancel that arrived before this point ends the request here with
					// CANCELLED_EXPANDING.
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, unexpandedPlaylist.getId());
						return;
					}
					else if (unexpandedPlaylist != null) {
						Resources resources = getResources();
						if (resources != null) {
							// Stored in the field before building so onStartCommand and onDestroy
							// can cancel it while build runs.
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

								// Starts from the current playlist's tracks, name, description and
								// expand mode, then adds tracks from the four resource arrays in
								// the order files, titles, descriptions, types.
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

					// A cancel during build wins over any playlist build returned.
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
									Audio87854_PlaylistManager.BROADCAST_PLAYLIST_EXPANDED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// Replaced only on success and before the broadcast, so receivers and
							// the following save see the expanded playlist.
							Audio87854_PlaylistManager.currentPlaylist = playlist;
							broadcastIntent.putExtra(
									Audio87854_PlaylistManager.EXTRA_PLAYLIST_ID, playlist.getId());

							sendBroadcast(broadcastIntent);
						}

						// Runs after the EXPANDED broadcast, so receivers get that first and then
						// SAVED or an error for the save.
						if (saveAfterExpanding) {
							savePlaylist(playlist, fileName);
						}
					}
					else {
						// Reached when getResources returned null or build returned null.
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, unexpandedPlaylistId);
					}
				}
			}

			else if (Audio87854_PlaylistManager.ACTION_SAVE_CURRENT_PLAYLIST.equals(action)) {
				// savePlaylist sets SAVING again itself, and on bad input moves straight to
				// ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				savePlaylist(Audio87854_PlaylistManager.currentPlaylist,
						intent.getStringExtra(Audio87854_PlaylistManager.EXTRA_FILENAME));
			}

			else if (Audio87854_PlaylistManager.ACTION_CANCEL_REQUEST.equals(action)) {
				// Handled by onStartCommand().
			}
		}
	}

	/**
	 * Runs on the main thread before IntentService queues the intent, so a cancel reaches the task
	 * objects while the worker is still busy with an earlier request.
	 */
	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null &&
				Audio87854_PlaylistManager.ACTION_CANCEL_REQUEST.equals(intent.getAction())) {
			cancelled = true;
			if (playlistFile != null) {
				playlistFile.state = TaskState.CANCELLED;
			}
			if (playlistExpander != null) {
				playlistExpander.cancel();
			}

			// Asks the system to stop the service, which leads to onDestroy and its own
			// cancellation of running tasks.
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
