/*
 * Broadcast receiver tied to an Audio87839 screen; onReceive reads no intent data and changes no
 * state.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87839$AudioCacheServiceReceiver extends BroadcastReceiver {
	
	Audio87839 activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		Audio87839 activity = this.activity;
	}

}
