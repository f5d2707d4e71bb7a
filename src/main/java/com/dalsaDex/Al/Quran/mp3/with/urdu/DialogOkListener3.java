/*
 * Clears the owner's infoDialogShown flag when the dialog's button is clicked.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogOkListener3 implements DialogInterface.OnClickListener {
	final Audio87847 audio;

	DialogOkListener3(Audio87847 owner) {
		audio = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		audio.infoDialogShown = false;
	}
}
