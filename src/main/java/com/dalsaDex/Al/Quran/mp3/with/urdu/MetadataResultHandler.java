/*
 * Turns stream metadata for one audio item into the info fields of Audio87855 and shows dialog 2,
 * after removing dialog 3 and clearing the pending item. A missing or empty result falls back to
 * the item's title with a blank status. Otherwise the title gains the current song. The status
 * then lists online state, listeners, peak, maximum and bitrate, one per line.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class MetadataResultHandler
    implements MetadataListener2
{
    final Audio87855 player;
    final AudioItem item;

    MetadataResultHandler(Audio87855 audio87855, AudioItem audioitem)
    {
        player = audio87855;
        item = audioitem;
    }

    @Override
    public final void onMetadataReceived(StreamMetadata metadata)
    {
        player.removeDialog(3);
        Audio87855.clearPendingTrackInfoItem(player);
        // Emptiness is tested by reference, so only null or the very instance returned by
        // StreamMetadata.empty() takes this branch.
        if(metadata == null || metadata == StreamMetadata.empty())
        {
            player.infoTitle = item.getTitle();
            player.infoStatus = "";
        } else
        {
            // Two separators leave a blank line between item title and song title: title, empty
            // line, song.
            String separator = System.getProperty("line.separator");
            if(metadata.getSongTitle().length() > 0)
                player.infoTitle = item.getTitle() + separator + separator + metadata.getSongTitle();
            else
                player.infoTitle = item.getTitle();
            String status;
            // Any non-zero status counts as online.
            if(metadata.getStatus() != 0)
                status = player.getString(R.string.metadata_status_online);
            else
                status = player.getString(R.string.metadata_status_offline);
            player.infoStatus = new StringBuilder().append(status).append(separator).append(player.getString(R.string.metadata_current_listeners, new Object[] {
                Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())
            })).append(separator).append(player.getString(R.string.metadata_peak_listeners, new Object[] {
                Integer.valueOf(metadata.getPeakListeners())
            })).append(separator).append(player.getString(R.string.metadata_max_listeners, new Object[] {
                Integer.valueOf(metadata.getMaxListeners())
            })).append(separator).append(player.getString(R.string.metadata_bitrate, new Object[] {
                Integer.valueOf(metadata.getBitrate())
            })).toString();
        }
        // Stream metadata has no artist, album or genre, so these shared fields are blanked to
        // clear values from an earlier lookup.
        player.infoArtist = "";
        player.infoAlbum = "";
        player.infoGenre = "";
        player.infoDescription = item.getDescription();
        Audio87855.resetTrackInfoScroll(player);
        player.infoDialogShown = true;
        // The task is cleared only after the fields and scroll position are set, just before the
        // dialog opens.
        Audio87855.clearTrackInfoTask(player);
        player.showDialog(2);
    }
}
