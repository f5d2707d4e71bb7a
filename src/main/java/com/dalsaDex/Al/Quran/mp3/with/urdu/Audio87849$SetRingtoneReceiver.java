/*
 * Listens for the ringtone service's RINGTONE_SET and ERROR broadcasts while an Audio87849 screen
 * is started; onStart registers it and onStop unregisters it. It compares the action with both
 * names and changes nothing on the screen.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87849$SetRingtoneReceiver extends BroadcastReceiver {
	final Audio87849 audio;

	public Audio87849$SetRingtoneReceiver(Audio87849 audio) {
		super();
		this.audio = audio;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action))
			;
		else if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action));
	}
}
