/*
 * Each run copies the service position to Audio87853's seek bar and elapsed-time text (0:00 when
 * it is -1), reposting the owner's seekUpdater every second while playing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class SeekUpdater implements Runnable {
	final Audio87853 activity;

	SeekUpdater(Audio87853 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.audioService != null && activity.seekBar != null) {
			int position = activity.audioService.getPosition();
			if (position != -1) {
				activity.seekBar.setProgress(position);
				Audio87853.showCurrentTime(activity,
						Audio87853.formatTime(position));
			} else {
				activity.seekBar.setProgress(position);
				Audio87853.showCurrentTime(activity, "0:00");
			}

			// Stopped playback ends the loop.
			if (activity.audioService.isPlaying()) {
				activity.seekBar.postDelayed(activity.seekUpdater, 1000L);
			}
		}
	}
}
