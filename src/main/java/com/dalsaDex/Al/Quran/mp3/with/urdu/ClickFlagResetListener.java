package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

/**
 * Update flag if dialog is closed by button click
 */
final class ClickFlagResetListener implements
		DialogInterface.OnClickListener {
	final Audio87837 audio;

	ClickFlagResetListener(Audio87837 audio) {
		this.audio = audio;
	}

	@Override
	public final void onClick(DialogInterface di, int which) {
		// Any button closes the dialog, so the flag is cleared whatever which holds.
		audio.showingTrackInfo = false;
	}
}
