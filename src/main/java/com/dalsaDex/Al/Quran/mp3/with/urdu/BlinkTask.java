/*
 * Each run toggles the current time view between visible and invisible, using trackInfoEnabled as
 * the phase flag; nothing happens while the view is null.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class BlinkTask implements Runnable {
    final Audio87833 player;

    BlinkTask(Audio87833 player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.currentTimeView != null) {
            if (player.trackInfoEnabled) {
                player.currentTimeView.setVisibility(View.VISIBLE);
            }
            else {
                player.currentTimeView.setVisibility(View.INVISIBLE);
            }
            // Flipping the flag after the update makes successive runs alternate, for example
            // visible, invisible, visible.
            player.trackInfoEnabled = ! player.trackInfoEnabled;
        }
    }
}
