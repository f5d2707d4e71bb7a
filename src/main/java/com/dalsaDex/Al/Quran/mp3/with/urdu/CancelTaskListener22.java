/*
 * When the dialog is cancelled while a load task exists, cancels that task with cancel(true),
 * clears the pending task and item, and removes dialog 3. With no task, nothing happens.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class CancelTaskListener22 implements DialogInterface.OnCancelListener {
	final  Audio87854 activity;

	CancelTaskListener22( Audio87854 activity) {
		this.activity = activity;
	}

	@Override
	public  void onCancel( DialogInterface dialog) {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
			Audio87854.clearTrackInfoTask(activity);
			Audio87854.clearPendingTrackInfoItem(activity);
			activity.removeDialog(3);
		}
	}
}
