/*
 * Opens Audio87852's track-info dialog from the item alone: it closes dialog 3, drops the pending
 * item and task, blanks the tag and stream fields, then sets the flag and opens dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Shows the track-info dialog with only title and URL filled in; all tag and stream
 * fields are empty.
 */
final class TrackInfoErrorRunnable6 implements Runnable {
    final Audio87852 audioPlayer;
    final AudioItem audioItem;

    TrackInfoErrorRunnable6(Audio87852 audioPlayer, AudioItem audioItem) {
        this.audioPlayer = audioPlayer;
        this.audioItem = audioItem;
    }

    @Override
    public final void run() {
        this.audioPlayer.removeDialog(3);
        this.audioPlayer.clearPendingTrackInfoItem();
        this.audioPlayer.clearTrackInfoTask();
        this.audioPlayer.trackInfoTitle = this.audioItem.getTitle();
        this.audioPlayer.trackInfoArtist = "";
        this.audioPlayer.trackInfoAlbum = "";
        this.audioPlayer.trackInfoYear = "";
        this.audioPlayer.trackInfoShoutcast = "";
        // The location, not the item's description, goes in the description slot, as in
        // TrackInfoListener2.
        this.audioPlayer.trackInfoDescription = this.audioItem.getLocation();
        this.audioPlayer.resetTrackInfoScroll();
        this.audioPlayer.showingTrackInfo = true;
        this.audioPlayer.showDialog(2);
    }
}
