package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;

/**
 * The share item's action view: the share targets of ActivityHistory, ranked by the choices kept
 * in the history file. The menu inflater creates it through the (Context) constructor.
 */
public class ShareActionProvider extends ActionProvider
{
    private final Context context;
    private String historyFileName = "share_history.xml";

    public ShareActionProvider(Context context)
    {
        super(context);
        this.context = context;
    }

    /** Sets the history file name. */
    public void a(String fileName)
    {
        historyFileName = fileName;
    }

    /** Sets the share intent whose targets are offered. */
    public void a(Intent shareIntent)
    {
        ActivityHistory.getInstance(context, historyFileName).setIntent(shareIntent);
    }

    @Override
    public View onCreateActionView()
    {
        ActivityChooserView view = new ActivityChooserView(context);
        view.setHistory(ActivityHistory.getInstance(context, historyFileName));
        return view;
    }
}
