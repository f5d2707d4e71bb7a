/*
 * Tracks the binding to AudioCacheService for the Audio87831 screen. On connect it stores the
 * service, sets audioServiceBound and selects "Audio87831_cache.dat"; on disconnect it clears the
 * flag and calls handleRoomSwitch. Note the flag is audioServiceBound, separate from the
 * serviceBound used for AudioService.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection implements ServiceConnection
{
    final Audio87831 audio;

    CacheServiceConnection(Audio87831 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        AudioCacheService audiocacheservice = (AudioCacheService)((ServiceBinder)ibinder).getService();
        audio.audioCacheService = audiocacheservice;
        audio.audioServiceBound = true;
        audio.audioCacheService.selectItem("Audio87831_cache.dat");
        Audio87831.getShuffleMode();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        audio.audioServiceBound = false;
        audio.handleRoomSwitch();
        Audio87831.getShuffleMode();
    }
}
