package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;

/**
 * The screen set-up each album screen runs at the end of onCreate. The screens keep the window
 * as the theme gives it, so there is nothing to change.
 */
final class ScreenHelper
{
    static void setup(Activity activity)
    {
    }
}
