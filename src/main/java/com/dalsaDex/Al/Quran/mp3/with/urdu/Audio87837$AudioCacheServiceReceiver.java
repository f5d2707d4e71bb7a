/*
 * Broadcast receiver tied to an Audio87837 screen through a package-visible field that no
 * constructor sets, so it is assigned directly.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87837$AudioCacheServiceReceiver extends BroadcastReceiver {
	
	Audio87837 activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		Audio87837 activity = this.activity;
	}

}
