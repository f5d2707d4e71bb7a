/*
 * Turns stream metadata for one item into the text of the track-info dialog. The title gets the
 * current song appended, and a block of status, listener and bitrate lines goes into
 * trackInfoShoutcast. It then blanks the tag fields, resets the scroll and swaps loading dialog 3
 * for dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class Audio87832MetadataCallback implements MetadataListener2
{

    Audio87832MetadataCallback(Audio87832 activity, AudioItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadata(StreamMetadata metadata)
    {
        activity.removeDialog(3);
        Audio87832.clearPendingTrackInfoItem(activity);
        // A null result and the shared empty instance, compared by reference, are treated alike,
        // so only real metadata builds the stats text.
        if(metadata != null && metadata != StreamMetadata.empty())
        {
            String separator = System.getProperty("line.separator");
            // Two separators leave a blank line between the item title and the song; an empty song
            // name leaves the plain title.
            if(metadata.getCurrentSong().length() > 0)
                activity.trackInfoTitle = (new StringBuilder()).append(item.getTitle()).append(separator).append(separator).append(metadata.getCurrentSong()).toString();
            else
                activity.trackInfoTitle = item.getTitle();
            Object status;
            // Any non-zero status counts as online; only 0 reads as offline.
            if(metadata.getStatus() != 0)
                status = activity.getString(com.dalsaDex.Al.Quran.mp3.with.urdu.R.string.metadata_status_online);
            else
                status = activity.getString(com.dalsaDex.Al.Quran.mp3.with.urdu.R.string.metadata_status_offline);
            // Example: with 12 current and 9 unique listeners, the second line is
            // metadata_current_listeners formatted with 12 and 9. Peak, max and bitrate follow one
            // per line, with no trailing separator.
            String info = (new StringBuilder()).append(((String) (status))).append(separator).append(activity.getString(com.dalsaDex.Al.Quran.mp3.with.urdu.R.string.metadata_current_listeners, new Object[] {
                Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())
            })).append(separator).append(activity.getString(com.dalsaDex.Al.Quran.mp3.with.urdu.R.string.metadata_peak_listeners, new Object[] {
                Integer.valueOf(metadata.getPeakListeners())
            })).append(separator).append(activity.getString(com.dalsaDex.Al.Quran.mp3.with.urdu.R.string.metadata_max_listeners, new Object[] {
                Integer.valueOf(metadata.getMaxListeners())
            })).append(separator).append(activity.getString(com.dalsaDex.Al.Quran.mp3.with.urdu.R.string.metadata_bitrate, new Object[] {
                Integer.valueOf(metadata.getBitrate())
            })).toString();
            activity.trackInfoShoutcast = info;
        } else
        {
            // Without usable metadata the dialog still opens, showing only the item's title and
            // description.
            activity.trackInfoTitle = item.getTitle();
            activity.trackInfoShoutcast = "";
        }
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoDescription = item.getDescription();
        Audio87832.resetTrackInfoScroll(activity);
        activity.showingTrackInfo = true;
        Audio87832.clearTrackInfoTask(activity);
        activity.showDialog(2);
    }

    final Audio87832 activity;
    final AudioItem item;
}
