/*
 * Fills Audio87845's track-info fields from a loaded TrackInfo for one AudioItem, after removing
 * dialog 3 and clearing the pending item, then opens dialog 2. The title and description come from
 * the item itself. The track-info task is cleared only after dialogShowing is set.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoLoadedCallback implements TrackInfoListener3 {
    final Audio87845 audio;
    final AudioItem item;

    TrackInfoLoadedCallback(Audio87845 a, AudioItem audioItem) {
        this.audio = a;
        this.item = audioItem;
    }

    @Override
    public final void onTrackInfoReady(TrackInfo info) {
        this.audio.removeDialog(3);
        Audio87845.clearPendingTrackInfoItem(this.audio);
        this.audio.trackTitle = this.item.getTitle();
        // A null result blanks artist, album and genre instead of keeping the values from an
        // earlier item.
        if (info != null) {
            this.audio.trackArtist = info.getArtist();
            this.audio.trackAlbum = info.getAlbum();
            this.audio.trackGenre = info.getGenre();
        } else {
            this.audio.trackArtist = "";
            this.audio.trackAlbum = "";
            this.audio.trackGenre = "";
        }
        this.audio.metadataText = "";
        this.audio.trackDescription = this.item.getDescription();
        Audio87845.resetTrackInfoScroll(this.audio);
        this.audio.dialogShowing = true;
        Audio87845.clearTrackInfoTask(this.audio);
        this.audio.showDialog(2);
    }
}
