/*
 * Fills the track info dialog's fields from a file's tags and shows it in place of the progress
 * dialog; the detail line holds the item's location, not its description.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoListener2 implements TrackInfoListener3 {
    final Audio87852 audioPlayer;
    final AudioItem audioItem;

    TrackInfoListener2(Audio87852 audioPlayer, AudioItem audioItem) {
        this.audioPlayer = audioPlayer;
        this.audioItem = audioItem;
    }

    /**
     * The tasks call onTrackInfo, whose defaults pass through three more names before reaching
     * this one, so overriding here still receives the result.
     */
    @Override
    public final void onSongInfoReceived(TrackInfo trackInfo) {
        this.audioPlayer.removeDialog(3);
        this.audioPlayer.clearPendingTrackInfoItem();
        this.audioPlayer.trackInfoTitle = this.audioItem.getTitle();
        // A null result blanks the three tags instead of failing.
        if (trackInfo != null) {
            this.audioPlayer.trackInfoArtist = trackInfo.getArtist();
            this.audioPlayer.trackInfoAlbum = trackInfo.getAlbum();
            this.audioPlayer.trackInfoYear = trackInfo.getYear();
        } else {
            this.audioPlayer.trackInfoArtist = "";
            this.audioPlayer.trackInfoAlbum = "";
            this.audioPlayer.trackInfoYear = "";
        }
        this.audioPlayer.trackInfoShoutcast = "";
        this.audioPlayer.trackInfoDescription = this.audioItem.getLocation();
        this.audioPlayer.resetTrackInfoScroll();
        this.audioPlayer.showingTrackInfo = true;
        this.audioPlayer.clearTrackInfoTask();
        this.audioPlayer.showDialog(2);
    }
}
