/*
 * Receives stream metadata for one AudioItem, turns it into Audio87846's track-info fields and
 * opens dialog 2. It builds the title and a multi-line status text, blanks artist, album and
 * genre, and sets dialogShowing before showing the dialog.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class MetadataLoadedCallback implements MetadataListener2 {
    final Audio87846 audio;
    final AudioItem item;

    MetadataLoadedCallback(Audio87846 a, AudioItem audioItem) {
        this.audio = a;
        this.item = audioItem;
    }

    @Override
    public final void onMetadataReady(StreamMetadata metadata) {
        String string;
        this.audio.removeDialog(3);
        Audio87846.clearPendingTrackInfoItem(this.audio);
        // Null or the empty metadata object leaves just the item's title and no status text.
        if (metadata == null || metadata == StreamMetadata.empty()) {
            this.audio.trackTitle = this.item.getTitle();
            this.audio.metadataText = "";
        } else {
            string = System.getProperty("line.separator");
            if (metadata.getTitle().length() > 0) {
                // The title is the item title, a blank line, then the stream title. For example,
                // "Talk" and "News" give "Talk", two line separators, then "News".
                this.audio.trackTitle = this.item.getTitle() + string + string + metadata.getTitle();
            } else {
                this.audio.trackTitle = this.item.getTitle();
            }
            // A nonzero status selects the online text. The following lines hold current and
            // unique listeners, then peak listeners, maximum listeners and bitrate.
            this.audio.metadataText = (metadata.getStatus() != 0 ? this.audio.getString(R.string.metadata_status_online) : this.audio.getString(R.string.metadata_status_offline)) + string + this.audio.getString(R.string.metadata_current_listeners, Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())) + string + this.audio.getString(R.string.metadata_peak_listeners, Integer.valueOf(metadata.getPeakListeners())) + string + this.audio.getString(R.string.metadata_max_listeners, Integer.valueOf(metadata.getMaxListeners())) + string + this.audio.getString(R.string.metadata_bitrate, Integer.valueOf(metadata.getBitrate()));
        }
        this.audio.trackArtist = "";
        this.audio.trackAlbum = "";
        this.audio.trackGenre = "";
        this.audio.trackDescription = this.item.getDescription();
        Audio87846.resetTrackInfoScroll(this.audio);
        this.audio.dialogShowing = true;
        Audio87846.clearTrackInfoTask(this.audio);
        this.audio.showDialog(2);
    }
}
