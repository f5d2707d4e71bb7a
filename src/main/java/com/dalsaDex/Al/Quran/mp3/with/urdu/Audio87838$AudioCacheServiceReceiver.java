/*
 * Broadcast receiver that holds a reference to the playlist activity; onReceive copies that
 * reference into a local and does nothing else.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87838$AudioCacheServiceReceiver extends BroadcastReceiver {
	
	Audio87838 activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		Audio87838 activity = this.activity;
	}

}
