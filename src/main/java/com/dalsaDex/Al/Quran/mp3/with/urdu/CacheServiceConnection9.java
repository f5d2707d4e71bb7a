/*
 * Tracks the cache service binding for Audio87846. Connecting stores the service, marks it bound
 * and selects the "Audio87846_cache.dat" item in it. Disconnecting clears the bound flag and the
 * activity's expand task.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection9 implements ServiceConnection {
    final Audio87846 audio;

    CacheServiceConnection9(Audio87846 a) {
        this.audio = a;
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.audio.cacheBound = false;
        Audio87846.clearExpandTask(this.audio);
        Audio87846.getPlaybackSettings();
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        this.audio.cacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        this.audio.cacheBound = true;
        this.audio.cacheService.selectItem("Audio87846_cache.dat");
        Audio87846.getPlaybackSettings();
    }
}
