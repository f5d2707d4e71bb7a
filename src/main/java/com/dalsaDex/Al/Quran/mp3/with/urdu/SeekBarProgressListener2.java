/*
 * Turns user drags of the seek bar into seeks on the audio service and updates the time label;
 * changes made by code are ignored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class SeekBarProgressListener2 implements SeekBar.OnSeekBarChangeListener {
    final Audio87842 activity;

    SeekBarProgressListener2(Audio87842 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AudioService service;
        // The seek happens only when this activity's playlist is the one playing, but the label
        // follows the drag either way; with no service nothing changes.
        if (fromUser && (service = this.activity.audioService) != null) {
            if (this.activity.isPlayingThisPlaylist()) {
                service.seekTo(progress);
            }
            Audio87842.showCurrentTime(this.activity, Audio87842.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
