package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

/**
 * Seek bar listener for Audio87854. Only user drags act, so setProgress calls from code never
 * trigger a seek.
 */
final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final Audio87854 player;

    AudioSeekBarListener(Audio87854 audio87854)
    {
        player = audio87854;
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
            Audio87854.showCurrentTime(player, Audio87854.formatTime(progress));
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
