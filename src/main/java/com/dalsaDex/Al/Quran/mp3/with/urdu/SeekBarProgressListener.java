/*
 * Reacts only to user drags. Touch start and stop do nothing, and progress changes made by code
 * are ignored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
	final Audio87837 audio;

	SeekBarProgressListener(Audio87837 audio) {
		this.audio = audio;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Without an audio service, a drag changes neither playback nor the time label.
		if (fromUser && audio.audioService != null) {
			// The service seeks only when it plays this activity's playlist. The time label still
			// follows the dragged progress either way.
			if (audio.isPlayingThisPlaylist()) {
				audio.audioService.seekTo(progress);
			}
			audio.setCurrentTime(audio.formatTime(progress));
		}
	}
}
