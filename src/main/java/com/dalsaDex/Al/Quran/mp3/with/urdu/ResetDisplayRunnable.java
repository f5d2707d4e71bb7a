/*
 * Shows dialog 2 with information taken from the item alone: the title and description are copied,
 * and artist, album, genre and stream status become empty strings. Dialog 3 and the pending item
 * are cleared first, and the scroll position is reset before infoDialogShown is set.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ResetDisplayRunnable implements Runnable {
    final Audio87839 audio;
    final AudioItem item;

    ResetDisplayRunnable(Audio87839 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio87839.clearPendingTrackInfoItem(this.audio);
        // Unlike the metadata callbacks, clearTrackInfoTask runs here before the fields are filled.
        Audio87839.clearTrackInfoTask(this.audio);
        this.audio.infoTitle = this.item.getTitle();
        this.audio.infoArtist = "";
        this.audio.infoAlbum = "";
        this.audio.infoGenre = "";
        this.audio.infoStreamStatus = "";
        this.audio.infoDescription = this.item.getDescription();
        Audio87839.resetTrackInfoScroll(this.audio);
        this.audio.infoDialogShown = true;
        this.audio.showDialog(2);
    }
}
