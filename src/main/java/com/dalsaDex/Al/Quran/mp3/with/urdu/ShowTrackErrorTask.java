/*
 * Removes dialog 3, which track info lookups also remove, and shows a long toast saying the track
 * info could not be obtained.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class ShowTrackErrorTask implements Runnable {
    final Audio87833 player;

    ShowTrackErrorTask(Audio87833 player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.removeDialog(3);
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
