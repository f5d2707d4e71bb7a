/*
 * Fills the activity's track-info fields from a tag lookup for one item and opens dialog 2, after
 * removing dialog 3 and clearing the pending item.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackTagsListener implements TrackInfoListener3 {
    final Audio87843 activity;
    final AudioItem item;

    TrackTagsListener(Audio87843 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo info) {
        this.activity.removeDialog(3);
        Audio87843.clearPendingTrackInfoItem(this.activity);
        this.activity.trackInfoTitle = this.item.getTitle();
        // A null result leaves artist, album and year empty rather than null; a non-null one
        // copies its values as given.
        if (info != null) {
            this.activity.trackInfoArtist = info.getArtist();
            this.activity.trackInfoAlbum = info.getAlbum();
            this.activity.trackInfoYear = info.getYear();
        } else {
            this.activity.trackInfoArtist = "";
            this.activity.trackInfoAlbum = "";
            this.activity.trackInfoYear = "";
        }
        // Status is blanked whichever branch ran, and the task reference is cleared just before
        // the dialog is shown.
        this.activity.trackInfoStatus = "";
        this.activity.trackInfoLocation = this.item.getLocation();
        Audio87843.resetTrackInfoScroll(this.activity);
        this.activity.showingTrackInfo = true;
        Audio87843.clearTrackInfoTask(this.activity);
        this.activity.showDialog(2);
    }
}
