/*
 * Runs when stream metadata arrives for a track info request. It removes dialog 3 and clears the
 * pending item, then fills the screen's track info fields. Finally it clears loadTask and shows
 * dialog 2. Artist, album and year are always blanked, and the description always comes from the
 * item.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Fills the track info dialog from a live stream's server status: the current song under the
 * title, and status, listeners, peak, maximum and bitrate one per line.
 */
final class Audio87834StreamInfoCallback implements MetadataListener2 {
    final Audio87834 activity;
    final AudioItem item;

    Audio87834StreamInfoCallback(Audio87834 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onMetadata(StreamMetadata metadata) {
        activity.removeDialog(3);
        activity.trackInfoItem = null;
        // Identity check: only null or the shared empty instance counts as no metadata. A separate
        // empty object takes this branch.
        if (metadata != null && metadata != StreamMetadata.empty()) {
            String separator = System.getProperty("line.separator");
            activity.trackInfoTitle = item.getTitle();
            // Two separators leave a blank line between the title and the song, for example
            // "Title", blank line, "Song".
            if (metadata.getCurrentSong().length() > 0)
                activity.trackInfoTitle += separator + separator + metadata.getCurrentSong();
            // Any nonzero status counts as online.
            String status = activity.getString(metadata.getStatus() != 0 ? R.string.metadata_status_online : R.string.metadata_status_offline);
            // The listeners line takes two values, current and unique listeners.
            activity.trackInfoShoutcast = status + separator
                    + activity.getString(R.string.metadata_current_listeners, metadata.getCurrentListeners(), metadata.getUniqueListeners()) + separator
                    + activity.getString(R.string.metadata_peak_listeners, metadata.getPeakListeners()) + separator
                    + activity.getString(R.string.metadata_max_listeners, metadata.getMaxListeners()) + separator
                    + activity.getString(R.string.metadata_bitrate, metadata.getBitrate());
        }
        else {
            activity.trackInfoTitle = item.getTitle();
            activity.trackInfoShoutcast = "";
        }
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoDescription = item.getDescription();
        activity.trackInfoScrollY = 0;
        // The flag is set before the dialog is shown; the OK and cancel listeners clear it.
        activity.showingTrackInfo = true;
        activity.loadTask = null;
        activity.showDialog(2);
    }
}
