/*
 * Clears showingTrackInfo when the dialog is cancelled, so the activity stops treating track info
 * as on screen.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener {
	final  Audio87853 activity;

	CancelDismissListener( Audio87853 activity) {
		this.activity = activity;
	}

	@Override
	public  void onCancel( DialogInterface dialog) {
		activity.showingTrackInfo = false;
	}
}
