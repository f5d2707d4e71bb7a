/*
 * Turns a live stream's server status into the track info dialog's fields, then swaps the progress
 * dialog for the info dialog. The stream supplies only the title suffix and the status text;
 * artist, album and year are always blanked, and the detail comes from the item.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Shows the track information together with the metadata received
 * from the stream server.
 */
final class StreamInfoListener87849 implements MetadataListener2 {
    
    final Audio87849 audio;
    final AudioItem item;
    
    StreamInfoListener87849(Audio87849 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadata(StreamMetadata metadata) {
        
        audio.removeDialog(3); // progress dialog
        audio.clearPendingTrackInfoItem();
        
        // StreamMetadata.empty() is one shared instance compared by identity, so a separately
        // built all-zero status would still be formatted here.
        if (metadata != null && metadata != StreamMetadata.empty()) {
            
            String lineSeparator = System.getProperty("line.separator");
            
            // With item title "Live stream" and song "Surah 1" the title becomes "Live stream",
            // two line breaks, then "Surah 1"; an empty song leaves the item title alone.
            if (metadata.getSongTitle().length() > 0) {
                audio.trackInfoTitle =
                    item.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
            } else {
                audio.trackInfoTitle = item.getTitle();
            }
            
            // Any non-zero status counts as online; the listener line takes the current and unique
            // counts together.
            audio.trackInfoShoutcast = (metadata.getStatus() != 0
                ? audio.getString(R.string.metadata_status_online)
                : audio.getString(R.string.metadata_status_offline)) +
                    lineSeparator + audio.getString(
                    R.string.metadata_current_listeners,
                        metadata.getCurrentListeners(), metadata.getUniqueListeners()) + lineSeparator +
                    audio.getString(R.string.metadata_peak_listeners,
                        metadata.getPeakListeners()) + lineSeparator +
                    audio.getString(R.string.metadata_max_listeners,
                        metadata.getMaxListeners()) + lineSeparator +
                    audio.getString(R.string.metadata_bitrate,
                            metadata.getBitrate());
        } else {
            audio.trackInfoTitle = item.getTitle();
            audio.trackInfoShoutcast = "";
        }
        
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoDescription = item.getDescription();
        
        audio.resetTrackInfoScroll();
        audio.showingTrackInfo = true;
        audio.clearTrackInfoTask();
        audio.showDialog(2); // track info dialog
    }
}
