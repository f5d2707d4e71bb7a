/*
 * Clears the player's showingTrackInfo flag when any button of the dialog this listener is
 * attached to is clicked.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class OkDialogListener implements DialogInterface.OnClickListener {
    final Audio87833 player;

    OkDialogListener(Audio87833 player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        player.showingTrackInfo = false;
    }
}
