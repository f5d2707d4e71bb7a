package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;

/** The screens' lifecycle hooks and the app's activity launches. */
public final class LifecycleHelper
{
    private static final LifecycleHelper INSTANCE = new LifecycleHelper();

    public static LifecycleHelper getInstance()
    {
        return INSTANCE;
    }

    public static void launch(Activity activity, ActivityLaunchRequest request)
    {
        request.run();
    }
}
