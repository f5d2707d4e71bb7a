/*
 * Seeks playback when the user drags the seek bar, but only if isPlayingHere holds. The time label
 * is updated whenever the service is bound. Progress changes made from code are ignored, so
 * setProgress calls never trigger a seek.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class SeekBarListener6 implements SeekBar.OnSeekBarChangeListener {
	final  Audio87853 activity;

	SeekBarListener6( Audio87853 activity) {
		this.activity = activity;
	}

	@Override
	public  void onProgressChanged(
			 SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			if (activity.audioService != null) {
				if (activity.isPlayingHere()) {
					activity.audioService.seekTo(progress);
				}
				
				Audio87853.showCurrentTime(activity,
						Audio87853.formatTime(progress));
			}
		}
	}

	@Override
	public  void onStartTrackingTouch( SeekBar seekBar) {
	}

	@Override
	public  void onStopTrackingTouch( SeekBar seekBar) {
	}
}
