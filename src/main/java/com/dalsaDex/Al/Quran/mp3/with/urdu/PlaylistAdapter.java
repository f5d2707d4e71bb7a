/*
 * Feeds a list view one row per track of a Playlist, each showing the track's title and a state
 * text. The state comes first from the playlist's current index and player state, then from
 * AudioCacheService once that service is bound. The first registered data set observer binds the
 * service and registers for its broadcasts, and the last one to leave undoes both. The connection
 * and each broadcast call notifyDataSetChanged, so the rows redraw. setPlaylist swaps in another
 * playlist, as the service connections do when they adopt the service's copy.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.DataSetObserver;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The album list: one row per track, with the track's title and its state (playing, paused, or its
 * place in the download cache). While the list shows it, it is bound to AudioCacheService to read
 * the cache state of each row.
 */
class PlaylistAdapter extends BaseAdapter implements ServiceConnection
{
    private final Activity activity;
    private final int rowLayout;
    private Playlist playlist;
    private AudioCacheService cacheService;
    /**
     * Count of registered observers; binding happens only on 0 to 1 and unbinding only on 1 to 0.
     * For example, a second observer takes the count from 1 to 2 and binds nothing.
     */
    private int observers;

    PlaylistAdapter(Activity activity, Playlist playlist, int rowLayout)
    {
        this.activity = activity;
        this.playlist = playlist;
        this.rowLayout = rowLayout;
    }

    void setPlaylist(Playlist playlist)
    {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return playlist == null ? 0 : playlist.size();
    }

    @Override
    public Object getItem(int position)
    {
        // An out-of-range position yields AudioItem.empty() through Playlist.getItem.
        return playlist.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
        // A recycled row is reused as is; only a missing one is inflated.
        if (row == null)
            row = activity.getLayoutInflater().inflate(rowLayout, parent, false);
        AudioItem item = playlist.getItem(position);
        ((TextView) row.findViewById(R.id.row_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.row_state)).setText(stateOf(position, item));
        return row;
    }

    private String stateOf(int position, AudioItem item)
    {
        // Only the current row shows the player state, and only while Playing or Paused; Preparing
        // and Stopped fall through to the cache state.
        if (playlist.isCurrentIndex(position)
                && (playlist.getPlayerState() == PlayerState.Playing || playlist.getPlayerState() == PlayerState.Paused))
            return playlist.getPlayerState().name();
        // The cache state needs a bound service, a downloadable item and a cache entry for its
        // location; a cached entry reads DOWNLOADED, any other the service's status name.
        if (cacheService != null && item.isDownloadable() && cacheService.contains(item.getLocation()))
            return cacheService.isCached(item.getLocation()) ? CacheState.DOWNLOADED.name() : cacheService.getStatus(item.getLocation()).name();
        return "";
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        super.registerDataSetObserver(observer);
        if (observers++ == 0)
        {
            // Flags 0 do not create the service, so cacheService stays null until the service is
            // running and connects.
            activity.bindService(new Intent(activity, AudioCacheService.class), this, 0);
            activity.registerReceiver(cacheChanges, cacheChangesFilter());
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        super.unregisterDataSetObserver(observer);
        if (--observers == 0)
        {
            activity.unbindService(this);
            activity.unregisterReceiver(cacheChanges);
            // Cleared here because unbinding does not call onServiceDisconnected.
            cacheService = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        // The binder must be a ServiceBinder; the rows are redrawn with their cache state.
        cacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        notifyDataSetChanged();
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        cacheService = null;
    }

    /** The cache service's broadcasts that a track's download state changed: the rows are drawn again. */
    private final BroadcastReceiver cacheChanges = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            notifyDataSetChanged();
        }
    };

    private static IntentFilter cacheChangesFilter()
    {
        IntentFilter filter = new IntentFilter();
        // Each of the four actions is the common prefix plus its suffix.
        for (String change : new String[] {"DOWNLOADING", "DOWNLOADED", "DELETED", "STATUS_CHANGE"})
            filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.broadcast." + change);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }
}
