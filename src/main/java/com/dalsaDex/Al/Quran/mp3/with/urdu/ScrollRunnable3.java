/*
 * When run, sets the given ScrollView's vertical offset to audio.trackInfoScrollY, with the
 * horizontal offset at 0.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollRunnable3 implements Runnable {

    final Audio87844 audio;
    final ScrollView scrollView;

    ScrollRunnable3(Audio87844 audio, ScrollView scrollview) {
        this.audio = audio;
        scrollView = scrollview;
    }

    public final void run()
    {
        scrollView.scrollTo(0, audio.trackInfoScrollY);
    }
}
