/*
 * Broadcast receiver tied to one Audio87837 instance passed to its constructor; onReceive reads
 * the incoming action and compares it with the ringtone-set and error action strings.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by Audio87837.onStart for the SetRingtoneService RINGTONE_SET and ERROR broadcasts
 * and unregistered in onStop.
 */
public class Audio87837$SetRingtoneReceiver extends BroadcastReceiver {
	
	final Audio87837 activity; 
			
	public Audio87837$SetRingtoneReceiver(Audio87837 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The literal is the receiver of equals, so a null action matches neither string without
		// throwing.
		if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action)) {
			"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action);
		}
	}

}
