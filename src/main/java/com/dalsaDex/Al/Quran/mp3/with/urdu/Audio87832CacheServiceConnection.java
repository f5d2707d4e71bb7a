/*
 * Binds the activity to its cache service. On connect it stores the service, marks it active and
 * selects the Audio87832_cache.dat entry; on disconnect it clears the flag and the expand task.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio87832CacheServiceConnection
    implements ServiceConnection
{

    Audio87832CacheServiceConnection(Audio87832 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        // The binder must be a ServiceBinder whose service is an AudioCacheService, or these casts
        // throw ClassCastException.
        activity.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        activity.serviceActive = true;
        activity.cacheService.selectItem("Audio87832_cache.dat");
        Audio87832.access$4600();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        activity.serviceActive = false;
        Audio87832.clearExpandTask(activity);
        Audio87832.access$4600();
    }

    final Audio87832 activity;
}
