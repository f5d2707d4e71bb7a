/*
 * Builds small playlists in memory and checks how the current index moves under each repeat mode
 * and play order. It also checks what each track type code becomes, that an item survives a Parcel
 * round trip, and that one album's resource arrays expand into asset items the APK can open. The
 * playlist helper gives every track the same string for its file, title and description, and the
 * type code "asset". As a result, the index tests differ only in track count, repeat mode and
 * order.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	private static Playlist playlist(int n, RepeatMode repeat, PlayOrder order) {
		String[] files = new String[n], types = new String[n];
		for (int i = 0; i < n; i++) {
			files[i] = "t" + i + ".wav";
			types[i] = "asset";
		}
		return new PlaylistBuilder("A/p", "A/p").addTracks(files, files, files, types)
				.setRepeatMode(repeat).setPlayOrder(order).build();
	}

	@Test
	public void repeatOffStopsAtBothEnds() {
		Playlist p = playlist(3, RepeatMode.OFF, PlayOrder.SEQUENTIAL);
		// With repeat off, previous at index 0 fails and leaves the index at 0, and next succeeds
		// only while a later track exists, so it stops at index 2 of 3.
		assertFalse(p.previous());
		assertEquals(0, p.getCurrentIndex());
		assertTrue(p.next(AdvanceMode.MANUAL));
		assertTrue(p.next(AdvanceMode.AUTOMATIC));
		assertEquals(2, p.getCurrentIndex());
		assertFalse(p.next(AdvanceMode.AUTOMATIC));
		assertEquals(2, p.getCurrentIndex());
	}

	@Test
	public void repeatAllWrapsBothWays() {
		Playlist p = playlist(3, RepeatMode.ALL_TRACKS, PlayOrder.SEQUENTIAL);
		// With ALL_TRACKS, previous from 0 wraps to the last index, 2, and an automatic next from
		// 2 wraps back to 0.
		p.previous();
		assertEquals(2, p.getCurrentIndex());
		p.next(AdvanceMode.AUTOMATIC);
		assertEquals(0, p.getCurrentIndex());
	}

	@Test
	public void repeatOneRepeatsAtTrackEndButSkipsOnUserNext() {
		Playlist p = playlist(3, RepeatMode.ONE_TRACK, PlayOrder.SEQUENTIAL);
		// With ONE_TRACK, an automatic next keeps index 2, while a manual next moves on and, from
		// the last index, wraps to 0.
		p.setCurrentIndex(2);
		assertTrue(p.next(AdvanceMode.AUTOMATIC));
		assertEquals(2, p.getCurrentIndex());
		p.next(AdvanceMode.MANUAL);
		assertEquals(0, p.getCurrentIndex());
	}

	@Test
	public void shufflePlaysEveryTrackOnceFromTheCurrentOne() {
		// Shuffle is switched on only after the index is set to 5. Eight automatic steps then
		// visit all eight indices and, under ALL_TRACKS, come back to 5, so the shuffled order
		// begins at the current track.
		Playlist p = playlist(8, RepeatMode.ALL_TRACKS, PlayOrder.SEQUENTIAL);
		p.setCurrentIndex(5);
		p.setPlayOrder(PlayOrder.SHUFFLE);
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 8; i++) {
			seen.add(p.getCurrentIndex());
			p.next(AdvanceMode.AUTOMATIC);
		}
		assertEquals(8, seen.size());
		assertEquals(5, p.getCurrentIndex());
		// Records the track that follows 5 in the shuffled order; previous must then step back to
		// 5.
		p.next(AdvanceMode.MANUAL);
		int second = p.getCurrentIndex();
		p.previous();
		assertEquals(5, p.getCurrentIndex());

		// q copies p's shuffled order, so a manual next from index 5 reaches the same track as in
		// p; a seven-track source is refused for this eight-track playlist.
		Playlist q = playlist(8, RepeatMode.ALL_TRACKS, PlayOrder.SHUFFLE);
		assertTrue(q.copyOrderFrom(p));
		q.setCurrentIndex(5);
		q.next(AdvanceMode.MANUAL);
		assertEquals(second, q.getCurrentIndex());
		assertFalse(q.copyOrderFrom(playlist(7, RepeatMode.OFF, PlayOrder.SHUFFLE)));
	}

	@Test
	public void itemKindsFromTypeCodesAndParcel() {
		Playlist p = new PlaylistBuilder("Audio1/p", "Audio1/p").addTracks(
				new String[] {"a.wav", "http://localhost/b.mp3", "http://localhost/live"},
				new String[] {"A", "B", "C"}, new String[] {"a", "b", "c"},
				new String[] {"asset", "remote", "stream"}).build();
		assertTrue(p.getItem(0).isAsset() && !p.getItem(0).isDownloadable());
		assertTrue(p.getItem(1).isDownloadable() && !p.getItem(1).getSource().isLocal());
		assertTrue(p.getItem(2).getSource().isLiveStream() && !p.getItem(2).isDownloadable());
		// indexOf matches an item by its location string, so the remote URL sits at index 1.
		assertEquals(1, p.indexOf("http://localhost/b.mp3"));

		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(p.getItem(1), 0);
		// Rewinds the parcel so that readParcelable reads from the start what was just written.
		parcel.setDataPosition(0);
		AudioItem back = parcel.readParcelable(AudioItem.class.getClassLoader());
		assertTrue(back.isSameAs(p.getItem(1)));
		assertEquals("B", back.getTitle());
		assertEquals("b", back.getDescription());
		assertFalse(back.isSameAs(AudioItem.empty()));
	}

	@Test
	public void albumArraysAreExpandableAndNameTheirAssets() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// isExpandable accepts the album's type and file arrays and refuses resource id 0 for
		// both.
		assertTrue(Playlist.isExpandable(c, R.array.Audio87855_track_types, R.array.Audio87855_track_files));
		assertFalse(Playlist.isExpandable(c, 0, 0));
		Playlist p = new PlaylistBuilder(c).setFolder("Audio87855/playlist_515650_530702_87855")
				.addTracks(c, R.array.Audio87855_track_files, R.array.Audio87855_track_titles,
						R.array.Audio87855_track_descriptions, R.array.Audio87855_track_types).build();
		assertEquals(4, p.size());
		// Only asset items are opened, each by its path relative to the assets root: the playlist
		// folder, a slash, then the item's location.
		for (int i = 0; i < p.size(); i++) {
			// openFd also fails for a file that the APK stores compressed.
			if (p.getItem(i).isAsset())
				assertTrue(c.getAssets().openFd(p.getFolder() + "/" + p.getItem(i).getLocation()).getLength() > 0);
		}
	}
}
