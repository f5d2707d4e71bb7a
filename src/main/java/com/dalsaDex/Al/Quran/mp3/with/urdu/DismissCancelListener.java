/*
 * Clears infoDialogShown when the dialog is cancelled, matching DialogOkListener3, which clears it
 * on a button click.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	final Audio87847 audio;

	DismissCancelListener(Audio87847 owner) {
		audio = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		audio.infoDialogShown = false;
	}
}
