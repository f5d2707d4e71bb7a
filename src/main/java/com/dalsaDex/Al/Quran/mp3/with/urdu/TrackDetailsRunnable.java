/*
 * Shows dialog 2 with only the item's title and location, after removing dialog 3 and clearing the
 * pending item and task. Artist, album, year and stream text are all set to empty strings.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackDetailsRunnable implements Runnable {
	final  Audio87854 activity;
	final  AudioItem item;

	TrackDetailsRunnable( Audio87854 activity,  AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public  void run() {
		activity.removeDialog(3);
		Audio87854.clearPendingTrackInfoItem(activity);
		Audio87854.clearTrackInfoTask(activity);
		activity.trackInfoTitle = item.getTitle();
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoShoutcast = "";
		activity.trackInfoUrl = item.getLocation();
		Audio87854.resetTrackInfoScroll(activity);
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
