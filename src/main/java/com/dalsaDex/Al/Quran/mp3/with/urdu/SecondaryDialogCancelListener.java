/*
 * Cancel handler for an Audio87842 dialog that only clears showingTrackInfo, matching what the
 * Audio87841 listener does.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class SecondaryDialogCancelListener implements DialogInterface.OnCancelListener {
    final Audio87842 audio;

    SecondaryDialogCancelListener(Audio87842 audiostreamer) {
	
       this.audio = audiostreamer;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
       audio.showingTrackInfo = false;
    }
}
