package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * <p>One track of a playlist: its location (a file name under the playlist's asset folder, or a
 * URL), title, description and kind. The location is also the track's key in the audio cache.</p>
 */
public class AudioItem implements Parcelable {
	private static final AudioItem EMPTY = new AudioItem("", "", "", AudioSource.ASSET);

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem(in.readString(), in.readString(), in.readString(),
					AudioSource.valueOf(in.readString()));
		}

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	private final String location;
	private final String title;
	private final String description;
	private final AudioSource source;

	public AudioItem(String location, String title, String description, AudioSource source) {
		this.location = location;
		this.title = title;
		this.description = description;
		this.source = source;
	}

	/** The shared "no item" object; it is the same as no real item. */
	public static AudioItem empty() {
		return EMPTY;
	}

	/** Null-safe: both null, or the same track. */
	public static boolean isSame(AudioItem a, AudioItem b) {
		return a == null ? b == null : a.isSameAs(b);
	}

	public String getLocation() {
		return location;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public AudioSource getSource() {
		return source;
	}

	/** The three optional parts of the track's label; the album data gives none. */
	public String getArtist() {
		return "";
	}

	public String getAlbum() {
		return "";
	}

	public String getYear() {
		return "";
	}

	public boolean isAsset() {
		return source == AudioSource.ASSET;
	}

	/** A remote file that the audio cache can download. */
	public boolean isDownloadable() {
		return source == AudioSource.REMOTE;
	}

	/** Whether the location is added to the track's label and shared text. */
	public boolean showsUri() {
		return !isAsset();
	}

	/** The location read as a file on the device, e.g. a track already saved there. */
	public File getFile() {
		return new File(location);
	}

	public boolean isSameAs(AudioItem other) {
		return other == this || (other != null && other.source == source && location.equals(other.location));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(location);
		out.writeString(title);
		out.writeString(description);
		out.writeString(source.name());
	}
}
