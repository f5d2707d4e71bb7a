package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Kind of a playlist item, read from its album's R.array.Audio878NN_track_types. The type codes:
 * <ul>
 * <li><code>asset</code>: a bundled file, assets/&lt;playlist folder&gt;/&lt;location&gt;;</li>
 * <li><code>remote</code>: a file at a URL that can be downloaded into the audio cache;</li>
 * <li><code>stream</code>: a live stream at a URL, neither cached nor seekable.</li>
 * </ul>
 * Any other code is read as <code>asset</code>.
 */
public enum AudioSource {
	ASSET("asset"), REMOTE("remote"), LIVE_STREAM("stream");

	final String code;

	AudioSource(String code) {
		this.code = code;
	}

	static AudioSource fromCode(String code) {
		for (AudioSource s : values()) {
			if (s.code.equals(code)) {
				return s;
			}
		}
		return ASSET;
	}

	public boolean isLiveStream() {
		return this == LIVE_STREAM;
	}

	/** True when the item is on the device already (bundled), so it is never downloaded. */
	public boolean isLocal() {
		return this == ASSET;
	}
}
