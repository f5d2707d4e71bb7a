/*
 * Removes dialog 3 and clears the pending item, then fills the player's track info. The title and
 * description come from the item, and artist, album and year from the metadata, or blanks when it
 * is null. It then resets the scroll, marks the info as showing, clears the track info task and
 * shows dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Receives metadata for an item and displays it.
 */
final class TrackInfoCallback2 implements TrackInfoListener3 {
    final Audio87833 player;
    final AudioItem item;

    TrackInfoCallback2(Audio87833 player, AudioItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public void onMetadata(Metadata metadata) {
        player.removeDialog(3);
        Audio87833.clearPendingTrackInfoItem(player);

        player.trackInfoTitle = item.getTitle();
        if (metadata != null) {
            // Values from the metadata getters are stored as returned, with no substitution.
            player.trackInfoArtist = metadata.getArtist();
            player.trackInfoAlbum = metadata.getAlbum();
            player.trackInfoYear = metadata.getYear();
        }
        else {
            player.trackInfoArtist = "";
            player.trackInfoAlbum = "";
            player.trackInfoYear = "";
        }
        // The stream text is always blanked here, so stream details from an earlier lookup are not
        // shown with file metadata.
        player.trackInfoShoutcast = "";
        player.trackInfoDescription = item.getDescription();
        Audio87833.resetTrackInfoScroll(player);
        player.showingTrackInfo = true;
        Audio87833.clearTrackInfoTask(player);
        player.showDialog(2);
    }
}
