package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

/**
 * Each run shows or hides the current time by autoPlayPending, then flips the flag, so repeated
 * runs make it blink.
 */
final class SpinnerListener implements Runnable {
	final Audio87853 activity;

	SpinnerListener(Audio87853 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.timeCurrentView != null) {
			if (activity.autoPlayPending) {
				activity.timeCurrentView.setVisibility(View.VISIBLE);
			} else {
				activity.timeCurrentView.setVisibility(View.INVISIBLE);
			}

			activity.autoPlayPending = !activity.autoPlayPending;
		}
	}
}
