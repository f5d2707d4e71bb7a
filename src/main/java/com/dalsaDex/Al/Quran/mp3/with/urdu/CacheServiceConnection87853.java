/*
 * Binds Audio87853 to the audio cache service, storing the service and tracking the binding in
 * cacheServiceBound, which is set on connect and cleared on disconnect.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection87853 implements ServiceConnection {
	final Audio87853 activity;

	CacheServiceConnection87853(Audio87853 activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast throws ClassCastException if the binder is not a ServiceBinder.
		activity.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
		activity.cacheServiceBound = true;
		// Selects this activity's cache data file right after binding.
		activity.cacheService.selectItem("Audio87853_cache.dat");
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// cacheService is not cleared here, so it keeps its last reference after a disconnect.
		activity.cacheServiceBound = false;
	}
}
