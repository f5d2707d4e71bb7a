/*
 * Pushes the service's playback position into the seek bar and current-time label, then reposts
 * the activity's progressUpdater one second later while the service is playing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ProgressUpdateRunnable3 implements Runnable {
    final Audio87843 activity;

    ProgressUpdateRunnable3(Audio87843 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.audioService != null) {
            if (this.activity.seekBar != null) {
                int currentPosition = this.activity.audioService.getPosition();
                // A position of -1 shows 0:00 instead of being formatted, although the bar still
                // receives -1.
                if (currentPosition != -1) {
                    this.activity.seekBar.setProgress(currentPosition);
                    Audio87843.showCurrentTime(this.activity, Audio87843.formatTime(currentPosition));
                } else {
                    this.activity.seekBar.setProgress(currentPosition);
                    Audio87843.showCurrentTime(this.activity, "0:00");
                }

                if (this.activity.audioService.isPlaying()) {
                    this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000);
                }
            } else {
                // Without a seek bar it calls syncPlaybackState and does not update or repost.
                Audio87843.syncPlaybackState();
            }
        }
    }
}
