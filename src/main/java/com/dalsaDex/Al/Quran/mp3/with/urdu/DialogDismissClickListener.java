/*
 * Dialog button handler that clears showingTrackInfo on the owning Audio87841 for any button; it
 * neither dismisses nor removes the dialog itself.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
	final  Audio87841 audio;
	
	DialogDismissClickListener(Audio87841 audio){
		this.audio  = audio;
	}
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.audio.showingTrackInfo = false;

	}

}
