/*
 * Turns user drags on the seek bar of Audio87840 into seeks in the audio service and updates the
 * current-time text.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class SeekListener87840
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        // Progress set from code, such as by the progress updater, arrives with fromUser false and
        // so never seeks.
        if (!fromUser || audio.audioService == null)
        {
            return;
        }
        // When the screen's playlist is not playing, only the time label follows the drag.
        if (audio.isPlayingPlaylist())
        {
            audio.audioService.seekTo(progress);
        }
        Audio87840.showCurrentTime(audio, Audio87840.formatTime(progress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    SeekListener87840(Audio87840 audio1)
    {
        audio = audio1;
    }

    final Audio87840 audio;
}
