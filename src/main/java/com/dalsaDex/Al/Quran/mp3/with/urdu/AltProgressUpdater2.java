/*
 * Copies the audio service's playback position into the seek bar and current-time text of
 * Audio87841, then posts audio.seekUpdater again after one second while playback continues.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class AltProgressUpdater2
    implements Runnable
{

    @Override
    public final void run()
    {
        if (audio.audioService == null)
        {
            return;
        }
        if (audio.seekBar == null)
        {
            Audio87841.access$3900();
            return;
        }
        int i = audio.audioService.getPosition();
        // A position of -1 still goes to the seek bar unchanged, but the text shows "0:00" rather
        // than a formatted -1.
        if (i != -1)
        {
            audio.seekBar.setProgress(i);
            Audio87841.showCurrentTime(audio, Audio87841.formatTime(i));
        } else
        {
            audio.seekBar.setProgress(i);
            Audio87841.showCurrentTime(audio, "0:00");
        }
        if (audio.audioService.isPlaying())
        {
            // Rescheduling only while playing ends the loop on pause or stop; it continues only if
            // audio.seekUpdater refers to this runnable.
            audio.seekBar.postDelayed(audio.seekUpdater, 1000L);
        }
    }

    AltProgressUpdater2(Audio87841 audio1)
    {
        audio = audio1;
    }

    final Audio87841 audio;
}
