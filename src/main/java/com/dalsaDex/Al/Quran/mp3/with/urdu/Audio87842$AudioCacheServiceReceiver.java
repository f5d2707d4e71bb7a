/*
 * Broadcast receiver holding an activity reference; onReceive copies it into a local and takes no
 * action on any intent.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87842$AudioCacheServiceReceiver
	extends BroadcastReceiver {
	
	Audio87842 activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Audio87842 audio = activity;
	}
}
