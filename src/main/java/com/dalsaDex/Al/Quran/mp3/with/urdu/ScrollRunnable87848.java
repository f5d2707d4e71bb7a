/*
 * Scrolls the given ScrollView to the vertical offset saved in the owner's infoScrollY; the
 * horizontal offset is always zero.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollRunnable87848 implements Runnable {
	final ScrollView view;
	final Audio87848 audio;

	ScrollRunnable87848(Audio87848 owner, ScrollView scrollView) {
		audio = owner;
		view = scrollView;
	}

	@Override
	public final void run() {
		view.scrollTo(0, audio.infoScrollY);
	}
}
