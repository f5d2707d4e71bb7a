/*
 * Forwards seek bar drags to the playback service and to the time label of an Audio87832 player.
 * Progress changes made by code arrive with fromUser false and are ignored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

/**
 * Seek bar change listener that forwards user changes to track position and time display.
 */
final class LegacySeekListener implements SeekBar.OnSeekBarChangeListener {
    final Audio87832 player;

    LegacySeekListener(Audio87832 player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The service seeks only when it is playing this player's playlist, but the time label
        // follows the thumb whenever audioService is set.
        if (fromUser && player.audioService != null) {
            if (player.isPlayingPlaylist()) {
                player.audioService.seekTo(progress);
            }
            player.setCurrentTime(Audio87832.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
