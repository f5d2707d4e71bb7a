/*
 * Passes the user's drags on a seek bar to the owner's audio service and updates the shown time;
 * progress changes made by code are ignored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
	final Audio87846 audio;

	AudioSeekListener(Audio87846 owner) {
		audio = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set by code arrives with fromUser false, so it never turns into a seek; with no
		// bound service nothing happens.
		if ((fromUser) && (audio.audioService != null)) {
			if (audio.canSeek())
				audio.audioService.seekTo(progress);
			// The time label follows the drag even when canSeek refuses the seek.
			Audio87846.showCurrentTime(audio, Audio87846.formatTime(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
