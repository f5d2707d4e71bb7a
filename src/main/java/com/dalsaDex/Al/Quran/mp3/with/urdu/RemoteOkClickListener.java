package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

/**
 * Clears the track info flag upon confirmation of the dialog.
 */
final class RemoteOkClickListener implements DialogInterface.OnClickListener {
        
    final Audio87850 audio;
    
    RemoteOkClickListener(Audio87850 audio) {
        this.audio = audio;
    }
    
    /**
     * Any button press clears the flag, the same way cancelling does.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        audio.showingTrackInfo = false;
    }
}
