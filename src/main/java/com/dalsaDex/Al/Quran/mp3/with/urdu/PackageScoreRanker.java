/*
 * Ranks resolved activities by how often and how recently their packages appear in an activity
 * history. Weights are looked up by package name through a map that is reused and cleared on each
 * call. Each call resets every weight to zero, adds the decayed history weights, then sorts the
 * resolved list in place by its natural order.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PackageScoreRanker
    implements ListsCallback
{

    private PackageScoreRanker(ActivityHistory activityhistory)
    {
        host = activityhistory;
        scores = new HashMap();
    }


    public final void onListsLoaded(List resolvedlist, List list)
    {
        float f = 1.0F;
        ResolvedActivityWeight resolvedactivityweight;
        ActivityWeight activityweight;
        Map map = scores;
        map.clear();
        int i = resolvedlist.size();
        for(int j = 0; j < i; j++)
        {
            resolvedactivityweight = (ResolvedActivityWeight)resolvedlist.get(j);
            resolvedactivityweight.weight = 0.0F;
            // Two resolved entries with the same package share one map slot, and only the later
            // one receives history weight.
            map.put(resolvedactivityweight.resolveInfo.activityInfo.packageName, resolvedactivityweight);
        }

        // Newest history entries count most; each older entry weighs 0.95 times the previous one
        for(int k = -1 + list.size(); k >= 0; k--)
        {
            activityweight = (ActivityWeight)list.get(k);
            resolvedactivityweight = (ResolvedActivityWeight)map.get(activityweight.activity.getPackageName());
            // History entries whose package is not in the resolved list are skipped and do not
            // advance the decay.
            if(resolvedactivityweight != null)
            {
                float f1 = resolvedactivityweight.weight;
                resolvedactivityweight.weight = f1 + f * activityweight.weight;
                // Example: three matching entries of weight 1, walked from the end, add 1, then
                // 0.95, then 0.9025.
                f *= 0.95F;
            }
        }

        Collections.sort(resolvedlist);
    }

    PackageScoreRanker(ActivityHistory activityhistory, byte byte0)
    {
        this(activityhistory);
    }

    private final Map scores;
    final ActivityHistory host;
}
