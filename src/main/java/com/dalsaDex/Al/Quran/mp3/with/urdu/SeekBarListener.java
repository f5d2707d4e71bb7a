/*
 * Turns user drags of the seek bar into seeks on the audio service and updates the current-time
 * label as the thumb moves.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class SeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    SeekBarListener(Audio87831 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Programmatic progress changes are ignored, so progress set during playback does not
        // trigger a seek. The label still updates when another playlist is active, but the seek
        // only happens for this one.
        if(fromUser && activity.audioService != null)
        {
            if(activity.isPlayingThisPlaylist())
                activity.audioService.seekTo(progress);
            Audio87831.showCurrentTime(activity, Audio87831.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    final Audio87831 activity;
}
