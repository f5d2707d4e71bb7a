package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/** Opens the app's store page; which store is asked of the device. */
final class MarketLauncher
{
    static boolean isAmazonDevice()
    {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The Amazon form of a "details?id=PACKAGE" sublink ("android?p=PACKAGE"), else empty. */
    static String getAmazonId(String sublink)
    {
        return sublink != null && sublink.startsWith("details?id=")
                ? "android?p=" + sublink.substring("details?id=".length()) : "";
    }

    /** This build is for the Play store and Amazon devices only: no other store is targeted. */
    static boolean isAlternateStore()
    {
        return false;
    }

    static String getAlternateId(Context context, String sublink)
    {
        return null;
    }

    /** Views the primary link, or the fallback when no installed app handles the primary one. */
    static void openLink(Context context, String primaryUri, String fallbackUri)
    {
        try
        {
            context.startActivity(viewIntent(context, primaryUri));
        }
        catch (ActivityNotFoundException e)
        {
            context.startActivity(viewIntent(context, fallbackUri));
        }
    }

    private static Intent viewIntent(Context context, String uri)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
