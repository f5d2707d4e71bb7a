/*
 * Fills the track-info fields from a retrieved TrackInfo and shows dialog 2 once the lookup ends.
 * It first removes progress dialog 3 and clears the pending item. It then sets the fields, resets
 * the scroll, sets showingTrackInfo and clears the task reference before showing the dialog.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Callback that shows track information to the user once it has been
 * retrieved.
 */
final class StreamMetadataListener implements TrackInfoListener3 {
    
    final Audio87850 audio;
    final AudioItem item;
    
    StreamMetadataListener(final Audio87850 audio, final AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        
        audio.removeDialog(3); // progress dialog
        audio.clearPendingTrackInfoItem();
        
        audio.trackInfoTitle = item.getTitle();
        // A null TrackInfo still shows the dialog with the title and description. Artist, album
        // and year become empty strings rather than keeping older values.
        if (trackInfo != null) {
            audio.trackInfoArtist = trackInfo.getArtist();
            audio.trackInfoAlbum = trackInfo.getAlbum();
            audio.trackInfoYear = trackInfo.getYear();
        } else {
            audio.trackInfoArtist = "";
            audio.trackInfoAlbum = "";
            audio.trackInfoYear = "";
        }
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        
        audio.resetTrackInfoScroll();
        audio.showingTrackInfo = true;
        audio.clearTrackInfoTask();
        audio.showDialog(2); // track info dialog
    }
}
