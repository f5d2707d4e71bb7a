/*
 * Listens for the ringtone service's RINGTONE_SET and ERROR broadcasts on behalf of the album
 * screen; both actions are matched, but neither branch does anything.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87831$SetRingtoneReceiver extends BroadcastReceiver
{
    final Audio87831 activity;

    public Audio87831$SetRingtoneReceiver(Audio87831 audioPlaybackView) {
        this.activity = audioPlaybackView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action)) {
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action)) {
        }
    }

}
