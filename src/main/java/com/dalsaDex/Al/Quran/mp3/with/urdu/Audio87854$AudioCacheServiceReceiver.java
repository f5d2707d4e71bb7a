/*
 * Declares a BroadcastReceiver subclass whose only state is a package-visible Audio87854 field,
 * which the default constructor leaves null.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes no action for any broadcast.
 */
public class Audio87854$AudioCacheServiceReceiver extends BroadcastReceiver {

	Audio87854 activity;

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
