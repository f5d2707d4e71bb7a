/*
 * Sets the seek bar and time label from the audio service's position, and reposts itself on the
 * seek bar every 1000 ms while playback continues.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ProgressUpdater5 implements Runnable {
	final Audio87847 audio;

	ProgressUpdater5(Audio87847 owner) {
		audio = owner;
	}

	@Override
	public final void run() {
		if (audio.audioService == null)
			return;
		if (audio.seekBar != null) {
			int position = audio.audioService.getPosition();
			// A position of -1 still goes to setProgress, but the label shows "0:00" instead of a
			// formatted time.
			if (position != -1) {
				audio.seekBar.setProgress(position);
				Audio87847.showCurrentTime(audio, Audio87847.formatTime(position));
			} else {
				audio.seekBar.setProgress(position);
				Audio87847.showCurrentTime(audio, "0:00");
			}
			// Rescheduling happens only while playing, so the loop ends on pause or stop and does
			// not restart on its own.
			if (audio.audioService.isPlaying())
				audio.seekBar.postDelayed(audio.progressUpdater, 1000L);
		} else {
			Audio87847.access$3900();
		}
	}
}
