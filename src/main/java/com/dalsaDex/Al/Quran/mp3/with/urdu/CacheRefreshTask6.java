/*
 * Scans the owner's playlist in the background and brings the cache service's per-URL entries into
 * line with the settings and with what the audio service is playing. For each cached item it may
 * clear the complete flag, start a download, or reset a stale PLAYING/STREAMING entry to STOPPED.
 * The service's current item is then set to STREAMING, PLAYING or PAUSED. Without a bound audio
 * service only the complete flags are rechecked. The list is redrawn on the UI thread only if some
 * entry changed.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask6 extends AsyncTask {
	/**
	 * doInBackground reads this owner at once, so it has to be assigned before the task runs; the
	 * constructor leaves it null.
	 */
	Audio87846 audio;

	CacheRefreshTask6() {
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		boolean changed;
		if ((audio.playlist == null) || (audio.cacheService == null))
			changed = false;
		else {
			boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
			boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();
			if (audio.audioService != null) {
				// When the two playlists differ, samePlaylist is false, so no item is treated as
				// current: the stop rule applies to every item and the marking step below is
				// skipped.
				boolean samePlaylist = audio.playlist.isSameAs(audio.audioService.getPlaylist());
				AudioItem currentItem;
				if (samePlaylist)
					currentItem = audio.audioService.getCurrentItem();
				else
					currentItem = AudioItem.empty();
				int count = audio.playlist.size();
				changed = false;
				// The loop checks isCancelled on every pass, so a cancel stops the scan partway;
				// entries already changed stay changed.
				for (int i = 0; (i < count) && (!isCancelled()); i++) {
					AudioItem listItem = audio.playlist.getItem(i);
					if (listItem != null) {
						String url = listItem.getLocation();
						boolean isCurrent = listItem.isSameAs(currentItem);
						if (audio.cacheService.contains(url)) {
							CacheItem cacheItem = audio.cacheService.getItem(url);
							// A complete entry is marked incomplete when keepCachedTracks is off or
							// isCached fails for its url.
							if ((cacheItem.isComplete()) && ((!keepCachedTracks) || (!Audio87846.isCached(audio, url)))) {
								audio.cacheService.setComplete(url, false);
								changed = true;
							}
							// An entry left PLAYING or STREAMING for an item that is not the
							// service's current one is reset to STOPPED. For example, after
							// switching tracks the old track's entry goes from STREAMING to
							// STOPPED.
							CacheState state = cacheItem.getState();
							// With auto-download on, a QUEUED entry for a downloadable remote item
							// starts a download, while a QUEUED local item is skipped; neither
							// case sets changed.
							if ((autoDownload) && (state == CacheState.QUEUED)) {
								if ((listItem.isDownloadable()) && (!listItem.getSource().isLocal()))
									audio.cacheService.download(listItem.getLocation(), false, false);
							} else if (((state == CacheState.PLAYING) || (state == CacheState.STREAMING))
									&& ((!samePlaylist) || (!isCurrent))) {
								audio.cacheService.setStatus(url, CacheState.STOPPED);
								changed = true;
							}
						}
						// Marking runs after the stop rule, so the current item ends with the live
						// service state. If the service is neither playing nor paused, the entry
						// is left as it is.
						if ((samePlaylist) && (isCurrent))
							if (audio.audioService.isPlaying()) {
								if (audio.audioService.isStreaming()) {
									audio.cacheService.setStatus(url, CacheState.STREAMING);
									changed = true;
								} else {
									audio.cacheService.setStatus(url, CacheState.PLAYING);
									changed = true;
								}
							} else if (audio.audioService.isPaused()) {
								audio.cacheService.setStatus(url, CacheState.PAUSED);
								changed = true;
							}
					}
				}
			} else {
				// With no bound audio service there is no play state to compare against, so only
				// the complete flags are rechecked.
				int count = audio.playlist.size();
				changed = false;
				for (int i = 0; (i < count) && (!isCancelled()); i++) {
					AudioItem listItem = audio.playlist.getItem(i);
					if (listItem != null) {
						String url = listItem.getLocation();
						if ((audio.cacheService.contains(url)) && (audio.cacheService.getItem(url).isComplete())
								&& ((!keepCachedTracks) || (!Audio87846.isCached(audio, url)))) {
							audio.cacheService.setComplete(url, false);
							changed = true;
						}
					}
				}
			}
		}
		return new Boolean(changed);
	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		// This runs on the UI thread. The adapter is notified only when the scan changed something
		// and was not cancelled, which avoids needless redraws.
		Boolean changed = (Boolean) result;
		if ((!isCancelled()) && (changed.booleanValue()) == true) {
			BaseAdapter adapter = ((BaseAdapter) audio.getListAdapter());
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}
}
