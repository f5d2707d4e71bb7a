package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Params are ignored and the result is a Boolean. audio must be set before execute, or
 * doInBackground throws NullPointerException.
 */
final class CacheSyncTask extends AsyncTask {

    Audio87844 audio;

    CacheSyncTask() {
    }

    // Brings the cache states of the playlist items in line with the files and the player; returns whether anything changed
    protected final Object doInBackground(Object aobj[]) {
        // Without a playlist or a cache service nothing is touched, and the result is false.
        if(audio.playlist == null || audio.cacheService == null) {
        	boolean flag = false;
        	return new Boolean(flag);
        	}
        else{
            boolean flag = false;
            // Both checks are read once per run. With no storage, every complete cached item is
            // marked incomplete, because the file check is skipped.
            boolean flag1 = ConnectivityUtil.isStorageAvailable();
            boolean flag2 = ConnectivityUtil.isAvailable();
            if(audio.audioService != null) {
            	// The service's current item counts only when it plays this same playlist.
            	// Otherwise AudioItem.empty() is compared instead.
            	boolean flag3 = audio.playlist.matches(audio.audioService.getPlaylist());
                AudioItem audioitem;
                if(flag3)
                    audioitem = audio.audioService.getCurrentItem();
                else
                    audioitem = AudioItem.empty();
                int i = audio.playlist.size();
                // Cancelling stops the loop early. Changes already made to the cache service stay
                // applied.
                for(int j = 0; j < i && !isCancelled(); j++) {
                	AudioItem audioitem1 = audio.playlist.getItem(j);
                    if(audioitem1 != null) {
                    	String s = audioitem1.getLocation();
                    	boolean flag4 = audioitem1.isSameAs(audioitem);
                        if(audio.cacheService.contains(s))
                        {
                        	CacheItem cacheitem = audio.cacheService.getItem(s);
                            // A complete entry whose check through isCached fails is set
                            // incomplete, and the run reports a change.
                            if(cacheitem.isComplete())
                            {
                                boolean flag6 = false;
                                if(flag1)
                                    flag6 = Audio87844.isCached(audio, s);
                                if(!flag6)
                                {
                                    audio.cacheService.setComplete(s, false);
                                    flag = true;
                                }
                            }
                            
                            CacheState cachestate = cacheitem.getState();
                            // QUEUED items download only with network, only if cacheable, and only
                            // if no cache file exists yet. This path does not set the change flag.
                            if(flag2 && cachestate == CacheState.QUEUED) {
                                if(audioitem1.isDownloadable() && !audioitem1.getFile().exists())
                                {
                                    audio.cacheService.download(audioitem1.getLocation(), false, false);
                                }
                            } else {
                            	label0:
                            	{
                            		// PLAYING or STREAMING stays only on the item the service is
                            		// on. Any other item in those states is reset to STOPPED.
                            		if(cachestate != CacheState.PLAYING && cachestate != CacheState.STREAMING)
                                		break label0;
                            		boolean flag6 = false;
                                	if(flag3) {
                                		boolean flag7 = flag4;
                                		boolean flag8 = false;
                                		if(flag7)
                                			flag8 = true;
                                		flag6 = flag8;
                                		}
                                	if(!flag6)
                            		{
                            			audio.cacheService.setStatus(s, CacheState.STOPPED);
                                		flag = true;
                            		}
                            	}
                            }
                        }
                        // The current item gets its state from the service even if the cache
                        // service does not contain it. While playing this marks a change on every
                        // run, so the list refreshes each time.
                        if(flag3 && flag4)
                            if(audio.audioService.isPlaying())
                            {
                                if(audio.audioService.isStreaming())
                                {
                                    audio.cacheService.setStatus(s, CacheState.STREAMING);
                                    flag = true;
                                } else
                                {
                                    audio.cacheService.setStatus(s, CacheState.PLAYING);
                                    flag = true;
                                }
                            } else
                            if(audio.audioService.isPaused())
                            {
                                audio.cacheService.setStatus(s, CacheState.PAUSED);
                                flag = true;
                            }
                    }
                }

            } else {
            	// Without the audio service only completeness is checked. PLAYING and STREAMING
            	// states are left unchanged.
            	int k = audio.playlist.size();
                for(int l = 0; l < k && !isCancelled(); l++) {
                	AudioItem audioitem2 = audio.playlist.getItem(l);
                    if(audioitem2 != null) {
                    	String s1 = audioitem2.getLocation();
                        if(audio.cacheService.contains(s1) && audio.cacheService.getItem(s1).isComplete())
                        {
                        	boolean flag5 = false;
                            if(flag1)
                            {
                                flag5 = Audio87844.isCached(audio, s1);
                            }
                            if(!flag5)
                            {
                                audio.cacheService.setComplete(s1, false);
                                flag = true;
                            }
                        }
                    }
                }
            } 
            return new Boolean(flag);
        }
    }

    /**
     * Nothing to undo, because each change was applied directly to the cache service.
     */
    protected final void onCancelled()
    {
    }

    /**
     * Runs on the UI thread. The list is refreshed only when something changed and the task was
     * not cancelled.
     */
    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean)obj;
        if(!isCancelled() && boolean1.booleanValue())
        {
        	BaseAdapter baseadapter = (BaseAdapter)audio.getListAdapter();
            if(baseadapter != null)
                baseadapter.notifyDataSetChanged();
        }
    }
}
