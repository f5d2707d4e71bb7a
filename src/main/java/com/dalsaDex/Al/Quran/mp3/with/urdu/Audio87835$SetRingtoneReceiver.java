/*
 * Listens for SetRingtoneService's result broadcasts, RINGTONE_SET and ERROR, which the activity
 * registers it for in onStart and unregisters in onStop. onReceive compares the action with both
 * names and changes no activity or UI state for either.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87835$SetRingtoneReceiver extends BroadcastReceiver
{
        final Audio87835 activity;

        public Audio87835$SetRingtoneReceiver(Audio87835 activity)
        {
                this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
                String action = intent.getAction();

                if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action))
                {
                        "com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action);
                }
        }
}
