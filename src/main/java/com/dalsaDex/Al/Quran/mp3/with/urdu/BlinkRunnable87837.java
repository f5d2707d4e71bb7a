/*
 * Toggles the current time view of an Audio87837 screen between visible and invisible on each run,
 * keeping the next state in the screen's unusedFlag2; nothing happens while the view is null.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

// Blink (hide/show) current position
final class BlinkRunnable87837 implements Runnable {
	final Audio87837 audio;

	BlinkRunnable87837(Audio87837 audio) {
		this.audio = audio;
	}

	@Override
	public final void run() {
		if (audio.currentTimeView != null) {
			if (audio.unusedFlag2) {
				audio.currentTimeView
						.setVisibility(View.VISIBLE);
			} else {
				audio.currentTimeView
						.setVisibility(View.INVISIBLE);
			}
			audio.unusedFlag2 = !audio.unusedFlag2;
		}
	}
}
