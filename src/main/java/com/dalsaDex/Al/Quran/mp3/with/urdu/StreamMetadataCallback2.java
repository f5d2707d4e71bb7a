/*
 * Handles stream metadata for an Audio87839 screen: removes dialog 3, clears the pending item,
 * fills the info fields and shows dialog 2. Artist, album and genre always become empty, and the
 * description always comes from the item. infoDialogShown is set before the task reference is
 * cleared and the dialog opens.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class StreamMetadataCallback2 implements MetadataListener2 {
    final Audio87839 audio;
    final AudioItem item;

    StreamMetadataCallback2(Audio87839 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataReceived(StreamInfo info) {
        this.audio.removeDialog(3);
        Audio87839.clearPendingTrackInfoItem(this.audio);
        String lineSeparator;

        if(info != null && info != StreamInfo.empty()) {
            lineSeparator = System.getProperty("line.separator");
            // A non-empty stream title is added after a blank line to the item's title; otherwise
            // the item title stands alone. Null info or StreamInfo.empty() gives the plain title
            // and an empty status.
            if(info.getTitle().length() > 0) {
                this.audio.infoTitle = this.item.getTitle() + lineSeparator + lineSeparator + info.getTitle();
            } else {
                this.audio.infoTitle = this.item.getTitle();
            }

            // The status block starts with online for any non-zero status and offline for 0. It
            // then lists current and unique listeners, peak, maximum and bitrate on separate
            // lines.
            this.audio.infoStreamStatus = new StringBuilder().append(info.getStatus() != 0?this.audio.getString(R.string.metadata_status_online):this.audio.getString(R.string.metadata_status_offline)).append(lineSeparator).append(this.audio.getString(R.string.metadata_current_listeners, new Object[]{Integer.valueOf(info.getListeners()), Integer.valueOf(info.getUniqueListeners())})).append(lineSeparator).append(this.audio.getString(R.string.metadata_peak_listeners, new Object[]{Integer.valueOf(info.getPeakListeners())})).append(lineSeparator).append(this.audio.getString(R.string.metadata_max_listeners, new Object[]{Integer.valueOf(info.getMaxListeners())})).append(lineSeparator).append(this.audio.getString(R.string.metadata_bitrate, new Object[]{Integer.valueOf(info.getBitrate())})).toString();
        } else {
            this.audio.infoTitle = this.item.getTitle();
            this.audio.infoStreamStatus = "";
        }

        this.audio.infoArtist = "";
        this.audio.infoAlbum = "";
        this.audio.infoGenre = "";
        this.audio.infoDescription = this.item.getDescription();
        Audio87839.resetTrackInfoScroll(this.audio);
        this.audio.infoDialogShown = true;
        Audio87839.clearTrackInfoTask(this.audio);
        this.audio.showDialog(2);
    }
}
