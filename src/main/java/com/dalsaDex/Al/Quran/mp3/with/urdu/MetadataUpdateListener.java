/*
 * Fills the Audio87831 track-info fields for a stream item once its stream metadata arrives, then
 * shows dialog 2 after removing dialog 3. With real metadata, the title gets the current song
 * appended after a blank line, and a status text lists online or offline state, listener counts
 * and bitrate. With null or empty metadata, only the item title is used and the status text is
 * empty. Album, artist and year are always cleared, and the description becomes the item's
 * location.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class MetadataUpdateListener
    implements MetadataListener2
{
    final AudioItem item;
    final Audio87831 audio;

    MetadataUpdateListener(Audio87831 audio, AudioItem item)
    {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadata(StreamMetadata metadata)
    {
        audio.removeDialog(3);
        Audio87831.clearPendingTrackInfoItem(audio);
        // != compares references, so only the very object returned by StreamMetadata.empty()
        // counts as empty; an equal but distinct object takes the first branch.
        if (metadata != null && metadata != StreamMetadata.empty())
        {
            String separator = System.getProperty("line.separator");
            if (metadata.getCurrentSong().length() > 0)
            {
                // With title "Item", song "Song" and separator "\n", this gives "Item\n\nSong"; an
                // empty current song leaves just the title.
                audio.trackInfoTitle = item.getTitle() + separator + separator + metadata.getCurrentSong();
            }
            else
            {
                audio.trackInfoTitle = item.getTitle();
            }
            int statusId;
            // Any non-zero status picks the online string; only 0 picks offline.
            if (metadata.getStatus() != 0)
                statusId = R.string.metadata_status_online;
            else
                statusId = R.string.metadata_status_offline;
            audio.trackInfoShoutcast = new StringBuilder()
                .append(audio.getString(statusId)).append(separator)
                .append(audio.getString(R.string.metadata_current_listeners, Integer.valueOf(metadata.getCurrentListeners()),
                    Integer.valueOf(metadata.getUniqueListeners()))).append(separator)
                .append(audio.getString(R.string.metadata_peak_listeners, Integer.valueOf(metadata.getPeakListeners()))).append(separator)
                .append(audio.getString(R.string.metadata_max_listeners, Integer.valueOf(metadata.getMaxListeners()))).append(separator)
                .append(audio.getString(R.string.metadata_bitrate, Integer.valueOf(metadata.getBitrate())))
                .toString();
        } else
        {
            audio.trackInfoTitle = item.getTitle();
            audio.trackInfoShoutcast = "";
        }
        audio.trackInfoAlbum = "";
        audio.trackInfoArtist = "";
        audio.trackInfoYear = "";
        audio.trackInfoDescription = item.getLocation();
        Audio87831.resetTrackInfoScroll(audio);
        audio.showingTrackInfo = true;
        Audio87831.clearTrackInfoTask(audio);
        audio.showDialog(2);
    }
}
