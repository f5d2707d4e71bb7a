/*
 * Turns the user's drags on the seek bar into seeks on the player's audio service, and keeps the
 * shown current time in step with the drag.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class AltSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    AltSeekBarListener(Audio87836 audio87836)
    {
        player = audio87836;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Android passes true in flag only for user changes, so progress updates set from code
        // neither seek nor redraw the time; i is used directly as the seek position.
        if(flag && player.audioService != null)
        {
            if(player.isPlayingCurrentPlaylist())
                player.audioService.seekTo(i);
            // The time label follows the drag even when seekTo is skipped because another playlist
            // is playing.
            Audio87836.showCurrentTime(player, Audio87836.formatTime(i));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    final Audio87836 player;
}
