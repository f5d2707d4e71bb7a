/*
 * Fills Audio87837's track info fields from a live stream's server status and opens dialog 2.
 * ConvertTask calls onMetadata, and MetadataListener2's chain of default methods carries the
 * status to onStreamInfoLoaded, so this override receives it.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

// Shows the track info dialog once the stream info is loaded
final class MetadataReadyCallback87837 implements MetadataListener2 {
	final Audio87837 audio;
	final AudioItem item;

	MetadataReadyCallback87837(Audio87837 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void onStreamInfoLoaded(StreamInfo streamInfo) {
		audio.removeDialog(3);

		audio.clearPendingTrackInfoItem();
		// A null status, or the very StreamInfo.empty() instance (compared by reference), leaves
		// just the item title and a blank status block.
		if (streamInfo == null || streamInfo == StreamInfo.empty()) {
			audio.trackInfoTitle = item.getTitle();
			audio.trackInfoShoutcast = "";
		} else {
			String lineSeparator = System.getProperty("line.separator");
			// For item "Title" and current song "Song", the title becomes Title, two line
			// separators, then Song.
			if (streamInfo.getCurrentSong().length() > 0) {
				audio.trackInfoTitle = item.getTitle() + lineSeparator
						+ lineSeparator + streamInfo.getCurrentSong();
			} else {
				audio.trackInfoTitle = item.getTitle();
			}
			// Any nonzero stream status counts as online; the five parts are joined by the
			// platform line separator.
			audio.trackInfoShoutcast = (streamInfo.getStreamStatus() != 0 ? audio
					.getString(R.string.metadata_status_online)
					: audio.getString(R.string.metadata_status_offline))
					+ lineSeparator
					+ audio.getString(R.string.metadata_current_listeners,
							streamInfo.getCurrentListeners(), streamInfo.getUniqueListeners())
					+ lineSeparator
					+ audio.getString(R.string.metadata_peak_listeners,
							streamInfo.getPeakListeners())
					+ lineSeparator
					+ audio.getString(R.string.metadata_max_listeners,
							streamInfo.getMaxListeners())
					+ lineSeparator
					+ audio.getString(R.string.metadata_bitrate,
							streamInfo.getBitrate());
		}
		audio.trackInfoArtist = "";
		audio.trackInfoAlbum = "";
		audio.trackInfoYear = "";
		audio.trackInfoDescription = item.getLocation();
		audio.resetTrackInfoScroll();

		audio.showingTrackInfo = true;
		audio.clearTrackInfoTask();
		audio.showDialog(2);
	}
}
