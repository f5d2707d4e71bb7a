/*
 * On connect, stores the bound cache service in an Audio87849 screen, marks it ready, selects the
 * screen's own cache file and calls getPlaybackMode. On disconnect, clears the ready flag and the
 * expand task and calls getPlaybackMode again.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds to the cache service and sets up its cache file.
 */
final class CacheServiceConnection87849 implements ServiceConnection {

    final Audio87849 audio;

    CacheServiceConnection87849(Audio87849 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {

        audio.audioCacheService = (AudioCacheService) ((ServiceBinder) service).getService();

        audio.isServiceReady = true;
        audio.audioCacheService.selectItem("Audio87849_cache.dat");

        Audio87849.getPlaybackMode();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // Only the flag is cleared here; audioCacheService keeps its last reference.
        audio.isServiceReady = false;
        audio.clearExpandTask();

        Audio87849.getPlaybackMode();
    }
}
