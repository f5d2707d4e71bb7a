/*
 * Reads the service position, writes it to the seek bar and time label, and reposts
 * player.progressRunnable after one second while the service is playing. The updates therefore
 * stop once playback stops. Without a seek bar it calls resetProgress instead, and without a
 * service it does nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Updates the time and progress bar once per second while playback is underway.
 */
final class ProgressUpdateTask implements Runnable {
    final Audio87833 player;

    ProgressUpdateTask(Audio87833 player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.audioService != null) {
            if (player.seekBar != null) {
                int position = player.audioService.getPosition();
                // A position of -1 counts as no position, so the label shows a zero time instead
                // of a formatted negative value.
                if (position != -1) {
                    player.seekBar.setProgress(position);
                    player.setCurrentTime(Audio87833.formatTime(position));
                }
                else {
                    player.seekBar.setProgress(position);
                    player.setCurrentTime("0:00");
                }
                if (player.audioService.isPlaying()) {
                    // The delay is 1000 ms, which gives one update per second.
                    player.seekBar.postDelayed(player.progressRunnable, 1000);
                }
            }
            else {
                Audio87833.resetProgress();
            }
        }
    }
}
