/*
 * Scrolls the given view to x 0 and to the owner's infoScrollY, read when the task runs rather
 * than when it is created.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollRunnable4 implements Runnable {
	final ScrollView view;
	final Audio87847 audio;

	ScrollRunnable4(Audio87847 owner, ScrollView scrollView) {
		audio = owner;
		view = scrollView;
	}

	@Override
	public final void run() {
		view.scrollTo(0, audio.infoScrollY);
	}
}
