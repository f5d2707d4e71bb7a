/*
 * Toggles the blink view between visible and invisible each time it runs, so repeated posts make
 * it blink. It does not reschedule itself.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class BlinkRunnable9
    implements Runnable
{
    final Audio87855 player;

    BlinkRunnable9(Audio87855 audio87855)
    {
        player = audio87855;
    }

    @Override
    public final void run()
    {
        // blinkShow is applied first and then inverted. A true value shows the view now and stores
        // false for the next run. Nothing happens while blinkView is null.
        boolean show = false;
        if(player.blinkView != null)
        {
            if(player.blinkShow)
                player.blinkView.setVisibility(View.VISIBLE);
            else
                player.blinkView.setVisibility(View.INVISIBLE);
            if(!player.blinkShow)
                show = true;
            player.blinkShow = show;
        }
    }
}
