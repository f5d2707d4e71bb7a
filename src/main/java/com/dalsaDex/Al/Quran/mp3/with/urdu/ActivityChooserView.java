/*
 * A row of two image buttons over an ActivityHistory: the first starts the history's default
 * activity, and the second opens a popup list built by TargetAdapter. The view registers its
 * observer with the history only while it is attached to a window, so setHistory has to come
 * before attaching. In the popup, a tap dismisses it and starts that position through
 * chooseActivity, while a long press dismisses it and calls setDefaultActivity.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * A button for the most used target and a button that lists every target. A tap starts the
 * target and records the choice; a long press in the list makes the target the default.
 */
final class ActivityChooserView extends LinearLayout
    implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    /** The targets of history, in rank order. */
    final TargetAdapter b = new TargetAdapter();
    private final ActivityChooserObserver observer = new ActivityChooserObserver(this);
    private final ImageButton defaultButton;
    private final ImageButton expandButton;
    private ActivityHistory history;
    /**
     * Set only after a successful register, so detaching unregisters once, and a view that never
     * registered unregisters nothing.
     */
    private boolean observing;
    private ListPopupWindow popup;

    ActivityChooserView(Context context)
    {
        super(context);
        defaultButton = new ImageButton(context, null, android.R.attr.actionButtonStyle);
        defaultButton.setOnClickListener(this);
        addView(defaultButton);
        expandButton = new ImageButton(context, null, android.R.attr.actionButtonStyle);
        expandButton.setImageResource(android.R.drawable.ic_menu_share);
        expandButton.setOnClickListener(this);
        addView(expandButton);
    }

    /** Set once, before the view is attached. */
    void setHistory(ActivityHistory activityHistory)
    {
        // Registration is left to onAttachedToWindow, so a history set after attaching is not
        // observed until the view is attached again.
        history = activityHistory;
        b.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        startObserving();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopObserving();
    }

    private void startObserving()
    {
        // With no history at attach time nothing is registered, and nothing tries again before the
        // next attach.
        if (history != null && !observing)
        {
            history.registerObserver(observer);
            observing = true;
        }
    }

    private void stopObserving()
    {
        if (observing)
        {
            history.unregisterObserver(observer);
            observing = false;
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view == defaultButton)
        {
            // The default activity is turned back into its index so that both buttons and the list
            // go through the same start path.
            start(history.getActivityIndex(history.getDefaultActivity()));
            return;
        }
        // Each tap on the expand button builds a new popup, which replaces the previous one in the
        // field.
        popup = new ListPopupWindow(getContext());
        popup.setAdapter(b);
        popup.setAnchorView(this);
        // Converts 240 dp to pixels, so a density of 2.0 gives a width of 480 px.
        popup.setContentWidth((int) (240 * getResources().getDisplayMetrics().density));
        popup.setModal(true);
        popup.setOnItemClickListener(this);
        popup.show();
        // The popup's list view exists only after show(), so the long-press listener is attached
        // after that call.
        popup.getListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        popup.dismiss();
        start(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        popup.dismiss();
        history.setDefaultActivity(position);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    private void start(int index)
    {
        Intent intent = history.chooseActivity(index);
        // A null intent from the history starts nothing.
        if (intent != null)
            getContext().startActivity(intent);
    }

    final class TargetAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // Without a history the list has no rows, which also keeps getItem and getView from
            // being reached.
            return history == null ? 0 : history.getActivityCount();
        }

        @Override
        public Object getItem(int position)
        {
            return history.getActivity(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent)
        {
            // A recycled row is reused, and only its icon and label are refreshed.
            if (row == null)
                row = LayoutInflater.from(getContext()).inflate(android.R.layout.activity_list_item, parent, false);
            ResolveInfo info = history.getActivity(position);
            PackageManager pm = getContext().getPackageManager();
            ((ImageView) row.findViewById(android.R.id.icon)).setImageDrawable(info.loadIcon(pm));
            ((TextView) row.findViewById(android.R.id.text1)).setText(info.loadLabel(pm));
            return row;
        }

        /** The default button follows the first target. */
        @Override
        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();
            // Hides the default button while there is no history or no default activity, so
            // onClick never reaches it then.
            ResolveInfo first = history == null ? null : history.getDefaultActivity();
            defaultButton.setVisibility(first == null ? View.GONE : View.VISIBLE);
            if (first != null)
                defaultButton.setImageDrawable(first.loadIcon(getContext().getPackageManager()));
        }
    }
}
