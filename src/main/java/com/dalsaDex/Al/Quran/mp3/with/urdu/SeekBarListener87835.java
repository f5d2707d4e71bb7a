/*
 * Forwards user drags on the seek bar to the playback service and updates the time text, while
 * ignoring progress changes made by code.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class SeekBarListener87835
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    SeekBarListener87835(Audio87835 audio87835)
    {
        player = audio87835;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        if(flag && player.audioService != null)
        {
            // Seeking happens only when the player's playlist is the one playing, but the time
            // text follows the drag in either case.
            if(player.isPlayingCurrentPlaylist())
                player.audioService.seekTo(i);
            Audio87835.showCurrentTime(player, Audio87835.formatTime(i));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    final Audio87835 player;
}
