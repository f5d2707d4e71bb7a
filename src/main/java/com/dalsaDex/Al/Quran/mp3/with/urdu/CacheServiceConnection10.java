/*
 * Handles the cache service binding for Audio87847. On connect it stores the service, sets the
 * bound flag and selects a fixed named entry. On disconnect it clears the flag and the owner's
 * expand task.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection10 implements ServiceConnection {
	final Audio87847 audio;

	CacheServiceConnection10(Audio87847 owner) {
		audio = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		audio.cacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
		audio.cacheServiceBound = true;
		// The selected name is the fixed file name "Audio87847_cache.dat".
		audio.cacheService.selectItem("Audio87847_cache.dat");
		Audio87847.access$4600();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Only the flag and the expand task are cleared here; the cacheService field itself is not
		// reset.
		audio.cacheServiceBound = false;
		Audio87847.clearExpandTask(audio);
		Audio87847.access$4600();
	}
}
