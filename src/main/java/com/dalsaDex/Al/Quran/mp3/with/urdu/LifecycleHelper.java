package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The screens' lifecycle hooks and the app's activity launches. Each screen's lifecycle reaches
 * the ad fallback manager here; the screen's contentLayout is the ad host.
 */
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

    /** No primary network is set up, so the fallback walk starts at once. */
    public static void onCreate(Activity activity, LinearLayout contentLayout)
    {
        FallbackNetworkManager.notifyCreated(activity);
        FallbackNetworkManager manager = new FallbackNetworkManager();
        manager.resetFallbackIndex();
        manager.showNextFallback(activity, contentLayout);
    }

    public static void onStart(Activity activity)
    {
        FallbackNetworkManager.checkNetworks();
    }

    public static void onResume(Activity activity)
    {
        FallbackNetworkManager.notifyResumed(activity);
    }

    public static void onPause(Activity activity)
    {
        FallbackNetworkManager.notifyPaused(activity);
    }

    public static void onStop(Activity activity)
    {
        FallbackNetworkManager.checkNetworksAgain();
    }

    public static void onDestroy(Activity activity)
    {
        FallbackNetworkManager.release();
    }

    public static void onRestart()
    {
    }

    public static void onBackPressed(Activity activity)
    {
    }
}
