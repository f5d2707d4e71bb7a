/*
 * Shows dialog 2 with only the item's title and location. Before that it removes dialog 3 and
 * clears the pending item and task, and artist, album, year and shoutcast text are blanked.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackResetRunnable
    implements Runnable
{

    TrackResetRunnable(Audio87835 audio87835, AudioItem audioitem)
    {
        player = audio87835;
        item = audioitem;
    }

    public final void run()
    {
        player.removeDialog(3);
        Audio87835.clearPendingTrackInfoItem(player);
        Audio87835.clearTrackInfoTask(player);
        player.trackInfoTitle = item.getTitle();
        player.trackInfoArtist = "";
        player.trackInfoAlbum = "";
        player.trackInfoYear = "";
        player.trackInfoShoutcast = "";
        player.trackInfoDescription = item.getLocation();
        Audio87835.resetTrackInfoScroll(player);
        player.showingTrackInfo = true;
        player.showDialog(2);
    }

    final Audio87835 player;
    final AudioItem item;
}
