/*
 * Follows an Audio87845 screen's AudioCacheService binding. On connect it keeps the service, sets
 * playbackReady and selects this screen's cache file. On disconnect it clears playbackReady and
 * the expand task. Both paths end with Audio87845.access$4600.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection87845
    implements ServiceConnection
{

    final Audio87845 audio;

    CacheServiceConnection87845(Audio87845 audio)
    {
        this.audio = audio;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        audio.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        audio.playbackReady = true;
        audio.cacheService.selectItem("Audio87845_cache.dat");
        Audio87845.access$4600();
    }

    public final void onServiceDisconnected(ComponentName name)
    {
        audio.playbackReady = false;
        Audio87845.clearExpandTask(audio);
        Audio87845.access$4600();
    }
}
