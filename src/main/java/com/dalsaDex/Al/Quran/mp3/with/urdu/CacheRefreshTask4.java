/*
 * Brings the cache service's per-track records in line with the playlist and the playback service
 * in the background, then redraws the list on the UI thread if anything was written.
 * doInBackground walks every playlist item, clearing completion flags, starting queued downloads
 * and setting PLAYING, STREAMING, PAUSED or STOPPED status, and returns a Boolean that
 * onPostExecute reads. No constructor assigns audio, so it must be set before execute.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask4 extends AsyncTask {
	Audio87841 audio;

	@Override
	protected final Object doInBackground(Object... params) {
		boolean changed = false;
		if (audio.playlist == null || audio.cacheService == null) {
			// Nothing to refresh without a playlist and a cache service.
			changed = false;
		} else {
			boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
			boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();

			if (audio.audioService != null) {
				AudioItem service = null;
				// The service counts as playing this playlist only if its playlist equals ours;
				// otherwise each item is compared against AudioItem.empty() as the current item.
				boolean hasPlaylist = audio.playlist.equals(audio.audioService.getPlaylist());

				if (hasPlaylist) {
					service = audio.audioService.getCurrentItem();
				} else {
					service = AudioItem.empty();
				}

				int count = audio.playlist.size();

				// The loop also stops once the task is cancelled; in that case AsyncTask calls the
				// empty onCancelled instead of onPostExecute, so the partial result is dropped.
				for (int pos = 0; pos < count && !isCancelled(); ++pos) {
					AudioItem audioItem = audio.playlist.getItem(pos);
					if (audioItem != null) {
						String path = audioItem.getLocation();
						boolean isCurrent = audioItem.isSameAs(service);
						if (audio.cacheService.contains(path)) {
							CacheItem cacheItem = audio.cacheService.getItem(path);
							// Completion is cleared unless keepCachedTracks is on and the path is
							// cached.
							if (cacheItem.isComplete() && !(keepCachedTracks && Audio87841.isCached(audio, path))) {
								audio.cacheService.setComplete(path, false);
								changed = true;
							}

							CacheState state = cacheItem.getState();
							// Queued tracks are downloaded only with auto-download on and only for
							// downloadable, non-local sources; this branch is tested first, so a
							// QUEUED record is never stopped here.
							if (autoDownload && state == CacheState.QUEUED) {
								if (audioItem.isDownloadable() && !audioItem.getSource().isLocal()) {
									audio.cacheService.download(audioItem.getLocation(), false, false);
								}
							} else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!hasPlaylist || !isCurrent)) {
								// Reached for a PLAYING or STREAMING record that is not the
								// service's current item in this same playlist.
								audio.cacheService.setStatus(path, CacheState.STOPPED);
								changed = true;
							}
						}

						// The current item's status then follows the service: STREAMING or PLAYING
						// while playing, PAUSED when paused, untouched otherwise. Example: current
						// track streaming gives STREAMING and changed set to true.
						if (hasPlaylist && isCurrent) {
							if (audio.audioService.isPlaying()) {
								if (audio.audioService.isStreaming()) {
									audio.cacheService.setStatus(path, CacheState.STREAMING);
									changed = true;
								} else {
									audio.cacheService.setStatus(path, CacheState.PLAYING);
									changed = true;
								}
							} else if (audio.audioService.isPaused()) {
								audio.cacheService.setStatus(path, CacheState.PAUSED);
								changed = true;
							}
						}
					}
				}
			} else {
				// With no playback service only completion flags are cleared; no status is set and
				// no download starts.
				int count = audio.playlist.size();

				for (int pos = 0; pos < count && !isCancelled(); ++pos) {
					AudioItem audioItem = audio.playlist.getItem(pos);
					if (audioItem != null) {
						String path = audioItem.getLocation();
						if (audio.cacheService.contains(path)) {
							CacheItem cacheItem = audio.cacheService.getItem(path);
							if (cacheItem.isComplete() && !(keepCachedTracks && Audio87841.isCached(audio, path))) {
								audio.cacheService.setComplete(path, false);
								changed = true;
							}
						}
					}
				}
			}
		}

		return new Boolean(changed);
	}

	/**
	 * Runs on the UI thread; the adapter is notified only when some cache record was written.
	 */
	protected final void onPostExecute(Object result) {
		Boolean changed = (Boolean) result;
		if (!isCancelled() && changed.booleanValue()) {
			BaseAdapter adapter = (BaseAdapter) audio.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	}
	
	protected final void onCancelled(){
		
	}
}
