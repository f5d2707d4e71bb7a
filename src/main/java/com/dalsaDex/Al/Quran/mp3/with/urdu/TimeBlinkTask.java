package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

/**
 * Each run flips the current-time label between visible and invisible, then inverts
 * resumeOnConnect. Nothing happens without the label.
 */
final class TimeBlinkTask implements Runnable {
    final Audio87852 audioPlayer;

    TimeBlinkTask(Audio87852 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void run() {
        if (this.audioPlayer.timeCurrentView != null) {
            if (this.audioPlayer.resumeOnConnect) {
                this.audioPlayer.timeCurrentView.setVisibility(View.VISIBLE);
            } else {
                this.audioPlayer.timeCurrentView.setVisibility(View.INVISIBLE);
            }
            this.audioPlayer.resumeOnConnect = !this.audioPlayer.resumeOnConnect;
        }
    }
}
