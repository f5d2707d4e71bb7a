package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network slot of FallbackNetworkManager. The defaults show nothing, so a slot overrides
 * only what it serves.
 */
public abstract class FallbackNetwork
{
    FallbackCallbacks callbacks;
    boolean isFallback;

    protected boolean isEnabled()
    {
        return false;
    }

    protected int getViewId()
    {
        return 0;
    }

    protected boolean show(Activity activity, View view)
    {
        return false;
    }

    public boolean requestAd(Activity activity, ViewGroup group, AdRequest request)
    {
        return false;
    }

    void onActivityCreated(Activity activity)
    {
    }

    void onActivityResumed(Activity activity)
    {
    }

    void onActivityPaused(Activity activity)
    {
    }
}
