/*
 * Connects Audio87836 to its cache service. On connect it stores the service, sets pendingStop and
 * selects the "Audio87836_cache.dat" item. On disconnect it clears pendingStop and the player's
 * cache state. Both paths end with a call to getPlaybackMode.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltCacheServiceConnection
    implements ServiceConnection
{

    AltCacheServiceConnection(Audio87836 Audio87836)
    {
        player = Audio87836;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        player.cacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        player.pendingStop = true;
        player.cacheService.selectItem("Audio87836_cache.dat");
        Audio87836.getPlaybackMode();
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        player.pendingStop = false;
        Audio87836.clearCacheState(player);
        Audio87836.getPlaybackMode();
    }

    final Audio87836 player;
}
