/*
 * Turns stream metadata for one item into the activity's track info fields and then shows dialog
 * 2. It first removes dialog 3 and clears the pending item. It then either builds a five-line
 * status text from the metadata or falls back to the bare title. Artist, album and year are always
 * blanked, and the URL field takes the item's location.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class MetadataInfoCallback2 implements MetadataListener2 {
	final  Audio87854 activity;
	final  AudioItem item;

	MetadataInfoCallback2( Audio87854 activity,  AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public  void onMetadataReceived( StreamMetadata metadata) {
		activity.removeDialog(3);
		Audio87854.clearPendingTrackInfoItem(activity);
		
		// This is a reference comparison, so only the empty() instance itself counts as no data.
		if ((metadata != null) && (metadata != StreamMetadata.empty())) {
			 String nl = System.getProperty("line.separator");
			
			StringBuilder table = new StringBuilder();
			
			// A non-empty stream title goes two line separators below the item title. For example,
			// a title T and stream title S give T, a blank line, then S.
			if (metadata.getStreamTitle().length() > 0) {
				activity.trackInfoTitle = item.getTitle() + nl + nl +
						metadata.getStreamTitle();
			} else {
				activity.trackInfoTitle = item.getTitle();
			}
			
			// The lines are online status, current and unique listeners, peak listeners, max
			// listeners and bitrate; only the bitrate line has no trailing separator.
			table.append(((metadata.getOnlineFlag() != 0) ? activity
					.getString(R.string.metadata_status_online) : activity
					.getString(R.string.metadata_status_offline))
					+ nl);
			table.append(activity.getString(
					R.string.metadata_current_listeners,
					metadata.getCurrentListeners(),
					metadata.getUniqueListeners())
					+ nl);
			table.append(activity.getString(
					R.string.metadata_peak_listeners,
					metadata.getPeakListeners())
					+ nl);
			table.append(activity.getString(
					R.string.metadata_max_listeners,
					metadata.getMaxListeners())
					+ nl);
			table.append(activity.getString(R.string.metadata_bitrate,
					metadata.getBitrate()));
			
			activity.trackInfoShoutcast = table.toString();
		} else {
			activity.trackInfoTitle = item.getTitle();
			activity.trackInfoShoutcast = "";
		}
		
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoUrl = item.getLocation();
		Audio87854.resetTrackInfoScroll(activity);
		activity.showingTrackInfo = true;
		Audio87854.clearTrackInfoTask(activity);
		
		activity.showDialog(2);
	}
}
