/*
 * Each run shows the player's current-time view when autoPlay is true and hides it otherwise, then
 * inverts autoPlay, so repeated runs alternate; when the view is null nothing changes, including
 * autoPlay.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class AltBlinkRunnable
    implements Runnable
{

    AltBlinkRunnable(Audio87836 Audio87836)
    {
        player = Audio87836;
    }

    public final void run()
    {
        boolean flag = false;
        if(player.currentTimeView != null)
        {
            if(player.autoPlay)
                player.currentTimeView.setVisibility(View.VISIBLE);
            else
                player.currentTimeView.setVisibility(View.INVISIBLE);
            Audio87836 Audio87836 = player;
            if(!Audio87836.autoPlay)
                flag = true;
            Audio87836.autoPlay = flag;
        }
    }

    final Audio87836 player;
}
