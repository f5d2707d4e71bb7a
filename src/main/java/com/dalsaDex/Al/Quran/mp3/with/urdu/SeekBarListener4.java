/*
 * Turns the user's drags of the seek bar into player seeks and time-label updates for an
 * Audio87844 screen; the touch start and stop hooks do nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class SeekBarListener4 implements SeekBar.OnSeekBarChangeListener {

    final Audio87844 audio;

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Only react to changes made by the user
        if(flag && audio.audioService != null)
        {
            // A seek happens only while the shown playlist is the one playing, but the label
            // follows the drag either way.
            if(audio.isPlayingCurrentPlaylist())
                audio.audioService.seekTo(i);
            Audio87844 audio = this.audio;
            String s = Audio87844.formatTime(i);
            Audio87844.showCurrentTime(audio, s);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    SeekBarListener4(Audio87844 audio) {
        this.audio = audio;
    }
}
