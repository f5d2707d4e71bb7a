/*
 * Copies the service position into the seek bar and the current-time text. It then reposts
 * player.seekUpdater after 1000 ms only while playing, so the loop ends when playback stops.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class AltProgressUpdater
    implements Runnable
{

    AltProgressUpdater(Audio87836 Audio87836)
    {
        player = Audio87836;
    }

    public final void run()
    {
        if(player.audioService == null)
            return;
        if(player.seekBar == null)
        {
            Audio87836.logState();
            return;
        }
        int i = player.audioService.getPosition();
        // A position of -1 still sets the bar to -1, but the text shows 0:00 instead of a
        // formatted time.
        if(i != -1)
        {
            player.seekBar.setProgress(i);
            Audio87836.showCurrentTime(player, Audio87836.formatTime(i));
        } else
        {
            player.seekBar.setProgress(i);
            Audio87836.showCurrentTime(player, "0:00");
        }
        if(player.audioService.isPlaying())
            player.seekBar.postDelayed(player.seekUpdater, 1000L);
    }

    final Audio87836 player;
}
