/*
 * Receives tag data for one audio item and fills the player's track-info fields from it. Dialog 3
 * is removed, then dialog 2 is shown. A null result leaves artist, album and year empty. The
 * shoutcast text is always emptied, and the description is the item location.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoListener
    implements TrackInfoListener3
{

    TrackInfoListener(Audio87835 audio87835, AudioItem audioitem)
    {
        player = audio87835;
        item = audioitem;
    }

    public final void onTrackInfo(TrackInfo trackinfo)
    {
        player.removeDialog(3);
        Audio87835.clearPendingTrackInfoItem(player);
        // The title always comes from the item, never from the tag data.
        player.trackInfoTitle = item.getTitle();
        if(trackinfo != null)
        {
            player.trackInfoArtist = trackinfo.getArtist();
            player.trackInfoAlbum = trackinfo.getAlbum();
            player.trackInfoYear = trackinfo.getYear();
        } else
        {
            player.trackInfoArtist = "";
            player.trackInfoAlbum = "";
            player.trackInfoYear = "";
        }
        player.trackInfoShoutcast = "";
        player.trackInfoDescription = item.getLocation();
        Audio87835.resetTrackInfoScroll(player);
        player.showingTrackInfo = true;
        Audio87835.clearTrackInfoTask(player);
        player.showDialog(2);
    }

    final Audio87835 player;
    final AudioItem item;
}
