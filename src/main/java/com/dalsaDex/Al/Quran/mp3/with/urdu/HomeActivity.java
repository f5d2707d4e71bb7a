/*
 * Builds a plain text list from two string-array resources and, on a tap, opens the target stored
 * at the same index as the tapped label.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;

/** The start screen: one row per album screen and the market entry, each opened by ActivityLauncher. */
public class HomeActivity extends SherlockListActivity
{
    private String[] labels;
    private String[] targets;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        labels = getResources().getStringArray(R.array.home_labels);
        // targets must have as many entries as labels, in the same order, since a row's position
        // indexes both arrays.
        targets = getResources().getStringArray(R.array.home_targets);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id)
    {
        ActivityLauncher.launchByName(this, targets[position], labels[position]);
    }
}
