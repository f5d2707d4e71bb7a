package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

/**
 * Clears the track info flag upon cancellation of the dialog.
 */
final class RemoteCancelFlagListener implements DialogInterface.OnCancelListener {
    
    final Audio87850 audio;
    
    RemoteCancelFlagListener(Audio87850 audio) {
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
