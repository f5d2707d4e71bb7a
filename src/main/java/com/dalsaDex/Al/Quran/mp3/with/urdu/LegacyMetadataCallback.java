/*
 * Fills the track-info fields of an Audio87840 screen from stream metadata and shows dialog 2,
 * after removing dialog 3 and clearing the pending item. With usable metadata, the title gains the
 * stream's own title and a status block is built. With null info or StreamInfo.empty(), only the
 * item's title is used and the status is empty. The scroll position is reset and the task
 * reference cleared before the dialog opens.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class LegacyMetadataCallback implements MetadataListener2 {
    final Audio87840 audio;
    final AudioItem item;

    LegacyMetadataCallback(Audio87840 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataReceived(StreamInfo info) {
        this.audio.removeDialog(3);
        Audio87840.clearPendingTrackInfoItem(this.audio);
        String lineSeparator;

        if(info != null && info != StreamInfo.empty()) {
            lineSeparator = System.getProperty("line.separator");
            // An empty stream title leaves the item title alone. Otherwise the two are joined by
            // two line separators, giving the item title, a blank line, then the stream title.
            if(info.getTitle().length() > 0) {
                this.audio.trackInfoTitle = this.item.getTitle() + lineSeparator + lineSeparator + info.getTitle();
            } else {
                this.audio.trackInfoTitle = this.item.getTitle();
            }

            // Status 0 selects the offline string and any other value the online one. Lines for
            // current and unique listeners, peak, maximum and bitrate follow, each after the
            // system line separator.
            this.audio.trackInfoShoutcast = new StringBuilder().append(info.getStatus() != 0?this.audio.getString(R.string.metadata_status_online):this.audio.getString(R.string.metadata_status_offline)).append(lineSeparator).append(this.audio.getString(R.string.metadata_current_listeners, new Object[]{Integer.valueOf(info.getListeners()), Integer.valueOf(info.getUniqueListeners())})).append(lineSeparator).append(this.audio.getString(R.string.metadata_peak_listeners, new Object[]{Integer.valueOf(info.getPeakListeners())})).append(lineSeparator).append(this.audio.getString(R.string.metadata_max_listeners, new Object[]{Integer.valueOf(info.getMaxListeners())})).append(lineSeparator).append(this.audio.getString(R.string.metadata_bitrate, new Object[]{Integer.valueOf(info.getBitrate())})).toString();
        } else {
            this.audio.trackInfoTitle = this.item.getTitle();
            this.audio.trackInfoShoutcast = "";
        }

        // Stream metadata carries no artist, album or year, so earlier values are cleared.
        this.audio.trackInfoArtist = "";
        this.audio.trackInfoAlbum = "";
        this.audio.trackInfoYear = "";
        this.audio.trackInfoDescription = this.item.getDescription();
        Audio87840.resetTrackInfoScroll(this.audio);
        this.audio.showingTrackInfo = true;
        Audio87840.clearTrackInfoTask(this.audio);
        this.audio.showDialog(2);
    }
}
