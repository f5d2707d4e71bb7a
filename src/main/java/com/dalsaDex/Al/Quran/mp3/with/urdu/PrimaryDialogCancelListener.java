/*
 * On dialog cancel, such as by the back key, clears showingTrackInfo on the owning Audio87841;
 * nothing else is reset.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class PrimaryDialogCancelListener implements DialogInterface.OnCancelListener {
    final Audio87841 audio;

    PrimaryDialogCancelListener(Audio87841 audio) {
	
        this.audio = audio;
    }

    
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audio.showingTrackInfo = false;
    }
}
