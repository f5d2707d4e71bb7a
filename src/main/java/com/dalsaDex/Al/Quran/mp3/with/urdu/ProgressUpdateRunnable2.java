/*
 * Refreshes the seek bar and time text from the service position and reposts itself every second
 * while playing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ProgressUpdateRunnable2 implements Runnable {
   final Audio87842 audio;

   ProgressUpdateRunnable2(Audio87842 audioVar) {
       this.audio = audioVar;
    }

   public final void run() {
       if(this.audio.audioService != null) {
          if(this.audio.seekBar != null) {
             int pos = this.audio.audioService.getPosition();
             // A position of -1 is still written to the seek bar but shown as "0:00".
             if(pos != -1) {
                this.audio.seekBar.setProgress(pos);
                Audio87842.showCurrentTime(this.audio, Audio87842.formatTime(pos));
             } else {
                this.audio.seekBar.setProgress(pos);
                Audio87842.showCurrentTime(this.audio, "0:00");
             }

             // Once playback stops no repost is made, so the loop ends until posted again.
             if(this.audio.audioService.isPlaying()) {
                this.audio.seekBar.postDelayed(this.audio.progressUpdater, 1000L);
             }
          } else {
             // Without a seek bar only the status is refreshed.
             Audio87842.refreshStatus();
          }
       }

    }
 }
