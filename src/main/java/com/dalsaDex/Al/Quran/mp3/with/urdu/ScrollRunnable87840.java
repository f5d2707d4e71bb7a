/*
 * Scrolls the given ScrollView to x 0 and audio.trackInfoScrollY, reading the offset when it runs
 * rather than when built.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollRunnable87840
    implements Runnable
{

    @Override
    public final void run()
    {
        scroll.scrollTo(0, audio.trackInfoScrollY);
    }

    ScrollRunnable87840(Audio87840 audio1, ScrollView scrollview)
    {
        audio = audio1;
        scroll = scrollview;
    }

    final Audio87840 audio;
    final ScrollView scroll;
}
