/*
 * Scrolls the given ScrollView to the player's trackInfoScrollY with x at 0. The offset is read
 * when run, not when the runnable is created.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollToPositionRunnable
    implements Runnable
{

    ScrollToPositionRunnable(Audio87835 audio87835, ScrollView scrollview)
    {
        player = audio87835;
        scrollView = scrollview;
    }

    public final void run()
    {
        scrollView.scrollTo(0, player.trackInfoScrollY);
    }

    final Audio87835 player;
    final ScrollView scrollView;
}
