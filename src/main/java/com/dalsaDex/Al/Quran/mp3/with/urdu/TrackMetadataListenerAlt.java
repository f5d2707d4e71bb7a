/*
 * Fills the Audio87844 activity's track-info fields from stream metadata for one item and shows
 * dialog 2. After removing dialog 3 and the pending item it sets the title and the status text
 * kept in trackInfoShoutcast, blanks the tag fields, puts the item location in
 * trackInfoDescription, resets the scroll, sets showingTrackInfo, and clears the task reference
 * before the dialog opens.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackMetadataListenerAlt implements MetadataListener2 {
    final Audio87844 activity;
    final AudioItem item;

    TrackMetadataListenerAlt(Audio87844 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onStreamMetadata(StreamMetadata metadata) {
        String newLine;

        this.activity.removeDialog(3);
        Audio87844.clearPendingTrackInfoItem(this.activity);
        // Null or the none() instance means no metadata, so only the plain item title is used and
        // trackInfoShoutcast is empty.
        if (metadata == null || metadata == StreamMetadata.none()) {
            this.activity.trackInfoTitle = this.item.getTitle();
            this.activity.trackInfoShoutcast = "";
        } else {
            newLine = System.getProperty("line.separator");
            // A non-empty song title is placed under the item title after one blank line; an empty
            // one leaves just the item title.
            if (metadata.getSongTitle().length() > 0) {
                this.activity.trackInfoTitle = this.item.getTitle() + newLine + newLine + metadata.getSongTitle();
            } else {
                this.activity.trackInfoTitle = this.item.getTitle();
            }
            // Online or offline depends on whether the server status is non-zero; listener counts,
            // peak, max and bitrate follow on separate lines.
            this.activity.trackInfoShoutcast = (metadata.getServerStatus() != 0 ? this.activity.getString(R.string.metadata_status_online)
                    : this.activity.getString(R.string.metadata_status_offline)) + newLine
                                          + this.activity.getString(R.string.metadata_current_listeners, metadata.getCurrentListeners(),
                                                               metadata.getUniqueListeners()) + newLine
                                          + this.activity.getString(R.string.metadata_peak_listeners, metadata.getPeakListeners()) + newLine
                                          + this.activity.getString(R.string.metadata_max_listeners, metadata.getMaxListeners()) + newLine
                                          + this.activity.getString(R.string.metadata_bitrate, metadata.getBitrate());
        }
        this.activity.trackInfoArtist = "";
        this.activity.trackInfoAlbum = "";
        this.activity.trackInfoYear = "";
        this.activity.trackInfoDescription = this.item.getLocation();
        Audio87844.resetTrackInfoScroll(this.activity);
        this.activity.showingTrackInfo = true;
        Audio87844.clearTrackInfoTask(this.activity);
        this.activity.showDialog(2);
    }
}
