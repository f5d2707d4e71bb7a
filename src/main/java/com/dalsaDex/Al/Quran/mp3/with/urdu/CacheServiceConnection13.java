/*
 * Connects an Audio87855 screen to its AudioCacheService. It stores the service, marks it bound,
 * selects the "Audio87855_cache.dat" item and then calls access$4600.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection13
    implements ServiceConnection
{
    final Audio87855 player;

    CacheServiceConnection13(Audio87855 audio87855)
    {
        player = audio87855;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        player.cacheService = (AudioCacheService)((LocalBinder)ibinder).getService();
        player.cacheServiceBound = true;
        // The cache item is selected before access$4600 runs.
        player.cacheService.selectItem("Audio87855_cache.dat");
        Audio87855.access$4600();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        // Disconnection clears the flag and the expand task but leaves cacheService set.
        player.cacheServiceBound = false;
        Audio87855.clearExpandTask(player);
        Audio87855.access$4600();
    }
}
