/*
 * Receives stream metadata for one item of an Audio87845 screen. It closes dialog 3, fills the
 * screen's track fields and opens dialog 2. With no metadata, the title is just the item's title
 * and the metadata text is empty. Otherwise a non-empty song title is appended after a blank line,
 * and a summary of listeners and bitrate is built. Artist, album and genre are always cleared.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class OnlineMetadataCallback
    implements MetadataListener2
{

    final Audio87845 audio;
    final AudioItem item;

    public final void onMetadata(StreamMetadata streammetadata)
    {
        audio.removeDialog(3);
        Audio87845.clearPendingTrackInfoItem(audio);
        // Both null and the shared empty instance mean no metadata; the identity test matches only
        // that exact empty object.
        if(streammetadata == null || streammetadata == StreamMetadata.empty())
        {
            audio.trackTitle = item.getTitle();
            audio.metadataText = "";
        } else
        {
            String separator = System.getProperty("line.separator");
            if(streammetadata.getSongTitle().length() > 0)
            {
                // Example: item title A and song title B give A, a blank line, then B.
                audio.trackTitle = (new StringBuilder()).append(item.getTitle()).append(separator).append(separator).append(streammetadata.getSongTitle()).toString();
            } else
            {
                audio.trackTitle = item.getTitle();
            }
            String s2;
            // Any nonzero status counts as online.
            if(streammetadata.getStatus() != 0)
                s2 = audio.getString(R.string.metadata_status_online);
            else
                s2 = audio.getString(R.string.metadata_status_offline);
            // The summary has five lines: the status, the current and unique listeners, the peak
            // listeners, the maximum listeners and the bitrate, each taken from a formatted string
            // resource.
            audio.metadataText = (new StringBuilder()).append(s2).append(separator).append(audio.getString(R.string.metadata_current_listeners, new Object[] {
                Integer.valueOf(streammetadata.getCurrentListeners()), Integer.valueOf(streammetadata.getUniqueListeners())
            })).append(separator).append(audio.getString(R.string.metadata_peak_listeners, new Object[] {
                Integer.valueOf(streammetadata.getPeakListeners())
            })).append(separator).append(audio.getString(R.string.metadata_max_listeners, new Object[] {
                Integer.valueOf(streammetadata.getMaxListeners())
            })).append(separator).append(audio.getString(R.string.metadata_bitrate, new Object[] {
                Integer.valueOf(streammetadata.getBitrate())
            })).toString();
        }
        audio.trackArtist = "";
        audio.trackAlbum = "";
        audio.trackGenre = "";
        audio.trackDescription = item.getDescription();
        Audio87845.resetTrackInfoScroll(audio);
        // All fields are filled and the task reference is cleared before showDialog(2), so the
        // dialog reads the new values.
        audio.dialogShowing = true;
        Audio87845.clearTrackInfoTask(audio);
        audio.showDialog(2);
    }

    OnlineMetadataCallback(Audio87845 audio1, AudioItem audioitem)
    {
        audio = audio1;
        item = audioitem;
    }
}
