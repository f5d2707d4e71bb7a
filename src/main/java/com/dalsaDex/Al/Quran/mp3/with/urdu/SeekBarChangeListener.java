/*
 * Forwards user drags on the seek bar to Audio87845's audio service. Progress changes made by
 * code, and touch start and stop, are ignored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final Audio87845 audio;

    SeekBarChangeListener(Audio87845 a) {
        this.audio = a;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && this.audio.audioService != null) {
            // Seeking happens only when canSeek allows it, but the time label follows the thumb
            // either way.
            if (this.audio.canSeek()) {
                this.audio.audioService.seekTo(progress);
            }
            Audio87845.showCurrentTime(this.audio, Audio87845.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
