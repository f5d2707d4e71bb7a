/*
 * Listens for the ringtone service's success and error broadcasts and takes no action on either;
 * both branches are empty.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87852$SetRingtoneReceiver extends BroadcastReceiver {
	final Audio87852 activity;

	public Audio87852$SetRingtoneReceiver(Audio87852 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action)) {

		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action)) {
		}
	}
}
