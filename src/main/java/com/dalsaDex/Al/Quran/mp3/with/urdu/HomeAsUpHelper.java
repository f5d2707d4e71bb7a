package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;

public final class HomeAsUpHelper {
	private boolean homeAsUpChecked;
	private boolean homeAsUp;

	public final boolean shouldUseHomeAsUp(Activity instance, String tag) {
		// Computed once; later calls return the cached result and ignore their arguments.
		if (!homeAsUpChecked) {
			String message = "shouldUseHomeAsUp called from " + instance;
			// True unless tag is "none" and there is no parent activity.
			homeAsUp = !"none".equals(tag)
					|| ActionBarHelper.getParentActivity(instance) != null;
			homeAsUpChecked = true;
		}
		return homeAsUp;
	}
}
