/*
 * Binds a player to the audio cache service. On connect it stores the service, marks it bound,
 * selects the player's cache file and calls getPlaylistMode. On disconnect it clears the bound
 * flag and the expand task, then calls getPlaylistMode again.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio87833CacheServiceConnection implements ServiceConnection {
    final Audio87833 player;

    Audio87833CacheServiceConnection(Audio87833 player) {
        this.player = player;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be a ServiceBinder that wraps an AudioCacheService, otherwise the casts
        // throw ClassCastException.
        player.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        player.serviceBound = true;
        player.cacheService.selectItem("Audio87833_cache.dat");
        player.getPlaylistMode();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        player.serviceBound = false;
        Audio87833.clearExpandTask(player);
        player.getPlaylistMode();
    }
}
