/*
 * Blinks the current-time view: each run shows it if resumeRequested is true, hides it if false,
 * then flips resumeRequested.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class TickerCallback
    implements Runnable
{

    TickerCallback(Audio87832 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        boolean toggled = false;
        // With no view, neither the visibility nor the flag changes.
        if(activity.currentTimeView != null)
        {
            if(activity.resumeRequested)
                activity.currentTimeView.setVisibility(View.VISIBLE);
            else
                activity.currentTimeView.setVisibility(View.INVISIBLE);
            Audio87832 audio = activity;
            if(!activity.resumeRequested)
                toggled = true;
            audio.resumeRequested = toggled;
        }
    }

    final Audio87832 activity;
}
