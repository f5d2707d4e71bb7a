/*
 * Fills this screen's info fields from a file's tags and replaces the progress dialog with the
 * info dialog; genre stands where other screens show the year.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoUpdater87848 implements TrackInfoListener3 {
	final AudioItem item;
	final Audio87848 audio;

	TrackInfoUpdater87848(Audio87848 owner, AudioItem audioItem) {
		audio = owner;
		item = audioItem;
	}

	/**
	 * onTrackInfo heads the listener chain, so this override gets the call directly; null tags
	 * become empty strings.
	 */
	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		audio.removeDialog(3);
		Audio87848.clearPendingTrackInfoItem(audio);
		audio.infoTitle = item.getTitle();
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
		Audio87848.resetTrackInfoScroll(audio);
		audio.infoDialogShown = true;
		Audio87848.clearTrackInfoTask(audio);
		audio.showDialog(2);
	}
}
