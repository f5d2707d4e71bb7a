package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives audio cache broadcasts for the Audio87847 activity
 */
public class Audio87847$AudioCacheServiceReceiver extends BroadcastReceiver {
	
	Audio87847 activity;
	
	/**
	 * Only calls a constant accessor; the activity and its views stay unchanged.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Audio87847.access$4600();
	}
}
