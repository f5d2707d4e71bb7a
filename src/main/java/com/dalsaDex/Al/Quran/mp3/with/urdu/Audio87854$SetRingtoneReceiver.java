/*
 * Listens for the ringtone service's result broadcasts, registered and removed by the screen with
 * its other receivers; it tells the success and error actions apart but changes nothing for
 * either.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87854$SetRingtoneReceiver extends BroadcastReceiver {

	final Audio87854 activity;

	public Audio87854$SetRingtoneReceiver(Audio87854 artist) {
		activity = artist;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action)) {
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action)) {
		}
	}
}
