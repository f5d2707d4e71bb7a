/*
 * Receives stream metadata for one audio item, fills the player's track-info fields from it, and
 * replaces dialog 3 with dialog 2. The pending item and task are cleared along the way. Missing
 * metadata falls back to the item title with empty status text.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class AltMetadataListener
    implements MetadataListener2
{

    AltMetadataListener(Audio87836 Audio87836, AudioItem audioitem)
    {
        player = Audio87836;
        item = audioitem;
    }

    public final void onMetadata(StreamMetadata streammetadata)
    {
        player.removeDialog(3);
        Audio87836.clearPendingTrackInfoItem(player);
        // A result that is the same reference as StreamMetadata.empty() is handled the same way as
        // null.
        if(streammetadata != null && streammetadata != StreamMetadata.empty())
        {
            String s = System.getProperty("line.separator");
            // A nonempty stream title goes below the item title after two line separators, leaving
            // a blank line between them; otherwise the item title is used alone.
            if(streammetadata.getStreamTitle().length() > 0)
                player.trackInfoTitle = (new StringBuilder()).append(item.getTitle()).append(s).append(s).append(streammetadata.getStreamTitle()).toString();
            else
                player.trackInfoTitle = item.getTitle();
            // Builds five lines joined by the platform line separator: online or offline, chosen
            // by a nonzero status; current and unique listeners; peak listeners; max listeners;
            // and bitrate.
            player.trackInfoShoutcast = (new StringBuilder()).append(streammetadata.getStatus() != 0 ? player.getString(R.string.metadata_status_online) : player.getString(R.string.metadata_status_offline)).append(s).append(player.getString(R.string.metadata_current_listeners, new Object[] {
                Integer.valueOf(streammetadata.getCurrentListeners()), Integer.valueOf(streammetadata.getUniqueListeners())
            })).append(s).append(player.getString(R.string.metadata_peak_listeners, new Object[] {
                Integer.valueOf(streammetadata.getPeakListeners())
            })).append(s).append(player.getString(R.string.metadata_max_listeners, new Object[] {
                Integer.valueOf(streammetadata.getMaxListeners())
            })).append(s).append(player.getString(R.string.metadata_bitrate, new Object[] {
                Integer.valueOf(streammetadata.getBitrate())
            })).toString();
        } else
        {
            player.trackInfoTitle = item.getTitle();
            player.trackInfoShoutcast = "";
        }
        // Metadata supplies no artist, album or year, so these are blanked, and the item location
        // serves as the description.
        player.trackInfoArtist = "";
        player.trackInfoAlbum = "";
        player.trackInfoYear = "";
        player.trackInfoDescription = item.getLocation();
        Audio87836.resetTrackInfoScroll(player);
        player.showingTrackInfo = true;
        Audio87836.clearTrackInfoTask(player);
        player.showDialog(2);
    }

    final Audio87836 player;
    final AudioItem item;
}
