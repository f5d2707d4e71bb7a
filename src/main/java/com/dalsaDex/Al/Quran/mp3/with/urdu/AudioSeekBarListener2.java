package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

/**
 * Seek bar listener for Audio87855. Only user drags act, so setProgress calls from code never
 * trigger a seek.
 */
final class AudioSeekBarListener2
    implements SeekBar.OnSeekBarChangeListener
{
    final Audio87855 player;

    AudioSeekBarListener2(Audio87855 audio87855)
    {
        player = audio87855;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        if(fromUser && player.audioService != null)
        {
            if(player.isSeekable())
                player.audioService.seekTo(progress);
            // This runs even when isSeekable() is false, so showCurrentTime gets the dragged progress
            // while the playback position stays put.
            Audio87855.showCurrentTime(player, Audio87855.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
