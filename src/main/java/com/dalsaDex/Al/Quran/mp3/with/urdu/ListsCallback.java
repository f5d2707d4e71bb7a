/*
 * Delivers two loaded lists together to one receiver in a single call.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import java.util.List;

public interface ListsCallback {
    void onListsLoaded(List firstList, List secondList);
}
