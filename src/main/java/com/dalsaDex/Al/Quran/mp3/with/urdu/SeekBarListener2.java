package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

/**
 * Allows the user to seek in the playing audio output using the seek bar; also sets the text
 * of the current time indicator when the seek position is changed.
 */
final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    
    final Audio87849 audio;
    
    SeekBarListener2(Audio87849 audio) {
        this.audio = audio;
    }
    
    /**
     * Seeks the stream the player is currently playing.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                
        // Progress changes made from code have fromUser set to false and are ignored, so
        // setProgress calls never trigger a seek.
        if (fromUser &&  audio.audioService != null) {
            if (audio.isPlayingCurrentPlaylist()) {
                // Seeks only when this playlist is the one playing. Otherwise just the time label
                // follows the thumb.
                audio.audioService.seekTo(progress);
            }
             audio.setCurrentTimeText(Audio87849.formatTime(progress));
        }
    }
    
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}
    
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
