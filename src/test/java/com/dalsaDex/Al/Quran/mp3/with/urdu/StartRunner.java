/*
 * Boots the app from its launcher activity with the two loopback HTTP servers already listening,
 * then reads the comma-separated start.taps property and applies each tap to the current activity.
 * After a tap it pumps the host, then checks whether an activity was started. An explicit intent
 * makes that activity the current one through open; otherwise the same screen is reported again.
 * Both open and the tap loop end in show, which increments the shared step counter that numbers
 * the screenshots.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host (Robolectric) as Android starts it, from the manifest's launcher
 * activity. Prints what each screen shows and saves a screenshot under target/ after each step.
 * -Dstart.taps="87831,menu:About,click:play" taps, in turn: a list row by its text, an options-menu item
 * by its title, a view by its id name, "context:ROW/TITLE" a row's context-menu item, "back" the back key;
 * "wait:MS" lets that much time pass. The loopback stand-ins of the remote servers (stubs/server) run
 * meanwhile. Not part of the test run (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner
{
    /**
     * Counts screenshots across the whole run, so the first show writes target/start-0.png, the
     * next target/start-1.png, and so on.
     */
    private int step;
    private ServiceHost host;

    @Test
    public void start() throws Exception
    {
        // Created first because open and the tap loop both call host.pump.
        host = new ServiceHost();
        new stubs.StaticFileServer(new java.io.File("stubs/server/files"), stubs.StaticFileServer.DEFAULT_PORT);
        // Arguments in constructor order: 3 listeners, peak 7, max 100, bitrate 128, online, song
        // "Live". Neither server reference is kept or stopped here.
        new stubs.StreamStatusServer(stubs.StreamStatusServer.DEFAULT_PORT, 3, 7, 100, 128, true, "Live");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching launcher is used; if the manifest has none, get(0) throws.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Activity activity = open(Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), main);
        String taps = System.getProperty("start.taps", "");
        // Splitting on commas means a row text or menu title containing a comma cannot be given.
        // An unset property yields one empty entry, which the check below skips.
        for (String tap : taps.split(","))
        {
            if (tap.trim().isEmpty())
                continue;
            System.out.println("> tap " + tap.trim());
            tap(activity, tap.trim());
            host.pump(300);
            // Each call takes the next queued intent. Only an intent naming a component class
            // opens a new activity; an implicit one, such as a view or share intent, is just
            // printed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                activity = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            else
            {
                if (next != null)
                    System.out.println("started: " + next);
                show(activity);
            }
        }
    }

    private Activity open(Class<? extends Activity> type, Intent intent) throws Exception
    {
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        host.pump(500);
        show(activity);
        return activity;
    }

    private void tap(Activity activity, String tap)
    {
        if (tap.startsWith("wait:"))
        {
            // "wait:1500" pumps 1500 ms; a non-numeric suffix throws NumberFormatException.
            long millis = Long.parseLong(tap.substring(5));
            host.pump(millis);
        }
        else if (tap.equals("back"))
            activity.onBackPressed();
        else if (tap.startsWith("context:"))
        {
            // "context:87831/Play" gives row text "87831" and title "Play". The limit of 2 keeps
            // any later slashes in the title; with no slash, rowAndTitle[1] throws.
            String[] rowAndTitle = tap.substring(8).split("/", 2);
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            int position = row(list, rowAndTitle[0]);
            View view = list.getAdapter().getView(position, null, list);
            // The id argument is set to the position rather than the adapter's item id.
            android.widget.AdapterView.AdapterContextMenuInfo info = new android.widget.AdapterView.AdapterContextMenuInfo(view, position, position);
            com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(activity);
            activity.onCreateContextMenu(menu, list, info);
            MenuItem item = find(menu, rowAndTitle[1]);
            try
            {
                // The built menu has no row attached, so the info is injected reflectively. This
                // lets onContextItemSelected read the row through getMenuInfo(). If find returned
                // null, this line throws NullPointerException.
                java.lang.reflect.Method setMenuInfo = item.getClass().getDeclaredMethod("setMenuInfo", android.view.ContextMenu.ContextMenuInfo.class);
                setMenuInfo.setAccessible(true);
                setMenuInfo.invoke(item, info);
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
            activity.onContextItemSelected(item);
        }
        else if (tap.startsWith("menu:"))
        {
            Menu menu = new com.android.internal.view.menu.MenuBuilder(activity);
            activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
            // Create then prepare, as the framework does, so items the activity hides or changes
            // in its prepare step match what a user would see.
            activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
            MenuItem item = find(menu, tap.substring(5));
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        }
        else if (tap.startsWith("click:"))
        {
            // The id name is resolved in the app's package; an unknown name gives 0 and the click
            // throws NullPointerException.
            int id = activity.getResources().getIdentifier(tap.substring(6), "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
        else
        {
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            shadowOf(list).performItemClick(row(list, tap));
        }
    }

    /**
     * Each row is freshly inflated through getView and matched by substring, so the first row
     * whose text contains the query wins. For example, "1" matches the first row with any 1 in it.
     */
    private static int row(ListView list, String text)
    {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (text(adapter.getView(i, null, list)).contains(text))
                return i;
        throw new IllegalArgumentException("no row " + text);
    }

    /**
     * Searches depth-first into submenus and returns null when no title matches; a submenu that
     * matches is searched a second time to return the item.
     */
    private static MenuItem find(Menu menu, String title)
    {
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle()))
                return item;
            if (item.hasSubMenu() && find(item.getSubMenu(), title) != null)
                return find(item.getSubMenu(), title);
        }
        return null;
    }

    private void show(Activity activity) throws Exception
    {
        System.out.println("screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        if (list != null && list.getAdapter() != null)
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                System.out.println("  row " + i + ": " + text(list.getAdapter().getView(i, null, list)));
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view, because a zero width or height makes createBitmap throw.
        // The target/ folder must exist, or the FileOutputStream below throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = "target/start-" + (step++) + ".png";
        try (FileOutputStream out = new FileOutputStream(name))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + name);
        // The latest dialog is tracked globally, so it may come from an earlier screen; isShowing
        // leaves out dismissed ones.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            System.out.println("  dialog showing: " + text(dialog.getWindow().getDecorView()));
        }
        // Once any toast has appeared, it is reported again on every later screen.
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != null)
            System.out.println("  last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only visible, non-empty TextViews (including subclasses such as Button) contribute, in child
     * order. A row holding "Al-Fatiha" and an empty label yields "[Al-Fatiha] ". Visibility is
     * checked only on TextViews, so text inside a hidden ViewGroup is still included.
     */
    private static String text(View view)
    {
        if (view instanceof android.widget.TextView)
            return view.getVisibility() == View.VISIBLE && ((android.widget.TextView) view).getText().length() > 0 ? "[" + ((android.widget.TextView) view).getText() + "] " : "";
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                text.append(text(((android.view.ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
