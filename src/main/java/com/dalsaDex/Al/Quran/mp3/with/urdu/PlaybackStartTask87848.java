/*
 * Opens Audio87848's track info dialog 2 with only the item's title and description, after
 * removing dialog 3 and clearing the pending item and task through Audio87848's static helpers.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class PlaybackStartTask87848 implements Runnable {
	final AudioItem item;
	final Audio87848 audio;

	PlaybackStartTask87848(Audio87848 owner, AudioItem audioItem) {
		audio = owner;
		item = audioItem;
	}

	@Override
	public final void run() {
		audio.removeDialog(3);
		Audio87848.clearPendingTrackInfoItem(audio);
		Audio87848.clearTrackInfoTask(audio);
		audio.infoTitle = item.getTitle();
		audio.infoArtist = "";
		audio.infoAlbum = "";
		audio.infoGenre = "";
		audio.infoStatus = "";
		audio.infoDetails = item.getDescription();
		Audio87848.resetTrackInfoScroll(audio);
		audio.infoDialogShown = true;
		audio.showDialog(2);
	}
}
