package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Fills the track info dialog from the tags of an asset or file; a null result blanks artist,
 * album and year.
 */
final class Audio87834TrackInfoCallback implements TrackInfoListener3 {
    final Audio87834 activity;
    final AudioItem item;

    Audio87834TrackInfoCallback(Audio87834 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onTrackInfo(TrackInfo trackInfo) {
        activity.removeDialog(3);
        activity.trackInfoItem = null;
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = trackInfo != null ? trackInfo.getArtist() : "";
        activity.trackInfoAlbum = trackInfo != null ? trackInfo.getAlbum() : "";
        activity.trackInfoYear = trackInfo != null ? trackInfo.getYear() : "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.loadTask = null;
        activity.showDialog(2);
    }
}
