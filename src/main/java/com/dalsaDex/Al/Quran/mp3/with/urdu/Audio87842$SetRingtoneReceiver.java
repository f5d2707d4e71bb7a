/*
 * Receives the ringtone service's result broadcasts; onReceive compares the action with the set
 * and error action names but changes no state and shows nothing for either outcome.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87842$SetRingtoneReceiver extends BroadcastReceiver {
	
	final Audio87842 activity;
	
	public Audio87842$SetRingtoneReceiver(Audio87842 audio87842) {
		activity = audio87842;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
    	if(!"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action)) {
    		"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action);
    	}
	}
}
