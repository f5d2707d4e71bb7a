/*
 * Handles bind and unbind of the cache service, storing the service and a bound flag on the
 * activity and refreshing the playback mode after each change.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection7 implements ServiceConnection {
    final Audio87843 activity;

    CacheServiceConnection7(Audio87843 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        this.activity.audioCacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        this.activity.cacheServiceBound = true;
        // Selects the entry named for this activity as soon as the service reference is stored.
        this.activity.audioCacheService.selectItem("Audio87843_cache.dat");
        Audio87843.currentPlaybackMode();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.activity.cacheServiceBound = false;
        // On disconnect the activity's expand task is also cleared.
        Audio87843.clearExpandTask(this.activity);
        Audio87843.currentPlaybackMode();
    }
}
