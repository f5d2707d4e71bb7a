/*
 * Fills the info fields of an Audio87839 screen from received track tags and shows dialog 2, after
 * removing dialog 3 and clearing the pending item.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoCallback3 implements TrackInfoListener3 {
    final Audio87839 audio;
    final AudioItem item;

    TrackInfoCallback3(Audio87839 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackInfoReceived(TrackInfo info) {
        this.audio.removeDialog(3);
        Audio87839.clearPendingTrackInfoItem(this.audio);
        this.audio.infoTitle = this.item.getTitle();
        // A null TrackInfo leaves artist, album and genre as empty strings. The title and
        // description always come from the item, and the stream status is always empty.
        if(info != null) {
            this.audio.infoArtist = info.getArtist();
            this.audio.infoAlbum = info.getAlbum();
            this.audio.infoGenre = info.getGenre();
        } else {
            this.audio.infoArtist = "";
            this.audio.infoAlbum = "";
            this.audio.infoGenre = "";
        }

        this.audio.infoStreamStatus = "";
        this.audio.infoDescription = this.item.getDescription();
        Audio87839.resetTrackInfoScroll(this.audio);
        this.audio.infoDialogShown = true;
        Audio87839.clearTrackInfoTask(this.audio);
        this.audio.showDialog(2);
    }
}
