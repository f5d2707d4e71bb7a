/*
 * Any button click, whichever it is, clears showingTrackInfo, so the activity no longer treats
 * track info as shown.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class ClickDismissListener implements DialogInterface.OnClickListener {
	final  Audio87853 activity;

	ClickDismissListener( Audio87853 activity) {
		this.activity = activity;
	}

	@Override
	public  void onClick( DialogInterface dialog, int which) {
		activity.showingTrackInfo = false;
	}
}
