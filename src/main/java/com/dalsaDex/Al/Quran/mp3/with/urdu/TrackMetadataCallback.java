/*
 * Fills the activity's track info fields from loaded metadata after removing dialog 3, then shows
 * dialog 2. Title and description come from the item, and the stream status text is always
 * cleared.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

// Shows the track info dialog once the track metadata is loaded
final class TrackMetadataCallback implements TrackInfoListener3 {
	final Audio87838 audio;
	final AudioItem item;

	TrackMetadataCallback(Audio87838 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void onMetadataLoaded(Metadata metadata) {
		audio.removeDialog(3);

		audio.clearPendingTrackInfoItem();
		audio.trackInfoTitle = item.getTitle();

		// Null metadata blanks artist, album and year rather than keeping values from an earlier
		// dialog.
		if (metadata != null) {
			audio.trackInfoArtist = metadata.getArtist();
			audio.trackInfoAlbum = metadata.getAlbum();
			audio.trackInfoYear = metadata.getYear();

		} else {
			audio.trackInfoArtist = "";
			audio.trackInfoAlbum = "";
			audio.trackInfoYear = "";
		}
		audio.trackInfoShoutcast = "";
		audio.trackInfoDescription = item.getLocation();
		audio.resetTrackInfoScroll();

		audio.showingTrackInfo = true;
		audio.clearTrackInfoTask();
		audio.showDialog(2);
	}
}
