/*
 * Each run flips the current-time view of Audio87840 between visible and invisible, so running it
 * repeatedly makes the time blink.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class BlinkTask87840
    implements Runnable
{

    @Override
    public final void run()
    {
        if (audio.timeCurrent != null)
        {
            if (audio.trackInfoInFlight)
            {
                audio.timeCurrent.setVisibility(View.VISIBLE);
            } else
            {
                audio.timeCurrent.setVisibility(View.INVISIBLE);
            }
            // The flag flips only after the view is updated, so the next run shows the opposite
            // state; a null view leaves the flag unchanged.
            audio.trackInfoInFlight = audio.trackInfoInFlight ^ true;
        }
    }

    BlinkTask87840(Audio87840 audio1)
    {
        audio = audio1;
    }

    final Audio87840 audio;
}
