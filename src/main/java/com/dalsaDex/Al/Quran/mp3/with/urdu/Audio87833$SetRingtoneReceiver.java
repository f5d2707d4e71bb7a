/*
 * Receives the ringtone service's RINGTONE_SET and ERROR broadcasts while the activity is started;
 * onReceive tells an error from a result but changes no state and shows nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87833$SetRingtoneReceiver extends BroadcastReceiver {
   final Audio87833 activity;

   public Audio87833$SetRingtoneReceiver(Audio87833 audio) {
      this.activity = audio;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if(!"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action)) {
         boolean isError = "com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action);
      }
   }
}
