/*
 * Opens the track-info dialog for an item with only its title and location, after removing dialog
 * 3 and clearing the pending item and the track-info task.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ShowLoadingRunnable implements Runnable {
    final Audio87843 activity;
    final AudioItem item;

    ShowLoadingRunnable(Audio87843 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio87843.clearPendingTrackInfoItem(this.activity);
        Audio87843.clearTrackInfoTask(this.activity);
        this.activity.trackInfoTitle = this.item.getTitle();
        // Artist, album, year and status are blanked so that values from an earlier track do not
        // show in this dialog.
        this.activity.trackInfoArtist = "";
        this.activity.trackInfoAlbum = "";
        this.activity.trackInfoYear = "";
        this.activity.trackInfoStatus = "";
        this.activity.trackInfoLocation = this.item.getLocation();
        Audio87843.resetTrackInfoScroll(this.activity);
        // showingTrackInfo is set just before showDialog(2).
        this.activity.showingTrackInfo = true;
        this.activity.showDialog(2);
    }
}
