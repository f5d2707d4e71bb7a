/*
 * Toggles the current-time view on each run: visible while playlistLoaded is true, invisible while
 * false. It then flips playlistLoaded, so repeated runs make the view blink.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class BlinkRunnable
    implements Runnable
{

    BlinkRunnable(Audio87835 audio87835)
    {
        player = audio87835;
    }

    public final void run()
    {
        // With no view, neither the visibility nor the flag changes.
        boolean flag = false;
        if(player.currentTimeView != null)
        {
            if(player.playlistLoaded)
                player.currentTimeView.setVisibility(View.VISIBLE);
            else
                player.currentTimeView.setVisibility(View.INVISIBLE);
            Audio87835 audio87835 = player;
            if(!audio87835.playlistLoaded)
                flag = true;
            audio87835.playlistLoaded = flag;
        }
    }

    final Audio87835 player;
}
