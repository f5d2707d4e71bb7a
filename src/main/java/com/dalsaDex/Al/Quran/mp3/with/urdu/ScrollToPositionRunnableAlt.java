/*
 * Scrolls the given ScrollView to Audio87846's scrollPosition, reading it at run time rather than
 * at construction, with the horizontal offset kept at zero.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollToPositionRunnableAlt implements Runnable {
    final Audio87846 audio;
    final ScrollView scrollView;

    ScrollToPositionRunnableAlt(Audio87846 a, ScrollView scroll) {
        this.audio = a;
        this.scrollView = scroll;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.audio.scrollPosition);
    }
}
