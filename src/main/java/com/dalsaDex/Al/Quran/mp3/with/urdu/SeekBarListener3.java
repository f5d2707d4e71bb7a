/*
 * Turns user drags on the seek bar into seeks on the audio service and ignores changes made by
 * code; touch start and stop do nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class SeekBarListener3 implements SeekBar.OnSeekBarChangeListener {
    final Audio87839 owner;

    SeekBarListener3(Audio87839 owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The time text follows the thumb even when canSeek is false and no seek is sent.
        if(fromUser && this.owner.audioService != null) {
            if(this.owner.canSeek()) {
                this.owner.audioService.seekTo(progress);
            }

            Audio87839.showCurrentTime(this.owner, Audio87839.formatTime(progress));
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
