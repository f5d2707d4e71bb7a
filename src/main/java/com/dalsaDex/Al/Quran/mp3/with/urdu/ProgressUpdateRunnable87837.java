package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ProgressUpdateRunnable87837 implements Runnable {
	final Audio87837 audio;

	ProgressUpdateRunnable87837(Audio87837 audio) {
		this.audio = audio;
	}

	// Updates the seek bar and current time while playing
	@Override
	public final void run() {
		if (audio.audioService != null) {
			if (audio.seekBar != null) {
				final int position = audio.audioService.getPosition();
				// -1 means no position; the label then shows "0:00" instead of a formatted time.
				if (position != -1) {
					audio.seekBar.setProgress(position);
					audio.setCurrentTime(audio
							.formatTime(position));
				} else {
					audio.seekBar.setProgress(position);
					audio.setCurrentTime("0:00");
				}

				// NOTE: only reschedule while the service is playing
				if (audio.audioService.isPlaying()) {
					audio.seekBar.postDelayed(
							audio.progressRunnable, 1000);
				}
			} else {
				// Without a seek bar the UI is refreshed instead and the loop is not rescheduled.
				audio.updatePlaybackUi();
			}
		}
	}
}
