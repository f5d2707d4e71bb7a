/*
 * Scrolls the given view to the saved vertical offset, always at x 0. The offset is read when run,
 * not when built, so later changes apply.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class TrackInfoScrollRunnable87852 implements Runnable {
    final Audio87852 audioPlayer;
    final ScrollView scrollView;

    TrackInfoScrollRunnable87852(Audio87852 audioPlayer, ScrollView scrollView) {
        this.audioPlayer = audioPlayer;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.audioPlayer.trackInfoScrollY);
    }
}
