package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Background service that interacts with persistent storage to load and save playlists,
 * and uses {@link PlaylistExpander} to expand them.
 */
public class Audio87843_PlaylistManager extends IntentService {
    /** Name of the shared preferences holding the status. */
    private static final String PREFS_NAME = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager";

    /** Shared preferences key of the status. */
    private static final String PREFS_STATUS_KEY = "STATUS";

    /** Default maximum age of a loaded playlist (one day). */
    private static final long DEFAULT_MAX_AGE_MILLISECS = 86400000L;

    /**
     * Action to load a saved playlist from persistent storage.
     */
    private static final String ACTION_LOAD = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.action.LOAD";

    /**
     * Action to expand the loaded playlist using string array resources.
     */
    private static final String ACTION_EXPAND = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.action.EXPAND";

    /**
     * Action to save the current playlist to persistent storage.
     */
    private static final String ACTION_SAVE = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.action.SAVE";

    /** Action to cancel the running work. */
    public static final String ACTION_CANCEL = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.action.CANCEL";

    // Extra data keys:
    private static final String EXTRA_FILENAME = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME";
    /**
     * These extra keys have no Audio87843 segment, unlike the action and broadcast names, so they
     * are the same strings as the keys of Audio87842_PlaylistManager.
     */
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String EXTRA_FILES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_STATUS = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS";
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    private static final String EXTRA_PLAYLIST_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID";

    // Broadcast actions:
    public static final String BROADCAST_PLAYLIST_LOADED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.broadcast.PLAYLIST_LOADED";
    /**
     * Sent when a load ends with no playlist and no cancel. Its EXTRA_STATUS holds the status the
     * load left, such as STALE or NOT_FOUND.
     */
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_EXPANDED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_SAVED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String BROADCAST_ERROR = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87843.PlaylistManager.broadcast.ERROR";

    /**
     * Reference to the playlist most recently loaded or expanded, or set directly.
     */
    private static Playlist currentPlaylist = null;

    /**
     * Current status of the playlist, also stored persistently using a
     * {@link android.content.SharedPreferences} object.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * The playlist file store (cache) object responsible for actually loading and saving
     * the playlist.
     */
    private volatile PlaylistCache fileStore;

    /**
     * The playlist expander of the most recent expansion.
     */
    private volatile PlaylistExpander expander;

    /** Flag indicating whether a CANCEL action has been received. */
    private volatile boolean cancelled;

    /** Default constructor. */
    public Audio87843_PlaylistManager() {
        // IntentService uses this name for its worker thread, and onHandleIntent runs there one
        // intent at a time.
        super("Audio87843_PlaylistManager");
    }

    /** Queries the currently loaded and expanded playlist. */
    static Playlist getCurrentPlaylist() {
        // The field is static, so the playlist outlives a single service instance and callers can
        // read it while the service is stopped.
        return currentPlaylist;
    }

    /**
     * Loads a playlist from persistent storage. Returns null if it is missing, stale,
     * invalid or could not be loaded.
     * @param filename The filename of a saved playlist.
     * @param maxAgeMillis The maximum age in milliseconds
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist playlist = null;

        // Each load replaces fileStore, so that onDestroy and a CANCEL in onStartCommand act on
        // the operation now running.
        fileStore = new PlaylistCache();
        if (fileStore != null) {
            try {
                // Before any blocking operations, note the current system time
                long limit = System.currentTimeMillis();
                // Load the playlist file
                fileStore.read(this, filename);
                // A cancelled or failed load sets no status here and returns null, and
                // onHandleIntent decides what to report.
                if (!fileStore.isCancelled() && !fileStore.isFailed()) {
                    // If the playlist is too old, then not fresh:
                    long age = limit - fileStore.timestamp;
                    // A maxAgeMillis of zero or less turns the age check off. With the one-day
                    // default of 86400000, a file saved 90000000 ms before limit is STALE. A
                    // timestamp later than limit gives a negative age and is also STALE.
                    if (maxAgeMillis > 0 && (age < 0 || age > maxAgeMillis)) {
                        updateStatus(PlaylistStatus.STALE);
                    } else {
                        // Build the Playlist object from the loaded data
                        playlist = fileStore.toPlaylist(this);
                        // Flag this playlist as fresh...
                        updateStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException ex) {
                // Cannot find the playlist file
                updateStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ex) {
                // FileNotFoundException is a subclass of IOException, so its catch must come
                // first. Any other I/O failure ends here as ERROR_LOADING.
                ex.printStackTrace();
                updateStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /** Returns the status of the playlist as stored in the shared preferences. */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if (prefs != null && prefs.contains(PREFS_STATUS_KEY)) {
            // updateStatus writes this key with name(), so valueOf gets a constant name. Any other
            // stored text would make valueOf throw IllegalArgumentException.
            status = PlaylistStatus.valueOf(prefs.getString(
                PREFS_STATUS_KEY,
                PlaylistStatus.UNKNOWN.name()
            ));
        }

        return status;
    }

    /**
     * Sets the value of {@link #currentPlaylist} directly.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Saves a playlist to persistent storage using a {@link PlaylistCache} object.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        // A null playlist, or a null or empty filename, skips the save and goes straight to
        // ERROR_SAVING and an error broadcast.
        if (playlist != null && filename != null && !"".equals(filename)) {
            updateStatus(PlaylistStatus.SAVING);
            fileStore = new PlaylistCache(playlist);
            if (fileStore == null) {
                return;
            }
            try {
                // On IOException the status stays SAVING until the code after this block sets
                // ERROR_SAVING.
                fileStore.write(this, filename);
                updateStatus(PlaylistStatus.SAVED);
                // Broadcast a successful completion...
                Intent intent = new Intent();
                intent.setAction(BROADCAST_PLAYLIST_SAVED);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(intent);
                return;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        updateStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /** Saves a {@link PlaylistStatus} value to the field and to persistent storage. */
    private void updateStatus(PlaylistStatus status) {
        // broadcastError reports this field, so a status must be set before its error broadcast is
        // sent.
        this.status = status;

        // Saving the status is optional - in case the shared preferences are not available...
        SharedPreferences prefs = getSharedPreferences(
            PREFS_NAME,
            MODE_PRIVATE
        );
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(PREFS_STATUS_KEY, status.name());
                // commit() writes synchronously, so readStatus sees the new value as soon as this
                // returns.
                editor.commit();
            }
        }
    }

    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            intent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(intent);
    }

    /**
     * These checks read the stored status instead of the field, so any context can call them
     * without a service instance.
     */
    static boolean isExpanding(ContextWrapper context) {
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Cancel a pending or running file operation unless a save is in progress
        if (status != PlaylistStatus.SAVING) {
            // While SAVING, the file store is not cancelled, so a save is not cut short.
            if (fileStore != null && (fileStore.isPending() || fileStore.isRunning())) {
                fileStore.state = TaskState.CANCELLED;
            }
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Handles the load, expand and save actions of the playlist manager.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // LOADING is stored first, so isLoadingOrExpanding reports true for the whole
                // load. When EXTRA_MAX_AGE_MILLISECS is absent, the maximum age is one day.
                updateStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
                if (filename != null && !"".equals(filename)) {
                    // A CANCEL can arrive during the load, so the flags are checked after it
                    // returns, and a cancel outranks a loaded playlist.
                    Playlist playlist = loadPlaylist(filename, maxAgeMillis);
                    // Stop here if the work has been cancelled:
                    if (cancelled || (fileStore != null && fileStore.isCancelled()) ||
                        (expander != null && expander.isCancelled()))
                    {
                        updateStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else {
                        if (playlist != null) {
                            if (playlist != null) {
                                Intent broadcast = new Intent();
                                broadcast.setAction(BROADCAST_PLAYLIST_LOADED);
                                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                                // The static field is set before the broadcast, so receivers that
                                // call getCurrentPlaylist get this playlist.
                                currentPlaylist = playlist;
                                broadcast.putExtra(EXTRA_FILENAME, filename);
                                sendBroadcast(broadcast);
                            }
                        } else {
                            Intent broadcast = new Intent();
                            broadcast.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            broadcast.putExtra(EXTRA_STATUS, status.name());
                            broadcast.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcast);
                        }
                    }
                } else {
                    updateStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                // EXPANDING is stored before any work, so isExpanding and isSavingOrExpanding
                // report true during the expansion.
                updateStatus(PlaylistStatus.EXPANDING);
                // Make sure that the current playlist is still valid:
                final Playlist playlist = currentPlaylist;
                // The local copy keeps this expansion on one playlist even if setCurrentPlaylist
                // replaces the static field in the meantime.
                if (playlist != null) {
                    final String playlistId = playlist.getId();
                    // Each of the four ids must name a string array resource. An absent extra
                    // gives 0, and getStringArray throws Resources.NotFoundException for it.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    // may or may not be null:
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // A null filename passes the empty check, so save can be true. savePlaylist
                    // then rejects the null filename with ERROR_SAVING.
                    final boolean save = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    Playlist result = null;
                    // The flag is set by a CANCEL received before this intent started, and such an
                    // expansion never runs.
                    if (cancelled) {
                        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                        return;
                    } else if (playlist != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            // Expand the playlist with the given string array resources
                            expander = new PlaylistExpander(
                                playlist.getId(),
                                playlist.getName()
                            );
                            if (expander != null) {
                                String[] filenames = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);

                                result = expander
                                    .withTracks(playlist.getTracks())
                                    .setStartIndex(playlist.getCurrentIndex())
                                    .setRepeatMode(playlist.getRepeatMode())
                                    .setPlayOrder(playlist.getPlayOrder())
                                    .addTracks(filenames, titles, descriptions, trackTypes)
                                    .build(); // the expanded playlist is returned
                            }
                        }
                    }
                    // Report a cancelled expansion:
                    if (expander != null && expander.isCancelled()) {
                        // A cancel during expand() is reported as CANCELLED_EXPANDING even when a
                        // result came back, and that result is not stored.
                        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (result != null) {
                        updateStatus(PlaylistStatus.EXPANDED);
                        if (result != null) {
                           Intent broadcast = new Intent();
                           broadcast.setAction(BROADCAST_PLAYLIST_EXPANDED);
                           broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                           // The field is set before the broadcast, so receivers see the expanded
                           // playlist. The save runs after it, so the status goes from EXPANDED to
                           // SAVING, then to SAVED or ERROR_SAVING.
                           currentPlaylist = result;
                           broadcast.putExtra(EXTRA_PLAYLIST_ID, result.getId());
                           sendBroadcast(broadcast);
                        }
                        if (save) {
                            // Save the expanded playlist to persistent storage
                            savePlaylist(result, filename);
                        }
                    } else {
                        updateStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    updateStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // Setting SAVING here keeps onDestroy from cancelling the file store for the whole
                // save.
                updateStatus(PlaylistStatus.SAVING);
                // Save the current playlist to persistent storage:
                savePlaylist(
                    currentPlaylist,
                    intent.getStringExtra(EXTRA_FILENAME)
                );
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand()
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            // onStartCommand runs on the main thread before the intent is queued, so a CANCEL acts
            // at once instead of waiting behind the running intent.
            if (ACTION_CANCEL.equals(action)) {
                // This class never clears the flag, so it holds for the rest of this instance.
                cancelled = true;
                if (fileStore != null) {
                    fileStore.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // stopSelf() with no start id stops the service even while intents are still
                // queued.
                stopSelf();
            }
        }
        // The super call queues the intent for onHandleIntent, and without it LOAD, EXPAND and
        // SAVE requests would never run.
        return super.onStartCommand(intent, flags, startId);
    }
}
