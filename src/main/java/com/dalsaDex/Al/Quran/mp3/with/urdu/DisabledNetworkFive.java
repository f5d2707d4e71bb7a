/*
 * FallbackNetwork with every hook switched off: isEnabled, show and requestAd all return false
 * without touching their arguments, and getViewId returns 0, whatever the activity or view.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledNetworkFive
    extends FallbackNetwork
{
    @Override
    protected final boolean isEnabled()
    {
        return false;
    }

    @Override
    protected final int getViewId()
    {
        return 0;
    }

    @Override
    protected final boolean show(Activity activity, View view)
    {
        return false;
    }

    @Override
    public final boolean requestAd(Activity activity, ViewGroup group, AdRequest request)
    {
        return false;
    }
}
