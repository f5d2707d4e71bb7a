/*
 * Drives Audio87850_PlaylistManager by calling onHandleIntent, and once onStartCommand, on service
 * instances built here. Each outcome is read from three places: the broadcasts the application
 * recorded, the status readStatus reports, and the playlist held in the manager's static slot.
 * setUp puts a freshly built playlist into that slot before each test. The tests check that an
 * expand saves to Audio87850_playlist.json and that a later load reads it back. They also check
 * that a load reports NOT_FOUND, STALE or ERROR_LOADING, and that a cancel turns the requests
 * after it into errors.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Album 87850's playlist manager, driven as Android drives it: one intent at a time. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
	/**
	 * This prefix is shared by every action, extra and broadcast name the manager uses, and both
	 * intent() and broadcasts() build or strip names with it.
	 */
	private static final String P = "com.dalsaDex.Al.Quran.mp3.with.urdu.";
	private static final String FILE = "Audio87850_playlist.json";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The playlist lives in static state, so it is reset here before every test; otherwise one
		// test would see what another left, such as the null set in the first test.
		Audio87850_PlaylistManager.setPlaylist(new PlaylistBuilder(app)
				.setFolder("Audio87850/playlist_515650_530702_87850").setExpandMode(ExpandMode.AUTOMATIC)
				.setPlayOrder(PlayOrder.SEQUENTIAL).setRepeatMode(RepeatMode.ALL_TRACKS).build());
	}

	private static Audio87850_PlaylistManager manager() {
		// Each call builds and creates a new service instance, so the cancel test keeps one
		// instance to make its cancel reach the intents that follow.
		return Robolectric.buildIntentService(Audio87850_PlaylistManager.class).create().get();
	}

	private static Intent intent(String action) {
		// Every intent names the same file, which the stale and corrupt cases later rewrite in the
		// app's files dir.
		return new Intent(P + "Audio87850.PlaylistManager.action." + action)
				.putExtra(P + "PlaylistManager.extra.FILENAME", FILE);
	}

	private static Intent expand() {
		// Asks for a save after expanding, and passes the album's four track arrays (files,
		// titles, descriptions and types) by resource id.
		return intent("EXPAND").putExtra(P + "PlaylistManager.extra.SAVE_AFTER_EXPANDING", true)
				.putExtra(P + "PlaylistManager.extra.FILES_RES_ID", R.array.Audio87850_track_files)
				.putExtra(P + "PlaylistManager.extra.TITLES_RES_ID", R.array.Audio87850_track_titles)
				.putExtra(P + "PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio87850_track_descriptions)
				.putExtra(P + "PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio87850_track_types);
	}

	/** The broadcasts sent since the last call, as "ACTION" or "ACTION:STATUS". */
	private List<String> broadcasts() {
		// Strips the action prefix: for example, a PLAYLIST_NOT_LOADED broadcast whose STATUS
		// extra is NOT_FOUND becomes "PLAYLIST_NOT_LOADED:NOT_FOUND", while one without a status
		// stays as the bare action.
		List<String> out = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			String status = i.getStringExtra(P + "PlaylistManager.extra.STATUS");
			out.add(i.getAction().replace(P + "Audio87850.PlaylistManager.broadcast.", "")
					+ (status == null ? "" : ":" + status));
		}
		// Clearing the record makes each call return only the broadcasts since the previous call,
		// which lets one test check several steps in turn.
		shadowOf(app).clearBroadcastIntents();
		return out;
	}

	@Test
	public void expandSavesThenLoadReadsItBack() {
		manager().onHandleIntent(expand());
		assertEquals("[PLAYLIST_EXPANDED, PLAYLIST_SAVED]", broadcasts().toString());
		assertEquals(PlaylistStatus.SAVED, Audio87850_PlaylistManager.readStatus(app));
		Playlist expanded = Audio87850_PlaylistManager.getPlaylist();
		assertEquals(4, expanded.size());
		assertEquals("Track 2", expanded.getItem(1).getTitle());
		assertTrue(expanded.getItem(1).isAsset());

		// Clearing the static playlist first means the playlist present after LOAD can only have
		// come from the saved file.
		Audio87850_PlaylistManager.setPlaylist(null);
		manager().onHandleIntent(intent("LOAD"));
		assertEquals("[PLAYLIST_LOADED]", broadcasts().toString());
		assertEquals(PlaylistStatus.FRESH, Audio87850_PlaylistManager.readStatus(app));
		Playlist loaded = Audio87850_PlaylistManager.getPlaylist();
		assertTrue(loaded.isSameAs(expanded));
		assertEquals(RepeatMode.ALL_TRACKS, loaded.getRepeatMode());
		assertTrue(loaded.getItem(1).isSameAs(expanded.getItem(1)));
	}

	@Test
	public void loadOfMissingOrStalePlaylistIsNotLoaded() throws Exception {
		// A fresh test has no saved file yet, so this first load must report NOT_FOUND.
		manager().onHandleIntent(intent("LOAD"));
		assertEquals("[PLAYLIST_NOT_LOADED:NOT_FOUND]", broadcasts().toString());

		manager().onHandleIntent(expand());
		// Drains the expand's broadcasts so that the next check sees only the load's.
		broadcasts();
		// Sleeping 20 ms and then allowing a maximum age of 10 ms makes the just-saved file older
		// than the limit.
		Thread.sleep(20);
		manager().onHandleIntent(intent("LOAD").putExtra(P + "PlaylistManager.extra.MAX_AGE_MILLISECS", 10L));
		assertEquals("[PLAYLIST_NOT_LOADED:STALE]", broadcasts().toString());

		// The file is deleted first and then rewritten with text that is not JSON, so the load has
		// a file to find but cannot parse it.
		new File(app.getFilesDir(), FILE).delete();
		app.openFileOutput(FILE, 0).write("not json".getBytes());
		manager().onHandleIntent(intent("LOAD"));
		assertEquals("[PLAYLIST_NOT_LOADED:ERROR_LOADING]", broadcasts().toString());
	}

	@Test
	public void cancelStopsLaterLoadsAndExpands() {
		Audio87850_PlaylistManager m = manager();
		// The cancel arrives through onStartCommand on this instance, and the expand and load that
		// follow reach onHandleIntent on that same instance.
		m.onStartCommand(intent("CANCEL"), 0, 1);
		m.onHandleIntent(expand());
		m.onHandleIntent(intent("LOAD"));
		// An expand after a cancel reports CANCELLED_EXPANDING once.
		assertEquals("[ERROR:CANCELLED_EXPANDING, ERROR:CANCELLED_LOADING]",
				broadcasts().toString());
		// No file exists afterwards, so the cancelled expand saved nothing.
		assertFalse(new File(app.getFilesDir(), FILE).exists());
	}
}
