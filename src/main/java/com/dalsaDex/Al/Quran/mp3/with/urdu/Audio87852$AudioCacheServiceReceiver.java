/*
 * Receives audio-cache broadcasts for the list screen and does nothing with them, because
 * onReceive is empty.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87852$AudioCacheServiceReceiver extends BroadcastReceiver {

	Audio87852 activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Cache broadcasts need no handling here.
	}
}
