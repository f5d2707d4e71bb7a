package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;

/** ScreenHelper's set-up under the name one screen uses. */
final class StartupHelper
{
    static void onCreate(Activity activity) { ScreenHelper.setup(activity); }
}
