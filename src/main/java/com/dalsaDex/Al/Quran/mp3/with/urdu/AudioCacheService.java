/*
 * Owns the audio cache map, switches between saved cache files and drives downloads into the
 * cache, both as a started service and as a bound one. Start commands and calls from bound clients
 * reach download, deleteItem, selectItem and the load and save helpers. These hand the work to the
 * AudioCacheSaver, AudioCacheLoader and FileDownloader services by intent. Their replies come back
 * as broadcasts to the three receivers registered in onCreate, which update the shared loading,
 * saving, current and pending fields and the cache, then re-broadcast the results under this
 * service's AudioCache actions. The interface methods delegate to the current cache and return
 * neutral values once onDestroy has set it to null.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class AudioCacheService
        extends Service
        implements PlaylistLoadTask2 {

    /**
     * This is the current cache map. The loader receiver replaces it whenever a load succeeds, and
     * onDestroy sets it to null, which is why every delegate checks it first.
     */
    PlaylistLoadTask2 cache;
    CacheListener listener;
    /**
     * This is the name of the cache file being loaded, empty when no load is running. Loader
     * replies for any other name are ignored.
     */
    String loadingFile;
    /**
     * This is the name of the cache file being saved, empty when no save is running. startSaver
     * refuses to start a second save with the same name.
     */
    String savingFile;
    /**
     * This is the file the current map was loaded from, empty until a load succeeds. While it is
     * empty, selectItem loads directly instead of saving first.
     */
    String currentFile;
    /**
     * This is the file selectItem wants next, held until the save of the current file ends. It is
     * empty when no switch is waiting.
     */
    String pendingFile;
    boolean loading;
    boolean saving;

    private AudioCacheService$AudioCacheLoaderReceiver loaderReceiver;
    private AudioCacheService$AudioCacheSaverReceiver saverReceiver;
    private AudioCacheService$FileDownloaderReceiver downloaderReceiver;
    private final Handler handler;

    /**
     * All names start as empty strings rather than null, so the first selectItem finds no current
     * file and loads directly.
     */
    public AudioCacheService() {

        cache = new AudioCacheMap();
        listener = null;
        loadingFile = "";
        savingFile = "";
        currentFile = "";
        pendingFile = "";
        loading = false;
        saving = false;

        loaderReceiver = null;
        saverReceiver = null;
        downloaderReceiver = null;

        handler = new Handler();
    }

    /**
     * On Android 13 and later the receivers are registered as not exported, so broadcasts from
     * other apps do not reach them; older versions use the plain two-argument registration.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
    }

    /**
     * This starts AudioCacheSaver with the whole map parceled into the intent. savingFile is set
     * before startService so the saver receiver can match the reply, and a name already being
     * saved is not sent again.
     */
    private void startSaver(String filename) {
        if (filename != null && filename.length() > 0
                && cache != null) {
            if (!filename.equals(savingFile)) {
                Intent intent = new Intent(this, AudioCacheSaver.class);
                intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUDIO_CACHE", (AudioCacheMap)cache);
                intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME", filename);
                saving = true;
                savingFile = filename;
                startService(intent);
            }
        }
    }

    /**
     * These read delegates, like the others below, fall back to an empty item, an empty path,
     * false or NONE when cache is null.
     */
    @Override
    public final CacheItem getItem(String fromUri) {

        return cache != null
                ? cache.getItem(fromUri)
                : CacheItem.empty();
    }

    @Override
    public final String getCachePath() {

        return cache != null
                ? cache.getCachePath()
                : "";
    }

    /**
     * The listener is stored on the service only. The cache map keeps the ServiceCacheListener
     * that onCreate attached.
     */
    @Override
    public final void setListener(CacheListener listener) {

        this.listener = listener;
    }

    /**
     * These write delegates do nothing when cache is null.
     */
    @Override
    public final void setSize(String temp, int size) {

        if (cache != null)
            cache.setSize(temp, size);
    }

    @Override
    public final void setSizeAndStatus(String temp, int size, CacheState state) {

        if (cache != null)
            cache.setSizeAndStatus(temp, size, state);
    }

    @Override
    public final void setStatus(String temp, CacheState status) {

        if (cache != null)
            cache.setStatus(temp, status);
    }

    /**
     * The downloader receiver sends this once a file is complete, with the source, target and
     * autoplay values from the downloader's broadcast.
     */
    final void broadcastDownloaded(String fromUri, String toPath, boolean autoplay) {

        Intent intent = new Intent();
        intent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast.DOWNLOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", fromUri);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TO_PATH", toPath);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", autoplay);
        sendBroadcast(intent);
    }

    @Override
    public final void setPath(String temp, String path) {

        if (cache != null)
            cache.setPath(temp, path);
    }

    @Override
    public final void setComplete(String temp, boolean complete) {

        if (cache != null)
            cache.setComplete(temp, complete);
    }

    /**
     * Each bind returns a new ServiceBinder wrapping this service.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return new ServiceBinder(this);
    }

    /**
     * This sends an ERROR broadcast with an empty FILE extra. The loader, saver and downloader
     * receivers use it when they have no message to pass on.
     */
    final void broadcastError() {

        Intent intent = new Intent();
        intent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILE", "");
        sendBroadcast(intent);
    }

    /**
     * Returns true when the file is already on disk or a download was started. It returns false
     * for a null or empty URI, a null cache, or no connectivity. Example: with overwrite false and
     * a cached entry whose file still exists, no download starts; the status becomes READY and
     * ALREADY_IN_CACHE carries the stored path.
     */
    public final boolean download(String fromUri, boolean overwrite, boolean autoplay) {

        if (cache != null && fromUri != null && fromUri.length() > 0) {
            // An existing cached file is reused unless overwriting is requested
            if (!overwrite && cache.isCached(fromUri)) {
                String path = cache.getPath(fromUri);
                // A cached entry whose file is gone from disk falls through to a fresh download.
                if (new File(path).exists()) {
                    cache.setStatus(fromUri, CacheState.READY);
                    Intent intent = new Intent();
                    intent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast.ALREADY_IN_CACHE");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", fromUri);
                    intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TO_PATH", path);
                    intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", autoplay);
                    sendBroadcast(intent);
                    return true;
                }
            }
            // Without connectivity nothing is queued and the method returns false, even for an
            // entry whose file is missing.
            if (ConnectivityUtil.isAvailable()) {
                cache.setStatus(fromUri, CacheState.QUEUED);
                // The cache directory is created before the target path is derived and stored, so
                // the directory exists before the downloader writes into it.
                new File(cache.getCachePath()).mkdirs();
                String toPath = cache.createPath(fromUri);
                cache.setPath(fromUri, toPath);
                Intent intent = new Intent(this, FileDownloader.class);
                intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", fromUri);
                // The path is read back from the cache after setPath, so the intent carries
                // exactly what the cache recorded.
                intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TO_PATH", cache.getPath(fromUri));
                intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ACCEPT_HEADER", "audio/*");
                intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", autoplay);
                // The downloader always gets OVERWRITE false, whatever the caller passed. The
                // caller's overwrite flag only decides whether an existing cached copy is reused.
                intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.OVERWRITE", false);
                ArrayList<String> mimeTypes = new ArrayList<>();
                mimeTypes.add("text/html");
                intent.putStringArrayListExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.UNACCEPTABLE_MIME_TYPES", mimeTypes);
                startService(intent);
                return true;
            }
        }

        return false;
    }

    /**
     * The status is sent as its enum name, so receivers get a string rather than the enum.
     */
    final void broadcastStatus(String temp, CacheState status) {

        Intent intent = new Intent();
        intent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast.STATUS_CHANGE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATUS", status.name());
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILE", temp);
        sendBroadcast(intent);
    }

    final void broadcastDownloading(String fromUri, String toPath) {

        Intent intent = new Intent();
        intent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast.DOWNLOADING");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", fromUri);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TO_PATH", toPath);
        sendBroadcast(intent);
    }

    /**
     * This uses the same ERROR action as broadcastError and broadcastFileError but adds an
     * ERROR_MESSAGE extra.
     */
    final void broadcastErrorMessage(String temp, String errorMessage) {

        Intent intent = new Intent();
        intent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE", errorMessage);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILE", temp);
        sendBroadcast(intent);
    }

    @Override
    public final boolean contains(String fromUri) {

        return cache != null
                ? cache.contains(fromUri)
                : false;
    }

    final void broadcastDeleted(String fromUri, String toPath) {

        Intent intent = new Intent();
        intent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast.DELETED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", fromUri);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TO_PATH", toPath);
        sendBroadcast(intent);
    }

    @Override
    public final boolean isCached(String fromUri) {

        return cache != null
                ? cache.isCached(fromUri)
                : false;
    }

    @Override
    public final CacheState getStatus(String fromUri) {

        return cache != null
                ? cache.getStatus(fromUri)
                : CacheState.NONE;
    }

    @Override
    public final String getPath(String fromUri) {

        return cache != null
                ? cache.getPath(fromUri)
                : "";
    }

    @Override
    public final String getTempPath(String fromUri) {

        return cache != null
                ? cache.getTempPath(fromUri)
                : "";
    }

    @Override
    public final String createPath(String fromUri) {

        return cache != null
                ? cache.createPath(fromUri)
                : "";
    }

    /**
     * Starts AudioCacheLoader for the named file unless that name is already loading; the loader
     * receiver finishes the switch. loading and loadingFile are set before startService so the
     * LOADED reply can be matched.
     */
    final void loadCache(String filename) {

        if (filename != null && filename.length() > 0
                && cache != null) {
            if (!filename.equals(loadingFile)) {
                Intent intent = new Intent(this, AudioCacheLoader.class);
                intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME", filename);
                loading = true;
                loadingFile = filename;
                startService(intent);
                // A matching pendingFile is cleared because that request is now in progress.
                if (filename.equals(pendingFile))
                    pendingFile = "";
            }
        }
    }

    // The current cache is saved first; the pending one is loaded once saving has finished.
    public final void selectItem(String filename) {
        if (filename != null && filename.length() > 0) {
            // With no cache loaded yet there is nothing to save, so the file is loaded at once.
            if (currentFile == null || currentFile.length() == 0) {
                loadCache(filename);
            } else {
                // Example: with currentFile "a.dat", selecting "b.dat" sets pendingFile and saves
                // "a.dat", and the saver receiver then loads "b.dat". Selecting "a.dat" again only
                // drops any waiting switch.
                if (!filename.equals(currentFile)) {
                    pendingFile = filename;
                    startSaver(currentFile);
                } else {
                    pendingFile = "";
                }
            }
        }
    }

    /**
     * Each receiver is created and registered only if it is absent. Registering the saver and
     * loader receivers also resets their saving or loading state to idle.
     */
    @Override
    public void onCreate() {

        ConnectivityUtil.init(this);
        // A null map or the shared EMPTY map is replaced with a fresh one before the service
        // listener is attached.
        if (cache == null || cache == AudioCacheMap.EMPTY)
            cache = new AudioCacheMap();
        cache.setListener(new ServiceCacheListener(this));

        if (downloaderReceiver == null) {
            IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.FileDownloader.broadcast.DOWNLOADED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.FileDownloader.broadcast.DOWNLOADING");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.FileDownloader.broadcast.CANCELLED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.FileDownloader.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            downloaderReceiver = new AudioCacheService$FileDownloaderReceiver(this);
            if (downloaderReceiver != null)
                registerAppReceiver(downloaderReceiver, filter);
        }

        if (saverReceiver == null) {
            IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheSaver.broadcast.SAVED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheSaver.broadcast.CANCELLED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheSaver.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            saverReceiver = new AudioCacheService$AudioCacheSaverReceiver(this);
            if (saverReceiver != null) {
                registerAppReceiver(saverReceiver, filter);
                saving = false;
                savingFile = "";
            }
        }

        if (loaderReceiver == null) {
            IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheLoader.broadcast.LOADED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheLoader.broadcast.CANCELLED");
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheLoader.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            loaderReceiver = new AudioCacheService$AudioCacheLoaderReceiver(this);
            if (loaderReceiver != null) {
                registerAppReceiver(loaderReceiver, filter);
                loading = false;
                loadingFile = "";
            }
        }

    }

    final void broadcastSaved(String filename) {

        Intent intent = new Intent();
        intent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast.SAVED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME", filename);
        sendBroadcast(intent);
    }

    final void broadcastLoaded(String filename) {

        Intent intent = new Intent();
        intent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast.LOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME", filename);
        sendBroadcast(intent);
    }

    final void broadcastCancelled(String filename) {

        Intent intent = new Intent();
        intent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast.CANCELLED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME", filename);
        sendBroadcast(intent);
    }

    final void broadcastFileError(String file) {

        Intent intent = new Intent();
        intent.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILE", file);
        sendBroadcast(intent);
    }

    /**
     * Receivers are unregistered first, so later replies are not handled. The current cache is
     * then sent to the saver one last time, and after that the listener is detached and the cache
     * released.
     */
    @Override
    public void onDestroy() {

        if (downloaderReceiver != null) {
            unregisterReceiver(downloaderReceiver);
            downloaderReceiver = null;
        }

        if (saverReceiver != null) {
            unregisterReceiver(saverReceiver);
            saverReceiver = null;
            saving = false;
            savingFile = "";
        }

        if (loaderReceiver != null) {
            unregisterReceiver(loaderReceiver);
            loaderReceiver = null;
            loading = false;
            loadingFile = "";
        }

        // startSaver reads cache, so it must run before cache is set to null. With an empty
        // currentFile nothing is saved.
        startSaver(currentFile);

        if (cache != null)
            cache.setListener(null);

        cache = null;
    }

    /**
     * Dispatches the start actions: SAVE_CACHE and LOAD_CACHE work on a file name, while DOWNLOAD
     * and DELETE forward a URI. START_NOT_STICKY means the system does not restart the service on
     * its own after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        final String action = intent.getAction();
        if (action.equals("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.START")) {

        } else if (action.equals("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.SAVE_CACHE")) {
            String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME");
            // An absent or empty name falls back to the package-named default file. LOAD_CACHE
            // uses the same default, so saving and loading act on one file.
            if (filename == null || filename.length() == 0) {
                filename = "com.dalsaDex.Al.Quran.mp3.with.urdu_cache.dat";
            }

            startSaver(filename);

        } else if (action.equals("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.LOAD_CACHE")) {
            String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME");
            if (filename == null || filename.length() == 0) {
                filename = "com.dalsaDex.Al.Quran.mp3.with.urdu_cache.dat";
            }
            loadCache(filename);

        } else if (action.equals("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.SET_ITEM")) {

        } else if (action.equals("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD")) {
            String fromUri = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI");
            boolean overwrite = intent.getBooleanExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.OVERWRITE", false);
            boolean autoplay = intent.getBooleanExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", false);
            download(fromUri, overwrite, autoplay);
        } else if (action.equals("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE")) {
            String fromUri = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI");
            deleteItem(fromUri);
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * Only a DOWNLOADING entry gets a CANCEL request sent to the downloader; QUEUED and all other
     * states are left alone. The downloader's CANCELLED broadcast then sets the status through the
     * downloader receiver.
     */
    public final void cancelDownload(String fromUri) {

        if (cache != null) {
            if (fromUri != null && fromUri.length() > 0) {
                CacheState status = cache.getStatus(fromUri);
                if (status != CacheState.QUEUED) {
                    if (status == CacheState.DOWNLOADING) {
                        Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.FileDownloader.action.CANCEL", null, getApplicationContext(), FileDownloader.class);
                        intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", fromUri);
                        startService(intent);
                    }
                }
            }
        }

    }

    /**
     * Returns true for any cached entry while connectivity is available, whether a deletion was
     * started, the file was already gone or the stored path was empty; otherwise it returns false.
     * An existing file is handed to FileDeleteTask with a callback that holds the URI and the
     * path.
     */
    public final boolean deleteItem(String fromUri) {

        if (cache != null) {
            if (fromUri != null && fromUri.length() > 0) {
                if (ConnectivityUtil.isAvailable()) {
                    if (cache.isCached(fromUri)) {
                        String path = cache.getPath(fromUri);
                        if (path != null && path.length() > 0) {
                            if (new File(path).exists()) {
                                FileDeleteCallback callback = new FileDeleteCallback(this, fromUri, path);
                                new FileDeleteTask(callback).execute(path);
                            } else {
                                // A file that is already gone only resets the entry to incomplete
                                // and READY; no deletion task runs.
                                cache.setComplete(fromUri, false);
                                cache.setStatus(fromUri, CacheState.READY);
                            }
                        }
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returning true makes the system call onRebind when clients bind again after all of them have
     * unbound.
     */
    @Override
    public boolean onUnbind(Intent intent) {

        return true;
    }
}
