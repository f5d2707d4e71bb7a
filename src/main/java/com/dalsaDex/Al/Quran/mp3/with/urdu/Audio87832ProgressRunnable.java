/*
 * Refreshes the seek bar and current-time label from the audio service position. While the service
 * is playing, it reposts positionUpdater on the seek bar after 1000 ms, so the refresh repeats
 * until playback stops.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class Audio87832ProgressRunnable
    implements Runnable
{

    Audio87832ProgressRunnable(Audio87832 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // With no service nothing happens; with a service but no seek bar only the other helper
        // runs.
        if(activity.audioService != null)
            if(activity.seekBar != null)
            {
                int position = activity.audioService.getPosition();
                // A position of -1 is passed to the seek bar unchanged, but the label shows 0:00
                // instead of a formatted time.
                if(position != -1)
                {
                    activity.seekBar.setProgress(position);
                    Audio87832.showCurrentTime(activity, Audio87832.formatTime(position));
                } else
                {
                    activity.seekBar.setProgress(position);
                    Audio87832.showCurrentTime(activity, "0:00");
                }
                if(activity.audioService.isPlaying())
                    activity.seekBar.postDelayed(activity.positionUpdater, 1000L);
            } else
            {
                Audio87832.access$3900();
            }
    }

    final Audio87832 activity;
}
