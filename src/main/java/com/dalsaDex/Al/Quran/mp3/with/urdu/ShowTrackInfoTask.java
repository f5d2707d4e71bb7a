/*
 * Fills the player's track info from the item's title and description alone, blanking artist,
 * album, year and the stream text. It then removes dialog 3, clears the pending item and task,
 * resets the scroll and shows dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ShowTrackInfoTask implements Runnable {
    final Audio87833 player;
    final AudioItem item;

    ShowTrackInfoTask(Audio87833 player, AudioItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public void run() {

        player.removeDialog(3);
        Audio87833.clearPendingTrackInfoItem(player);
        Audio87833.clearTrackInfoTask(player);
        player.trackInfoTitle = item.getTitle();
        // These fields are blanked so values from a previously shown track do not carry over into
        // dialog 2.
        player.trackInfoArtist = "";
        player.trackInfoAlbum = "";
        player.trackInfoYear = "";
        player.trackInfoShoutcast = "";
        player.trackInfoDescription = item.getDescription();
        Audio87833.resetTrackInfoScroll(player);
        // The flag is set before showDialog(2) and is cleared again by the dialog's OK or cancel
        // listeners.
        player.showingTrackInfo = true;
        player.showDialog(2);
    }
}
