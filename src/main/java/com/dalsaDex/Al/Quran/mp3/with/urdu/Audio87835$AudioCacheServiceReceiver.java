/*
 * Broadcast receiver holding an Audio87835 reference; its onReceive takes no action on any cache
 * broadcast.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87835$AudioCacheServiceReceiver extends BroadcastReceiver
{
	Audio87835 activity;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Cache events need no handling here.
	}
}
