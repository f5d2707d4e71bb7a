/*
 * Scrolls the given view back to the activity's saved trackInfoScrollY offset, always keeping the
 * horizontal position at zero.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollToPositionRunnable22 implements Runnable {
	final  Audio87854 activity;
	final  ScrollView scrollView;

	ScrollToPositionRunnable22( Audio87854 activity,  ScrollView sv) {
		this.activity = activity;
		this.scrollView = sv;
	}

	@Override
	public  void run() {
		scrollView.scrollTo(0, activity.trackInfoScrollY);
	}
}
