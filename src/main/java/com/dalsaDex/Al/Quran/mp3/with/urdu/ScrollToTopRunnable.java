/*
 * Despite its name, it scrolls the given ScrollView to Audio87836's saved trackInfoScrollY offset,
 * not to the top; x stays zero.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollToTopRunnable
    implements Runnable
{

    ScrollToTopRunnable(Audio87836 audio87836, ScrollView scrollview)
    {
        player = audio87836;
        scrollView = scrollview;
    }

    public final void run()
    {
        scrollView.scrollTo(0, player.trackInfoScrollY);
    }

    final Audio87836 player;
    final ScrollView scrollView;
}
