package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

/**
 * Seeks the player when the user moves the bar over this screen's playlist; the time label
 * follows the thumb.
 */
final class Audio87834SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final Audio87834 activity;

    Audio87834SeekBarChangeListener(Audio87834 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && activity.audioService != null) {
            if (activity.isPlayingPlaylist())
                activity.audioService.seekTo(progress);
            activity.setCurrentTimeText(TimeFormatter.format(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
