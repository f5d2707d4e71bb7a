/*
 * Runs a bare activity, Screen, that passes each lifecycle step to LifecycleHelper and creates
 * dialog 0 with AboutDialogs. It then checks the about item, the home item and the ad fallback
 * index through ActionBarHelper and FallbackNetworkManager. screenWithParent registers Screen in
 * the package manager with HomeActivity as its parent before building and setting it up. Menu
 * items come from inflating the app's menu XML into an ActionBarSherlock MenuBuilder tied to the
 * screen.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The parts every album screen shares, joined as the screens join them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenPartsTest {
    /** Joins the shared parts the way every album screen does. */
    public static class Screen extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // The contentLayout from audio_list is the layout LifecycleHelper.onCreate receives,
            // and the last test counts its children.
            setContentView(R.layout.audio_list);
            LifecycleHelper.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
        }

        @Override
        protected void onStart() { super.onStart(); LifecycleHelper.onStart(this); }
        @Override
        protected void onResume() { super.onResume(); LifecycleHelper.onResume(this); }
        /**
         * Pause and destroy call the helper before super, while start, resume and stop call it
         * after super.
         */
        @Override
        protected void onPause() { LifecycleHelper.onPause(this); super.onPause(); }
        @Override
        protected void onStop() { super.onStop(); LifecycleHelper.onStop(this); }
        @Override
        protected void onDestroy() { LifecycleHelper.onDestroy(this); super.onDestroy(); }

        @Override
        protected Dialog onCreateDialog(int id) {
            // Id 0 is the about dialog; any other id falls through to Activity's default, which
            // returns null.
            return id == 0 ? AboutDialogs.createAboutDialog(this) : super.onCreateDialog(id);
        }
    }

    private static ActivityController<Screen> screenWithParent() {
        // The entry must carry the app's package and Screen's class name to describe the built
        // activity; its parentActivityName is the screen the home test expects to be started.
        ActivityInfo info = new ActivityInfo();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.name = Screen.class.getName();
        info.parentActivityName = "com.dalsaDex.Al.Quran.mp3.with.urdu.HomeActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        return Robolectric.buildActivity(Screen.class).setup();
    }

    private static com.actionbarsherlock.view.MenuItem item(Activity activity, int id) {
        // Inflates R.menu.default_options_menu into a fresh menu, so the item returned carries the
        // id and attributes given in that XML; findItem gives null for an id the menu lacks.
        MenuBuilder menu = new MenuBuilder(activity);
        new MenuInflater(activity).inflate(R.menu.default_options_menu, menu);
        return menu.findItem(id);
    }

    @Test
    public void aboutItemOpensTheAboutDialog() {
        Screen screen = screenWithParent().get();
        assertTrue(ActionBarHelper.handleOptionsItem(screen, item(screen, R.id.about)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 4.6.1", ((TextView) dialog.findViewById(R.id.app_version)).getText().toString());
        assertEquals("Copyright © 2016", ((TextView) dialog.findViewById(R.id.copyright)).getText().toString());
    }

    @Test
    public void homeGoesUpToTheParentScreen() {
        Screen screen = screenWithParent().get();
        // A bare menu item carrying android.R.id.home takes the place of the action bar's home
        // button.
        assertTrue(ActionBarHelper.handleOptionsItem(screen, new MenuBuilder(screen).add(0, android.R.id.home, 0, "")));
        Intent up = shadowOf(screen).getNextStartedActivity();
        // CLEAR_TOP together with finishing the screen returns to an existing HomeActivity rather
        // than stacking a new one above this screen.
        assertEquals(new ComponentName(screen, "com.dalsaDex.Al.Quran.mp3.with.urdu.HomeActivity"), up.getComponent());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lifecycleReachesTheAdFallbackWithoutShowingAnAd() throws Exception {
        ActivityController<Screen> controller = screenWithParent();
        // onCreate restarted the fallback walk and took its first slot.
        java.lang.reflect.Field index = FallbackNetworkManager.class.getDeclaredField("currentFallbackIndex");
        index.setAccessible(true);
        assertEquals(1, index.getInt(null));
        LinearLayout content = (LinearLayout) controller.get().findViewById(R.id.contentLayout);
        // Pause, stop and destroy run the helper's remaining hooks; the layout fetched beforehand
        // is still counted after destroy.
        controller.pause().stop().destroy();
        // The list and the controls' stub only: the stand-in networks serve nothing.
        assertEquals(2, content.getChildCount());
    }
}
