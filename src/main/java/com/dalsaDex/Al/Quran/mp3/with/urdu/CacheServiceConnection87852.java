package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Handles the cache service binding and selects the cache file belonging to Audio87852.
 */
final class CacheServiceConnection87852 implements ServiceConnection {
    final Audio87852 audioPlayer;

    CacheServiceConnection87852(Audio87852 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.audioPlayer.cacheService = (AudioCacheService) ((ServiceBinder) iBinder).getService();
        this.audioPlayer.cacheService.selectItem("Audio87852_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // cacheService keeps its reference; the cache the screen held aside is dropped.
        this.audioPlayer.trackInfoLoader = null;
    }
}
