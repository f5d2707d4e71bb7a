/*
 * Each run flips audio.currentTimeView between visible and invisible, using pendingRestore as the
 * phase. true shows the view and sets the flag to false, while false hides it and sets the flag to
 * true. A null view leaves both the view and the flag unchanged.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class VisibilityToggleTask
    implements Runnable
{
    final Audio87831 audio;

    VisibilityToggleTask(Audio87831 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void run()
    {
        if (audio.currentTimeView != null)
        {
            if (audio.pendingRestore)
                audio.currentTimeView.setVisibility(View.VISIBLE);
            else
                audio.currentTimeView.setVisibility(View.INVISIBLE);
            boolean wasPending = audio.pendingRestore;
            boolean next = false;
            if (!wasPending)
                next = true;
            audio.pendingRestore = next;
        }
    }
}
