package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver linked to the Audio87843 activity through its activity field.
 */
public class Audio87843$AudioCacheServiceReceiver
	extends BroadcastReceiver {
	
	Audio87843 activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Audio87843 audio = activity;
	}
}
