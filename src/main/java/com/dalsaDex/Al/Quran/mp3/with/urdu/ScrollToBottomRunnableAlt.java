/*
 * Scrolls the given ScrollView to x 0 and to the activity's stored trackInfoScrollY, which is read
 * at run time.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollToBottomRunnableAlt implements Runnable {
	@Override
	public final void run() {
		scrollView.scrollTo(0, audio.trackInfoScrollY);
	}

	final Audio87838 audio;
	final ScrollView scrollView;

	ScrollToBottomRunnableAlt(Audio87838 audio, ScrollView scrollView) {
		this.audio = audio;
		this.scrollView = scrollView;
	}
}
