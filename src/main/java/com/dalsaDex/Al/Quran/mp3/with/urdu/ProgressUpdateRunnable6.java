/*
 * Copies the audio service's playback position into the seek bar and the time text. While the
 * service is playing, it posts player.progressUpdater again after 1000 ms, so the refresh stops
 * once playback stops.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ProgressUpdateRunnable6
    implements Runnable
{
    final Audio87855 player;

    ProgressUpdateRunnable6(Audio87855 audio87855)
    {
        player = audio87855;
    }

    @Override
    public final void run()
    {
        // Before the service is bound, nothing is updated or rescheduled.
        if(player.audioService != null)
        {
            if(player.seekBar != null)
            {
                int position = player.audioService.getPosition();
                // A position of -1 is still written to the seek bar, but the text shows 0:00
                // instead of a formatted -1.
                if(position != -1)
                {
                    player.seekBar.setProgress(position);
                    Audio87855.showCurrentTime(player, Audio87855.formatTime(position));
                } else
                {
                    player.seekBar.setProgress(position);
                    Audio87855.showCurrentTime(player, "0:00");
                }
                // keep refreshing once a second while playback runs
                if(player.audioService.isPlaying())
                    player.seekBar.postDelayed(player.progressUpdater, 1000L);
            } else
            {
                // Without a seek bar, access$3900 runs instead and nothing is rescheduled.
                Audio87855.access$3900();
            }
        }
    }
}
