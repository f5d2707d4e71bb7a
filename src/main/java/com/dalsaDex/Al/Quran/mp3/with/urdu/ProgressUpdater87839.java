/*
 * Copies the service's playback position into Audio87839's seek bar and elapsed-time text, then
 * reposts the owner's progressUpdater one second later while playback continues.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ProgressUpdater87839 implements Runnable {
    final Audio87839 owner;

    ProgressUpdater87839(Audio87839 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(this.owner.audioService != null) {
            if(this.owner.seekBar != null) {
                int position = this.owner.audioService.getPosition();
                // The service reports -1 when it has no position, so the text falls back to 0:00.
                if(position != -1) {
                    this.owner.seekBar.setProgress(position);
                    Audio87839.showCurrentTime(this.owner, Audio87839.formatTime(position));
                } else {
                    this.owner.seekBar.setProgress(position);
                    Audio87839.showCurrentTime(this.owner, "0:00");
                }

                // Once playback stops, the loop ends; the runnable must be posted again to restart
                // it.
                if(this.owner.audioService.isPlaying()) {
                    this.owner.seekBar.postDelayed(this.owner.progressUpdater, 1000L);
                }
            } else {
                Audio87839.access$3900();
            }
        }
    }
}
