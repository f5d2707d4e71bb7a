/*
 * Updates Audio87846's progress bar and current-time label from the service position. While the
 * service is playing, it re-posts the activity's progressRunnable after 1000 ms, so one post keeps
 * refreshing every second until playback stops.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ProgressUpdateRunnable4 implements Runnable {
    final Audio87846 audio;

    ProgressUpdateRunnable4(Audio87846 a) {
        this.audio = a;
    }

    @Override
    public final void run() {
        if (this.audio.audioService != null) {
            if (this.audio.progressBar != null) {
                int position = this.audio.audioService.getPosition();
                // A position of -1 still goes to the bar, but the label shows "0:00".
                if (position != -1) {
                    this.audio.progressBar.setProgress(position);
                    Audio87846.showCurrentTime(this.audio, Audio87846.formatTime(position));
                } else {
                    this.audio.progressBar.setProgress(position);
                    Audio87846.showCurrentTime(this.audio, "0:00");
                }
                if (this.audio.audioService.isPlaying()) {
                    this.audio.progressBar.postDelayed(this.audio.progressRunnable, 1000L);
                    return;
                }
                return;
            }
            Audio87846.refreshPlaybackUi();
        }
    }
}
