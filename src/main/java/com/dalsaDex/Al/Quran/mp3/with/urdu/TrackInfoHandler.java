/*
 * Fills the info fields of Audio87855 from one item's track tags and shows dialog 2, after
 * removing dialog 3 and clearing the pending item.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoHandler
    implements TrackInfoListener3
{
    final Audio87855 player;
    final AudioItem item;

    TrackInfoHandler(Audio87855 audio87855, AudioItem audioitem)
    {
        player = audio87855;
        item = audioitem;
    }

    @Override
    public final void onTrackInfoReceived(TrackInfo trackinfo)
    {
        player.removeDialog(3);
        Audio87855.clearPendingTrackInfoItem(player);
        // The title always comes from the item, never from the tags.
        player.infoTitle = item.getTitle();
        // A null result blanks artist, album and genre rather than keeping values from an earlier
        // lookup.
        if(trackinfo != null)
        {
            player.infoArtist = trackinfo.getArtist();
            player.infoAlbum = trackinfo.getAlbum();
            player.infoGenre = trackinfo.getGenre();
        } else
        {
            player.infoArtist = "";
            player.infoAlbum = "";
            player.infoGenre = "";
        }
        // Status is only filled by the stream metadata handler, so it is blanked here.
        player.infoStatus = "";
        player.infoDescription = item.getDescription();
        Audio87855.resetTrackInfoScroll(player);
        player.infoDialogShown = true;
        // The task is cleared after the fields and scroll reset, just before the dialog is shown.
        Audio87855.clearTrackInfoTask(player);
        player.showDialog(2);
    }
}
