/*
 * Each method passes its arguments unchanged to the LifecycleHelper method of the same name and
 * adds no behaviour of its own. onCreate also forwards the screen's content layout, and onRestart
 * takes no activity.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;
import android.widget.LinearLayout;

/** LifecycleHelper's screen hooks under the name one screen uses. */
public final class ActivityHooks
{
    public static void onCreate(Activity activity, LinearLayout contentLayout) { LifecycleHelper.onCreate(activity, contentLayout); }
    public static void onStart(Activity activity) { LifecycleHelper.onStart(activity); }
    public static void onResume(Activity activity) { LifecycleHelper.onResume(activity); }
    public static void onPause(Activity activity) { LifecycleHelper.onPause(activity); }
    public static void onStop(Activity activity) { LifecycleHelper.onStop(activity); }
    public static void onDestroy(Activity activity) { LifecycleHelper.onDestroy(activity); }
    public static void onRestart() { LifecycleHelper.onRestart(); }
    public static void onBackPressed(Activity activity) { LifecycleHelper.onBackPressed(activity); }
}
