/*
 * Stores the bound cache service on connect and selects the activity's cache data file. On
 * disconnect it clears the bound flag and the activity's service state. Both paths finish by
 * calling getListPosition.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection12 implements ServiceConnection {
	final Audio87854 activity;

	CacheServiceConnection12(Audio87854 activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected( ComponentName name,  IBinder service) {
		activity.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
		activity.cacheBound = true;
		activity.cacheService.selectItem("Audio87854_cache.dat");
		Audio87854.getListPosition();
	}

	@Override
	public  void onServiceDisconnected( ComponentName name) {
		activity.cacheBound = false;
		Audio87854.clearServiceState(activity);
		Audio87854.getListPosition();
	}
}
