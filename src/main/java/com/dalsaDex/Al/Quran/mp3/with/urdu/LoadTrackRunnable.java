/*
 * Shows the track details for one item without fetched metadata. It removes dialog 3, clears the
 * pending item and the task, takes the title and location from the item, blanks the artist, album,
 * year and stream fields, resets the scroll and shows dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class LoadTrackRunnable implements Runnable {
    final Audio87851 audioPlayer;
    final AudioItem audioItem;

    LoadTrackRunnable(Audio87851 audioPlayer, AudioItem audioItem) {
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
        this.audioPlayer.trackInfoUrl = this.audioItem.getLocation();
        this.audioPlayer.resetTrackInfoScroll();
        this.audioPlayer.showingTrackInfo = true;
        this.audioPlayer.showDialog(2);
    }
}
