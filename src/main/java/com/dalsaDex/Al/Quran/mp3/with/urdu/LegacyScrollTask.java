package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

/**
 * Scrolls the track info scroll view to the player's saved position.
 */
final class LegacyScrollTask implements Runnable {
    final Audio87832 player;
    final ScrollView scrollView;

    LegacyScrollTask(Audio87832 player, ScrollView scrollView) {
        this.player = player;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // Restores only the vertical offset; a ScrollView scrolls vertically, so x stays at 0.
        scrollView.scrollTo(0, player.trackInfoScrollY);
    }
}
