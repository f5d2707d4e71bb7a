/*
 * Works on a background thread to bring each playlist item's cache entry in line with storage, the
 * network and the bound player, and returns a Boolean saying whether any entry changed. Completed
 * entries whose files fail the isCached check are marked incomplete. Queued downloadable items
 * with no file are sent to download when the network is up. Stale PLAYING or STREAMING marks
 * become STOPPED, and the player's current item gets PLAYING, STREAMING or PAUSED. Back on the
 * main thread, onPostExecute refreshes the adapter only on change. The audio field must be set
 * before execute.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask extends AsyncTask {

    Audio87844 audio;

    CacheSyncTask() {
    }

    // Brings the cache states of the playlist items in line with the files and the player; returns whether anything changed
    protected final Object doInBackground(Object params[]) {
        // Without a playlist or a cache service there is nothing to compare, so the run reports no
        // change.
        if(audio.playlist == null || audio.cacheService == null) {
        	boolean changed = false;
        	return new Boolean(changed);
        	}
        else{
            boolean changed = false;
            // Storage and network are sampled once per run, so a change during the loop takes
            // effect only on the next run.
            boolean storageAvailable = ConnectivityUtil.isStorageAvailable();
            boolean networkAvailable = ConnectivityUtil.isAvailable();
            if(audio.audioService != null) {
            	// An item only counts as current when the screen shows the player's own playlist;
            	// otherwise the empty AudioItem is compared, so nothing matches.
            	boolean isCurrentPlaylist = audio.playlist.isSameAs(audio.audioService.getPlaylist());
                AudioItem currentItem;
                if(isCurrentPlaylist)
                    currentItem = audio.audioService.getCurrentItem();
                else
                    currentItem = AudioItem.empty();
                int i = audio.playlist.size();
                // Cancellation is checked before each item, so a cancelled run stops early with
                // the changes made so far.
                for(int j = 0; j < i && !isCancelled(); j++) {
                	AudioItem item = audio.playlist.getItem(j);
                    if(item != null) {
                    	String key = item.getLocation();
                    	boolean isCurrent = item.isSameAs(currentItem);
                        if(audio.cacheService.contains(key))
                        {
                        	CacheItem cacheItem = audio.cacheService.getItem(key);
                            // A complete entry whose check through isCached fails is set
                            // incomplete, and the run reports a change.
                            if(cacheItem.isComplete())
                            {
                                // With storage unavailable, cached stays false, so every complete
                                // entry is marked incomplete in that run.
                                boolean cached = false;
                                if(storageAvailable)
                                    cached = Audio87844.isCached(audio, key);
                                if(!cached)
                                {
                                    audio.cacheService.setComplete(key, false);
                                    changed = true;
                                }
                            }
                            
                            CacheState state = cacheItem.getState();
                            // Example: with the network up, a QUEUED entry for a downloadable item
                            // with no file starts a download. This path does not set changed, and
                            // it skips the PLAYING/STREAMING reset below.
                            if(networkAvailable && state == CacheState.QUEUED) {
                                if(item.isDownloadable() && !item.getFile().exists())
                                {
                                    audio.cacheService.download(item.getLocation(), false, false);
                                }
                            } else {
                            	label0:
                            	{
                            		// Only PLAYING or STREAMING marks are reset, and the player's
                            		// current item in its own playlist keeps its mark.
                            		if(state != CacheState.PLAYING && state != CacheState.STREAMING)
                                		break label0;
                            		boolean keepsState = isCurrentPlaylist && isCurrent;
                                	if(!keepsState)
                            		{
                            			audio.cacheService.setStatus(key, CacheState.STOPPED);
                                		changed = true;
                            		}
                            	}
                            }
                        }
                        // This runs whether or not the cache holds the key, so setStatus may be
                        // called for an entry not yet in the cache. A stopped player leaves the
                        // status as set above.
                        if(isCurrentPlaylist && isCurrent)
                            if(audio.audioService.isPlaying())
                            {
                                if(audio.audioService.isStreaming())
                                {
                                    audio.cacheService.setStatus(key, CacheState.STREAMING);
                                    changed = true;
                                } else
                                {
                                    audio.cacheService.setStatus(key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if(audio.audioService.isPaused())
                            {
                                audio.cacheService.setStatus(key, CacheState.PAUSED);
                                changed = true;
                            }
                    }
                }

            } else {
            	// With no player bound, only file completeness is checked, and play states are
            	// left untouched.
            	int k = audio.playlist.size();
                for(int l = 0; l < k && !isCancelled(); l++) {
                	AudioItem item = audio.playlist.getItem(l);
                    if(item != null) {
                    	String key = item.getLocation();
                        if(audio.cacheService.contains(key) && audio.cacheService.getItem(key).isComplete())
                        {
                        	boolean cached = false;
                            if(storageAvailable)
                            {
                                cached = Audio87844.isCached(audio, key);
                            }
                            if(!cached)
                            {
                                audio.cacheService.setComplete(key, false);
                                changed = true;
                            }
                        }
                    }
                }
            } 
            return new Boolean(changed);
        }
    }

    /**
     * Cancellation needs no cleanup; the result of the cancelled run is simply not delivered to
     * onPostExecute.
     */
    protected final void onCancelled()
    {
    }

    protected final void onPostExecute(Object obj) {
        Boolean changed = (Boolean)obj;
        // The list is redrawn only when the task was not cancelled and the result is true.
        if(!isCancelled() && changed.booleanValue())
        {
        	BaseAdapter adapter = (BaseAdapter)audio.getListAdapter();
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}
