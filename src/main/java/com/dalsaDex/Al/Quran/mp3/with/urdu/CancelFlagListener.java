package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

/**
 * Clears the track info flag upon cancellation of the dialog.
 */
final class CancelFlagListener implements DialogInterface.OnCancelListener {
    
    final Audio87849 audio;
    
    CancelFlagListener(Audio87849 audio) {
        this.audio = audio;
    }
    
    /**
     * Cancelling the track info dialog clears the flag that was set when it was shown.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        audio.showingTrackInfo = false;
    }
}
