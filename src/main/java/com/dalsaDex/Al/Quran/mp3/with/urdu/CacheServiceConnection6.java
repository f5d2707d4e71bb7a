/*
 * Binds an Audio87842 to its cache service: on connect it stores the service, sets serviceFlag and
 * selects the "Audio87842_cache.dat" item; on disconnect it clears the flag and the expand task.
 * Both paths end with getPlayOrderMode.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection6 implements ServiceConnection {
	final Audio87842 audio;

	CacheServiceConnection6(Audio87842 audioVar) {
	       this.audio = audioVar;
	    }

	   public final void onServiceConnected(ComponentName name, IBinder binder) {
	       audio.audioCacheService = (AudioCacheService)((ServiceBinder)binder).getService();
	       audio.serviceFlag = true;
	       audio.audioCacheService.selectItem("Audio87842_cache.dat");
	       Audio87842.getPlayOrderMode();
	    }

	   public final void onServiceDisconnected(ComponentName name) {
	       audio.serviceFlag = false;
	       Audio87842.clearExpandTask(audio);
	       Audio87842.getPlayOrderMode();
	    }
	
}
