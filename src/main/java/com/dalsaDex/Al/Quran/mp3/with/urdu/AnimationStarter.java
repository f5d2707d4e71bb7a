/*
 * Runnable that starts a stored animation on a view, holding the view only through a WeakReference
 * so a queued starter does not keep the view reachable.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter
    implements Runnable
{
    private final Animation animation;
    private final WeakReference viewRef;

    public AnimationStarter(View view, Animation animation)
    {
        viewRef = new WeakReference(view);
        this.animation = animation;
    }

    @Override
    public final void run()
    {
        // The animation starts only when the view is still reachable, the animation is non-null
        // and getVisibility() is not 8; any other visibility value lets it start.
        byte start = 0;
        View view = (View)viewRef.get();
        Animation anim = animation;
        if (view != null)
        {
            if (anim != null)
            {
                int visibility = view.getVisibility();
                boolean gone;
                if (visibility == 8)
                    gone = true;
                else
                    gone = false;
                if (!gone)
                    start = 1;
                if (start != 0)
                    view.startAnimation(anim);
            }
        }
    }
}
