/*
 * Takes tag data for one item, copies its artist, album and genre into the owner's info fields,
 * and opens info dialog 2 after removing dialog 3. The title and description come from the item,
 * and the status is blanked.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoUpdater implements TrackInfoListener3 {
	final AudioItem item;
	final Audio87847 audio;

	TrackInfoUpdater(Audio87847 owner, AudioItem audioItem) {
		audio = owner;
		item = audioItem;
	}

	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		audio.removeDialog(3);
		Audio87847.clearPendingTrackInfoItem(audio);
		audio.infoTitle = item.getTitle();
		// A null result still opens the dialog, with artist, album and genre blank.
		if (trackInfo != null) {
			audio.infoArtist = trackInfo.getArtist();
			audio.infoAlbum = trackInfo.getAlbum();
			audio.infoGenre = trackInfo.getGenre();
		} else {
			audio.infoArtist = "";
			audio.infoAlbum = "";
			audio.infoGenre = "";
		}
		audio.infoStatus = "";
		audio.infoDetails = item.getDescription();
		Audio87847.resetTrackInfoScroll(audio);
		audio.infoDialogShown = true;
		Audio87847.clearTrackInfoTask(audio);
		audio.showDialog(2);
	}
}
