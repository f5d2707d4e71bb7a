/*
 * Inflates the list options menu and takes its ShareActionProvider. The provider is handed a
 * history file name and a plain-text ACTION_SEND intent. The tests then check how ActivityHistory
 * ranks and saves the two share targets registered in the package manager. Each history starts
 * from an XML file written before the provider is set up. Loading that history and saving the
 * changed file are both awaited by polling, not expected at once.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuInflater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The share item of the options menu, ranked and recorded by the app's chooser model. */
@RunWith(RobolectricTestRunner.class)
public class ShareChainTest {
    /**
     * Two share targets whose components exist only through registerTargets, which makes them
     * resolvable for a text/plain ACTION_SEND.
     */
    private static final ComponentName MAIL = new ComponentName("com.mail", "com.mail.Send");
    private static final ComponentName CHAT = new ComponentName("com.chat", "com.chat.Send");
    private Application app;
    private Activity screen;

    @Before
    public void registerTargets() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A plain Activity serves as the screen: the menu inflater uses it as context, and started
        // intents are read back from it.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        for (ComponentName target : new ComponentName[] {MAIL, CHAT}) {
            // Each target gets a filter carrying CATEGORY_DEFAULT, which an implicit activity
            // intent needs in order to match.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("text/plain");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
        }
    }

    /** The provider the menu XML names, set up as every album screen does in onCreateOptionsMenu. */
    private ShareActionProvider provider(String historyFile) {
        MenuBuilder menu = new MenuBuilder(screen);
        new MenuInflater(screen).inflate(R.menu.audio_list_options_menu, menu);
        ShareActionProvider provider = (ShareActionProvider) menu.findItem(R.id.share).getActionProvider();
        provider.a(historyFile);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Listening to x");
        provider.a(share);
        return provider;
    }

    /**
     * Polls up to 200 times at 10 ms (about two seconds), then asserts once more so a timeout
     * fails the test. Idling the main looper afterwards runs anything that was posted to it in the
     * meantime.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++)
            Thread.sleep(10);
        assertTrue(done.call());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A history file holding two choices of CHAT, read in through the provider. */
    private ShareActionProvider providerWithTwoChatChoices(String name) throws Exception {
        try (FileOutputStream out = app.openFileOutput(name, 0)) {
            // Two records for CHAT with a weight of 1.0 each and none for MAIL, so CHAT starts as
            // the default target.
            out.write(("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><historical-records>"
                    + "<historical-record activity=\"com.chat/com.chat.Send\" time=\"1\" weight=\"1.0\" />"
                    + "<historical-record activity=\"com.chat/com.chat.Send\" time=\"2\" weight=\"1.0\" />"
                    + "</historical-records>").getBytes(StandardCharsets.UTF_8));
        }
        ShareActionProvider provider = provider(name);
        ActivityHistory history = ActivityHistory.getInstance(app, name);
        // Two parsed records in mHistoricalRecords mean the file written above has been read in.
        await(() -> history.mHistoricalRecords.size() == 2);
        assertEquals(2, history.getActivityCount());
        assertEquals("com.chat", history.getDefaultActivity().activityInfo.packageName);
        return provider;
    }

    private String saved(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void storedChoicesRankTargetsAndEachChoiceIsSaved() throws Exception {
        String name = "share_history_a.xml";
        // The action view is cast to ActivityChooserView; a count of 2 matches the two registered
        // targets.
        ActivityChooserView view = (ActivityChooserView) providerWithTwoChatChoices(name).onCreateActionView();
        assertEquals(2, view.b.getCount());
        // The default button starts the first-ranked target and records the choice.
        ((ViewGroup) view).getChildAt(0).performClick();
        // The started intent is the share intent aimed at CHAT, with its text kept.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(CHAT, started.getComponent());
        assertEquals("Listening to x", started.getStringExtra(Intent.EXTRA_TEXT));
        // Splitting on the CHAT component yields one more part than it has occurrences, so 4 parts
        // means a third CHAT record was saved after the two that were read in.
        await(() -> saved(name).split("com.chat/com.chat.Send").length == 4);
    }

    @Test
    public void targetMadeDefaultOutranksMoreFrequentOne() throws Exception {
        String name = "share_history_b.xml";
        providerWithTwoChatChoices(name);
        ActivityHistory history = ActivityHistory.getInstance(app, name);
        // CHAT scores 1 + 0.95; MAIL gets a record of 5 + 1.95 - 0 and so ranks first.
        history.setDefaultActivity(1);
        assertEquals("com.mail", history.getDefaultActivity().activityInfo.packageName);
        // Both strings must appear in the same saved file, so the wait ends only once the new MAIL
        // record with that weight has been written.
        await(() -> saved(name).contains("activity=\"com.mail/com.mail.Send\" time=\"")
                && saved(name).contains("weight=\"6.95\""));
    }
}
