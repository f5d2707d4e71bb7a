/*
 * Cancelling the dialog stops any existing load task through cancel(true), clears the stored task
 * and pending item, and removes dialog 3. If no task is set, the call does nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class CancelTaskListener4 implements DialogInterface.OnCancelListener {
	final  Audio87853 activity;

	CancelTaskListener4( Audio87853 activity) {
		this.activity = activity;
	}

	@Override
	public  void onCancel( DialogInterface dialog) {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
			Audio87853.clearTrackInfoTask(activity);
			Audio87853.clearPendingTrackInfoItem(activity);
			activity.removeDialog(3);
		}
	}
}
