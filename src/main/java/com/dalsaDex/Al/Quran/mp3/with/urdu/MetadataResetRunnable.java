/*
 * Shows a basic track info dialog. It removes dialog 3 and clears the pending item and the task.
 * It then fills the title and description from the item, blanks every other field and shows dialog
 * 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class MetadataResetRunnable implements Runnable {
	final Audio87838 audio;
	final AudioItem item;

	MetadataResetRunnable(Audio87838 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void run() {
		audio.removeDialog(3);
		audio.clearPendingTrackInfoItem();
		audio.clearTrackInfoTask();

		audio.trackInfoTitle = item.getTitle();
		audio.trackInfoArtist = "";
		audio.trackInfoAlbum = "";
		audio.trackInfoYear = "";
		audio.trackInfoShoutcast = "";
		audio.trackInfoDescription = item.getLocation();
		audio.resetTrackInfoScroll();

		audio.showingTrackInfo = true;
		audio.showDialog(2);
	}
}
