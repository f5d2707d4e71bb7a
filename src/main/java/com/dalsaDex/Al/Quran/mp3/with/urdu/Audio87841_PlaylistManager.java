/*
 * Loads, expands and saves a playlist on the IntentService worker thread, using preference, action
 * and broadcast names under its own Audio87841 prefix. LOAD accepts a cached file only if it is
 * younger than a maximum age, EXPAND builds a fuller playlist from the current one plus four
 * string-array resources, and SAVE writes the current playlist to a file. Every step records
 * progress through setStatus, which stores the status in a field and in private preferences read
 * by the static helpers. Outcomes go out as broadcasts. The playlist sits in a static field that
 * EXPAND and SAVE read, so one of them needs an earlier LOAD or setCurrentPlaylist; CANCEL is
 * caught in onStartCommand.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio87841_PlaylistManager extends IntentService {

    /**
     * Most recent status of this instance, volatile because the worker thread writes it while
     * main-thread callbacks read it; it is the value that error and NOT_LOADED broadcasts report.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Cache task of the latest load or save; each loadPlaylist and savePlaylist call replaces it,
     * and CANCEL or onDestroy may mark it CANCELLED from the main thread.
     */
    private volatile PlaylistCache storage;
    /**
     * Static, so it survives the service instance; only successful LOAD and EXPAND steps replace
     * it, and EXPAND and SAVE take it as input.
     */
    private static Playlist currentPlaylist;
    /**
     * Builder used by EXPAND, kept in a field so it can be cancelled from onStartCommand or
     * onDestroy mid-build.
     */
    private volatile PlaylistExpander expander;
    /**
     * Raised by CANCEL and not reset on this instance, so every later LOAD on it ends as
     * CANCELLED_LOADING and every EXPAND stops early.
     */
    private volatile boolean cancelled;


    /**
     * The string given to super becomes the worker thread's name.
     */
    public Audio87841_PlaylistManager() {

        super("Audio87841_PlaylistManager");

    }


    /**
     * Gives the playlist set by the last successful LOAD or EXPAND, or by setCurrentPlaylist; null
     * before any of them.
     */
    static Playlist getCurrentPlaylist() {

        return currentPlaylist;

    }


    /**
     * Yields a playlist only if the read was not cancelled or failed and the cache's age is within
     * the limit; in every other case null, with the status recording the cause, except that a
     * cancelled or failed read keeps the caller's status. Example: a limit of 3600000 ms and a
     * cache written 7200000 ms ago make the age too large, so the status becomes STALE. A missing
     * file gives NOT_FOUND, other IOExceptions ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMilliSecs) {

        Playlist playlist = null;

        storage = new PlaylistCache();

        if (storage != null) {

            try {

                // Taking the time before reading keeps the read's own duration out of the computed
                // age.
                long timeCurrentNow = System.currentTimeMillis();

                storage.read(this, filename);

                if (storage.isCancelled()) {

                    // loading was cancelled, nothing to return

                } else if (storage.isFailed()) {

                    // nothing usable was read

                } else {

                    long timeLastLoaded = timeCurrentNow - storage.timestamp;

                    // a non-positive max age means the cached playlist never goes stale
                    if (maxAgeMilliSecs > 0) {

                        // A negative age, from a timestamp later than now, counts as stale, never
                        // as fresh.
                        if (timeLastLoaded < 0 || timeLastLoaded > maxAgeMilliSecs) {

                            setStatus(PlaylistStatus.STALE);

                        } else {

                            playlist = storage.toPlaylist(this);

                            setStatus(PlaylistStatus.FRESH);

                        }
                    } else {

                        playlist = storage.toPlaylist(this);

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


    /**
     * Returns what setStatus last stored, or UNKNOWN if nothing is stored, without needing the
     * service itself; valueOf throws IllegalArgumentException for text that names no
     * PlaylistStatus constant.
     */
    static PlaylistStatus getStatus(ContextWrapper contextWrapper) {

        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        // This name has to equal the one used in setStatus, or the status is never found.
        SharedPreferences sharedPrefs = contextWrapper.getSharedPreferences(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager", MODE_PRIVATE);

        if (sharedPrefs != null && sharedPrefs.contains("STATUS")) {

            status = PlaylistStatus.valueOf(
                    sharedPrefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));

        }

        return status;

    }


    /**
     * Installs a playlist for EXPAND and SAVE to use without a LOAD.
     */
    static void setCurrentPlaylist(Playlist currentPlaylist) {

        Audio87841_PlaylistManager.currentPlaylist = currentPlaylist;

    }


    /**
     * Creates a PlaylistCache from the playlist and writes it, broadcasting PLAYLIST_SAVED with
     * the filename on success. Null playlist, null or empty filename and an IOException from write
     * all end in ERROR_SAVING plus an error broadcast.
     */
    private void savePlaylist(Playlist playlist, String filename) {

        if (playlist != null && filename != null && !"".equals(filename)) {

            setStatus(PlaylistStatus.SAVING);

            // Once storage holds this save task, CANCEL marks it during the write, but onDestroy
            // skips it since the status is SAVING.
            storage = new PlaylistCache(playlist);

            if (storage == null) {

                return;

            }

            try {

                storage.write(this, filename);

                setStatus(PlaylistStatus.SAVED);

                Intent broadcastIntent = new Intent();

                broadcastIntent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.broadcast.PLAYLIST_SAVED");

                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                broadcastIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", filename);

                sendBroadcast(broadcastIntent);

                // This return is the only way past the error lines below.
                return;

            } catch (IOException e) {

                e.printStackTrace();

            }
        }

        // Shared by rejected arguments and failed writes; broadcastError includes the filename
        // only if it is not null.
        setStatus(PlaylistStatus.ERROR_SAVING);

        broadcastError(filename, null);

    }


    /**
     * Sets the field used in broadcasts and saves the name with commit, a synchronous write, so
     * the stored status is current before the caller moves on.
     */
    private void setStatus(PlaylistStatus status) {

        this.status = status;

        SharedPreferences sharedPrefs = getSharedPreferences(
                "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager", MODE_PRIVATE);

        if (sharedPrefs != null) {

            SharedPreferences.Editor editor = sharedPrefs.edit();

            if (editor != null) {

                editor.putString("STATUS", status.name());

                editor.commit();

            }
        }
    }


    /**
     * Broadcasts ERROR with the current status name so receivers can tell the failed or cancelled
     * step apart; filename and playlist ID go in only when not null.
     */
    private void broadcastError(String filename, String playlistID) {

        Intent broadcastIntent = new Intent();

        broadcastIntent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.broadcast.ERROR");

        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

        broadcastIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS", status.name());

        if (filename != null)
            broadcastIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", filename);

        if (playlistID != null)
            broadcastIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID", playlistID);

        sendBroadcast(broadcastIntent);

    }


    /**
     * These checks read only the stored status, so if the process ends mid-step, LOADING, SAVING
     * or EXPANDING stays stored until setStatus runs again.
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {

        return (getStatus(contextWrapper) == PlaylistStatus.EXPANDING);

    }


    /**
     * True while LOAD or EXPAND is recorded as running.
     */
    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {

        PlaylistStatus status = getStatus(contextWrapper);

        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);

    }


    /**
     * True while SAVE or EXPAND is recorded as running; an EXPAND with save-afterwards passes from
     * EXPANDING to SAVING.
     */
    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {

        PlaylistStatus status = getStatus(contextWrapper);

        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);

    }


    @Override
    public void onCreate() {

        super.onCreate();

    }


    /**
     * Unless the status is SAVING, a pending or running cache task is marked CANCELLED so a write
     * in progress is never flagged; an unfinished expander is always cancelled.
     */
    @Override
    public void onDestroy() {

        if (status != PlaylistStatus.SAVING)
            if (storage != null && (storage.isPending() || storage.isRunning()))
                storage.state = TaskState.CANCELLED;

        if (expander != null && (expander.isPending() || expander.isRunning()))
            expander.cancel();

        super.onDestroy();

    }


    /**
     * Handles one queued intent at a time on the worker thread, in arrival order, choosing the
     * step by action; other actions are ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent == null)
            return;

        final String action = intent.getAction();

        if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.action.LOAD".equals(action)) {

            // Storing LOADING up front makes isLoadingOrExpanding true throughout the load.
            setStatus(PlaylistStatus.LOADING);

            final String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME");

            // Without this extra the limit is 86400000 ms, one day.
            final long maxAgeMilliSecs = intent.getLongExtra(
                    "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);

            if (filename != null && !"".equals(filename)) {

                final Playlist playlist = loadPlaylist(filename, maxAgeMilliSecs);

                // The result is discarded if the service flag, the cache task's state, or an
                // expander left cancelled by an earlier EXPAND on this instance shows
                // cancellation, even when a playlist was loaded.
                if (!cancelled && (storage == null || !storage.isCancelled()) && (expander == null || !expander.isCancelled())) {

                    if (playlist != null) {

                        if (playlist != null) {

                            Intent broadcastIntent = new Intent();

                            broadcastIntent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.broadcast.PLAYLIST_LOADED");

                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                            // Set before the broadcast, so a receiver calling getCurrentPlaylist
                            // gets the loaded playlist.
                            currentPlaylist = playlist;

                            broadcastIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", filename);

                            sendBroadcast(broadcastIntent);

                        }
                    } else {

                        // No playlist means STALE, NOT_FOUND, ERROR_LOADING, or a failed read that
                        // kept LOADING, which receivers learn from the STATUS extra.
                        Intent broadcastIntent = new Intent();

                        broadcastIntent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");

                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                        broadcastIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS", status.name());

                        broadcastIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", filename);

                        sendBroadcast(broadcastIntent);

                    }
                } else {

                    setStatus(PlaylistStatus.CANCELLED_LOADING);

                    broadcastError(filename, null);

                }
            } else {

                // With no usable filename the load fails without creating a cache task.
                setStatus(PlaylistStatus.ERROR_LOADING);

                broadcastError(filename, null);

            }
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.action.EXPAND".equals(action)) {

            setStatus(PlaylistStatus.EXPANDING);

            // Without a shared playlist the step fails immediately with ERROR_EXPANDING and an
            // error broadcast carrying only the status.
            Playlist playlist = currentPlaylist;

            if (playlist != null) {

                final String playlistID = playlist.getId();

                // Absent resource IDs become 0, and getStringArray(0) throws
                // Resources.NotFoundException.
                final int filesID = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID", 0);

                final int titlesID = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID", 0);

                final int descriptionsID = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);

                final int trackTypesID = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

                final String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME");

                boolean saveAfterwards = false;

                // Null is not equal to the empty string, so a null filename still allows
                // save-afterwards, which savePlaylist then ends in ERROR_SAVING.
                if (!"".equals(filename)) {

                    saveAfterwards = intent.getBooleanExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

                }

                Playlist expandedPlaylist = null;

                // If CANCEL came before this point, no resources are read and the step ends here.
                if (cancelled) {

                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);

                    broadcastError(null, playlist.getId());

                    return;

                } else if (playlist != null) {

                    final Resources res = getResources();

                    if (res != null) {

                        // Stored in the field so a CANCEL can stop the build; ID and name are
                        // given here and the remaining metadata by the setters.
                        expander = new PlaylistExpander(playlist.getId(), playlist.getName());

                        if (expander != null) {

                            final String[] fileResourceNames = res.getStringArray(filesID);

                            final String[] titleResourceNames = res.getStringArray(titlesID);

                            final String[] descriptionResourceNames = res.getStringArray(descriptionsID);

                            final String[] trackTypeResourceNames = res.getStringArray(trackTypesID);

                            expandedPlaylist = expander

                                    .setDescription(playlist.getDescription())

                                    .setArtwork(playlist.getArtwork())

                                    .setCategory(playlist.getCategory())

                                    .setSettings(playlist.getSettings())

                                    .addTracks(fileResourceNames, titleResourceNames, descriptionResourceNames, trackTypeResourceNames)

                                    .build();

                        }
                    }
                }

                // Checking cancellation first means a playlist finished while a CANCEL arrived is
                // dropped, and the shared playlist is kept.
                if (expander != null && expander.isCancelled()) {

                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);

                    broadcastError(null, playlistID);

                } else if (expandedPlaylist != null) {

                    setStatus(PlaylistStatus.EXPANDED);

                    if (expandedPlaylist != null) {

                        Intent broadcastIntent = new Intent();

                        broadcastIntent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.broadcast.PLAYLIST_EXPANDED");

                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                        // Updated before sending, so receivers calling getCurrentPlaylist see the
                        // expanded playlist.
                        currentPlaylist = expandedPlaylist;

                        broadcastIntent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());

                        sendBroadcast(broadcastIntent);

                    }
                    // Saving follows the EXPANDED broadcast and takes the status through SAVING to
                    // SAVED or ERROR_SAVING.
                    if (saveAfterwards)

                        savePlaylist(expandedPlaylist, filename);

                } else {
                    // Means resources were unavailable or the build yielded no playlist.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);

                    broadcastError(null, playlistID);

                }
            } else {

                setStatus(PlaylistStatus.ERROR_EXPANDING);

                broadcastError(null, null);

            }
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.action.SAVE".equals(action)) {

            // Writes the shared playlist; savePlaylist turns a missing playlist or filename into
            // ERROR_SAVING.
            setStatus(PlaylistStatus.SAVING);

            savePlaylist(currentPlaylist, intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME"));

        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.action.CANCEL".equals(action)) {

            // cancellation is handled in onStartCommand

        }
    }


    /**
     * Called on the main thread for every arriving intent before IntentService queues it, so
     * CANCEL reaches the step already running instead of waiting behind it. It sets the flag,
     * marks the cache task and expander cancelled and calls stopSelf; the CANCEL intent is still
     * queued by super and ignored by onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {

        if (intent != null)
            if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87841.PlaylistManager.action.CANCEL".equals(intent.getAction())) {

                cancelled = true;

                if (storage != null) {

                    storage.state = TaskState.CANCELLED;

                }
                if (expander != null) {

                    expander.cancel();

                }

                // stopSelf requests destruction of the service, which triggers the checks in
                // onDestroy.
                stopSelf();

            }

        return super.onStartCommand(intent, flags, startID);

    }
}
