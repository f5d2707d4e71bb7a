/*
 * Cancelling the dialog resets showingTrackInfo on the activity, so track info no longer counts as
 * shown.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class CancelDismissListener2 implements DialogInterface.OnCancelListener {
	final  Audio87854 activity;

	CancelDismissListener2( Audio87854 activity) {
		this.activity = activity;
	}

	@Override
	public  void onCancel( DialogInterface dialog) {
		activity.showingTrackInfo = false;
	}
}
