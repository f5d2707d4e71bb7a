/*
 * Copies the playback position into the seek bar and the elapsed time label. While the service is
 * playing, it re-posts activity.seekUpdater after 1000 ms, so updates continue only while that
 * field holds this runnable.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ProgressUpdateRunnable5 implements Runnable {
	final  Audio87854 activity;

	ProgressUpdateRunnable5( Audio87854 activity) {
		this.activity = activity;
	}

	@Override
	public  void run() {
		if (activity.audioService != null) {
			if (activity.seekBar != null) {
				// Update progress bar
				 int position = activity.audioService
						.getPosition();
				if (position != -1) {
					activity.seekBar.setProgress(position);
					Audio87854.showCurrentTime(activity,
							Audio87854.formatTime(position));
				} else {
					// Reset progress bar
					activity.seekBar.setProgress(position);
					Audio87854.showCurrentTime(activity, "0:00");
				}
				
				// Polling stops once the service is not playing, and a missing seek bar leads to a
				// full player UI refresh with no re-post.
				if (activity.audioService.isPlaying()) {
					activity.seekBar.postDelayed(activity.seekUpdater,
							1000L);
				}
			} else {
				// Update player UI
				Audio87854.refreshPlayerUi();
			}
		}
	}
}
