/*
 * Listens for the ringtone service's RINGTONE_SET and ERROR broadcasts; onReceive only compares
 * the action with those two names and changes no state.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87838$SetRingtoneReceiver extends BroadcastReceiver {
	
	final Audio87838 activity; 
			
	public Audio87838$SetRingtoneReceiver(Audio87838 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action)) {
			"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action);
		}
	}

}
