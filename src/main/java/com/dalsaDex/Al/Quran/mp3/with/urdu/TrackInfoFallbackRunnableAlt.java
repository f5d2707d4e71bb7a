/*
 * Removes dialog 3, clears Audio87846's pending item and task, then shows dialog 2 with only the
 * AudioItem's own title and description. Artist, album, genre and metadata text are blanked, and
 * dialogShowing is set before showDialog.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoFallbackRunnableAlt implements Runnable {
    final Audio87846 audio;
    final AudioItem item;

    TrackInfoFallbackRunnableAlt(Audio87846 a, AudioItem audioItem) {
        this.audio = a;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio87846.clearPendingTrackInfoItem(this.audio);
        Audio87846.clearTrackInfoTask(this.audio);
        this.audio.trackTitle = this.item.getTitle();
        this.audio.trackArtist = "";
        this.audio.trackAlbum = "";
        this.audio.trackGenre = "";
        this.audio.metadataText = "";
        this.audio.trackDescription = this.item.getDescription();
        Audio87846.resetTrackInfoScroll(this.audio);
        this.audio.dialogShowing = true;
        this.audio.showDialog(2);
    }
}
