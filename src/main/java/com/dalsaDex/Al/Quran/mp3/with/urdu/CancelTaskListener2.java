/*
 * On dialog cancel, cancels any running track info task with interruption, clears the task and its
 * pending item, and removes dialog 3; does nothing without a task.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

/**
 * Cancel metadata task if dialog is cancelled
 *
 */
final class CancelTaskListener2 implements
		DialogInterface.OnCancelListener {
	final Audio87837 audio;

	CancelTaskListener2(Audio87837 audio) {
		this.audio = audio;
	}

	@Override
	public final void onCancel(DialogInterface di) {
		if (audio.trackInfoTask != null) {
			audio.trackInfoTask.cancel(true);
			audio.clearTrackInfoTask();
			audio.clearPendingTrackInfoItem();
			audio.removeDialog(3);
		}
	}
}
