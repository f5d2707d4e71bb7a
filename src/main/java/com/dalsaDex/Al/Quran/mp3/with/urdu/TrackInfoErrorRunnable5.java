/*
 * Removes dialog 3 and shows the unable_to_get_track_info string as a long toast, with the player
 * as the Toast context.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class TrackInfoErrorRunnable5 implements Runnable {
    final Audio87851 audioPlayer;

    TrackInfoErrorRunnable5(Audio87851 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void run() {
        this.audioPlayer.removeDialog(3);
        Toast.makeText(this.audioPlayer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
