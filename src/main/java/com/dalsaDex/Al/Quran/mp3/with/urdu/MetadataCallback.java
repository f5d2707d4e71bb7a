/*
 * Handles a stream-metadata result for one AudioItem by filling the trackInfo fields of
 * Audio87841. It then resets the scroll, sets showingTrackInfo and clears the task before showing
 * the dialog. The item captured in the constructor supplies the title and location whatever the
 * metadata holds.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Builds track-info text from stream metadata for Audio87841 and shows dialog 2 after dismissing
 * dialog 3.
 */
final class MetadataCallback
    implements MetadataListener2
{

    @Override
    public final void onMetadataLoaded(StreamMetadata metadata)
    {
        audio.removeDialog(3);
        Audio87841.clearPendingTrackInfoItem(audio);
        // Compared by reference with StreamMetadata.empty(), so that result is handled like null:
        // the item title only, and empty status text.
        if (metadata != null && metadata != StreamMetadata.empty())
        {
            String lineSeparator = System.getProperty("line.separator");
            // With a song title present, the title is the item title, two line separators, then
            // the song title, so the song sits below a blank line.
            if (metadata.getSongTitle().length() > 0)
            {
                audio.trackInfoTitle = (new StringBuilder()).append(item.getTitle()).append(lineSeparator).append(lineSeparator).append(metadata.getSongTitle()).toString();
            } else
            {
                audio.trackInfoTitle = item.getTitle();
            }
            // Any nonzero status counts as online. Five parts follow: status, current and unique
            // listeners, peak, maximum and bitrate. They are joined by the platform line
            // separator, with none after the last.
            audio.trackInfoShoutcast = (new StringBuilder()).append(metadata.getStatus() != 0 ? audio.getString(R.string.metadata_status_online) : audio.getString(R.string.metadata_status_offline)).append(lineSeparator).append(audio.getString(R.string.metadata_current_listeners, new Object[] {
                Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())
            })).append(lineSeparator).append(audio.getString(R.string.metadata_peak_listeners, new Object[] {
                Integer.valueOf(metadata.getPeakListeners())
            })).append(lineSeparator).append(audio.getString(R.string.metadata_max_listeners, new Object[] {
                Integer.valueOf(metadata.getMaxListeners())
            })).append(lineSeparator).append(audio.getString(R.string.metadata_bitrate, new Object[] {
                Integer.valueOf(metadata.getBitrate())
            })).toString();
        } else
        {
            audio.trackInfoTitle = item.getTitle();
            audio.trackInfoShoutcast = "";
        }
        // Artist, album and year are always blanked here, so values from an earlier track never
        // remain; the item location becomes the description.
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoDescription = item.getLocation();
        Audio87841.resetTrackInfoScroll(audio);
        audio.showingTrackInfo = true;
        Audio87841.clearTrackInfoTask(audio);
        audio.showDialog(2);
    }

    final Audio87841 audio;
    final AudioItem item;

    MetadataCallback(Audio87841 audio1, AudioItem audioitem)
    {
        audio = audio1;
        item = audioitem;
    }
}
