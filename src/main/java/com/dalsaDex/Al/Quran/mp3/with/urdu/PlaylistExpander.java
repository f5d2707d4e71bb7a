package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.Context;

/** The playlist builder under the name that most screens and playlist managers use for it. */
public class PlaylistExpander extends PlaylistBuilder {
	public PlaylistExpander(Context context) {
		super(context);
	}

	public PlaylistExpander(String id, String name) {
		super(id, name);
	}
}
