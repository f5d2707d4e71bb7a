/*
 * When the dialog it listens to is cancelled while a track info task runs, that task is cancelled
 * with interruption, forgotten with its pending item, and dialog 3 removed.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class LoadCancelListener87848 implements DialogInterface.OnCancelListener {
	final Audio87848 audio;

	LoadCancelListener87848(Audio87848 owner) {
		audio = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (audio.infoTask != null) {
			audio.infoTask.cancel(true);
			Audio87848.clearTrackInfoTask(audio);
			Audio87848.clearPendingTrackInfoItem(audio);
			audio.removeDialog(3);
		}
	}
}
