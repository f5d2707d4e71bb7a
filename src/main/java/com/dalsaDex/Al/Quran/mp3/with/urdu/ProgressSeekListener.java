/*
 * Seeks playback when the user drags the seek bar on an Audio87850 screen; the touch start and
 * stop callbacks are ignored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Audio87850 audioPlayer;

    ProgressSeekListener(Audio87850 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes from setProgress arrive with fromUser false and are ignored. The service seeks
        // only when it plays this screen's playlist, but the time label follows the thumb either
        // way.
        if (fromUser && this.audioPlayer.audioService != null) {
            if (this.audioPlayer.isPlayingCurrentPlaylist()) {
                this.audioPlayer.audioService.seekTo(progress);
            }
            this.audioPlayer.setCurrentTime(Audio87850.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
