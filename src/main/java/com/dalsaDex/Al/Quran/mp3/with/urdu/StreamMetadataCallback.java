/*
 * Removes dialog 3 and clears the pending item, then builds the title and a multi-line stream
 * status text. A null stream or the empty instance leaves only the title. It then blanks the other
 * fields, resets the scroll, clears the track info task and shows dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Displays the stream metadata of an item once it has been retrieved.
 */
final class StreamMetadataCallback implements MetadataListener2 {
    final Audio87833 player;
    final AudioItem item;

    StreamMetadataCallback(Audio87833 player, AudioItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public void onStreamInfo(StreamInfo stream) {
        player.removeDialog(3);
        Audio87833.clearPendingTrackInfoItem(player);

        // The == test matches only the object returned by empty(); a distinct but equally empty
        // stream takes the else branch.
        if (stream == null || stream == StreamInfo.empty()) {
            player.trackInfoTitle = item.getTitle();
            player.trackInfoShoutcast = "";
        }
        else {
            // On Android line.separator is "\n".
            final String newline = System.getProperty("line.separator");
            // Example: title "Station" and description "Live" give "Station", two line breaks,
            // then "Live"; an empty description leaves just "Station".
            if (stream.getDescription().length() > 0) {
                player.trackInfoTitle = item.getTitle() + newline +
                        newline + stream.getDescription();
            }
            else {
                player.trackInfoTitle = item.getTitle();
            }
            // Builds five lines: online or offline, where any nonzero status counts as online,
            // then current with unique listeners, peak, maximum and bitrate, each formatted by its
            // string resource from boxed Integers.
            player.trackInfoShoutcast =
                    (stream.getOnlineStatus() != 0 ? player.getString(R.string.metadata_status_online) :
                     player.getString(R.string.metadata_status_offline)) + newline +
                    player.getString(R.string.metadata_current_listeners,
                            new Object[] {new Integer(stream.getCurrentListeners()), new Integer(stream.getUniqueListeners())}) + newline +
                    player.getString(R.string.metadata_peak_listeners,
                            new Object[] {new Integer(stream.getPeakListeners())}) + newline +
                    player.getString(R.string.metadata_max_listeners,
                            new Object[] {new Integer(stream.getMaxListeners())}) + newline +
                    player.getString(R.string.metadata_bitrate,
                            new Object[] {new Integer(stream.getBitrate())});
        }

        // Artist, album and year are overwritten so values from an earlier track are not shown
        // with a stream.
        player.trackInfoArtist = "";
        player.trackInfoAlbum = "";
        player.trackInfoYear = "";
        player.trackInfoDescription = item.getDescription();
        Audio87833.resetTrackInfoScroll(player);
        player.showingTrackInfo = true;
        Audio87833.clearTrackInfoTask(player);
        player.showDialog(2);
    }
}
