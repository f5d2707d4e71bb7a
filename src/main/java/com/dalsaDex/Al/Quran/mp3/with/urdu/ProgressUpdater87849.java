/*
 * Reads the service position once a second into Audio87849's seek bar and time text, with the
 * owner's seekUpdateRunnable as the reposted task.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Updates the seek bar and the current time text while the player is playing.
 */
final class ProgressUpdater87849 implements Runnable {

    final Audio87849 audio;

    ProgressUpdater87849(Audio87849 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {

        if (audio.audioService != null) {

            if (audio.seekBar != null) {

                int time = audio.audioService.getPosition();

                // A position of -1 means none is known: the text shows 0:00, while the bar still
                // gets -1.
                if (time != -1) {
                    audio.seekBar.setProgress(time);
                    audio.setCurrentTimeText(
                            Audio87849.formatTime(time));
                } else {
                    audio.seekBar.setProgress(time);
                    audio.setCurrentTimeText("0:00");
                }

                // Reposting only while playing ends the loop on pause or stop.
                if (audio.audioService.isPlaying()) {
                    audio.seekBar.postDelayed(audio.seekUpdateRunnable, 1000);
                }
            } else {
                Audio87849.updatePlayerStatus();
            }
        }
    }
}
