/*
 * Runnable posted on the seek bar that copies the service position into the bar and the time
 * label. The loop ends by itself once playback is no longer playing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Shows the playing position once a second; it reposts itself only while playing.
 */
final class Audio87834PositionUpdater implements Runnable {
    final Audio87834 activity;

    Audio87834PositionUpdater(Audio87834 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a service or a seek bar nothing is reposted, so the loop stops.
        if (activity.audioService != null && activity.seekBar != null) {
            int position = activity.audioService.getPosition();
            activity.seekBar.setProgress(position);
            // A position of -1 shows "0:00" instead of a formatted time.
            activity.setCurrentTimeText(position != -1 ? TimeFormatter.format(position) : "0:00");
            if (activity.audioService.isPlaying())
                activity.seekBar.postDelayed(activity.positionUpdater, 1000L);
        }
    }
}
