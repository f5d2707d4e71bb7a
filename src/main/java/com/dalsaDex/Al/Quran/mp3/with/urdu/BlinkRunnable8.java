package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

/**
 * Each run shows or hides blinkView by blinkVisible, then flips the flag, so repeated runs make it
 * blink.
 */
final class BlinkRunnable8 implements Runnable {
	final  Audio87854 activity;

	BlinkRunnable8( Audio87854 activity) {
		this.activity = activity;
	}

	@Override
	public  void run() {
		if (activity.blinkView != null) {
			if (activity.blinkVisible) {
				activity.blinkView.setVisibility(View.VISIBLE);
			} else {
				activity.blinkView.setVisibility(View.INVISIBLE);
			}
			
			activity.blinkVisible = !activity.blinkVisible;
		}
	}
}
