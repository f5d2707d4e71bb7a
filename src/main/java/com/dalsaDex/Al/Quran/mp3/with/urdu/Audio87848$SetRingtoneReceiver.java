/*
 * Receives the ringtone service's set and error broadcasts for the activity whose onStart
 * registers it; onStop unregisters it again.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ringtone service broadcasts for the Audio87848 activity
 */
public class Audio87848$SetRingtoneReceiver extends BroadcastReceiver {
	
	final Audio87848 activity;
	
	public Audio87848$SetRingtoneReceiver(Audio87848 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action)) { //$NON-NLS-1$
			"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action); //$NON-NLS-1$
		}
	}
}
