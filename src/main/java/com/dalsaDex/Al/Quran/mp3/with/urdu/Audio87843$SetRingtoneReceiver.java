/*
 * Receiver that Audio87843 registers for SetRingtoneService's RINGTONE_SET and ERROR broadcasts;
 * onReceive reads the action and compares it with both names, changing no activity state.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87843$SetRingtoneReceiver extends BroadcastReceiver {
	
	final Audio87843 activity;
	
	public Audio87843$SetRingtoneReceiver(Audio87843 audio87843) {
		activity = audio87843;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
    	if(!"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action)) {
    		"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action);
    	}
	}
}
