/*
 * Scrolls the given ScrollView to the owner's saved infoScrollY, with the horizontal offset at 0.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollRunnable implements Runnable {
    final Audio87839 audio;
    final ScrollView scrollView;

    ScrollRunnable(Audio87839 audio, ScrollView scrollView) {
        this.audio = audio;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.audio.infoScrollY);
    }
}
