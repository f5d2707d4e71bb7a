/*
 * Fills the activity's track-info fields from a lookup result for one item. It then closes loading
 * dialog 3 and opens dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class Audio87832TrackInfoCallback implements TrackInfoListener3
{

    Audio87832TrackInfoCallback(Audio87832 activity, AudioItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo)
    {
        activity.removeDialog(3);
        Audio87832.clearPendingTrackInfoItem(activity);
        activity.trackInfoTitle = item.getTitle();
        // A null result still opens the dialog; artist, album and year become empty strings rather
        // than keeping a previous track's values.
        if(trackInfo != null)
        {
            activity.trackInfoArtist = trackInfo.getArtist();
            activity.trackInfoAlbum = trackInfo.getAlbum();
            activity.trackInfoYear = trackInfo.getYear();
        } else
        {
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
            activity.trackInfoYear = "";
        }
        // This path has no stream metadata, so the stream-stats text is always blank.
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        Audio87832.resetTrackInfoScroll(activity);
        activity.showingTrackInfo = true;
        Audio87832.clearTrackInfoTask(activity);
        activity.showDialog(2);
    }

    final Audio87832 activity;
    final AudioItem item;
}
