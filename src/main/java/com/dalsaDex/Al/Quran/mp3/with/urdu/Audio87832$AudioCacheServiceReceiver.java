/*
 * Receives cache service broadcasts and does nothing with them: onReceive only reads the
 * package-visible activity field, which this class never assigns.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@SuppressWarnings("deprecation")
public class Audio87832$AudioCacheServiceReceiver extends BroadcastReceiver {
	
	Audio87832 activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Cache service broadcasts are not acted on
		Audio87832 audioActivity = this.activity;
	}
}
