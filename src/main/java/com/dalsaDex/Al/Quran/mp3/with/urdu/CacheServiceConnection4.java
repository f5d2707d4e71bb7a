/*
 * Tracks the binding to the cache service. On connect it stores the service, marks it bound and
 * selects the "Audio87839_cache.dat" item. On disconnect it clears the bound flag and the owner's
 * expand task. Both paths end by calling access$4600.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection4 implements ServiceConnection {
    final Audio87839 owner;

    CacheServiceConnection4(Audio87839 owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.owner.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        this.owner.cacheServiceBound = true;
        this.owner.cacheService.selectItem("Audio87839_cache.dat");
        Audio87839.access$4600();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.owner.cacheServiceBound = false;
        Audio87839.clearExpandTask(this.owner);
        Audio87839.access$4600();
    }
}
