/*
 * Broadcast receiver that holds an Audio87836 reference in its package-visible activity field;
 * onReceive copies that reference into a local.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87836$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio87836 activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Audio87836 activity = this.activity;
    }
}
