/*
 * Accepts LOAD, EXPAND and SAVE requests on one IntentService worker thread, runs each to
 * completion in arrival order and reports the result by broadcast. LOAD reads a playlist file and
 * keeps it only within a maximum age; EXPAND builds a new playlist from the in-memory one plus
 * four string-array resources and may save it; SAVE writes the in-memory playlist. A static field
 * holds the playlist, and the status lives in a volatile field and in this class's own preferences
 * file for readStatus. Actions and preference name carry an Audio87837 prefix, while extra keys do
 * not.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Intents are queued and passed to onHandleIntent singly, so load, expand and save steps in one
 * instance run one after another, never together.
 */
public class Audio87837_PlaylistManager extends IntentService {
    /**
     * Static, so the playlist survives the service stopping when its queue empties and is
     * reachable through getPlaylist without a running instance.
     */
    private static Playlist currentPlaylist;  // playlist in memory
    /**
     * Volatile since the worker thread writes it and main-thread callbacks such as onDestroy read
     * it; error broadcasts send its name as STATUS.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Raised only by a CANCEL in onStartCommand and never lowered in this class, so once set it
     * affects every later LOAD and EXPAND in the same instance.
     */
    private volatile boolean cancelled;       // processing cancelled
    // processing expand operation
    private volatile PlaylistBuilder expander;
    // processing load/save operation
    private volatile PlaylistFile store;

    /**
     * The string passed up names the worker thread used for onHandleIntent.
     */
    public Audio87837_PlaylistManager() {
        super("Audio87837_PlaylistManager");
    }

    // returns current playlist
    static Playlist getPlaylist() {
        return currentPlaylist;
    }

    // returns current status
    static PlaylistStatus readStatus(ContextWrapper context) {
        // UNKNOWN is the answer when no status has ever been written.
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        // get shared preferences manager
        SharedPreferences preferences = context.getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager", MODE_PRIVATE);
        // read status from shared preferences
        if (preferences != null && preferences.contains("STATUS")) {
            // The stored text is always a constant name written by setStatus, which is what
            // valueOf needs to find it.
            status = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    // sets current playlist
    static void setPlaylist(Playlist playlist) {
        // Swaps the shared playlist; EXPAND takes it as its source and SAVE writes it.
        Audio87837_PlaylistManager.currentPlaylist = playlist;
    }

    // returns true if expanding in progress
    static boolean isExpanding(ContextWrapper context) {
        // Uses the persisted status, not the field, so it works from any context with no service
        // instance present.
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    // returns true if loading or expanding in progress
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        // Completed states like FRESH or EXPANDED give false, so this is true only mid-step.
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    // returns true if saving or expanding in progress
    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        // EXPANDING is included because an expand can finish by saving the same playlist.
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * On stop, including after a CANCEL's stopSelf, the store is cancelled only when status is not
     * SAVING, leaving a write in progress unflagged; an expander still pending or running is
     * cancelled.
     */
    @Override
    public void onDestroy() {
        // ensure loading task is cancelled
        if (status != PlaylistStatus.SAVING && store != null && (store.isPending() || store.isRunning())) {
            // cancel background task
            store.state = TaskState.CANCELLED;
        }
        // ensure expanding task is cancelled
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    // processes requested operation
    @Override
    protected void onHandleIntent(Intent intent) {
        // handle the action request
        if (intent != null) {
            // Null or unrecognised actions fall through every branch and produce no broadcast.
            final String action = intent.getAction();
            if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.action.LOAD".equals(action)) {
                // LOADING is persisted first so isLoadingOrExpanding is true throughout the read.
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME");
                // default maximum age is one day
                long maxAge = intent.getLongExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                // No usable filename means ERROR_LOADING; a null name yields an error broadcast
                // without a FILENAME extra.
                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    // send broadcast
                    sendErrorBroadcast(filename, null);
                } else {
                    // Blocks until the read ends, leaving status FRESH, STALE, NOT_FOUND or
                    // ERROR_LOADING, or still LOADING if the read was cancelled or failed without
                    // an exception.
                    Playlist playlist = loadPlaylist(filename, maxAge);
                    // Any cancel signal wins over the result, so a playlist read without error is
                    // discarded and CANCELLED_LOADING reported.
                    if (cancelled || (store != null && store.isCancelled()) || (expander != null && expander.isCancelled())) {
                        // cancelled while loading, saving or expanding
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        // send broadcast
                        sendErrorBroadcast(filename, null);
                    } else if (playlist == null) {
                        // playlist not loaded
                        Intent broadcast = new Intent();
                        String broadcastAction = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
                        broadcast.setAction(broadcastAction);
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        // Receivers learn why nothing loaded from this extra, e.g. NOT_FOUND for a
                        // missing file or STALE for an old one.
                        broadcast.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS", status.name());
                        broadcast.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(broadcast); // broadcast intent
                    } else if (playlist != null) {
                        // send broadcast
                        Intent broadcast = new Intent();
                        String broadcastAction = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.broadcast.PLAYLIST_LOADED";
                        broadcast.setAction(broadcastAction);
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        // Set before sending so a receiver calling getPlaylist gets the loaded
                        // playlist.
                        currentPlaylist = playlist;
                        broadcast.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(broadcast); // broadcast intent
                    }
                }
            } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.action.EXPAND".equals(action)) {
                // EXPANDING is persisted before the source check, so a missing source still passes
                // through it before ERROR_EXPANDING.
                setStatus(PlaylistStatus.EXPANDING);
                // Working on a local copy keeps this branch consistent if setPlaylist changes the
                // static field during the build.
                final Playlist source = currentPlaylist;
                if (source == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    // send broadcast
                    sendErrorBroadcast(null, null);
                } else {
                    String filename = null;
                    // get playlistId
                    String playlistId = source.getId();
                    // Missing ids default to 0, for which getStringArray throws
                    // Resources.NotFoundException, so all four ids have to be supplied.
                    int sourceResId = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titleResId = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descResId = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int ttypeResId = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME");
                    boolean saveAfterExpanding = false;
                    // A null filename still lets the flag be read, and savePlaylist then reports
                    // ERROR_SAVING after EXPANDED; only an empty name forces the flag to false.
                    if (!"".equals(filename)) {
                        saveAfterExpanding = intent.getBooleanExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    }
                    Playlist playlist;
                    // A CANCEL received earlier stops the branch before resources are loaded,
                    // reporting the source id.
                    if (cancelled) {
                        // cancelled while expanding
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        // send broadcast
                        sendErrorBroadcast(null, source.getId());
                        return;
                    } else {
                        Resources res;
                        // Storing the builder in the field before adding tracks lets
                        // onStartCommand or onDestroy cancel it mid-build.
                        if (source != null && (res = getResources()) != null &&
                                (expander = new PlaylistBuilder(source.getId(), source.getName())) != null) {
                            String[] sources = res.getStringArray(sourceResId);
                            String[] titles = res.getStringArray(titleResId);
                            String[] descriptions = res.getStringArray(descResId);
                            String[] track_types = res.getStringArray(ttypeResId);
                            // Id, name, description, image, creation time and version are copied
                            // from the source; the tracks alone come from the four arrays.
                            playlist = expander.setDescription(source.getDescription())
                                    .image(source.getImage())
                                    .created(source.getCreated())
                                    .version(source.getVersion())
                                    .addTracks(sources, titles, descriptions, track_types)
                                    .build();
                        } else {
                            playlist = null;
                        }
                    }
                    // Cancellation is checked ahead of the result, so a cancelled build reports
                    // CANCELLED_EXPANDING whatever build returned, naming the id captured from the
                    // source.
                    if (expander != null && expander.isCancelled()) {
                        // expanding task cancelled
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        // send broadcast
                        sendErrorBroadcast(null, playlistId);
                    } else if (playlist == null) {
                        // expanding failed
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        // send broadcast
                        sendErrorBroadcast(null, playlistId);
                    } else if (playlist != null) {
                        // Persisted ahead of the broadcast and any save, so polling shows EXPANDED
                        // before SAVING.
                        setStatus(PlaylistStatus.EXPANDED);
                        // send broadcast
                        Intent broadcast = new Intent();
                        String broadcastAction = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
                        broadcast.setAction(broadcastAction);
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        // The new playlist becomes the shared one before receivers hear of it, and
                        // later SAVE requests write it.
                        currentPlaylist = playlist;
                        broadcast.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                        sendBroadcast(broadcast); // broadcast intent
                        // Saving happens in this same call, holding back the next queued intent
                        // until the write ends.
                        if (saveAfterExpanding) {
                            savePlaylist(playlist, filename);
                        }
                    }
                }
            } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.action.SAVE".equals(action)) {
                // Marked SAVING before any input check so isSavingOrExpanding is true at once;
                // savePlaylist later sets SAVED or ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME");
                // Saves the shared playlist as it stands now; when it is null the result is
                // ERROR_SAVING.
                savePlaylist(currentPlaylist, filename);
            } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.action.CANCEL".equals(action)) {
                // got cancel request
                // handled in onStartCommand()
            }
        }
    }

    // handles cancel requests as soon as they arrive
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // handle cancel signal
        if (intent != null &&
                "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            // mark processing as cancelled
            cancelled = true;
            // cancel ongoing loading/saving operation
            if (store != null) {
                // Setting the state field directly flags the current load or save; isCancelled
                // checks in loadPlaylist and onHandleIntent pick this up.
                store.state = TaskState.CANCELLED;
            }
            // cancel ongoing expand operation (if any)
            if (expander != null) {
                expander.cancel();
            }
            // Requests the service's stop, which leads to onDestroy and its own cancel checks.
            stopSelf();
        }
        // Every intent, CANCEL too, is still queued for onHandleIntent, where the CANCEL branch is
        // empty.
        return super.onStartCommand(intent, flags, startId);
    }

    // loads playlist synchronously
    private Playlist loadPlaylist(String filename, long maxage) {
        // Remains null unless the read completes uncancelled and within the age limit.
        Playlist playlist = null;
        // create PlaylistFile object to read playlist
        store = new PlaylistFile();
        if (store != null) {
            try {
                // Sampled before reading so the read's own duration is not counted as age.
                long now = System.currentTimeMillis();
                // load playlist from file
                store.read(this, filename);
                // check age of loaded playlist
                if (!store.isCancelled() && !store.isFailed()) {
                    // This is an age only if the timestamp uses the same epoch milliseconds as
                    // currentTimeMillis.
                    long age = now - store.timestamp;
                    // maxage of zero or less disables the check. With 86400000, a timestamp
                    // 100000000 ms old is STALE and yields null, and a future timestamp gives a
                    // negative age, also STALE.
                    if (maxage > 0 && (age < 0 || age > maxage)) {
                        // file too old
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        // file not too old
                        playlist = store.toPlaylist(this);
                        // FRESH comes after toPlaylist, so an exception there leaves the status at
                        // LOADING.
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException exnf) {
                // file not found
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ioe) {
                // IOException reading from file
                ioe.printStackTrace();
                // Only IOExceptions other than FileNotFoundException get here; that subclass is
                // taken by the catch before.
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    // saves playlist synchronously
    private void savePlaylist(Playlist playlist, String filename) {
        // Invalid arguments are refused before the store field changes, so it keeps the previous
        // task.
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            // send broadcast
            sendErrorBroadcast(filename, null);
            return;
        }
        // create PlaylistFile object
        setStatus(PlaylistStatus.SAVING);
        // Putting this task in the field lets a CANCEL reach it during the write.
        store = new PlaylistFile(playlist);
        if (store == null) {
            return;
        }
        // Only a write that returns without throwing reaches SAVED and the PLAYLIST_SAVED
        // broadcast.
        try {
            // saving playlist to file
            store.write(this, filename);
            // record saved status
            setStatus(PlaylistStatus.SAVED);
            // send broadcast
            Intent broadcast = new Intent();
            String broadcastAction = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.broadcast.PLAYLIST_SAVED";
            broadcast.setAction(broadcastAction);
            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
            broadcast.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", filename);
            sendBroadcast(broadcast); // broadcast intent
        } catch (IOException e) {
            // IOException saving to file
            e.printStackTrace();
            setStatus(PlaylistStatus.ERROR_SAVING);
            // send broadcast
            sendErrorBroadcast(filename, null);
        }
    }

    // sets current status and saves it in SharedPreferences
    private void setStatus(PlaylistStatus status) {
        // Updated first so a following sendErrorBroadcast carries this status.
        this.status = status;
        // get shared preferences manager
        SharedPreferences preferences = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager", MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // write state to shared preferences
                editor.putString("STATUS", status.name());
                // commit finishes the write before returning, so another component's readStatus
                // straight after sees this value.
                editor.commit();
            }
        }
    }

    // sends error broadcast
    private void sendErrorBroadcast(String failedFile, String playlistId) {
        // The STATUS extra is read from the field when sending, so setStatus must be called
        // beforehand.
        Intent broadcast = new Intent();
        String broadcastAction = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87837.PlaylistManager.broadcast.ERROR";
        broadcast.setAction(broadcastAction);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        // Optional extras are added only when non-null, so receivers must handle a missing
        // FILENAME or PLAYLIST_ID.
        broadcast.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS", status.name());
        if (failedFile != null) {
            broadcast.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", failedFile);
        }
        if (playlistId != null) {
            broadcast.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        sendBroadcast(broadcast); // broadcast intent
    }
}
