package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * The screens' action bar: theme, home-as-up, title and the items every screen shares (home and
 * About). The app has one theme, index 0.
 */
public final class ActionBarHelper
{
    /** Dialog id of the About dialog in every screen's onCreateDialog. */
    static final int DIALOG_ABOUT = 0;

    public static int getThemeId(Context context)
    {
        return 0;
    }

    public static void setHomeAsUp(ActionBar actionBar, boolean unused, boolean homeAsUp)
    {
        actionBar.setHomeButtonEnabled(homeAsUp);
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public static void applyTheme(Context context, ActionBar actionBar, int themeId)
    {
        actionBar.setDisplayShowTitleEnabled(true);
    }

    /** Called from onStart with getSupportActionBar(), which is null on a screen without a bar. */
    public static void updateActionBar(ActionBar actionBar, int themeId)
    {
        if (actionBar != null)
            actionBar.setDisplayShowTitleEnabled(true);
    }

    public static String getAppTitle(Context context, int themeId)
    {
        return context.getString(R.string.app_name);
    }

    /** Home goes up to the screen's parent; the About item opens the About dialog. */
    public static boolean handleOptionsItem(Activity activity, MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            Intent parent = getParentActivity(activity);
            if (parent == null)
                return false;
            parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.launchIntent(activity, parent);
            activity.finish();
            return true;
        }
        if (id == R.id.about)
        {
            activity.showDialog(DIALOG_ABOUT);
            return true;
        }
        return false;
    }

    /** The manifest's parentActivityName as an intent, or null. */
    public static Intent getParentActivity(Activity activity)
    {
        return activity.getParentActivityIntent();
    }
}
