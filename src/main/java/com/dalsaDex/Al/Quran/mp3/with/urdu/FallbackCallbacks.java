package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;
import android.view.View;

/** How a network that could not fill hands the ad space on to the next fallback. */
public interface FallbackCallbacks
{
    void resetFallbackIndex();

    void showNextFallback(Activity activity, View view);
}
