/*
 * Broadcast receiver for audio cache service events on the album screen; onReceive ignores every
 * broadcast, so receiving one changes nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87831$AudioCacheServiceReceiver extends BroadcastReceiver
{
    Audio87831 activity;

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Cache service broadcasts need no handling here
    }

}
