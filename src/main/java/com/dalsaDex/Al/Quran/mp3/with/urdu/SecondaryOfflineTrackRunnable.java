/*
 * Shows basic info for one AudioItem on an Audio87842: dialog 3, the pending item and task are
 * cleared, title and description come from the item, the other fields are blanked, scroll is reset
 * and dialog 2 is shown.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class SecondaryOfflineTrackRunnable implements Runnable {
	
   final Audio87842 audio;
   final AudioItem item;
   
   SecondaryOfflineTrackRunnable(Audio87842 audioVar, AudioItem audioItem) {
       this.audio = audioVar;
       this.item = audioItem;
    }
   public final void run() {
       audio.removeDialog(3);
       Audio87842.clearPendingTrackInfoItem(audio);
       Audio87842.clearTrackInfoTask(audio);
       audio.trackInfoTitle = item.getTitle();
       audio.trackInfoArtist = "";
       audio.trackInfoAlbum = "";
       audio.trackInfoYear = "";
       audio.trackInfoShoutcast = "";
       audio.trackInfoDescription = item.getDescription();
       Audio87842.resetTrackInfoScroll(audio);
       audio.showingTrackInfo = true;
       audio.showDialog(2);
    }
 }
