/*
 * Binds the Audio87834 screen to the cache service. Connecting stores the service, marks it ready
 * and selects the album's cache file. Disconnecting clears ready and forgets the playlist load
 * task.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to AudioCacheService; on binding it selects this album's cache file.
 */
final class Audio87834CacheServiceConnection implements ServiceConnection {
    final Audio87834 activity;

    Audio87834CacheServiceConnection(Audio87834 activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.audioCacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        activity.ready = true;
        activity.audioCacheService.selectItem("Audio87834_cache.dat");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.ready = false;
        // Only the reference is dropped here; the task is not cancelled.
        activity.playlistLoadTask = null;
    }
}
