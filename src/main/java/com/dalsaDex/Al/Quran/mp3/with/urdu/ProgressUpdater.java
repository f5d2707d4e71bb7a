/*
 * Refreshes the seek bar and elapsed-time text from AudioService's current position. While
 * playback continues, it reposts audio.positionUpdater on the seek bar one second later; a missing
 * service or seek bar ends the run without reposting.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class ProgressUpdater implements Runnable
{
    final Audio87831 audio;

    ProgressUpdater(Audio87831 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void run()
    {
        AudioService audioservice = audio.audioService;
        if (audioservice == null)
            return;
        SeekBar seekbar = audio.seekBar;
        if (seekbar == null)
        {
            Audio87831.getSharedPrefs();
            return;
        }
        int position = audioservice.getPosition();
        // A position of -1 still goes to setProgress as -1, but the text shows "0:00" instead of a
        // formatted time.
        if (position != -1)
        {
            seekbar.setProgress(position);
            audio.setCurrentTimeText(Audio87831.formatTime(position));
        } else
        {
            seekbar.setProgress(position);
            audio.setCurrentTimeText("0:00");
        }
        if (audioservice.isPlaying())
            seekbar.postDelayed(audio.positionUpdater, 1000L);
    }
}
