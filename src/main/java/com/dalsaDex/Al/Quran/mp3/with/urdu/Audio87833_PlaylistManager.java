/*
 * Handles playlist requests in the background, one at a time on the IntentService worker thread:
 * load from a file, expand with resource tracks, and save. The result lives in a static current
 * playlist, and every outcome is sent as a broadcast. A load keeps a PlaylistCache file only while
 * its timestamp is within the requested age. An expand copies the current playlist, appends tracks
 * from string-array resources and can save the result; a save writes the current playlist. Each
 * step records a PlaylistStatus in a field and in shared preferences named TAG, which the static
 * helpers read. A cancel request is caught in onStartCommand on arrival, and onDestroy cancels
 * unfinished tasks except during a save.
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

/**
 * Intents run one after another on one worker thread, while onStartCommand and onDestroy run on
 * the main thread, which is why the task fields below are volatile.
 */
public class Audio87833_PlaylistManager extends IntentService {
    /**
     * Serves as the shared-preferences file name and as the prefix of the action and broadcast
     * names, which therefore differ per class; the EXTRA keys use a fixed prefix instead.
     */
    private static final String TAG = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager";
    /**
     * Static, so it survives between service instances; load and expand replace it,
     * setCurrentPlaylist lets callers replace it, and expand and save read it.
     */
    private static Playlist currentPlaylist = null;
    /**
     * Only a cancel request sets it, and this class never clears it, so any later load or expand
     * handled by the same instance ends as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Expander of the most recent expand request; it is kept afterwards, so a later load still
     * checks whether it was cancelled.
     */
    private volatile PlaylistExpander expander;
    /**
     * Cache task of the latest load or save; cancellation writes its state field directly.
     */
    private volatile PlaylistCache playlistFile;
    /**
     * Most recent status; error and not-loaded broadcasts send its name, and onDestroy checks it.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Load request for the file in EXTRA_FILENAME, with an optional age limit in
     * EXTRA_MAX_AGE_MILLISECS.
     */
    private static final String ACTION_LOAD = TAG + ".action.LOAD";
    /**
     * Sent when a load finishes with no playlist and no cancellation, carrying the status and file
     * name.
     */
    private static final String BROADCAST_NOT_LOADED = TAG + ".broadcast.PLAYLIST_NOT_LOADED";
    /**
     * Sent once the loaded playlist has become currentPlaylist, carrying the file name.
     */
    private static final String BROADCAST_LOADED = TAG + ".broadcast.PLAYLIST_LOADED";

    /** Saves the current playlist under the given file name. **/
    private static final String ACTION_SAVE = TAG + ".action.SAVE";
    /**
     * Sent after a successful write, carrying the file name.
     */
    private static final String BROADCAST_SAVED = TAG + ".broadcast.PLAYLIST_SAVED";

    /** Expands the current playlist with the tracks from the given resource arrays. **/
    private static final String ACTION_EXPAND = TAG + ".action.EXPAND";
    /**
     * Sent once the expanded playlist has become currentPlaylist, carrying its id.
     */
    private static final String BROADCAST_EXPANDED = TAG + ".broadcast.PLAYLIST_EXPANDED";

    /** Broadcast sent when an action fails or is cancelled. **/
    private static final String BROADCAST_ERROR = TAG + ".broadcast.ERROR";

    /** Name of the stored playlist file. **/
    private static final String EXTRA_FILENAME = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME";

    /** Time lapse before a playlist is to be considered "stale". **/
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS";

    /** Resource id of the string array with the files of the tracks to add. **/
    private static final String EXTRA_FILES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID";

    /** Resource id of the string array with the titles of the tracks to add. **/
    private static final String EXTRA_TITLES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID";

    /** Resource id of the string array with the descriptions of the tracks to add. **/
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

    /** Resource id of the string array with the types of the tracks to add. **/
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID";

    /** Whether to save the playlist after expanding it. **/
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /** Status sent with error and not-loaded broadcasts. **/
    private static final String EXTRA_STATUS = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS";

    /**
     * Holds the new playlist's id after a successful expand, and the old id after an error or
     * cancellation.
     */
    private static final String EXTRA_PLAYLIST_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID";

    /**
     * Handled in onStartCommand as soon as the intent arrives, ahead of the queue.
     */
    private static final String ACTION_CANCEL = TAG + ".action.CANCEL";

    /**
     * IntentService uses this name for its worker thread.
     */
    public Audio87833_PlaylistManager() {
        super("Audio87833_PlaylistManager");
    }

    /** Gives access to the current playlist. **/
    static Playlist getCurrentPlaylist() { return currentPlaylist; }

    /**
     * Gives back a playlist only if the read finished neither cancelled nor failed and the file is
     * not expired; otherwise null, with status NOT_FOUND, STALE or ERROR_LOADING, or unchanged
     * when the read reports cancellation or failure without throwing.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        long currentTimeMillis;
        long ageMillis;
        boolean expired;
        Playlist playlist = null;

        // Assigned to the field before reading so a cancel request or onDestroy during the read
        // can mark it cancelled.
        playlistFile = new PlaylistCache();
        if (playlistFile != null) {
            try {
                // Captured before the read, so the time spent reading is not counted as age.
                currentTimeMillis = System.currentTimeMillis();
                playlistFile.read(this, filename);
                if (!playlistFile.isCancelled() && !playlistFile.isFailed()) {
                    ageMillis = currentTimeMillis - playlistFile.timestamp;
                    // A non-positive maxAgeMillis means no expiry. With a limit of 86,400,000 and
                    // a file saved 90,000,000 ms ago, the age exceeds the limit and the status
                    // becomes STALE; a timestamp in the future gives a negative age and is also
                    // treated as expired.
                    expired = ((maxAgeMillis > 0) && ((ageMillis < 0) || (ageMillis > maxAgeMillis)));
                    if (!expired) {
                        // Only a fresh file is turned into a playlist.
                        playlist = playlistFile.toPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException ex) {
                // A missing file gets its own status and no stack trace.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ex) {
                ex.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /** Returns the most recently stored playlist status. **/
    static PlaylistStatus getStoredStatus(ContextWrapper cw) {
        // Stays UNKNOWN if no status has been stored.
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        // Same preferences file and key that setStatus writes, so the value reflects the latest
        // status recorded by any instance of this class.
        SharedPreferences sharedPref = cw.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if ((sharedPref != null) && sharedPref.contains("STATUS")) {
            // Enum.valueOf throws IllegalArgumentException for text that names no PlaylistStatus
            // constant.
            status = PlaylistStatus.valueOf(sharedPref.getString("STATUS", status.name()));
        }

        return status;
    }

    /** Replaces the current playlist. **/
    static void setCurrentPlaylist(Playlist playlist) { currentPlaylist = playlist; }

    /**
     * Writes the playlist with a new PlaylistCache. A null playlist, a null or empty name, or an
     * IOException leads to ERROR_SAVING and an error broadcast that includes the file name when it
     * is not null; success leads to SAVED and BROADCAST_SAVED.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        boolean isError = ((playlist == null) || (filename == null) || ("".equals(filename)));

        if (!isError) {
            // Set before the write, so onDestroy does not mark this writer cancelled.
            setStatus(PlaylistStatus.SAVING);

            // After this assignment a cancel request marks the writer, not an earlier reader.
            playlistFile = new PlaylistCache(playlist);
            if (playlistFile == null) {
                return;
            }

            try {
                playlistFile.write(this, filename);
                setStatus(PlaylistStatus.SAVED);
                Intent intent = new Intent();
                intent.setAction(BROADCAST_SAVED);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(intent);
                // The early return keeps a successful save from reaching the error reporting
                // below.
                return;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // Reached both for rejected arguments and for a write that threw.
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * Keeps the field, used by this instance's broadcasts, and the preferences, read by the static
     * helpers, in step. commit writes synchronously, so a query right after sees the change; its
     * boolean result is ignored.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;

        SharedPreferences sharedPref = getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * Reports whatever status is in the field, so callers set it first; a null name or id is not
     * added.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The receiver gets the status that explains the failure.
        intent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            intent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(intent);
    }

    /** Whether the stored status says a playlist is being expanded. **/
    static boolean isExpanding(ContextWrapper cw) {
        // Reads preferences, so a caller needs only a context, not a running service.
        return (getStoredStatus(cw) == PlaylistStatus.EXPANDING);
    }

    /** Whether the stored status says a playlist is being loaded or expanded. **/
    static boolean isLoadingOrExpanding(ContextWrapper cw) {
        PlaylistStatus status = getStoredStatus(cw);

        return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
    }

    /** Whether the stored status says a playlist is being saved or expanded. **/
    static boolean isSavingOrExpanding(ContextWrapper cw) {
        // Does the same read as getStoredStatus inline.
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPref = cw.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if ((sharedPref != null) && sharedPref.contains("STATUS")) {
            status = PlaylistStatus.valueOf(sharedPref.getString("STATUS", status.name()));
        }

        return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Runs on the main thread, possibly while the worker is busy. Only pending or running tasks
     * are cancelled, and the cache task is not marked while status is SAVING.
     */
    @Override
    public void onDestroy() {
        if (status != PlaylistStatus.SAVING) {
            if ((playlistFile != null)
                    && (playlistFile.isPending() || playlistFile.isRunning())) {
                // Cancellation is signalled by setting the state field.
                playlistFile.state = TaskState.CANCELLED;
            }
        }

        if ((expander != null)
                && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    /**
     * Called on the worker thread once per queued intent, in arrival order; a null intent or an
     * unknown action is ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();

            if (ACTION_LOAD.equals(action)) {
                // Recorded before the name is validated, so isLoadingOrExpanding reports true
                // right away.
                setStatus(PlaylistStatus.LOADING);

                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // The fallback 24 * 60 * 60 * 1000 equals 86,400,000 ms, one day.
                long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);

                // A null or empty name fails without touching the file system.
                if ((filename == null) || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillis);
                    // Three sources count: the flag, the cache task, and any expander left from an
                    // earlier expand.
                    boolean cancellable = (cancelled)
                            || ((playlistFile != null) && playlistFile.isCancelled())
                            || ((expander != null) && expander.isCancelled());

                    // Group together operations that potentially set the status.
                    if (cancellable) {
                        // Cancellation wins over a successful read, whose playlist is then
                        // dropped.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction(BROADCAST_LOADED);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // Assigned before the broadcast so receivers reading
                            // getCurrentPlaylist see it; the status remains FRESH.
                            currentPlaylist = playlist;
                            broadcast.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcast);
                        }
                    } else {
                        Intent broadcast = new Intent();
                        broadcast.setAction(BROADCAST_NOT_LOADED);
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        // The status here is STALE, NOT_FOUND, ERROR_LOADING, or LOADING when the
                        // read reported failure without throwing.
                        broadcast.putExtra(EXTRA_STATUS, status.name());
                        broadcast.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(broadcast);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);

                // Local copy, so the base cannot change mid-build if setCurrentPlaylist is called
                // meanwhile.
                Playlist oldPlaylist = currentPlaylist;
                Playlist newPlaylist = null;
                if (oldPlaylist != null) {
                    String oldPlaylistId = oldPlaylist.getId();
                    // Absent extras become 0, which names no resource, and getStringArray throws
                    // Resources.NotFoundException for it.
                    int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // Saving is off for an empty name; a null name still enables it, and
                    // savePlaylist then ends in ERROR_SAVING.
                    boolean autosave = !("".equals(filename))
                            && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    // A queued cancellation skips the expansion, so the result stays null.
                    if (cancelled) {
                        // The return below means the result checks are skipped and only this error
                        // broadcast goes out.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, oldPlaylist.getId());
                        return;
                    } else if (oldPlaylist != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            // Stored in the field so a cancel request can reach it while the
                            // playlist is built.
                            expander = new PlaylistExpander(oldPlaylist.getId(), oldPlaylist.getName());
                            if (expander != null) {
                                String[] files = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);

                                // The new playlist keeps the old id, name, tracks, track types,
                                // description and category, plus the tracks from the four resource
                                // arrays.
                                newPlaylist = expander.withTracks(oldPlaylist.getTracks())
                                        .setDescription(oldPlaylist.getDescription())
                                        .setCategory(oldPlaylist.getCategory())
                                        .withTrackTypes(oldPlaylist.getTrackTypes())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }

                    // Checked before the result, so a playlist finished after a cancel is not
                    // used.
                    if ((expander != null) && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, oldPlaylistId);
                    } else if (newPlaylist == null) {
                        // Covers a build that returned null.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, oldPlaylistId);
                    } else {
                        // EXPANDED comes first; if autosave is on, the status then moves to SAVING
                        // and SAVED or ERROR_SAVING.
                        setStatus(PlaylistStatus.EXPANDED);
                        if (newPlaylist != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction(BROADCAST_EXPANDED);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // Assigned before the broadcast so receivers get the new playlist.
                            currentPlaylist = newPlaylist;
                            broadcast.putExtra(EXTRA_PLAYLIST_ID,
                                    newPlaylist.getId());
                            sendBroadcast(broadcast);
                        }
                        if (autosave) {
                            // Saved within this request, so the expanded broadcast precedes the
                            // saved or error broadcast.
                            savePlaylist(newPlaylist, filename);
                        }
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // For rejected arguments savePlaylist sets no SAVING itself, so this value holds
                // until ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);

                // Reads the static field through the instance into a local that shadows it.
                Playlist currentPlaylist = this.currentPlaylist;
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(currentPlaylist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand.
            }
        }
    }

    /**
     * Called on the main thread for every intent before super queues it, which lets a cancel act
     * on the request currently running on the worker thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();

            if (ACTION_CANCEL.equals(action)) {
                // The flag also reaches a request that has not yet created its cache task or
                // expander.
                cancelled = true;
                if (playlistFile != null) {
                    playlistFile.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // Requests that the service stop, leading to onDestroy and its cancellation
                // checks.
                stopSelf();
            }
        }

        // Queues the intent for onHandleIntent; the cancel intent is queued as well and does
        // nothing there.
        return super.onStartCommand(intent, flags, startId);
    }
}
