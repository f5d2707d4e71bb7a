/*
 * A broadcast receiver whose onReceive takes no action on any intent; the no-argument constructor
 * leaves its activity field unset.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87833$AudioCacheServiceReceiver extends BroadcastReceiver {
   Audio87833 activity;

   public Audio87833$AudioCacheServiceReceiver() {
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // Cache broadcasts are not acted on.
   }
}
