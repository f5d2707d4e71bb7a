/*
 * Runs playlist work on the IntentService worker thread, one queued intent at a time. A LOAD
 * intent reads a playlist file and checks its age, EXPAND builds a new playlist from the current
 * one plus tracks named in string-array resources, and SAVE writes the current playlist to a file.
 * Results go out as default-category broadcasts, and the playlist they refer to sits in the static
 * currentPlaylist, which receivers read through getPlaylist. Every step records a PlaylistStatus
 * in a volatile field and in private preferences, so the static queries can report progress from
 * any ContextWrapper. CANCEL is acted on in onStartCommand, which flags the running file task and
 * builder so the worker reports a cancelled result.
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

public class Audio87846_PlaylistManager extends IntentService {
    private static final String ACTION_LOAD   = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.action.LOAD";
    /**
     * Unlike the action and broadcast names, the extra keys carry no class-specific segment, so
     * each key names the same extra in every intent this class reads and every broadcast it sends.
     */
    private static final String EXTRA_FILENAME = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME";

    private static final String BROADCAST_PLAYLIST_LOADED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_LOADED";

    private static final String ACTION_SAVE   = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.action.SAVE";

    /**
     * Preferences file holding the persisted status under PREF_STATUS; setStatus writes it and the
     * static queries read it.
     */
    private static final String SHARED_PREFS  = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager";

    private static final String BROADCAST_PLAYLIST_SAVED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_SAVED";

    private static final String ACTION_EXPAND = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.action.EXPAND";
    private static final String EXTRA_FILES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID";

    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    private static final String BROADCAST_PLAYLIST_EXPANDED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

    private static final String ACTION_CANCEL = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.action.CANCEL";

    private static final String BROADCAST_ERROR = "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87846.PlaylistManager.broadcast.ERROR";
    private static final String EXTRA_STATUS = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS";

    private static final String EXTRA_PLAYLIST_ID = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.PLAYLIST_ID";

    /**
     * getStatus reads this key through the literal "STATUS", so the two must stay equal.
     */
    private static final String PREF_STATUS = "STATUS";

    /**
     * Extra holding the maximum file age in milliseconds; LOAD uses 24 hours when it is absent,
     * and zero or a negative value turns the age check off.
     */
    private static final String EXTRA_MAX_AGE = "com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS";

    /**
     * These fields are written by onStartCommand and onDestroy on the main thread and read by
     * onHandleIntent on the worker thread. cancelled is only ever set to true, never cleared,
     * within one service instance.
     */
    private volatile boolean             cancelled;
    private volatile PlaylistStatus      status = PlaylistStatus.UNKNOWN;
    /**
     * File task of the latest load or save; loadPlaylist and savePlaylist each replace it, and
     * CANCEL or onDestroy mark it cancelled.
     */
    private volatile PlaylistFile        playlistCache;
    /**
     * Kept so that CANCEL and onDestroy can call cancel on the builder while an expansion runs.
     */
    private volatile PlaylistBuilder playlistExpander;
    /**
     * Static, so it outlives the service instance and is shared with callers of getPlaylist and
     * setPlaylist; LOAD and EXPAND replace it on success and SAVE writes it.
     */
    private static Playlist currentPlaylist;

    static Playlist getPlaylist() {
        return currentPlaylist;
    }

    public Audio87846_PlaylistManager() {
        super("Audio87846_PlaylistManager");
    }

    /**
     * Returns the file's playlist only when the read neither failed nor was cancelled and the file
     * is not too old; every other path returns null. The clock is read before the file, so read
     * time does not count as age. With maxAge 86400000 and a timestamp 90000000 ms before now, age
     * exceeds maxAge, so the status is STALE and the result null; a timestamp later than now gives
     * a negative age, which also counts as stale. A read that ends cancelled or failed without
     * throwing leaves the caller's status untouched.
     */
    private Playlist loadPlaylist(String fileName, long maxAge) {
        Playlist result = null;
        playlistCache = new PlaylistFile();
        if (playlistCache != null) {
            try {
                long now = System.currentTimeMillis();
                playlistCache.read(this, fileName);
                if (!playlistCache.isCancelled() && !playlistCache.isFailed()) {
                    long age = now - playlistCache.timestamp;
                    if (maxAge > 0L && (age < 0L || age > maxAge)) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        result = playlistCache.toPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (final FileNotFoundException e) {
                // A missing file gets its own status, so receivers of PLAYLIST_NOT_LOADED can tell
                // it from other I/O errors.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (final IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return result;
    }

    /**
     * Reads the persisted value rather than the instance field, so it works from any
     * ContextWrapper even when no service is running, and returns UNKNOWN when nothing was stored.
     * valueOf throws IllegalArgumentException if the stored text is not a constant name.
     */
    static PlaylistStatus getStatus(ContextWrapper tmp) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = tmp.getSharedPreferences(Audio87846_PlaylistManager.SHARED_PREFS, Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains("STATUS")) {
                result = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
            }
        }
        return result;
    }

    /**
     * Installs the playlist that a later SAVE writes or EXPAND extends.
     */
    static void setPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Writes playlist to fileName through a new PlaylistFile, then records SAVED and broadcasts
     * PLAYLIST_SAVED with the file name. A null playlist or a null or empty name skips writing and
     * gives ERROR_SAVING with an error broadcast, as does an IOException from write. The SAVING
     * status set first is what keeps onDestroy from cancelling this write.
     */
    private void savePlaylist(Playlist playlist, String fileName) {
        if (playlist != null && fileName != null && !"".equals(fileName)) {
            setStatus(PlaylistStatus.SAVING);
            playlistCache = new PlaylistFile(playlist);
            if (playlistCache != null) {
                try {
                    playlistCache.write(this, fileName);
                    setStatus(PlaylistStatus.SAVED);
                    Intent broadcast = new Intent();
                    broadcast.setAction(Audio87846_PlaylistManager.BROADCAST_PLAYLIST_SAVED);
                    broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcast.putExtra(EXTRA_FILENAME, fileName);
                    sendBroadcast(broadcast);
                } catch (final IOException e) {
                    e.printStackTrace();
                    setStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(fileName, null);
                }
            }
        } else {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(fileName, null);
        }
    }

    /**
     * The field is set first because broadcastError reads it; commit writes synchronously, so a
     * getStatus call made right after sees the new value.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences prefs = getSharedPreferences(Audio87846_PlaylistManager.SHARED_PREFS, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(PREF_STATUS, status.name());
                editor.commit();
            }
        }
    }

    /**
     * Sends BROADCAST_ERROR with the current status name; file name and playlist id are added only
     * when non-null, so receivers must allow either to be missing. Callers set the status first so
     * the broadcast states the cause.
     */
    private void broadcastError(String fileName, String playlistId) {
        Intent broadcast = new Intent();
        broadcast.setAction(Audio87846_PlaylistManager.BROADCAST_ERROR);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(Audio87846_PlaylistManager.EXTRA_STATUS, status.name());
        if (fileName != null) {
            broadcast.putExtra(Audio87846_PlaylistManager.EXTRA_FILENAME, fileName);
        }
        if (playlistId != null) {
            broadcast.putExtra(Audio87846_PlaylistManager.EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(broadcast);
    }

    /**
     * These checks read the persisted status, so a value left as EXPANDING, for example, still
     * reports true after the service has stopped.
     */
    static boolean isExpanding(ContextWrapper tmp) {
        return getStatus(tmp) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper tmp) {
        PlaylistStatus status = getStatus(tmp);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper tmp) {
        PlaylistStatus status = getStatus(tmp);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Only a file task still pending or running is marked, while the expander below is
        // cancelled whatever the status.
        if (this.status != PlaylistStatus.SAVING) { // allow save to complete
            if (this.playlistCache != null && (this.playlistCache.isPending() || this.playlistCache.isRunning())) {
                this.playlistCache.state = TaskState.CANCELLED;
            }
        }
        if (this.playlistExpander != null && (this.playlistExpander.isPending() || this.playlistExpander.isRunning())) {
            this.playlistExpander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Dispatches on the action; each branch first sets a working status so the static queries show
     * progress, then ends by setting a final status and broadcasting. Null intents and unknown
     * actions do nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String fileName = intent.getStringExtra(EXTRA_FILENAME);
                // 86400000 ms is 24 × 60 × 60 × 1000.
                final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE, 86400000L); // default is 24 hours
                if (fileName != null && !"".equals(fileName)) {
                    Playlist loadedPlaylist = loadPlaylist(fileName, maxAge);
                    // All three cancel marks come from onStartCommand, so a CANCEL that arrives
                    // during the read turns any result into CANCELLED_LOADING.
                    if (!cancelled && (playlistCache == null || !playlistCache.isCancelled()) && (playlistExpander == null || !playlistExpander.isCancelled())) {
                        if (loadedPlaylist != null) {
                            if (loadedPlaylist != null) {
                                Intent broadcast = new Intent();
                                broadcast.setAction(BROADCAST_PLAYLIST_LOADED);
                                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                                // The static is set before sending so a receiver calling
                                // getPlaylist gets the new playlist.
                                currentPlaylist = loadedPlaylist;
                                broadcast.putExtra(EXTRA_FILENAME, fileName);
                                sendBroadcast(broadcast);
                            }
                        } else {
                            // Reached on STALE, NOT_FOUND, ERROR_LOADING or an unchanged status,
                            // and the broadcast carries that status so receivers can tell the
                            // causes apart.
                            Intent broadcast = new Intent();
                            broadcast.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            broadcast.putExtra(EXTRA_STATUS, status.name());
                            broadcast.putExtra(EXTRA_FILENAME, fileName);
                            sendBroadcast(broadcast);
                        }
                    } else {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(fileName, null);
                    }
                } else {
                    // A null or empty name skips reading; when it was null the error broadcast has
                    // no file name.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(fileName, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                String playlistId = null;
                // Local copy of the static, so a concurrent setPlaylist cannot swap the source
                // during the build.
                final Playlist playlistToBeExpanded = currentPlaylist;
                if (playlistToBeExpanded != null) {
                    playlistId = playlistToBeExpanded.getId();
                    // An absent resource id extra reads as 0, which getStringArray cannot resolve,
                    // so it throws Resources.NotFoundException.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String fileName = intent.getStringExtra(EXTRA_FILENAME);
                    // A null file name passes this test, so with the flag set the later
                    // savePlaylist rejects it and records ERROR_SAVING; an empty name turns the
                    // save off.
                    final boolean saveAfterExpanding = !"".equals(fileName) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    Playlist expansion = null;
                    // Checked once before building; a cancel arriving during the build is seen
                    // through the builder's isCancelled below.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistToBeExpanded.getId());
                        return;
                    } else {
                        if (playlistToBeExpanded != null) {
                            final Resources resources = getResources();
                            if (resources != null) {
                                // The new playlist keeps the source's id and name, and the chain
                                // copies description, repeat mode, play order and current index
                                // before adding tracks from the four resource arrays.
                                playlistExpander = new PlaylistBuilder(playlistToBeExpanded.getId(), playlistToBeExpanded.getName());
                                if (playlistExpander != null) {
                                    String[] files = resources.getStringArray(filesResId);
                                    String[] titles = resources.getStringArray(titlesResId);
                                    String[] descriptions = resources.getStringArray(descriptionsResId);
                                    String[] trackTypes = resources.getStringArray(trackTypesResId);
                                    expansion = playlistExpander.setDescription(playlistToBeExpanded.getDescription())
                                            .setRepeatMode(playlistToBeExpanded.getRepeatMode())
                                            .setPlayOrder(playlistToBeExpanded.getPlayOrder())
                                            .setStartIndex(playlistToBeExpanded.getCurrentIndex())
                                            .addTracks(files, titles, descriptions, trackTypes)
                                            .build();
                                }
                            }
                        }
                    }
                    // Cancellation wins over a built playlist, so a cancelled build is discarded
                    // even if build returned one.
                    if (playlistExpander != null && playlistExpander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else {
                        if (expansion != null) {
                            // EXPANDED is recorded and currentPlaylist replaced before the
                            // broadcast; a requested save then moves the status on to SAVING and
                            // then SAVED or ERROR_SAVING.
                            setStatus(PlaylistStatus.EXPANDED);
                            if (expansion != null) {
                                Intent broadcast = new Intent();
                                broadcast.setAction(BROADCAST_PLAYLIST_EXPANDED);
                                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                                currentPlaylist = expansion;
                                broadcast.putExtra(EXTRA_PLAYLIST_ID, expansion.getId());
                                sendBroadcast(broadcast);
                            }
                            if (saveAfterExpanding) {
                                savePlaylist(expansion, fileName);
                            }
                        } else {
                            setStatus(PlaylistStatus.ERROR_EXPANDING);
                            broadcastError(null, playlistId);
                        }
                    }
                } else {
                    // With no current playlist playlistId is still null, so the error broadcast
                    // carries neither file name nor id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, playlistId);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // savePlaylist writes whatever currentPlaylist holds at this moment, which may
                // come from setPlaylist, LOAD or EXPAND.
                setStatus(PlaylistStatus.SAVING);
                final String fileName = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(currentPlaylist, fileName);
            } else if (ACTION_CANCEL.equals(action)) {
                // cancelling is handled in onStartCommand
            }
        }
    }

    /**
     * Runs on the main thread as each intent arrives, before it is queued for the worker, so
     * CANCEL takes effect at once instead of waiting behind queued work. It sets the flag, marks
     * the file task cancelled, cancels the builder and calls stopSelf; the intent is still handed
     * to super, which queues it, and onHandleIntent then does nothing with it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (Audio87846_PlaylistManager.ACTION_CANCEL.equals(action)) {
                cancelled = true;
                if (playlistCache != null) {
                    playlistCache.state = TaskState.CANCELLED;
                }
                if (playlistExpander != null) {
                    playlistExpander.cancel();
                }
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
