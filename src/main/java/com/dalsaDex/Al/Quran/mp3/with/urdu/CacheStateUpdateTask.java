/*
 * Runs the cache reconciliation for an Audio87842 activity in the background: it brings each
 * playlist item's cache record into line with the keep-cached and auto-download settings and with
 * the audio service's current item and play state. doInBackground records in a Boolean whether any
 * cache status or completion flag was written, and onPostExecute refreshes the activity's list
 * adapter only when that is true and the task was not cancelled. The activity field is not set by
 * any constructor, so it must be assigned before execute or doInBackground fails on its first
 * read.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheStateUpdateTask extends AsyncTask<Void, Void, Boolean> {
    Audio87842 activity;

    @Override
    protected final Boolean doInBackground(Void... params) {
        boolean changed;
        if (this.activity.playlist != null && this.activity.audioCacheService != null) {
            // Settings are sampled once at the start, so every item in this run is judged by the
            // same values.
            boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
            boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();
            if (this.activity.audioService != null) {
                // The service's current item is used only when the activity's playlist is the same
                // one the service holds; otherwise AudioItem.empty() is compared, and the marking
                // step below also demands isCurrentPlaylist.
                boolean isCurrentPlaylist = this.activity.playlist.isSameAs(this.activity.audioService.getPlaylist());
                AudioItem current = isCurrentPlaylist ? this.activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = this.activity.playlist.size();
                changed = false;
                // Cancellation is polled before each item, so an early stop returns the changed
                // value reached so far.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = this.activity.playlist.getItem(i);
                    if (item != null) {
                        String key = item.getLocation();
                        boolean isCurrent = item.isSameAs(current);
                        if (this.activity.audioCacheService.contains(key)) {
                            CacheItem cacheItem = this.activity.audioCacheService.getItem(key);
                            // Drop the cached flag unless caching is on and the cached file is still there
                            if (cacheItem.isCached() && !(keepCachedTracks && Audio87842.isCached(this.activity, key))) {
                                this.activity.audioCacheService.setComplete(key, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getState();
                            if (autoDownload && state == CacheState.QUEUED) {
                                // Queued entries are downloaded only when auto-download is on, the
                                // item is downloadable and its source is not local; a started
                                // download does not set changed, so it causes no redraw by itself.
                                if (item.isDownloadable() && !item.getSource().isLocal()) {
                                    this.activity.audioCacheService.download(item.getLocation(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent)) {
                                // Any other item left in PLAYING or STREAMING is set to STOPPED;
                                // if playback moved from track 5 to track 6, track 5 is stopped
                                // here and track 6 is marked just below.
                                this.activity.audioCacheService.setStatus(key, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current item is marked from the service's live flags even without a
                        // cache entry: STREAMING beats PLAYING, PAUSED applies only when not
                        // playing, and otherwise the status is not touched.
                        if (isCurrentPlaylist && isCurrent) {
                            if (this.activity.audioService.isPlaying()) {
                                if (this.activity.audioService.isStreaming()) {
                                    this.activity.audioCacheService.setStatus(key, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    this.activity.audioCacheService.setStatus(key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.activity.audioService.isPaused()) {
                                this.activity.audioCacheService.setStatus(key, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // Without the audio service only stale cached flags are cleared; no playback
                // status is written.
                int count = this.activity.playlist.size();
                changed = false;
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = this.activity.playlist.getItem(i);
                    if (item != null) {
                        String key = item.getLocation();
                        if (this.activity.audioCacheService.contains(key) && this.activity.audioCacheService.getItem(key).isCached()
                                && !(keepCachedTracks && Audio87842.isCached(this.activity, key))) {
                            this.activity.audioCacheService.setComplete(key, false);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            if (this.activity.playlist != null) {
                AudioCacheService service = this.activity.audioCacheService;
            }
            changed = false;
        }
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Boolean bool) {
        // Only a task that was not cancelled and made changes notifies the adapter, which then
        // redraws its rows with the updated states.
        if (!isCancelled() && bool.booleanValue()) {
            BaseAdapter baseAdapter = (BaseAdapter) this.activity.getListAdapter();
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
