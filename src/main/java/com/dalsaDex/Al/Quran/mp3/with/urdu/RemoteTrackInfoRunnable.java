package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Shows the basic information about an audio item to the user, without
 * artist, album, year or stream details.
 */
final class RemoteTrackInfoRunnable implements Runnable {

    final Audio87850 audio;
    final AudioItem item;
    
    RemoteTrackInfoRunnable(final Audio87850 audio, final AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    /**
     * Artist, album, year and stream details are cleared so the dialog never shows leftovers from
     * an earlier lookup. Only title and description come from the item.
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
