/*
 * Connects Audio87835 to its cache service. On connect it stores the service, sets playerBound and
 * selects the "Audio87835_cache.dat" item. On disconnect it clears playerBound and the cache
 * state. Both paths then call getPlaybackMode.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2
    implements ServiceConnection
{

    CacheServiceConnection2(Audio87835 audio87835)
    {
        player = audio87835;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        player.audioCacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        player.playerBound = true;
        player.audioCacheService.selectItem("Audio87835_cache.dat");
        Audio87835.getPlaybackMode();
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        player.playerBound = false;
        Audio87835.clearCacheState(player);
        Audio87835.getPlaybackMode();
    }

    final Audio87835 player;
}
