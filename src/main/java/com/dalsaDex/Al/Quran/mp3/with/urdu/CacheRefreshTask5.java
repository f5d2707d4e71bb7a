/*
 * Background task that brings the cache service's entries for Audio87845's playlist in line with
 * the current settings and playback state. doInBackground walks the playlist, clearing completion
 * flags, starting queued downloads and setting status, and returns whether anything changed.
 * onPostExecute redraws the list only for a true result from a run that was not cancelled. No
 * constructor sets the audio field, so it must be assigned before execute.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask5 extends AsyncTask<Object, Object, Object> {
    Audio87845 audio;

    @Override
    protected final Object doInBackground(Object[] objArr) {
        boolean z;
        // Without a playlist or a cache service, nothing is touched and the result is false.
        if (this.audio.playlist == null || this.audio.cacheService == null) {
            if (this.audio.playlist != null) {
                AudioCacheService audioCacheService = this.audio.cacheService;
            }
            z = false;
        } else {
            boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
            boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();
            if (this.audio.audioService != null) {
                // Current-item statuses apply only when the service is playing this same playlist;
                // otherwise currentItem is the empty item.
                boolean contains = this.audio.playlist.isEqualTo(this.audio.audioService.getPlaylist());
                AudioItem currentItem = contains ? this.audio.audioService.getCurrentItem() : AudioItem.empty();
                int size = this.audio.playlist.size();
                boolean z2 = false;
                int i2 = 0;
                // Cancellation is checked before each item, so a cancelled run keeps the changes
                // it has already made.
                while (i2 < size && !isCancelled()) {
                    AudioItem item = this.audio.playlist.getItem(i2);
                    if (item != null) {
                        String key = item.getLocation();
                        boolean matches = item.isSameAs(currentItem);
                        if (this.audio.cacheService.contains(key)) {
                            CacheItem item2 = this.audio.cacheService.getItem(key);
                            // A complete flag is cleared unless keepCachedTracks is on and
                            // isCached confirms the key. For example, with keepCachedTracks off,
                            // every complete entry is reset.
                            if (item2.isComplete() && (!keepCachedTracks || !Audio87845.isCached(this.audio, key))) {
                                this.audio.cacheService.setComplete(key, false);
                                z2 = true;
                            }
                            CacheState status = item2.getStatus();
                            // With autoDownload on, a QUEUED entry whose downloadable file is
                            // missing is downloaded. In every other case, a PLAYING or STREAMING
                            // entry that is not the service's current item becomes STOPPED.
                            if (!autoDownload || status != CacheState.QUEUED) {
                                if ((status == CacheState.PLAYING || status == CacheState.STREAMING) && (!contains || !matches)) {
                                    this.audio.cacheService.setStatus(key, CacheState.STOPPED);
                                    z2 = true;
                                }
                            } else if (item.isDownloadable() && !item.getFile().exists()) {
                                this.audio.cacheService.download(item.getLocation(), false, false);
                            }
                        }
                        // This runs even for keys the cache does not contain. The current item
                        // gets STREAMING or PLAYING while playing and PAUSED while paused; in any
                        // other state its status is left as it is.
                        if (contains && matches) {
                            if (this.audio.audioService.isPlaying()) {
                                if (this.audio.audioService.isStreaming()) {
                                    this.audio.cacheService.setStatus(key, CacheState.STREAMING);
                                    z2 = true;
                                } else {
                                    this.audio.cacheService.setStatus(key, CacheState.PLAYING);
                                    z2 = true;
                                }
                            } else if (this.audio.audioService.isPaused()) {
                                this.audio.cacheService.setStatus(key, CacheState.PAUSED);
                                z2 = true;
                            }
                        }
                    }
                    i2++;
                }
                z = z2;
            } else {
                // With no audio service bound, only the completion flags are reconciled.
                boolean z3 = false;
                int size2 = this.audio.playlist.size();
                for (int i = 0; i < size2 && !isCancelled(); i++) {
                    AudioItem item3 = this.audio.playlist.getItem(i);
                    if (item3 != null) {
                        String key2 = item3.getLocation();
                        if (this.audio.cacheService.contains(key2)
                                && this.audio.cacheService.getItem(key2).isComplete()
                                && (!keepCachedTracks || !Audio87845.isCached(this.audio, key2))) {
                            this.audio.cacheService.setComplete(key2, false);
                            z3 = true;
                        }
                    }
                }
                z = z3;
            }
        }
        return new Boolean(z);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // A cancelled task or a false result leaves the adapter untouched.
        if (!isCancelled() && ((Boolean) obj).booleanValue()) {
            BaseAdapter baseAdapter = (BaseAdapter) this.audio.getListAdapter();
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
