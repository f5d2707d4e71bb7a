/*
 * Removes dialog 3 and clears the pending item and task, then shows dialog 2 with the item's title
 * and its location in trackInfoDescription. Every other track info field is emptied.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoRunnable3 implements Runnable {
	final  Audio87853 activity;
	final  AudioItem item;

	TrackInfoRunnable3( Audio87853 activity,  AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public  void run() {
		activity.removeDialog(3);
		Audio87853.clearPendingTrackInfoItem(activity);
		Audio87853.clearTrackInfoTask(activity);
		activity.trackInfoTitle = item.getTitle();
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getLocation();
		Audio87853.resetTrackInfoScroll(activity);
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
