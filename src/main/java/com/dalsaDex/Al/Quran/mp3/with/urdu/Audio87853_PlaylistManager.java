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
 * IntentService that loads, expands and saves one playlist at a time on its worker thread. It
 * reports each outcome by broadcast and records progress as a PlaylistStatus in shared
 * preferences, so other components can poll it with readStatus.
 */
public class Audio87853_PlaylistManager extends IntentService {

    /**
     * Action to perform a load playlist task (loads a playlist from cache,
     * if available).
     * We request this via the <code>startService(Intent myIntent)</code> method. The
     * <code>myIntent</code> parameter is an <code>Intent</code> object. We also need to pass
     * the parameters it needs as extras:
     * FILENAME - the playlist file name (String)
     */
    public static final String ACTION_LOAD_PLAYLIST = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.action.LOAD";

    /**
     * Action to perform a save playlist task.
     * We request this via the <code>startService(Intent myIntent)</code> method. The
     * <code>myIntent</code> parameter is an <code>Intent</code> object. We also need to pass
     * the parameters it needs as 'extras':
     * FILENAME - the playlist file name (String)
     */
    public static final String ACTION_SAVE_PLAYLIST = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.action.SAVE";

    /**
     * Action to perform an 'expand playlist' task.
     * We request this via the <code>startService(Intent myIntent)</code> method. The
     * <code>myIntent</code> parameter is an <code>Intent</code> object. We also need to pass
     * the parameters it needs as 'extras':
     * FILES_RES_ID - the id of the string array resource for the expanded filenames array (int)
     * TITLES_RES_ID - the id of the string array resource for the expanded titles array (int)
     * DESCRIPTIONS_RES_ID - the id of the string array resource for the expanded track
     * descriptions array (int)
     * TRACK_TYPES_RES_ID - the id of the string array resource for the expanded track types array
     * (int)
     * FILENAME - the playlist file name (String)
     * SAVE_AFTER_EXPANDING - flag indicating whether or not to save the playlist after expanding
     * it
     */
    public static final String ACTION_EXPAND_PLAYLIST = "com.dalsaDex.Al.Quran.mp3.with.urdu" +
            ".Audio87853.PlaylistManager.action.EXPAND";

    /**
     * Intent extra to indicate how old (in milliseconds) the playlist file can be
     * (if it's any older then it will be considered stale).
     */
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.dalsaDex.Al.Quran.mp3.with.urdu" +
            ".PlaylistManager.extra.MAX_AGE_MILLISECS";

    /**
     * Intent extra to indicate the file name for the playlist that is being
     * loaded/saved/expanded.
     */
    public static final String EXTRA_FILENAME = "com.dalsaDex.Al.Quran.mp3.with.urdu" +
            ".PlaylistManager.extra.FILENAME";

    /**
     * Intent extra to indicate whether or not a playlist should be saved after it
     * has been expanded.
     */
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.dalsaDex.Al.Quran.mp3.with.urdu" +
            ".PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * Intent extra to indicate the string array resource id for the files array when
     * expanding a playlist.
     */
    public static final String EXTRA_FILES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu" +
            ".PlaylistManager.extra.FILES_RES_ID";

    /**
     * Intent extra to indicate the string array resource id for the titles array when
     * expanding a playlist.
     */
    public static final String EXTRA_TITLES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu" +
            ".PlaylistManager.extra.TITLES_RES_ID";

    /**
     * Intent extra to indicate the string array resource id for the descriptions array when
     * expanding a playlist.
     */
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.dalsaDex.Al.Quran.mp3" +
            ".with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

    /**
     * Intent extra to indicate the string array resource id for the track types array when
     * expanding a playlist.
     */
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.dalsaDex.Al.Quran.mp3" +
            ".with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID";

    /**
     * Intent extra used for both the ERROR and NOT_LOADED broadcast intents to indicate
     * the playlist status.
     */
    public static final String EXTRA_STATUS = "com.dalsaDex.Al.Quran.mp3.with.urdu" +
            ".PlaylistManager.extra.STATUS";

    /**
     * Intent extra used for the ERROR and EXPANDED broadcast intents to indicate the id of
     * the playlist.
     */
    public static final String EXTRA_PLAYLIST_ID = "com.dalsaDex.Al.Quran.mp3" +
            ".with.urdu.PlaylistManager.extra.PLAYLIST_ID";

    /**
     * Action to broadcast when a playlist has been loaded successfully.
     */
    public static final String BROADCAST_PLAYLIST_LOADED =
            "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.broadcast" +
                    ".PLAYLIST_LOADED";

    /**
     * Action to broadcast when a playlist has been expanded successfully.
     */
    public static final String BROADCAST_PLAYLIST_EXPANDED =
            "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.broadcast" +
                    ".PLAYLIST_EXPANDED";

    /**
     * Action to broadcast when a playlist has been saved successfully.
     */
    public static final String BROADCAST_PLAYLIST_SAVED =
            "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.broadcast" +
                    ".PLAYLIST_SAVED";

    /**
     * Action to broadcast when a playlist has not been loaded successfully.
     */
    public static final String BROADCAST_PLAYLIST_NOT_LOADED =
            "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.broadcast" +
                    ".PLAYLIST_NOT_LOADED";

    /**
     * Action to broadcast when a task has failed or has been cancelled.
     */
    public static final String BROADCAST_ERROR =
            "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.broadcast" +
                    ".ERROR";

    /**
     * Action to cancel all current tasks.
     */
    public static final String ACTION_CANCEL_ALL =
            "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.action.CANCEL";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. It fits in an int and widens to long as the
     * default for EXTRA_MAX_AGE_MILLISECS.
     */
    public static final int PLAYLIST_EXPIRATION_MILLISECS = 24 * 60 * 60 * 1000;

    private static final String PREFERENCES_KEY =
            "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager";
    private static final String PLAYLIST_STATUS_KEY = "STATUS";

    /**
     * Static, so every instance of this service in the process shares it and it outlives a single
     * start/stop cycle. A later expand or save works on whatever the last load, expand or
     * setPlaylist left here.
     */
    private static Playlist currentPlaylist;

    /**
     * These fields are volatile because onStartCommand and onDestroy run on the main thread while
     * onHandleIntent runs on the IntentService worker thread, and cancellation is signalled across
     * that boundary.
     */
    private volatile boolean cancelled;
    private volatile PlaylistCache playlistCache;
    private volatile PlaylistExpander expander;
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    public Audio87853_PlaylistManager() {
        super(Audio87853_PlaylistManager.class.getSimpleName());
    }

    /**
     * Return the status of the playlist manager.
     *
     * @return the status of the playlist.
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        // UNKNOWN comes back only when setStatus has never run for this preferences file. This
        // class never writes UNKNOWN back, so the last status persists after the service stops or
        // the process ends.
        PlaylistStatus result = PlaylistStatus.UNKNOWN;

        SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences(PREFERENCES_KEY,
                Context.MODE_PRIVATE);

        if ((sharedPreferences != null) && (sharedPreferences.contains(PLAYLIST_STATUS_KEY))) {
            // In this class only setStatus writes this key, and it always writes a PlaylistStatus
            // name. valueOf throws IllegalArgumentException for any other string found here.
            result = PlaylistStatus.valueOf(sharedPreferences.getString(PLAYLIST_STATUS_KEY,
                    PlaylistStatus.UNKNOWN.name()));
        }

        return result;
    }

    /**
     * Checks if the playlist manager is currently expanding a playlist.
     *
     * @return <code>true</code> if the playlist manager is currently expanding a
     * playlist, <code>false</code> (otherwise).
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {

        return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }

    /**
     * Checks if the 'playlist manager' is currently loading or expanding a playlist
     *
     * @return <code>true</code> if the playlist manager is currently loading or expanding a
     * playlist, <code>false</code> (otherwise).
     */
    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        // Reads the persisted status, so it still reports LOADING if a load was interrupted before
        // a later status was written.
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * Checks if the 'playlist manager' is currently saving or expanding a playlist
     *
     * @return <code>true</code> if the playlist manager is currently saving or expanding a
     * playlist, <code>false</code> (otherwise).
     */
    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * Return the current playlist.
     *
     * @return the current playlist.
     */
    static Playlist getPlaylist() {

        return currentPlaylist;
    }

    /**
     * Sets the current playlist.
     *
     * @param playlist the playlist.
     */
    static void setPlaylist(Playlist playlist) {

        currentPlaylist = playlist;
    }

    /*
    * (non-Javadoc)
    *
    * @see android.app.Service#onCreate()
    */
    @Override
    public void onCreate() {

        super.onCreate();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            if (ACTION_LOAD_PLAYLIST.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String fileName = intent.getStringExtra(EXTRA_FILENAME);
                // A missing extra gives one day. Zero or a negative value disables the age check
                // in loadPlaylist.
                final long maxAgeMillisecs =
                        intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, PLAYLIST_EXPIRATION_MILLISECS);
                final Playlist loadedPlaylist;

                // Rejected before any cache is opened; when the extra is null the error broadcast
                // carries no file name.
                if (fileName == null || "".equals(fileName)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(fileName, null);
                } else {
                    loadedPlaylist = loadPlaylist(fileName, maxAgeMillisecs);

                    // Checked after the load returns, so a cancel arriving during the load
                    // discards the result and leaves currentPlaylist unchanged. An expander
                    // cancelled during an earlier expand on this instance also makes the load
                    // report CANCELLED_LOADING, and cancelled is never cleared in this class.
                    if (cancelled || (playlistCache != null && playlistCache.isCancelled()) || (expander != null &&
                            expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(fileName, null);
                    } else {
                        if (loadedPlaylist == null) {
                            final Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Carries the status loadPlaylist left behind. That is STALE,
                            // NOT_FOUND or ERROR_LOADING; FRESH if readPlaylist returned null; or
                            // still LOADING if the cache reported failure without throwing.
                            broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                            broadcastIntent.putExtra(EXTRA_FILENAME, fileName);
                            sendBroadcast(broadcastIntent);
                        } else { // (loadedPlaylist != null)
                            if (loadedPlaylist != null) {
                                final Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // Assigned before the broadcast so a receiver calling getPlaylist
                                // sees the new playlist. The status stays FRESH, since there is no
                                // LOADED status.
                                currentPlaylist = loadedPlaylist;
                                broadcastIntent.putExtra(EXTRA_FILENAME, fileName);
                                sendBroadcast(broadcastIntent);
                            }
                        }
                    }
                }
            } else if (ACTION_EXPAND_PLAYLIST.equals(action)) {
                // first setup all required parameters
                setStatus(PlaylistStatus.EXPANDING);
                boolean saveAfterExpanding = false;
                // Expansion needs a playlist already in currentPlaylist. Without one the status
                // becomes ERROR_EXPANDING and the broadcast carries no id.
                Playlist workingPlaylist = Audio87853_PlaylistManager.currentPlaylist;

                if (workingPlaylist != null) {
                    final String playlistId = workingPlaylist.getId();
                    // A missing extra yields 0, which is not a valid resource id, so
                    // getStringArray throws Resources.NotFoundException, and nothing here catches
                    // it.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    String fileName = intent.getStringExtra(EXTRA_FILENAME);

                    // A null name passes this test, so saving may be requested. savePlaylist then
                    // rejects the null name and reports ERROR_SAVING.
                    if (!"".equals(fileName)) {
                        saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING,
                                false);
                    }

                    // Only a cancel that arrived before expansion starts is seen here. One
                    // arriving during build is detected through expander.isCancelled below.
                    if (Audio87853_PlaylistManager.this.cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, workingPlaylist.getId());
                        return;
                    } else if (workingPlaylist != null) {
                        final Resources resources = getResources();

                        if (resources != null) {
                            expander = new PlaylistExpander(workingPlaylist.getId(),
                                    workingPlaylist.getName());

                            if (expander != null) {
                                final String[] filenames = resources.getStringArray(filesResId);
                                final String[] titles = resources.getStringArray(titlesResId);
                                final String[] descriptions =
                                        resources.getStringArray(descriptionsResId);
                                final String[] trackTypes = resources.getStringArray(trackTypesResId);

                                workingPlaylist =
                                        expander.withTitle(workingPlaylist.getName()).withArtist(workingPlaylist.getArtist()).setDescription(workingPlaylist.getDescription()).withTracks(workingPlaylist.getTracks()).addTracks(filenames, titles, descriptions, trackTypes).build();
                            } else {
                                workingPlaylist = null;
                            }
                        } else {
                            workingPlaylist = null;
                        }
                    }

                    // The cancelled branch above returns before this point, so only a request
                    // that attempted expansion reaches here.
                    if (expander == null || !expander.isCancelled()) {
                        if (workingPlaylist != null) {
                            setStatus(PlaylistStatus.EXPANDED);

                            if (workingPlaylist != null) {
                                final Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // Replaced before the broadcast so receivers calling getPlaylist
                                // get the expanded playlist.
                                Audio87853_PlaylistManager.currentPlaylist = workingPlaylist;
                                broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, workingPlaylist.getId());
                                sendBroadcast(broadcastIntent);
                            }

                            // Runs synchronously on the worker thread after the EXPANDED
                            // broadcast, so the status then moves to SAVING and on to SAVED or
                            // ERROR_SAVING.
                            if (saveAfterExpanding) {
                                savePlaylist(workingPlaylist, fileName);
                            }
                        } else {
                            setStatus(PlaylistStatus.ERROR_EXPANDING);
                            broadcastError(null, playlistId);
                        }
                    } else {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE_PLAYLIST.equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                final String fileName = intent.getStringExtra(EXTRA_FILENAME);
                // A null current playlist is handled in savePlaylist, which reports ERROR_SAVING.
                savePlaylist(Audio87853_PlaylistManager.currentPlaylist, fileName);
            } else if (ACTION_CANCEL_ALL.equals(action)) {
                // cancellation is handled in onStartCommand
            }
        }
    }

    /**
     * Handles a cancel request as soon as it arrives, before it would be queued for
     * <code>onHandleIntent</code>: marks the service as cancelled, cancels the current
     * tasks and stops the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();

            // The cancel intent is still passed to super below, so it is also queued and reaches
            // onHandleIntent, where it does nothing.
            if (ACTION_CANCEL_ALL.equals(action)) {
                cancelled = true;

                // cancel the current load or save
                if (playlistCache != null) {
                    // The load path reads this through isCancelled, both inside loadPlaylist and
                    // in the check after it returns.
                    playlistCache.state = TaskState.CANCELLED;
                }
                // cancel the current expansion
                if (expander != null) {
                    expander.cancel();
                }

                // The task already running in onHandleIntent is not interrupted and sees the flags
                // set above. Intents still queued are dropped when the service is destroyed.
                stopSelf();
            }
        }

        // super queues the intent for the worker thread and returns START_NOT_STICKY unless intent
        // redelivery was enabled.
        return super.onStartCommand(intent, flags, startId);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // The cache task is cancelled only when the status is not SAVING, so a running save is
        // left alone while a running or pending load is cancelled.
        if ((status != PlaylistStatus.SAVING) && (
                playlistCache != null && (playlistCache.isRunning() || playlistCache.isPending()))) {
            playlistCache.state = TaskState.CANCELLED;
        }
        if (expander != null && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    /**
     * Load locally cached playlist, if available and not out of date.
     *
     * @param fileName the name of the file holding the cached playlist
     * @param maxAge   the maximum age (in milliseconds) of the cached playlist
     * @return the cached playlist (or <code>null</code> if no playlist was found or the
     * cached playlist is older than specified by the <code>maxAge</code> parameter)
     */
    private Playlist loadPlaylist(final String fileName, final long maxAge) {
        // load local playlist cache, if any
        playlistCache = new PlaylistCache();

        Playlist localPlaylist = null;

        if (playlistCache != null) {
            try {
                // Sampled before open so the time spent opening does not add to the cache's age.
                final long now = System.currentTimeMillis();

                playlistCache.read(this, fileName);

                if (!playlistCache.isCancelled() && !playlistCache.isFailed()) {
                    // A cache written 25 hours ago gives 90,000,000 ms, which is above the
                    // 86,400,000 ms default, so it is STALE. A timestamp in the future gives a
                    // negative age and is also STALE unless maxAge is zero or less.
                    final long localPlaylistAge = now - playlistCache.timestamp;

                    if ((maxAge <= 0) || ((localPlaylistAge >= 0) && (localPlaylistAge <= maxAge))) {
                        // Read the playlist from the local cache
                        localPlaylist = playlistCache.toPlaylist(this);
                        // Set even if readPlaylist returns null, which the caller then reports as
                        // not loaded.
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException fnfe) {
                // This catch must precede the IOException one, since FileNotFoundException is its
                // subclass and the reversed order does not compile.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return localPlaylist;
    }

    /**
     * Save the playlist to a local file.
     *
     * @param playlist the playlist to save
     * @param fileName the name of the file to save it to
     */
    private void savePlaylist(Playlist playlist, String fileName) {

        // A null playlist, a null or empty name, or an IOException from write all fall through to
        // the ERROR_SAVING broadcast at the end.
        if (playlist != null && fileName != null && !"".equals(fileName)) {
            setStatus(PlaylistStatus.SAVING);
            // Replaces the field so cancel and onDestroy act on this write rather than on an
            // earlier load.
            playlistCache = new PlaylistCache(playlist);

            if (playlistCache != null) {
                try {
                    playlistCache.write(this, fileName);
                    setStatus(PlaylistStatus.SAVED);

                    // broadcast that the playlist was saved locally
                    final Intent intent = new Intent();
                    intent.setAction(BROADCAST_PLAYLIST_SAVED);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(EXTRA_FILENAME, fileName);
                    sendBroadcast(intent);
                    return;
                } catch (IOException fnfe) {
                    fnfe.printStackTrace();
                }
            }
        }

        // broadcast an error occurred while trying to save the local playlist
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(fileName, null);
    }

    private void setStatus(PlaylistStatus playlistStatus) {
        // The field is set first so broadcasts sent after this call report the new status even if
        // the preferences write does not happen.
        status = playlistStatus;

        SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCES_KEY,
                Context.MODE_PRIVATE);

        if (sharedPreferences != null) {
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

            if (sharedPreferencesEditor != null) {
                sharedPreferencesEditor.putString(PLAYLIST_STATUS_KEY, playlistStatus.name());
                // commit writes synchronously on the worker thread, so once it returns readStatus
                // from other components sees the new value.
                sharedPreferencesEditor.commit();
            }
        }
    }

    private void broadcastError(String fileName, String playlistId) {
        final Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The status set just before each call, such as ERROR_LOADING or CANCELLED_EXPANDING,
        // tells receivers which task failed and how.
        intent.putExtra(EXTRA_STATUS, status.name());

        if (fileName != null) {
            intent.putExtra(EXTRA_FILENAME, fileName);
        }

        if (playlistId != null) {
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }

        sendBroadcast(intent);
    }
}
