/*
 * Passes the user's drags on a seek bar to the audio service of an Audio87847 owner and updates
 * its shown time; progress changes made by code are ignored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class AudioSeekListenerAlt implements SeekBar.OnSeekBarChangeListener {
	final Audio87847 audio;

	AudioSeekListenerAlt(Audio87847 owner) {
		audio = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags made by the user while a service is bound get through, so setting progress
		// from code cannot start a seek.
		if ((fromUser) && (audio.audioService != null)) {
			if (audio.canSeek())
				audio.audioService.seekTo(progress);
			// The time label is updated even when canSeek blocks the actual seek.
			Audio87847.showCurrentTime(audio, Audio87847.formatTime(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
