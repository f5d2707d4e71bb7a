/*
 * Turns user drags of the seek bar into seeks on the audio service and keeps the time label
 * current; changes made by code are ignored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class SeekBarProgressListenerAlt2 implements SeekBar.OnSeekBarChangeListener {
    final Audio87843 activity;

    SeekBarProgressListenerAlt2(Audio87843 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AudioService service;
        // A seek is issued only while this activity's playlist is playing, yet the label tracks
        // the drag either way; with no service nothing happens.
        if (fromUser && (service = this.activity.audioService) != null) {
            if (this.activity.isPlayingThisPlaylist()) {
                service.seekTo(progress);
            }
            Audio87843.showCurrentTime(this.activity, Audio87843.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
