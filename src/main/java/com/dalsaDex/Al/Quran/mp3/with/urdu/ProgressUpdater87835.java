/*
 * Copies the service position into the seek bar and time text. It then reposts
 * player.positionUpdater after 1000 ms while playing, so updates stop when playback stops.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ProgressUpdater87835
    implements Runnable
{

    ProgressUpdater87835(Audio87835 audio87835)
    {
        player = audio87835;
    }

    public final void run()
    {
        if(player.audioService == null)
            return;
        if(player.seekBar == null)
        {
            Audio87835.logState();
            return;
        }
        int i = player.audioService.getPosition();
        // A position of -1 is still written to the bar, but the text reads 0:00 instead of a
        // formatted time.
        if(i != -1)
        {
            player.seekBar.setProgress(i);
            Audio87835.showCurrentTime(player, Audio87835.formatTime(i));
        } else
        {
            player.seekBar.setProgress(i);
            Audio87835.showCurrentTime(player, "0:00");
        }
        if(player.audioService.isPlaying())
            player.seekBar.postDelayed(player.positionUpdater, 1000L);
    }

    final Audio87835 player;
}
