/*
 * Forwards seek bar drags to the playback service and the time label of an Audio87833 player.
 * Changes made by code have fromUser false and are ignored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

/**
 * Seek bar change listener that forwards user changes to track position and time display.
 */
final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final Audio87833 player;

    SeekListener(Audio87833 player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seeking happens only while the service plays this player's playlist, but the time label
        // follows the thumb whenever audioService is set.
        if (fromUser && player.audioService != null) {
            if (player.isPlayingPlaylist()) {
                player.audioService.seekTo(progress);
            }
            player.setCurrentTime(Audio87833.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
