/*
 * Clears the player's showingTrackInfo flag when the dialog it listens to is cancelled rather than
 * closed through a button.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogCancelListener5 implements DialogInterface.OnCancelListener {
    final Audio87851 audioPlayer;

    DialogCancelListener5(Audio87851 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audioPlayer.showingTrackInfo = false;
    }
}
