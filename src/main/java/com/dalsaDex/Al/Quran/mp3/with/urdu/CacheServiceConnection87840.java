/*
 * Receives the cache-service binding for Audio87840. On connect it stores the service, marks it
 * bound and selects this screen's cache item. On disconnect it clears the bound flag and the
 * expand task.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection87840
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        audio.cacheService = (AudioCacheService)((ServiceBinder)service).getService();
        audio.cacheServiceBound = true;
        // AltCacheServiceConnection2 passes a different name for Audio87841, so each screen
        // selects its own item.
        audio.cacheService.selectItem("Audio87840_cache.dat");
        Audio87840.access$4600();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        audio.cacheServiceBound = false;
        Audio87840.clearExpandTask(audio);
        Audio87840.access$4600();
    }

    CacheServiceConnection87840(Audio87840 audio1)
    {
        audio = audio1;
    }

    final Audio87840 audio;
}
