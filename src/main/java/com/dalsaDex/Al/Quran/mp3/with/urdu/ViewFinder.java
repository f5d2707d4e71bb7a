package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class ViewFinder
{
    /** The view with the given id in root's hierarchy, or null. */
    static View findView(View root, int id)
    {
        return root.findViewById(id);
    }
}
