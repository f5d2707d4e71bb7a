/*
 * Shows or hides the player's current-time view on each run and flips the shared trackInfoEnabled
 * flag, so running it repeatedly alternates the two states.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class BlinkRunnable7 implements Runnable {
    final Audio87851 audioPlayer;

    BlinkRunnable7(Audio87851 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void run() {
        // While the view is null nothing happens, and the flag is not flipped either.
        if (this.audioPlayer.currentTimeView != null) {
            if (this.audioPlayer.trackInfoEnabled) {
                this.audioPlayer.currentTimeView.setVisibility(View.VISIBLE);
            } else {
                this.audioPlayer.currentTimeView.setVisibility(View.INVISIBLE);
            }
            this.audioPlayer.trackInfoEnabled = !this.audioPlayer.trackInfoEnabled;
        }
    }
}
