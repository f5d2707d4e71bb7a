/*
 * Scrolls the given ScrollView to Audio87845's scrollPosition, reading it at run time rather than
 * at construction, with the horizontal offset kept at zero.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollToPositionRunnable3 implements Runnable {
    final Audio87845 audio;
    final ScrollView scrollView;

    ScrollToPositionRunnable3(Audio87845 a, ScrollView scroll) {
        this.audio = a;
        this.scrollView = scroll;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.audio.scrollPosition);
    }
}
