/*
 * Scrolls the given ScrollView to the Audio87851 player's trackInfoScrollY, read at the moment the
 * runnable runs, so a later change to the field is used.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollRunnableB implements Runnable {
    final Audio87851 audioPlayer;
    final ScrollView scrollView;

    ScrollRunnableB(Audio87851 audioPlayer, ScrollView scrollView) {
        this.audioPlayer = audioPlayer;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.audioPlayer.trackInfoScrollY);
    }
}
