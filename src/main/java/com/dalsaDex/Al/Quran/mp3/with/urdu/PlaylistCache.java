/*
 * Stores one playlist as a JSON object in an app-private file and loads it back. write()
 * serializes the playlist given to the constructor together with the current time, and read()
 * loads the file into the json and timestamp fields. toPlaylist() rebuilds a Playlist from the
 * json kept by the last read() or write(), so it must come after one of them. The shared state
 * field tells callers how far a read or write has got, and another thread can set it to CANCELLED
 * to stop a read.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>A playlist stored as JSON in a file of the app's internal storage, with the time it was
 * written. Reading and writing run as a task: another thread may set its state to CANCELLED,
 * which stops a read before the playlist is taken.</p>
 */
public class PlaylistCache {
	/**
	 * Public and volatile so another thread can set CANCELLED while a read runs. It stays PENDING
	 * until read() or write() starts.
	 */
	public volatile TaskState state = TaskState.PENDING;
	/** When the file was written, in milliseconds. */
	public long timestamp;
	private Playlist playlist;
	/**
	 * The object from the last read() or write(). toPlaylist() parses only this and never the
	 * file.
	 */
	private JSONObject json;

	public PlaylistCache() {
	}

	public PlaylistCache(Playlist playlist) {
		this.playlist = playlist;
	}

	/** Reads the file; FileNotFoundException if there is none. */
	public void read(Context context, String filename) throws IOException {
		state = TaskState.RUNNING;
		FileInputStream in = context.openFileInput(filename);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			// Ends at end of stream, when read returns -1, or as soon as another thread sets
			// CANCELLED between two buffer reads.
			for (int n; (n = in.read(buffer)) > 0 && state != TaskState.CANCELLED; ) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// A cancelled read skips parsing, so state stays CANCELLED and json and timestamp keep
		// their earlier values.
		if (state == TaskState.CANCELLED) {
			return;
		}
		try {
			json = new JSONObject(bytes.toString("UTF-8"));
			timestamp = json.getLong("timestamp");
		} catch (JSONException e) {
			// Bad JSON or a missing "timestamp" key marks the task FAILED and is rethrown as an
			// IOException.
			state = TaskState.FAILED;
			throw new IOException(e);
		}
		state = TaskState.FINISHED;
	}

	/** The playlist read by read(). */
	public Playlist toPlaylist(Context context) throws IOException {
		try {
			JSONArray tracks = json.getJSONArray("tracks");
			List<AudioItem> items = new ArrayList<AudioItem>();
			for (int i = 0; i < tracks.length(); i++) {
				JSONObject t = tracks.getJSONObject(i);
				items.add(new AudioItem(t.getString("location"), t.getString("title"),
						t.getString("description"), AudioSource.valueOf(t.getString("source"))));
			}
			Playlist p = new Playlist(json.getString("id"), json.getString("name"), items);
			JSONObject attributes = json.getJSONObject("attributes");
			for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
				String key = keys.next();
				p.attributes.put(key, attributes.getString(key));
			}
			p.created = json.getLong("created");
			p.version = json.getInt("version");
			JSONArray order = json.getJSONArray("order");
			// Copies only as many entries as both arrays hold. With 5 stored entries and 3 slots
			// in p.order, 3 are copied and 2 are dropped.
			for (int i = 0; i < order.length() && i < p.order.length; i++) {
				p.order[i] = order.getInt(i);
			}
			p.setCurrentIndex(json.getInt("currentIndex"));
			p.repeatMode = RepeatMode.valueOf(json.getString("repeatMode"));
			p.playOrder = PlayOrder.valueOf(json.getString("playOrder"));
			p.expandMode = ExpandMode.valueOf(json.getString("expandMode"));
			return p;
		} catch (JSONException | IllegalArgumentException e) {
			// Missing keys and unknown enum names both surface as IOException, and toPlaylist
			// leaves state unchanged.
			throw new IOException(e);
		}
	}

	/** Writes the playlist given to the constructor, stamped with the time now. */
	public void write(Context context, String filename) throws IOException {
		state = TaskState.RUNNING;
		try {
			Playlist p = playlist;
			JSONArray tracks = new JSONArray();
			for (AudioItem item : p.items) {
				tracks.put(new JSONObject().put("location", item.getLocation()).put("title", item.getTitle())
						.put("description", item.getDescription()).put("source", item.getSource().name()));
			}
			JSONArray order = new JSONArray();
			for (int i : p.order) {
				order.put(i);
			}
			// The stamp is taken before the file is opened, so it is the time the JSON was built.
			timestamp = System.currentTimeMillis();
			json = new JSONObject().put("timestamp", timestamp).put("id", p.id).put("name", p.name)
					.put("attributes", new JSONObject(p.attributes)).put("created", p.created)
					.put("version", p.version).put("tracks", tracks).put("order", order)
					.put("currentIndex", p.currentIndex).put("repeatMode", p.repeatMode.name())
					.put("playOrder", p.playOrder.name()).put("expandMode", p.expandMode.name());
		} catch (JSONException e) {
			// Only errors while building the JSON set FAILED. An IOException from opening or
			// writing the file leaves state RUNNING.
			state = TaskState.FAILED;
			throw new IOException(e);
		}
		// MODE_PRIVATE replaces any existing file of this name rather than appending to it.
		FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
		try {
			out.write(json.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
		state = TaskState.FINISHED;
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

	public boolean isFailed() {
		return state == TaskState.FAILED;
	}
}
