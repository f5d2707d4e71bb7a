/*
 * Makes blinkView blink: each run shows or hides it according to blinkVisible and then inverts the
 * flag, so repeated runs alternate. Nothing happens while blinkView is null.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class BlinkRunnable3 implements Runnable {
    final Audio87839 owner;

    BlinkRunnable3(Audio87839 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(this.owner.blinkView != null) {
            if(this.owner.blinkVisible) {
                this.owner.blinkView.setVisibility(View.VISIBLE);
            } else {
                this.owner.blinkView.setVisibility(View.INVISIBLE);
            }

            Audio87839 audio = this.owner;
            boolean visible;
            if(this.owner.blinkVisible) {
                visible = false;
            } else {
                visible = true;
            }

            audio.blinkVisible = visible;
        }

    }
}
