/*
 * Clears the player's showingTrackInfo flag when a dialog button is pressed; the button id is
 * ignored, so every button acts alike.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogClickListener3 implements DialogInterface.OnClickListener {
    final Audio87851 audioPlayer;

    DialogClickListener3(Audio87851 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.audioPlayer.showingTrackInfo = false;
    }
}
