/*
 * Walks every playlist item on a background thread and compares it with its cache entry, if it has
 * one. It clears complete flags that no longer hold and starts queued downloads. It also sets the
 * playing, streaming, paused or stopped state from the audio service's current item. The walk
 * needs both the playlist and the cache service, and checks only complete flags when no audio
 * service is bound. onPostExecute refreshes the list adapter only when some entry changed and the
 * task was not cancelled.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache entries of the playlist in line with the files and the player's state
final class CacheRefreshTask87840 extends AsyncTask
{

    /**
     * Empty: on cancel, entries already updated stay as they are and no list refresh happens,
     * because AsyncTask calls this instead of onPostExecute.
     */
    @Override
    protected final void onCancelled()
    {
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        boolean changed;
        // Without either the playlist or the cache service the task reports no change.
        if (audio.playlist != null && audio.cacheService != null)
        {
            // Both settings are read once per run, so a change made during the loop takes effect
            // on the next run.
            boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
            boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();
            if (audio.audioService != null)
            {
                boolean isCurrent = audio.playlist.isSameAs(audio.audioService.getPlaylist());
                AudioItem currentItem;
                // Only a list isSameAs the service's list uses the service's current item;
                // otherwise currentItem is AudioItem.empty(), and isSame is computed against it.
                if (isCurrent)
                {
                    currentItem = audio.audioService.getCurrentItem();
                } else
                {
                    currentItem = AudioItem.empty();
                }
                int count = audio.playlist.size();
                changed = false;
                // The isCancelled check stops the walk between items; earlier items keep their
                // changes.
                for (int j = 0; j < count && !isCancelled(); j++)
                {
                    AudioItem audioitem = audio.playlist.getItem(j);
                    if (audioitem != null)
                    {
                        // The item's location is the key for every cache-service call on this
                        // item.
                        String key = audioitem.getLocation();
                        boolean isSame = audioitem.isSameAs(currentItem);
                        if (audio.cacheService.contains(key))
                        {
                            CacheItem cacheitem = audio.cacheService.getItem(key);
                            // A complete entry is marked incomplete unless keepCachedTracks is on and
                            // Audio87840.isCached returns true for this key.
                            if (cacheitem.isComplete() && (!keepCachedTracks || !Audio87840.isCached(audio, key)))
                            {
                                audio.cacheService.setComplete(key, false);
                                changed = true;
                            }
                            CacheState cachestate = cacheitem.getState();
                            // Because this is an else-if, a QUEUED entry never reaches the stop
                            // branch. Example: autoDownload on, entry QUEUED, downloadable remote
                            // item, so a download starts; a local or non-downloadable item is
                            // skipped.
                            if (autoDownload && cachestate == CacheState.QUEUED)
                            {
                                if (audioitem.isDownloadable() && !audioitem.getSource().isLocal())
                                {
                                    audio.cacheService.download(audioitem.getLocation(), false, false);
                                }
                            } else
                            if ((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING) && (!isCurrent || !isSame))
                            {
                                // Example: a PLAYING entry on the service's own list (isCurrent
                                // true) that is not the current item (isSame false) becomes
                                // STOPPED.
                                audio.cacheService.setStatus(key, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // This runs whether or not the cache holds the key. It never overlaps the
                        // stop branch above, which needs isCurrent or isSame to be false. A
                        // service that is neither playing nor paused changes nothing here.
                        if (isCurrent && isSame)
                        {
                            if (audio.audioService.isPlaying())
                            {
                                if (audio.audioService.isStreaming())
                                {
                                    audio.cacheService.setStatus(key, CacheState.STREAMING);
                                    changed = true;
                                } else
                                {
                                    audio.cacheService.setStatus(key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if (audio.audioService.isPaused())
                            {
                                audio.cacheService.setStatus(key, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else
            {
                // With no audio service bound, play states are left as they are and only complete
                // flags are checked.
                int count = audio.playlist.size();
                changed = false;
                for (int l = 0; l < count && !isCancelled(); l++)
                {
                    AudioItem audioitem = audio.playlist.getItem(l);
                    if (audioitem != null)
                    {
                        String key = audioitem.getLocation();
                        if (audio.cacheService.contains(key))
                        {
                            CacheItem cacheitem = audio.cacheService.getItem(key);
                            if (cacheitem.isComplete() && (!keepCachedTracks || !Audio87840.isCached(audio, key)))
                            {
                                audio.cacheService.setComplete(key, false);
                                changed = true;
                            }
                        }
                    }
                }
            }
        } else
        {
            if (audio.playlist != null)
            {
                AudioCacheService service = audio.cacheService;
            }
            changed = false;
        }
        // The result tells onPostExecute whether the list needs redrawing.
        return new Boolean(changed);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Boolean result = (Boolean)obj;
        if (!isCancelled() && result.booleanValue())
        {
            // The adapter can be null, in which case the change is not shown until the list is
            // next redrawn.
            BaseAdapter listadapter = (BaseAdapter)audio.getListAdapter();
            if (listadapter != null)
            {
                listadapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * No constructor sets this and doInBackground dereferences it at once, so it must be assigned
     * before the task runs.
     */
    Audio87840 audio;
}
