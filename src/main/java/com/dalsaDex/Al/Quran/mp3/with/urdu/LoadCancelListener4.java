/*
 * When its dialog is cancelled and a track-info task exists, cancels that task with interruption,
 * clears the task and the pending item, and removes dialog 3; otherwise it does nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class LoadCancelListener4 implements DialogInterface.OnCancelListener {
	final Audio87847 audio;

	LoadCancelListener4(Audio87847 owner) {
		audio = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (audio.infoTask != null) {
			audio.infoTask.cancel(true);
			Audio87847.clearTrackInfoTask(audio);
			Audio87847.clearPendingTrackInfoItem(audio);
			audio.removeDialog(3);
		}
	}
}
