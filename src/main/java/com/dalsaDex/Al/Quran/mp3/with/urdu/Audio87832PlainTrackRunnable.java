/*
 * Shows track info for an item from its own title and description only. It removes loading dialog
 * 3 and the pending load, blanks artist, album, year and stream text, then opens dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class Audio87832PlainTrackRunnable
    implements Runnable
{

    Audio87832PlainTrackRunnable(Audio87832 activity, AudioItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run()
    {
        activity.removeDialog(3);
        Audio87832.clearPendingTrackInfoItem(activity);
        Audio87832.clearTrackInfoTask(activity);
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        Audio87832.resetTrackInfoScroll(activity);
        // The flag is set before showDialog, so it already reads true while dialog 2 is built.
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }

    final Audio87832 activity;
    final AudioItem item;
}
