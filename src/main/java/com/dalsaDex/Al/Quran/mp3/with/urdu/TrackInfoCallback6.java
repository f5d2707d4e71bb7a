/*
 * Copies a lookup result's artist, album and year into the activity, or blanks them when the
 * result is null, then shows dialog 2 after removing dialog 3. The item's location is stored in
 * trackInfoDescription, and the stream text is always empty.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoCallback6 implements TrackInfoListener3 {
	final  Audio87853 activity;
	final  AudioItem item;

	TrackInfoCallback6( Audio87853 activity,  AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public  void onInfoReceived( TrackInfo info) {
		activity.removeDialog(3);
		Audio87853.clearPendingTrackInfoItem(activity);
		activity.trackInfoTitle = item.getTitle();
		
		if (info != null) {
			activity.trackInfoArtist = info.getArtist();
			activity.trackInfoAlbum = info.getAlbum();
			activity.trackInfoYear = info.getYear();
		} else {
			activity.trackInfoArtist = "";
			activity.trackInfoAlbum = "";
			activity.trackInfoYear = "";
		}
		
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getLocation();
		Audio87853.resetTrackInfoScroll(activity);
		activity.showingTrackInfo = true;
		Audio87853.clearTrackInfoTask(activity);
		
		activity.showDialog(2);
	}
}
