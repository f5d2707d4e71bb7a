/*
 * Checks the cache service's entry for every playlist item on a background thread and reports
 * whether any entry changed, so onPostExecute refreshes the adapter only when needed. With an
 * audio service it also starts queued downloads, resets stale playing or streaming marks and sets
 * the status of the service's current item. Without one, only completeness is checked. owner must
 * be assigned before execute, and both loops stop early once the task is cancelled.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask2 extends AsyncTask {
    Audio87839 owner;

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean changed = false;
        int index;
        boolean storageAvailable;
        boolean networkAvailable;
        // Without both a playlist and a cache service, nothing is inspected and false is returned.
        if(this.owner.playlist != null && this.owner.cacheService != null) {
            index = 0;
            // Storage and network availability are read once per run, so a change during the loop
            // is seen only on the next run.
            storageAvailable = ConnectivityUtil.isStorageAvailable();
            networkAvailable = ConnectivityUtil.isAvailable();
            if(this.owner.audioService != null) {
                boolean samePlaylist = this.owner.playlist.isSameAs(this.owner.audioService.getPlaylist());
                // When the service is on another playlist the placeholder item stands in, and
                // every later use of isCurrent is also gated by samePlaylist.
                AudioItem currentItem = samePlaylist ? this.owner.audioService.getCurrentItem() : AudioItem.empty();

                for(int count = this.owner.playlist.size(); index < count && !this.isCancelled(); ++index) {
                    AudioItem entry = this.owner.playlist.getItem(index);
                    if(entry != null) {
                        String url = entry.getLocation();
                        boolean isCurrent = entry.isSameAs(currentItem);
                        if(this.owner.cacheService.contains(url)) {
                            CacheItem cacheItem = this.owner.cacheService.getItem(url);
                            int present;
                            // A complete entry whose file can't be confirmed is marked incomplete.
                            // That covers no storage, or isCached returning false.
                            if(cacheItem.isComplete()) {
                                if(storageAvailable && Audio87839.isCached(this.owner, url)) {
                                    present = 1;
                                } else {
                                    present = 0;
                                }

                                if(present == 0) {
                                    this.owner.cacheService.setComplete(url, false);
                                    changed = true;
                                }
                            }

                            CacheState state = cacheItem.getState();
                            // A queued entry starts downloading only when the network is up and
                            // the item is downloadable from a non-local source. With no network, a
                            // queued entry is left unchanged.
                            if(networkAvailable && state == CacheState.QUEUED) {
                                if(entry.isDownloadable() && !entry.getSource().isLocal()) {
                                    this.owner.cacheService.download(entry.getLocation(), false, false);
                                }
                            } else if(state == CacheState.PLAYING || state == CacheState.STREAMING) {
                                // A PLAYING or STREAMING mark on any item other than the service's
                                // current one becomes STOPPED.
                                if(!samePlaylist || !isCurrent) {
                                    this.owner.cacheService.setStatus(url, CacheState.STOPPED);
                                    changed = true;
                                }
                            }
                        }

                        // Runs whether or not the cache holds the item. The current item becomes
                        // STREAMING or PLAYING while playing, PAUSED while paused, and is left as
                        // it is otherwise.
                        if(samePlaylist && isCurrent) {
                            if(this.owner.audioService.isPlaying()) {
                                if(this.owner.audioService.isStreaming()) {
                                    this.owner.cacheService.setStatus(url, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    this.owner.cacheService.setStatus(url, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if(this.owner.audioService.isPaused()) {
                                this.owner.cacheService.setStatus(url, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // Without an audio service only the completeness check runs, and its result is
                // what the task returns.
                int count = this.owner.playlist.size();
                boolean cleared;

                for(cleared = false; index < count && !this.isCancelled(); ++index) {
                    AudioItem entry = this.owner.playlist.getItem(index);
                    if(entry != null) {
                        String url = entry.getLocation();
                        if(this.owner.cacheService.contains(url)) {
                            CacheItem cacheItem = this.owner.cacheService.getItem(url);
                            if(cacheItem.isComplete()) {
                                boolean present;
                                if(storageAvailable && Audio87839.isCached(this.owner, url)) {
                                    present = true;
                                } else {
                                    present = false;
                                }

                                if(!present) {
                                    this.owner.cacheService.setComplete(url, false);
                                    cleared = true;
                                }
                            }
                        }
                    }
                }

                changed = cleared;
            }
        } else if(this.owner.playlist != null) {
            AudioCacheService service = this.owner.cacheService;
        }

        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean changed = (Boolean)result;
        // Cancelled runs, and runs where nothing changed, leave the adapter alone.
        if(!this.isCancelled() && changed.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter)this.owner.getListAdapter();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }
}
