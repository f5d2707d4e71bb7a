/*
 * Scrolls the given ScrollView to the activity's trackInfoScrollY with x fixed at 0, reading the
 * value when run rather than when built.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollToBottomRunnable2 implements Runnable {
    final Audio87842 activity;
    final ScrollView view;

    ScrollToBottomRunnable2(Audio87842 activity, ScrollView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.scrollTo(0, this.activity.trackInfoScrollY);
    }
}
