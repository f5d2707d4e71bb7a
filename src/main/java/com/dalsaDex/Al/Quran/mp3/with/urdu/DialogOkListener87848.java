/*
 * Clears the Audio87848 screen's infoDialogShown flag when the dialog button it is set on is
 * pressed, as DismissCancelListener87848 does on cancel.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogOkListener87848 implements DialogInterface.OnClickListener {
	final Audio87848 audio;

	DialogOkListener87848(Audio87848 owner) {
		audio = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		audio.infoDialogShown = false;
	}
}
