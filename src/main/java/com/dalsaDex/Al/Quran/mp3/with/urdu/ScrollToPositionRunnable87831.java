/*
 * Scrolls Audio87831's track info ScrollView back to its saved vertical offset when posted and
 * run.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollToPositionRunnable87831
    implements Runnable
{

    ScrollToPositionRunnable87831(Audio87831 activity, ScrollView scrollView)
    {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    /**
     * Only the vertical offset is restored; x is always 0.
     */
    @Override
    public final void run()
    {
        // Reads trackInfoScrollY when it runs, not at construction, so the latest saved offset is
        // used.
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }

    final Audio87831 activity;
    final ScrollView scrollView;
}
