/*
 * Shows track info for an item from its own title and description only. It drops loading dialog 3
 * and the pending load state, blanks the artist, album, year and stream fields, then opens dialog
 * 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class Audio87831PlainTrackRunnable
    implements Runnable
{

    Audio87831PlainTrackRunnable(Audio87831 activity, AudioItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run()
    {
        activity.removeDialog(3);
        Audio87831.clearPendingTrackInfoItem(activity);
        Audio87831.clearTrackInfoTask(activity);
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        Audio87831.resetTrackInfoScroll(activity);
        // The flag is set before showDialog, so it already reads true while dialog 2 is built.
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }

    final Audio87831 activity;
    final AudioItem item;
}
