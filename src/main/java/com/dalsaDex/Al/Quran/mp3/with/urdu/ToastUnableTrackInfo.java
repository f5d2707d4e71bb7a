/*
 * Dismisses dialog 3 for the activity and shows a long toast reporting that the track info could
 * not be obtained.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class ToastUnableTrackInfo implements Runnable {
	final  Audio87853 activity;

	ToastUnableTrackInfo( Audio87853 activity) {
		this.activity = activity;
	}

	@Override
	public  void run() {
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG)
		.show();
	}
}
