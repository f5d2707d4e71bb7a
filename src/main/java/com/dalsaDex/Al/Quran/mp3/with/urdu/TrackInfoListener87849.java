/*
 * Fills the track-info fields of Audio87849 from a retrieved TrackInfo and shows dialog 2 when the
 * lookup ends. It first removes progress dialog 3 and clears the pending item. It then sets the
 * fields, resets the scroll, sets showingTrackInfo and clears the task reference before showing
 * the dialog.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Callback that shows track information to the user once it has been
 * retrieved.
 */
final class TrackInfoListener87849 implements TrackInfoListener3 {
    
    final Audio87849 audio;
    final AudioItem item;
    
    TrackInfoListener87849(Audio87849 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }
    
    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        audio.removeDialog(3); // progress dialog
        audio.clearPendingTrackInfoItem();
        
        audio.trackInfoTitle = item.getTitle();
        // A null TrackInfo still shows the dialog with the title and description. Artist, album
        // and year become empty strings instead of keeping older values.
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
