/*
 * Copies the service's playback position into Audio87852's seek bar and time text, formatted by
 * TimeFormatter, and reposts the owner's seekUpdater after 1000 ms while playing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class SeekBarUpdater87852 implements Runnable {
    final Audio87852 audioPlayer;

    SeekBarUpdater87852(Audio87852 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void run() {
        // With no service or no seek bar, the run does nothing and is not reposted.
        if (this.audioPlayer.audioService != null && this.audioPlayer.seekBar != null) {
            int currentPosition = this.audioPlayer.audioService.getPosition();
            // -1 means there is no position, so the text shows 0:00.
            if (currentPosition != -1) {
                this.audioPlayer.seekBar.setProgress(currentPosition);
                this.audioPlayer.setCurrentTime(TimeFormatter.format(currentPosition));
            } else {
                this.audioPlayer.seekBar.setProgress(currentPosition);
                this.audioPlayer.setCurrentTime("0:00");
            }
            if (this.audioPlayer.audioService.isPlaying()) {
                this.audioPlayer.seekBar.postDelayed(this.audioPlayer.seekUpdater, 1000);
            }
        }
    }
}
