/*
 * Opens dialog 2 showing only the item's title and description, with the artist, album, year and
 * shoutcast fields blank. Before that, it closes dialog 3 and clears the pending item and the
 * task. It sets showingTrackInfo, which DialogClickListener2 and DialogCancelListener4 clear.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoRunnable2 implements Runnable {

    final Audio87844 audio;
    final AudioItem item;

    TrackInfoRunnable2(Audio87844 audio, AudioItem audioitem) {
        this.audio = audio;
        item = audioitem;
    }

    public final void run() {
        audio.removeDialog(3);
        Audio87844.clearPendingTrackInfoItem(audio);
        Audio87844.clearTrackInfoTask(audio);
        audio.trackInfoTitle = item.getTitle();
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        Audio87844.resetTrackInfoScroll(audio);
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}
