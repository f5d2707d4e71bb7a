/*
 * Scrolls the given view to x 0 and the vertical offset in player.infoScrollY; the offset is read
 * when the runnable runs, not when it is built.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollToPositionRunnable5
    implements Runnable
{
    final Audio87855 player;
    final ScrollView scrollView;

    ScrollToPositionRunnable5(Audio87855 audio87855, ScrollView scrollview)
    {
        player = audio87855;
        scrollView = scrollview;
    }

    @Override
    public final void run()
    {
        scrollView.scrollTo(0, player.infoScrollY);
    }
}
