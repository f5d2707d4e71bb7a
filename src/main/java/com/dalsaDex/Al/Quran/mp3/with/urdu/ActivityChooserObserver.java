/*
 * Passes data-set change and invalidation notices on to the object in the chooser view's field b,
 * so anything watching it is refreshed as well. Field b is read on each call, so a replacement
 * made after construction is still reached.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.database.DataSetObserver;

final class ActivityChooserObserver
    extends DataSetObserver
{
    final ActivityChooserView chooserView;

    ActivityChooserObserver(ActivityChooserView activitychooserview)
    {
        chooserView = activitychooserview;
    }

    @Override
    public final void onChanged()
    {
        super.onChanged();
        chooserView.b.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated()
    {
        super.onInvalidated();
        chooserView.b.notifyDataSetInvalidated();
    }
}
