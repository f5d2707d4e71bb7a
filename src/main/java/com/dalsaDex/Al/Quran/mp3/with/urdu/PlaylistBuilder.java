package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Builds a playlist. A screen builds an album's shell (or, for an album that is not
 * expandable, its whole playlist from the resource arrays) with <code>new PlaylistBuilder(this)</code>;
 * a playlist manager expands a shell into a new playlist with the same id, as a task that can be
 * cancelled from another thread while it runs.</p>
 */
public class PlaylistBuilder {
	private String id;
	private String name;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private long created;
	private int version;
	private final ArrayList<AudioItem> items = new ArrayList<AudioItem>();
	private int startIndex = -1;
	private RepeatMode repeatMode = RepeatMode.OFF;
	private PlayOrder playOrder = PlayOrder.SEQUENTIAL;
	private ExpandMode expandMode = ExpandMode.AUTOMATIC;
	/** How many plain texts with(String) has taken: title, description, genre. */
	private int texts;
	private volatile TaskState state = TaskState.PENDING;

	public PlaylistBuilder(Context context) {
	}

	public PlaylistBuilder(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** The album's folder string, also the playlist's id and name. */
	public PlaylistBuilder setFolder(String folder) {
		id = folder;
		name = folder;
		return this;
	}

	/** Adds a track for each entry of the four parallel arrays (file, title, description, type code). */
	public PlaylistBuilder addTracks(String[] files, String[] titles, String[] descriptions, String[] types) {
		if (state == TaskState.PENDING) {
			state = TaskState.RUNNING;
		}
		for (int i = 0; i < files.length && !isCancelled(); i++) {
			items.add(new AudioItem(files[i], titles[i], descriptions[i], AudioSource.fromCode(types[i])));
		}
		return this;
	}

	/** Adds the tracks of the album's four string-array resources. */
	public PlaylistBuilder addTracks(Context context, int files, int titles, int descriptions, int types) {
		Resources res = context.getResources();
		return addTracks(res.getStringArray(files), res.getStringArray(titles),
				res.getStringArray(descriptions), res.getStringArray(types));
	}

	/** Carries over tracks, e.g. those of the playlist being expanded. */
	public PlaylistBuilder withTracks(List<AudioItem> tracks) {
		items.addAll(tracks);
		return this;
	}

	/** Gives the carried-over tracks these type codes. */
	public PlaylistBuilder withTrackTypes(String[] types) {
		for (int i = 0; i < types.length && i < items.size(); i++) {
			AudioItem t = items.get(i);
			items.set(i, new AudioItem(t.getLocation(), t.getTitle(), t.getDescription(), AudioSource.fromCode(types[i])));
		}
		return this;
	}

	public PlaylistBuilder withTrackCount(int count) {
		items.ensureCapacity(count);
		return this;
	}

	private PlaylistBuilder attribute(String key, String value) {
		attributes.put(key, value);
		return this;
	}

	public PlaylistBuilder setDescription(String s) { return attribute("description", s); }
	public PlaylistBuilder setCategory(String s) { return attribute("category", s); }
	public PlaylistBuilder setArtwork(String s) { return attribute("artwork", s); }
	public PlaylistBuilder withArtist(String s) { return attribute("artist", s); }
	public PlaylistBuilder withAlbum(String s) { return attribute("album", s); }
	public PlaylistBuilder withLanguage(String s) { return attribute("language", s); }
	public PlaylistBuilder image(String s) { return attribute("image", s); }
	public PlaylistBuilder setActivityClassName(String s) { return attribute("owner", s); }

	public PlaylistBuilder setSettings(Map<String, String> settings) {
		attributes.putAll(settings);
		return this;
	}

	public PlaylistBuilder withTitle(String title) {
		name = title;
		return this;
	}

	/** Takes plain texts in turn: the title, the description, the genre. */
	public PlaylistBuilder with(String text) {
		int n = texts++;
		return n == 0 ? withTitle(text) : attribute(n == 1 ? "description" : "genre", text);
	}

	public PlaylistBuilder created(long millis) {
		created = millis;
		return this;
	}

	public PlaylistBuilder version(int v) {
		version = v;
		return this;
	}

	public PlaylistBuilder setStartIndex(int index) {
		startIndex = index;
		return this;
	}

	public PlaylistBuilder setRepeatMode(RepeatMode mode) {
		repeatMode = mode;
		return this;
	}

	public PlaylistBuilder setPlayOrder(PlayOrder order) {
		playOrder = order;
		return this;
	}

	public PlaylistBuilder setExpandMode(ExpandMode mode) {
		expandMode = mode;
		return this;
	}

	/** @return the playlist, or null if the build was cancelled */
	public Playlist build() {
		if (isCancelled()) {
			return null;
		}
		Playlist p = new Playlist(id, name, items);
		p.attributes.putAll(attributes);
		p.created = created;
		p.version = version;
		if (p.isValidIndex(startIndex)) {
			p.setCurrentIndex(startIndex);
		}
		p.repeatMode = repeatMode;
		p.expandMode = expandMode;
		p.setPlayOrder(playOrder);
		state = TaskState.FINISHED;
		return p;
	}

	public void cancel() {
		state = TaskState.CANCELLED;
	}

	public boolean isCancelled() {
		return state == TaskState.CANCELLED;
	}

	public boolean isPending() {
		return state == TaskState.PENDING;
	}

	public boolean isRunning() {
		return state == TaskState.RUNNING;
	}
}
