/*
 * Binds the player to the cache service. On connect it stores the service, marks it bound, loads
 * the cache from a fixed file name and re-reads the playlist mode. On disconnect it clears the
 * bound flag and the expand task.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheConnection implements ServiceConnection {
    final Audio87851 audioPlayer;

    CacheConnection(Audio87851 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder must be a ServiceBinder whose service is an AudioCacheService, or the casts
        // throw ClassCastException.
        this.audioPlayer.audioCacheService = (AudioCacheService) ((ServiceBinder) iBinder).getService();
        this.audioPlayer.cacheServiceBound = true;
        this.audioPlayer.audioCacheService.loadCache("Audio87851_cache.dat");
        this.audioPlayer.getPlaylistMode();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.audioPlayer.cacheServiceBound = false;
        this.audioPlayer.clearExpandTask();
        this.audioPlayer.getPlaylistMode();
    }
}
