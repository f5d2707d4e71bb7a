/*
 * Clears the Audio87848 screen's infoDialogShown flag when the dialog it is set on is cancelled,
 * as DialogOkListener87848 does for the button.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DismissCancelListener87848 implements DialogInterface.OnCancelListener {
	final Audio87848 audio;

	DismissCancelListener87848(Audio87848 owner) {
		audio = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		audio.infoDialogShown = false;
	}
}
