/*
 * Updates an Audio87845 screen's seek bar and time label from the player's position. While
 * playback continues, it schedules positionUpdater again after 1000 ms. A position of -1 is shown
 * as 0:00. Without a seek bar it calls Audio87845.access$3900 and stops repeating, and without a
 * service it does nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ProgressUpdater87845 implements Runnable {

    public final void run() {
        if(audio.audioService != null)
            if(audio.seekBar != null)
            {
                int i = audio.audioService.getPosition();
                if(i != -1)
                {
                    audio.seekBar.setProgress(i);
                    Audio87845 audio = this.audio;
                    String s = Audio87845.formatTime(i);
                    Audio87845.showCurrentTime(audio, s);
                } else
                {
                    audio.seekBar.setProgress(i);
                    Audio87845.showCurrentTime(audio, "0:00");
                }
                // Keep updating once a second while playing
                if(audio.audioService.isPlaying())
                    audio.seekBar.postDelayed(audio.positionUpdater, 1000L);
            } else
            {
                Audio87845.access$3900();
            }
    }

    ProgressUpdater87845(Audio87845 audio) {
        this.audio = audio;
    }

    final Audio87845 audio;
}
