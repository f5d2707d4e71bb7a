/*
 * Removes dialog 3 and shows a long toast saying the track info could not be obtained; the owner's
 * info fields and task references are left unchanged.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class TrackInfoErrorTask implements Runnable {
	final Audio87847 audio;

	TrackInfoErrorTask(Audio87847 owner) {
		audio = owner;
	}

	@Override
	public final void run() {
		audio.removeDialog(3);
		Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
