/*
 * Walks the activity's playlist on a background task and brings each track's cache entry in line
 * with what the playback service reports. When anything changed, it asks the list adapter to
 * redraw. The loop checks for cancellation before every item. The activity field is read without a
 * null check, so it must be assigned before the task runs.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask7 extends BackgroundTask {
	 Audio87853 activity;

	@Override
	protected  Object doInBackground( Object[] params) {
		boolean changed = false;
		
		// With no playlist or no cache service there is nothing to compare, so the task reports no
		// change.
		if ((activity.playlist == null) ||
				(activity.cacheService == null)) {
			if (activity.playlist != null) {
				AudioCacheService service = activity.cacheService;
			}
			return new Boolean(changed);
		}
		
		final boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
		final boolean autoDownload = PlaybackSettings
				.isAutoDownloadEnabled();
		
		if (activity.audioService != null) {
			// Status updates need the service to be playing this same playlist; otherwise matches
			// is false, current is AudioItem.empty(), and the block at the end of the loop never
			// runs.
			boolean matches = activity.playlist.isSameAs(activity.audioService
					.getPlaylist());
			AudioItem current = matches ? activity.audioService
					.getCurrentItem() : AudioItem.empty();
					final int size = activity.playlist.size();
					
					for (int i = 0 ; (i < size) && !isCancelled() ; i++) {
						 AudioItem item = activity.playlist
								.getItem(i);
						if (item == null) {
							continue;
						}
						
						 // The item's location is the key used for every cache service lookup and
						 // update.
						 String id = item.getLocation();
						final boolean same = item
								.isSameAs(current);
						
						if (activity.cacheService
								.contains(id)) {
							 CacheItem cacheItem = activity.cacheService
									.getItem(id);
							// Complete entries are marked incomplete unless keepCachedTracks is on
							// and the item is cached.
							if (cacheItem.isComplete()) {
								boolean protect = keepCachedTracks
										&& Audio87853
										.isCached(activity, id);
								if (!protect) {
									activity.cacheService
									.setComplete(id, false);
									changed = true;
								}
							}
							
							 CacheState st = cacheItem.getState();
							// A queued entry starts downloading only under auto-download, and only
							// for a downloadable item whose source is not local. An entry still
							// marked playing or streaming that is not the service's current track
							// is reset to stopped.
							if (autoDownload &&
									(st == CacheState.QUEUED)) {
								if (item.isDownloadable() &&
										!item.getSource().isLocal()) {
									activity.cacheService
									.download(item.getLocation(),
											false, false);
								}
							} else if (((st == CacheState.PLAYING) ||
									(st == CacheState.STREAMING)) &&
									(!matches || !same)) {
								activity.cacheService
								.setStatus(id,
										CacheState.STOPPED);
								changed = true;
							}
						}
						
						// The current track's status follows the service: streaming when it plays
						// a stream, playing when it plays otherwise, and paused when paused. Any
						// other service state leaves the status untouched, for example a stopped
						// service changes nothing.
						if (matches && same) {
							if (activity.audioService.isPlaying()) {
								if (activity.audioService.isStreaming()) {
									activity.cacheService
									.setStatus(id,
											CacheState.STREAMING);
									changed = true;
								} else {
									activity.cacheService
									.setStatus(id,
											CacheState.PLAYING);
									changed = true;
								}
							} else if (activity.audioService
									.isPaused()) {
								activity.cacheService
								.setStatus(id,
										CacheState.PAUSED);
								changed = true;
							}
						}
					}
		} else {
			// With no playback service bound, only completion marks are checked, and no entry's
			// status is changed.
			final int size = activity.playlist.size();
			
			for (int i = 0 ; (i < size) && !isCancelled() ; i++) {
				 AudioItem item = activity.playlist.getItem(i);
				if (item == null) {
					continue;
				}
				
				 String id = item.getLocation();
				if (activity.cacheService.contains(id)
						&& activity.cacheService.getItem(id)
						.isComplete()) {
					boolean protect = keepCachedTracks
							&& Audio87853.isCached(activity, id);
					if (!protect) {
						activity.cacheService.setComplete(id, false);
						changed = true;
					}
				}
			}
		}
		
		return new Boolean(changed);
	}

	@Override
	protected  void onCancelled() {
	}

	@Override
	protected  void onPostExecute( Object result) {
		 Boolean updated = (Boolean) result;
		// doInBackground always returns a Boolean, so the unboxing is safe; a cancelled task or an
		// unchanged cache skips the redraw.
		if (isCancelled() || !updated) {
			return;
		}
		
		 BaseAdapter listAdapter = (BaseAdapter) activity.getListAdapter();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}
}
