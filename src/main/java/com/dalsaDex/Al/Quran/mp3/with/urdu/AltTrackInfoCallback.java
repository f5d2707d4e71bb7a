/*
 * Receives the looked-up tags for one AudioItem, copies them into the player's track-info fields,
 * and swaps dialog 3 for dialog 2 to show them.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class AltTrackInfoCallback
    implements TrackInfoListener3
{

    AltTrackInfoCallback(Audio87836 audio87836, AudioItem audioitem)
    {
        player = audio87836;
        item = audioitem;
    }

    public final void onTrackInfo(TrackInfo trackinfo)
    {
        player.removeDialog(3);
        Audio87836.clearPendingTrackInfoItem(player);
        player.trackInfoTitle = item.getTitle();
        // A null result still opens dialog 2, with blank artist, album and year.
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
        // The description field takes the item's location, not a tag value.
        player.trackInfoDescription = item.getLocation();
        Audio87836.resetTrackInfoScroll(player);
        // AltTrackInfoOkListener clears this flag again when the dialog's button is clicked.
        player.showingTrackInfo = true;
        Audio87836.clearTrackInfoTask(player);
        player.showDialog(2);
    }

    final Audio87836 player;
    final AudioItem item;
}
