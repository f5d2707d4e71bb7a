/*
 * Takes stream metadata for an item and fills the info fields of an Audio87848 owner, then removes
 * dialog 3 and opens dialog 2. A non-empty stream title is added below the item title. Otherwise
 * the status is built as lines for online state, listeners and bitrate. Artist, album and genre
 * are always cleared.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class StreamInfoUpdaterAlt implements MetadataListener2 {
	final AudioItem item;
	final Audio87848 audio;

	StreamInfoUpdaterAlt(Audio87848 owner, AudioItem audioItem) {
		audio = owner;
		item = audioItem;
	}

	@Override
	public final void onStreamInfo(StreamMetadata metadata) {
		audio.removeDialog(3);
		Audio87848.clearPendingTrackInfoItem(audio);
		// Missing metadata, whether null or the same object as empty(), shows only the item title
		// with no status.
		if ((metadata == null) || (metadata == StreamMetadata.empty())) {
			audio.infoTitle = item.getTitle();
			audio.infoStatus = "";
		} else {
			// For example, item "Radio" with stream title "Song" becomes "Radio", a blank line,
			// then "Song".
			String separator = System.getProperty("line.separator");
			if (metadata.getStreamTitle().length() > 0)
				audio.infoTitle = (item.getTitle() + separator + separator + metadata.getStreamTitle());
			else
				audio.infoTitle = item.getTitle();
			String status;
			// The online string is chosen for any status other than 0.
			if (metadata.getStatus() != 0)
				status = audio.getString(R.string.metadata_status_online);
			else
				status = audio.getString(R.string.metadata_status_offline);
			// This builds five lines: state, current/unique listeners, peak listeners, maximum
			// listeners and bitrate.
			audio.infoStatus = status
					+ separator
					+ audio.getString(R.string.metadata_current_listeners, Integer.valueOf(metadata.getCurrentListeners()),
							Integer.valueOf(metadata.getUniqueListeners()))
					+ separator
					+ audio.getString(R.string.metadata_peak_listeners, Integer.valueOf(metadata.getPeakListeners()))
					+ separator
					+ audio.getString(R.string.metadata_max_listeners, Integer.valueOf(metadata.getMaxListeners()))
					+ separator
					+ audio.getString(R.string.metadata_bitrate, Integer.valueOf(metadata.getBitrate()));
		}
		audio.infoArtist = "";
		audio.infoAlbum = "";
		audio.infoGenre = "";
		audio.infoDetails = item.getDescription();
		Audio87848.resetTrackInfoScroll(audio);
		audio.infoDialogShown = true;
		Audio87848.clearTrackInfoTask(audio);
		audio.showDialog(2);
	}
}
