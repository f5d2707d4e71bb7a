package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** The playlist store under the name that some playlist managers use for it. */
public class PlaylistFile extends PlaylistCache {
	public PlaylistFile() {
	}

	public PlaylistFile(Playlist playlist) {
		super(playlist);
	}
}
