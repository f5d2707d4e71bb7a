/*
 * Builds the home screen through its full start-up, checks that its list adapter holds 26 rows
 * with "87831" first, then clicks the last row and checks that the screen asks to view the market
 * details page of the app's own package.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
    @Test
    public void listsTheAlbumsAndOpensTheMarketLink()
    {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.getListView();
        assertEquals(26, list.getAdapter().getCount());
        assertEquals("87831", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(25);
        // Robolectric only records started activities, so this pops the first one requested since
        // setup, which must be the one from the click.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.dalsaDex.Al.Quran.mp3.with.urdu", view.getDataString());
    }
}
