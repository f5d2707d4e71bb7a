package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

/**
 * Scrolls the track info text back to its saved offset once the view has its size.
 */
final class ScrollPositionRestorer implements Runnable {
    final Audio87834 activity;
    final ScrollView scrollView;

    ScrollPositionRestorer(Audio87834 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }
}
