/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info message on the owner.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class UnableToGetInfoToast implements Runnable {
    final Audio87839 owner;

    UnableToGetInfoToast(Audio87839 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.removeDialog(3);
        Toast.makeText(this.owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
