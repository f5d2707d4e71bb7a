/*
 * Scrolls the given scroll view to the player's saved vertical offset trackInfoScrollY, always at
 * horizontal offset 0.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollTask implements Runnable {
    final Audio87833 player;
    final ScrollView scrollView;

    ScrollTask(Audio87833 player, ScrollView scrollView) {
        this.player = player;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, player.trackInfoScrollY);
    }
}
