/*
 * Turns stream metadata for one item into the player's track-info fields and then shows dialog 2,
 * after removing dialog 3 and clearing the pending item. The title may gain the current song, and
 * the stream text lists listener statistics. Artist, album and year are blanked, and the URL is
 * the item's location.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class MetadataCallbackA implements MetadataListener2 {
    final Audio87851 audioPlayer;
    final AudioItem audioItem;

    MetadataCallbackA(Audio87851 audioPlayer, AudioItem audioItem) {
        this.audioPlayer = audioPlayer;
        this.audioItem = audioItem;
    }

    @Override
    public final void onMetadataReceived(StreamMetadata streamMetadata) {
        this.audioPlayer.removeDialog(3);
        this.audioPlayer.clearPendingTrackInfoItem();
        // The empty instance is matched by identity with StreamMetadata.empty(); in that case, as
        // with null, only the item title is shown.
        if (streamMetadata == null || streamMetadata == StreamMetadata.empty()) {
            this.audioPlayer.trackInfoTitle = this.audioItem.getTitle();
            this.audioPlayer.trackInfoShoutcast = "";
        } else {
            String lineSep = System.getProperty("line.separator");
            // Example: item title Station and song title Song give Station, a blank line, then
            // Song, because two separators are joined.
            if (streamMetadata.getSongTitle().length() > 0) {
                this.audioPlayer.trackInfoTitle = this.audioItem.getTitle() + lineSep + lineSep + streamMetadata.getSongTitle();
            } else {
                this.audioPlayer.trackInfoTitle = this.audioItem.getTitle();
            }
            // Five lines: online when status is non-zero and offline otherwise, then current and
            // unique listeners, peak, maximum and bitrate, each formatted from a string resource.
            this.audioPlayer.trackInfoShoutcast = (streamMetadata.getStatus() != 0 ? this.audioPlayer.getString(R.string.metadata_status_online) : this.audioPlayer.getString(R.string.metadata_status_offline)) + lineSep + this.audioPlayer.getString(R.string.metadata_current_listeners, new Object[]{Integer.valueOf(streamMetadata.getCurrentListeners()), Integer.valueOf(streamMetadata.getUniqueListeners())}) + lineSep + this.audioPlayer.getString(R.string.metadata_peak_listeners, new Object[]{Integer.valueOf(streamMetadata.getPeakListeners())}) + lineSep + this.audioPlayer.getString(R.string.metadata_max_listeners, new Object[]{Integer.valueOf(streamMetadata.getMaxListeners())}) + lineSep + this.audioPlayer.getString(R.string.metadata_bitrate, new Object[]{Integer.valueOf(streamMetadata.getBitrate())});
        }
        this.audioPlayer.trackInfoArtist = "";
        this.audioPlayer.trackInfoAlbum = "";
        this.audioPlayer.trackInfoYear = "";
        this.audioPlayer.trackInfoUrl = this.audioItem.getLocation();
        this.audioPlayer.resetTrackInfoScroll();
        this.audioPlayer.showingTrackInfo = true;
        this.audioPlayer.clearTrackInfoTask();
        this.audioPlayer.showDialog(2);
    }
}
