/*
 * Turns the stream status read for one live-stream item into the track info dialog of an
 * Audio87853 screen. It closes dialog 3, fills the screen's trackInfo fields from the item and the
 * metadata, and then opens dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ConvertCallback implements MetadataListener2 {
	final Audio87853 activity;
	final AudioItem item;

	ConvertCallback(Audio87853 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onMetadataReceived(StreamMetadata metadata) {
		activity.removeDialog(3);
		Audio87853.clearPendingTrackInfoItem(activity);

		// The metadata is compared by identity with StreamMetadata.empty(). Either that object or
		// null gives the item title alone and no status lines.
		if ((metadata != null) && (metadata != StreamMetadata.empty())) {
			String nl = System.getProperty("line.separator");

			if (metadata.getStreamTitle().length() > 0) {
				// For example, the title "Radio" with the stream title "Song" gives "Radio", a
				// blank line, and then "Song".
				activity.trackInfoTitle = item.getTitle() + nl + nl +
						metadata.getStreamTitle();
			} else {
				activity.trackInfoTitle = item.getTitle();
			}

			// Five lines: online or offline, current and unique listeners, peak, maximum and
			// bitrate.
			activity.trackInfoShoutcast = ((metadata.getOnlineFlag() != 0) ? activity
					.getString(R.string.metadata_status_online) : activity
					.getString(R.string.metadata_status_offline)) + nl
					+ activity.getString(R.string.metadata_current_listeners,
							metadata.getCurrentListeners(), metadata.getUniqueListeners()) + nl
					+ activity.getString(R.string.metadata_peak_listeners,
							metadata.getPeakListeners()) + nl
					+ activity.getString(R.string.metadata_max_listeners,
							metadata.getMaxListeners()) + nl
					+ activity.getString(R.string.metadata_bitrate, metadata.getBitrate());
		} else {
			activity.trackInfoTitle = item.getTitle();
			activity.trackInfoShoutcast = "";
		}

		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoDescription = item.getLocation();
		Audio87853.resetTrackInfoScroll(activity);
		activity.showingTrackInfo = true;
		Audio87853.clearTrackInfoTask(activity);

		activity.showDialog(2);
	}
}
