package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * <p>One album's playlist: its tracks, the current track, and how it moves on (repeat mode and
 * play order, with the shuffled order kept here). Its id is the album's folder string
 * "Audio878NN/playlist_515650_530702_878NN", which is also the asset folder of its bundled
 * tracks.</p>
 */
public class Playlist {
	private static final Random RANDOM = new Random();

	final String id;
	final String name;
	/** Text attributes by name: description, category, artwork, owner (the activity class) ... */
	final Map<String, String> attributes = new HashMap<String, String>();
	long created;
	int version;
	final List<AudioItem> items;
	/** Shuffled order, used in SHUFFLE play order: order[position] is an item index. */
	int[] order;
	int currentIndex;
	RepeatMode repeatMode = RepeatMode.OFF;
	PlayOrder playOrder = PlayOrder.SEQUENTIAL;
	ExpandMode expandMode = ExpandMode.AUTOMATIC;
	PlayerState playerState = PlayerState.Stopped;

	Playlist(String id, String name, List<AudioItem> items) {
		this.id = id;
		this.name = name;
		this.items = new ArrayList<AudioItem>(items);
		this.order = new int[items.size()];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		this.currentIndex = items.isEmpty() ? -1 : 0;
	}

	/**
	 * Whether the album is expanded from its resources by its playlist manager: its file and
	 * type arrays are there, not empty, and of the same length.
	 */
	public static boolean isExpandable(Context context, int typesArrayRes, int filesArrayRes) {
		try {
			Resources res = context.getResources();
			String[] types = res.getStringArray(typesArrayRes);
			String[] files = res.getStringArray(filesArrayRes);
			return files.length > 0 && files.length == types.length;
		} catch (Resources.NotFoundException e) {
			return false;
		}
	}

	/** Called before a screen syncs its playlist with the service's; nothing is shared to prepare. */
	public static void prepare() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFolder() {
		return id;
	}

	/** The asset path of a bundled item: folder + "/" + location. */
	public String getAssetPath(AudioItem item) {
		return getFolder() + "/" + item.getLocation();
	}

	String attribute(String key) {
		String value = attributes.get(key);
		return value == null ? "" : value;
	}

	public String getDescription() { return attribute("description"); }
	public String getCategory() { return attribute("category"); }
	public String getArtwork() { return attribute("artwork"); }
	public String getArtist() { return attribute("artist"); }
	public String getAlbum() { return attribute("album"); }
	public String getGenre() { return attribute("genre"); }
	public String getLanguage() { return attribute("language"); }
	public String getImage() { return attribute("image"); }
	/** The class name of the activity that shows this playlist. */
	public long getCreated() {
		return created;
	}

	public int getVersion() {
		return version;
	}

	public List<AudioItem> getTracks() {
		return new ArrayList<AudioItem>(items);
	}

	/** The tracks' type codes (see AudioSource). */
	public String[] getTrackTypes() {
		String[] types = new String[items.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = items.get(i).getSource().code;
		}
		return types;
	}

	public Map<String, String> getSettings() {
		return new HashMap<String, String>(attributes);
	}

	public int size() {
		return items.size();
	}

	public boolean isValidIndex(int index) {
		return index >= 0 && index < items.size();
	}

	/** The item at index, or AudioItem.empty() if there is none. */
	public AudioItem getItem(int index) {
		return isValidIndex(index) ? items.get(index) : AudioItem.empty();
	}

	public AudioItem getCurrentItem() {
		return getItem(currentIndex);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/** Sets the current index; -1 means none, and other invalid indexes are ignored. */
	public void setCurrentIndex(int index) {
		if (index == -1 || isValidIndex(index)) {
			currentIndex = index;
		}
	}

	public boolean isCurrentIndex(int index) {
		return index == currentIndex;
	}

	public int indexOf(AudioItem item) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isSameAs(item)) {
				return i;
			}
		}
		return -1;
	}

	public int indexOf(String location) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getLocation().equals(location)) {
				return i;
			}
		}
		return -1;
	}

	/** The item index at a position in play order. */
	private int at(int position) {
		return playOrder == PlayOrder.SHUFFLE ? order[position] : position;
	}

	private int position() {
		for (int p = 0; p < order.length; p++) {
			if (at(p) == currentIndex) {
				return p;
			}
		}
		return -1;
	}

	/**
	 * Moves to the next track in play order. At a track's end (AUTOMATIC) ONE_TRACK repeats it;
	 * past the last track ALL_TRACKS (and a user skip under ONE_TRACK) wraps to the first.
	 *
	 * @return false if there is no next track (the end with repeat OFF, or an empty playlist)
	 */
	public boolean next(AdvanceMode mode) {
		if (items.isEmpty()) {
			return false;
		}
		if (mode != AdvanceMode.MANUAL && repeatMode == RepeatMode.ONE_TRACK && isValidIndex(currentIndex)) {
			return true;
		}
		int p = position() + 1;
		if (p >= order.length) {
			if (repeatMode == RepeatMode.OFF) {
				return false;
			}
			p = 0;
		}
		currentIndex = at(p);
		return true;
	}

	/**
	 * Moves to the previous track in play order, wrapping to the last one unless repeat is OFF.
	 *
	 * @return false if there is no previous track
	 */
	public boolean previous() {
		if (items.isEmpty()) {
			return false;
		}
		int p = position() - 1;
		if (p < 0) {
			if (repeatMode == RepeatMode.OFF && isValidIndex(currentIndex)) {
				return false;
			}
			p = order.length - 1;
		}
		currentIndex = at(p);
		return true;
	}

	public RepeatMode getRepeatMode() {
		return repeatMode;
	}

	public void setRepeatMode(RepeatMode mode) {
		repeatMode = mode;
	}

	public PlayOrder getPlayOrder() {
		return playOrder;
	}

	/** Sets the play order; turning shuffle on draws a new shuffled order. */
	public void setPlayOrder(PlayOrder mode) {
		if (mode == PlayOrder.SHUFFLE && playOrder != PlayOrder.SHUFFLE) {
			shuffle();
		}
		playOrder = mode;
	}

	/** Draws a new shuffled order, with the current track first. */
	public void shuffle() {
		for (int i = order.length - 1; i > 0; i--) {
			int j = RANDOM.nextInt(i + 1);
			int t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
		int p = -1;
		for (int i = 0; i < order.length; i++) {
			p = order[i] == currentIndex ? i : p;
		}
		if (p > 0) {
			order[p] = order[0];
			order[0] = currentIndex;
		}
	}

	/**
	 * Takes the other playlist's shuffled order when both are the same album with as many tracks.
	 *
	 * @return true if both now play in the same order
	 */
	public boolean copyOrderFrom(Playlist other) {
		if (other == null || !isSameAs(other) || other.order.length != order.length) {
			return false;
		}
		order = other.order.clone();
		return true;
	}

	public PlayerState getPlayerState() {
		return playerState;
	}

	public void setPlayerState(PlayerState state) {
		playerState = state;
	}

	/** Same album: the same id. */
	public boolean isSameAs(Playlist other) {
		return other != null && id.equals(other.id);
	}

	/** The very same playlist object. */
	public boolean isEqualTo(Object other) {
		return this == other;
	}

	public ExpandMode getExpandMode() { return expandMode; }
	public String getUri(int index) { return getItem(index).getLocation(); }
	// The service connections adopt the service's playlist when it is another copy of the same album,
	// as their siblings do through isSameAs; another album's playlist is never adopted.
	public boolean isOtherCopyOf(Playlist other) { return other != this && isSameAs(other); }
}
