/*
 * Removes dialog 3 and shows a long toast saying track info could not be obtained. The activity
 * serves as the toast's context.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

/**
 * Toast failure message
 */
final class LoadFailureToastRunnable implements Runnable {
	final Audio87838 audio;

	LoadFailureToastRunnable(Audio87838 audio) {
		this.audio = audio;
	}

	@Override
	public final void run() {
		audio.removeDialog(3);
		Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
