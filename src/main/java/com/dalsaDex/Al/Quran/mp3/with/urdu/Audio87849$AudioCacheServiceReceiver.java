/*
 * A broadcast receiver with an Audio87849 field whose onReceive returns without reading the
 * intent.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87849$AudioCacheServiceReceiver extends BroadcastReceiver {
	Audio87849 audio;

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
