/*
 * Receives the ringtone service's result broadcasts but shows nothing. onReceive compares the
 * action with the two result actions and discards the outcome. The activity passed to the
 * constructor is stored but not read here.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@SuppressWarnings("deprecation")
public class Audio87832$SetRingtoneReceiver extends BroadcastReceiver {
	
	final Audio87832 activity;
	
	public Audio87832$SetRingtoneReceiver(Audio87832 audio) {
		activity = audio;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The result of the ringtone service call is not shown to the user
		String action = intent.getAction();
		if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action)) {
			"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action);
		}
	}
}
