/*
 * Tracks the screen's link to its AudioCacheService. Connecting stores the service, sets
 * playbackReady and selects the screen's own cache file. Disconnecting clears playbackReady and
 * the expand task. Both paths finish by calling Audio87844.access$4600.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection8
    implements ServiceConnection
{

    final Audio87844 audio;

    CacheServiceConnection8(Audio87844 audio)
    {
        this.audio = audio;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        audio.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        audio.playbackReady = true;
        audio.cacheService.selectItem("Audio87844_cache.dat");
        Audio87844.access$4600();
    }

    public final void onServiceDisconnected(ComponentName name)
    {
        audio.playbackReady = false;
        Audio87844.clearExpandTask(audio);
        Audio87844.access$4600();
    }
}
