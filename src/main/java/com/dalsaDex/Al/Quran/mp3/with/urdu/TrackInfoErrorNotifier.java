package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Used when the asset cannot be opened for its tags: the dialog shows the item's title and
 * detail only.
 */
final class TrackInfoErrorNotifier implements Runnable {
    final Audio87834 activity;
    final AudioItem item;

    TrackInfoErrorNotifier(Audio87834 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        activity.trackInfoItem = null;
        activity.loadTask = null;
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}
