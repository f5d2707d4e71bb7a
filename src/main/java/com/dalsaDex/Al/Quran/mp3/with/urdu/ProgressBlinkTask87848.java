/*
 * Each run shows or hides the owner's blink view according to showBlinkView, then flips that flag.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class ProgressBlinkTask87848 implements Runnable {
	final Audio87848 audio;

	ProgressBlinkTask87848(Audio87848 owner) {
		audio = owner;
	}

	@Override
	public final void run() {
		if (audio.blinkView != null) {
			// INVISIBLE rather than GONE keeps the view's space.
			if (audio.showBlinkView)
				audio.blinkView.setVisibility(View.VISIBLE);
			else
				audio.blinkView.setVisibility(View.INVISIBLE);
			audio.showBlinkView = (!audio.showBlinkView);
		}
	}
}
