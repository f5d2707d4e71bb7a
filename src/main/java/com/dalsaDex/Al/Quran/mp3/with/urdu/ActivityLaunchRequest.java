package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;
import android.content.Intent;

/** An activity and the intent it starts, run by LifecycleHelper.launch. */
public final class ActivityLaunchRequest implements Runnable
{
    private final Activity activity;
    private final Intent intent;

    public ActivityLaunchRequest(Activity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run()
    {
        activity.startActivity(intent);
    }
}
