/*
 * Runs in the background over the activity's playlist to bring each cache entry in line with
 * playback. It clears complete flags on unprotected entries and starts downloads for queued remote
 * items on Wi-Fi. It stops entries that are no longer current and marks the current item as
 * streaming, playing or paused. Without an audio service, only the complete flags are cleared. The
 * result tells the UI-thread step whether to refresh the list adapter.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Syncs cache entries with the playlist and the current playback state
final class PlaylistCacheSyncTask extends AsyncTask {
	/**
	 * No constructor sets this field, so it must be assigned before execute. Otherwise the first
	 * field access in doInBackground throws.
	 */
	Audio87837 audio;

	@Override
	protected final Object doInBackground(Object[] url) {
		boolean cacheModified = false;
		// Without both a playlist and a cache service nothing is changed, the result is false and
		// the list is not refreshed.
		if (audio.playlist != null && audio.cacheService != null) {
			final boolean isConnectedWiFi = ConnectivityUtil.isWifiConnected();

			if (audio.audioService != null) {
				// When the service plays a different playlist, the empty item is used as current,
				// so every playing or streaming entry in this playlist gets stopped.
				boolean isPlayingPlaylist = audio.playlist
						.isSameAs(audio.audioService.getPlaylist());
				AudioItem currentAudioItem = isPlayingPlaylist ? audio.audioService
						.getCurrentItem() : AudioItem.empty();
				final int playlistSize = audio.playlist.size();
				// Cancellation is checked on each pass, so a cancel ends the updates partway
				// through the list.
				for (int i = 0; i < playlistSize && !isCancelled(); i++) {
					AudioItem audioItem = audio.playlist.getItem(i);
					if (audioItem != null) {
						final String itemHref = audioItem.getLocation();
						boolean isCurrentItem = audioItem
								.isSameAs(currentAudioItem);

						// Update value for complete & status fields based on current state
						if (audio.cacheService.contains(itemHref)) {
							CacheItem cacheItem = audio.cacheService
									.getItem(itemHref);
							// A complete entry loses its flag unless protected.
							final boolean diskCacheComplete = cacheItem.isComplete();

							// Remove invalid cache entries, if necessary
							if (diskCacheComplete && !audio.isItemProtected(itemHref)) {
								audio.cacheService.setComplete(itemHref,
										false);
								cacheModified = true;
							}

							final CacheState cacheState = cacheItem.getState();
							// Downloads start only for queued entries, on Wi-Fi, whose item is
							// downloadable and not local. A queued entry off Wi-Fi falls through
							// to the stop check, which does not match it.
							if (isConnectedWiFi
									&& (cacheState == CacheState.QUEUED)) {
								// Queue up download, if necessary
								if (audioItem.isDownloadable()) {
									if (!audioItem.getSource().isLocal()) {
										audio.cacheService
												.download(audioItem.getLocation(), false,
														false);
									}
								}

							} else if (((cacheState == CacheState.PLAYING) || (cacheState == CacheState.STREAMING))
									&& (!isPlayingPlaylist || !isCurrentItem)) {
								// A playing or streaming entry is stopped when its playlist is not
								// the one playing, or when it is not the current item.
								audio.cacheService.setStatus(itemHref,
										CacheState.STOPPED);
								cacheModified = true;
							}
						}

						// Flag current item as "playing", "streaming" or "paused"
						if (isPlayingPlaylist && isCurrentItem) {
							// This marking runs whether or not contains() matched above. A service
							// that is neither playing nor paused leaves the status alone.
							if (audio.audioService.isPlaying()) {
								if (audio.audioService.isStreaming()) {
									audio.cacheService.setStatus(itemHref,
											CacheState.STREAMING);
									cacheModified = true;
								} else {
									audio.cacheService.setStatus(itemHref,
											CacheState.PLAYING);
									cacheModified = true;
								}
							} else if (audio.audioService.isPaused()) {
								audio.cacheService.setStatus(itemHref,
										CacheState.PAUSED);
								cacheModified = true;
							}
						}
					}
				}
			} else {
				// Without an audio service no status is touched; only complete flags on
				// unprotected entries are cleared.
				final int playlistSize = audio.playlist.size();
				for (int i = 0; i < playlistSize && !isCancelled(); i++) {
					AudioItem audioItem = audio.playlist.getItem(i);
					if (audioItem != null) {
						final String itemHref = audioItem.getLocation();
						if (audio.cacheService.contains(itemHref)) {
							CacheItem cacheItem = audio.cacheService
									.getItem(itemHref);
							final boolean diskCacheComplete = cacheItem.isComplete();

							if (diskCacheComplete) {
								// Remove invalid cache entries
								if (!audio.isItemProtected(itemHref)) {
									audio.cacheService.setComplete(itemHref,
											false);
									cacheModified = true;
								}
							}
						}
					}
				}
			}

		}
		// The boxed flag is handed to onPostExecute, which runs on the UI thread.
		return new Boolean(cacheModified);
	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final void onPostExecute(Object refreshList) {
		// A cancelled task or an unchanged cache skips the refresh, and a null adapter is skipped
		// too.
		if (!isCancelled() && ((Boolean) refreshList).booleanValue()) {
			// Refresh the whole list so that cache changes are displayed
			BaseAdapter listAdapter = (BaseAdapter) audio.getListAdapter();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}
	}
}
