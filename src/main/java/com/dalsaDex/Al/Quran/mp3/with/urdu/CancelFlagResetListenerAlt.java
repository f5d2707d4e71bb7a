/*
 * When the dialog it listens to is cancelled, this clears the activity's showingTrackInfo flag so
 * the dialog no longer counts as shown.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

/**
 * Update flag if dialog is cancelled
 */
final class CancelFlagResetListenerAlt implements
		DialogInterface.OnCancelListener {
	final Audio87838 audio;

	CancelFlagResetListenerAlt(Audio87838 audio) {
		this.audio = audio;
	}

	@Override
	public final void onCancel(DialogInterface di) {
		audio.showingTrackInfo = false;
	}
}
