package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Shows the basic information about an audio item to the user, without
 * artist, album or year.
 */
final class LocalTrackInfoRunnable implements Runnable {
        
    final Audio87849 audio;
    final AudioItem item;
    
    LocalTrackInfoRunnable(Audio87849 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }
    
    /**
     * Only the item's own title and description are shown. The other fields are cleared so values
     * from an earlier lookup do not appear.
     */
    @Override
    public final void run() {
        audio.removeDialog(3); // progress dialog
        audio.clearPendingTrackInfoItem();
        audio.clearTrackInfoTask();
        
        audio.trackInfoTitle = item.getTitle();
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        
        audio.resetTrackInfoScroll();
        audio.showingTrackInfo = true;
        audio.showDialog(2); // track info dialog
    }
}
