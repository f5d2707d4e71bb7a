/*
 * Tracks the binding of an Audio87837 screen to the audio cache service. On connect it stores the
 * service, raises serviceRequested, selects the screen's cache file and calls getPlaylistMode. On
 * disconnect it lowers the flag, clears the service through clearCacheService and calls
 * getPlaylistMode again.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection87837 implements ServiceConnection {
	final Audio87837 audio;

	CacheServiceConnection87837(Audio87837 audio) {
		this.audio = audio;
	}

	@Override
	public final void onServiceConnected(ComponentName className,
			IBinder service) {
		// We've bound to AudioCacheService, cast the IBinder and get the
		// AudioCacheService instance
		audio.cacheService = (AudioCacheService) ((LocalBinder) service)
				.getService();
		audio.serviceRequested = true;
		audio.cacheService.selectItem("Audio87837_cache.dat");
		audio.getPlaylistMode();
	}

	@Override
	public final void onServiceDisconnected(ComponentName arg0) {
		audio.serviceRequested = false;
		audio.clearCacheService();
		audio.getPlaylistMode();
	}
}
