/*
 * Fills an Audio87842's track-info fields from a TrackInfo result for one AudioItem and shows
 * dialog 2, taking title and description from the item and artist, album and year from the result.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class SecondaryTrackInfoCallback implements TrackInfoListener3 {
    final Audio87842 audio;
    final AudioItem item;

   
    SecondaryTrackInfoCallback(Audio87842 audioVar, AudioItem audioItem) {
	   this.audio = audioVar;
       this.item = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
       audio.removeDialog(3);
       Audio87842.clearPendingTrackInfoItem(audio);
       audio.trackInfoTitle = item.getTitle();
       // A null result leaves artist, album and year empty.
       if(trackInfo != null) {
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
       Audio87842.resetTrackInfoScroll(audio);
       audio.showingTrackInfo = true;
       Audio87842.clearTrackInfoTask(audio);
       audio.showDialog(2);
    }
 }
