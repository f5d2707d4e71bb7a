/*
 * Fills the activity's track-info fields from stream metadata for one item and opens dialog 2. It
 * first removes dialog 3 and the pending item, then builds the title and status text, blanks the
 * tag fields, resets the scroll, sets showingTrackInfo, and clears the task reference just before
 * the dialog is shown.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackMetadataListener implements MetadataListener2 {
    final Audio87843 activity;
    final AudioItem item;

    TrackMetadataListener(Audio87843 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onStreamMetadata(StreamMetadata metadata) {
        String track;

        this.activity.removeDialog(3);
        Audio87843.clearPendingTrackInfoItem(this.activity);
        String newLine = System.getProperty("line.separator");
        // Null and the none() instance both mean no metadata: only the item title is shown and the
        // status is empty.
        if (metadata == null || metadata == StreamMetadata.none()) {
            this.activity.trackInfoTitle = this.item.getTitle();
            this.activity.trackInfoStatus = "";
        } else {
            // A non-empty song title is added after a blank line, so a title Station with song
            // Song shows Station, an empty line, then Song.
            if (metadata.getSongTitle().length() > 0) {
                track = this.item.getTitle() + newLine + newLine + metadata.getSongTitle();
            } else {
                track = this.item.getTitle();
            }

            this.activity.trackInfoTitle = track;
            // Status lines are joined with the platform line separator: online or offline by
            // whether the server status is non-zero, then current and unique listeners, peak, max
            // and bitrate, each formatted through a string resource.
            this.activity.trackInfoStatus = (metadata.getServerStatus() != 0 ? this.activity.getString(R.string.metadata_status_online)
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
        this.activity.trackInfoLocation = this.item.getLocation();
        Audio87843.resetTrackInfoScroll(this.activity);
        this.activity.showingTrackInfo = true;
        Audio87843.clearTrackInfoTask(this.activity);
        this.activity.showDialog(2);
    }
}
