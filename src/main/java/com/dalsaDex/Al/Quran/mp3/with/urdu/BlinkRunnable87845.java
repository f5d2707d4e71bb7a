/*
 * On each run, toggles the current-time view between shown and hidden according to listLoaded,
 * then inverts that flag. A missing view leaves both untouched.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class BlinkRunnable87845 implements Runnable {

    public final void run() {
        if(audio.currentTimeView != null)
        {
            if(audio.listLoaded)
                audio.currentTimeView.setVisibility(View.VISIBLE);
            else
                audio.currentTimeView.setVisibility(View.INVISIBLE);
            boolean flag;
            if(!audio.listLoaded)
                flag = true;
            else
                flag = false;
            audio.listLoaded = flag;
        }
    }

    BlinkRunnable87845(Audio87845 audio) {
        this.audio = audio;
    }

    final Audio87845 audio;
}
