/*
 * Shows dialog 2 for an AudioItem whose tag lookup failed, filling in only its title and location
 * and blanking every other track-info field.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class AltTrackInfoErrorRunnable
    implements Runnable
{

    AltTrackInfoErrorRunnable(Audio87836 audio87836, AudioItem audioitem)
    {
        player = audio87836;
        item = audioitem;
    }

    public final void run()
    {
        // Removes dialog 3 and clears the pending item and task first, as the success path in
        // AltTrackInfoCallback also does.
        player.removeDialog(3);
        Audio87836.clearPendingTrackInfoItem(player);
        Audio87836.clearTrackInfoTask(player);
        player.trackInfoTitle = item.getTitle();
        player.trackInfoArtist = "";
        player.trackInfoAlbum = "";
        player.trackInfoYear = "";
        player.trackInfoShoutcast = "";
        player.trackInfoDescription = item.getLocation();
        Audio87836.resetTrackInfoScroll(player);
        player.showingTrackInfo = true;
        player.showDialog(2);
    }

    final Audio87836 player;
    final AudioItem item;
}
