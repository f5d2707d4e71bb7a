package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

/**
 * Update flag if dialog is closed by button click
 */
final class ClickFlagResetListenerAlt implements
		DialogInterface.OnClickListener {
	final Audio87838 audio;

	ClickFlagResetListenerAlt(Audio87838 audio) {
		this.audio = audio;
	}

	@Override
	public final void onClick(DialogInterface di, int which) {
		// Any button closes the dialog, so the flag is cleared whatever which holds.
		audio.showingTrackInfo = false;
	}
}
