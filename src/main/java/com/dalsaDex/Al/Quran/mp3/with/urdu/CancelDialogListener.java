/*
 * Clears the player's showingTrackInfo flag when the dialog this listener is attached to is
 * cancelled.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final Audio87833 player;

    CancelDialogListener(Audio87833 player) {
        this.player = player;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        player.showingTrackInfo = false;
    }
}
