/*
 * Keeps a per-URI record of size, download state, file path and completeness for cached audio, and
 * turns URIs into file names in the cache directory. Setters create a missing entry through
 * entry(), while getters never add one and fall back to CacheItem.empty(). Only the map of entries
 * is serialized: writeTo and readFrom carry it to and from disk, and the Parcelable methods wrap
 * those same bytes in a byte array. The listener stays with the live object and is lost on both
 * trips.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * The entries of the audio cache by track URI. Travels to AudioCacheSaver and back from
 * AudioCacheLoader as a Parcelable; on disk and in the parcel it is the same serialized map.
 * Methods are synchronized because the refresh tasks use the cache off the UI thread.
 */
public class AudioCacheMap implements PlaylistLoadTask2, Parcelable {

    /**
     * A shared mutable instance: any setter called on it adds entries that every user of EMPTY
     * then sees.
     */
    static final AudioCacheMap EMPTY = new AudioCacheMap();

    /**
     * The only state that is serialized; it is keyed by the track URI.
     */
    private HashMap<String, CacheItem> items = new HashMap<>();
    private CacheListener listener;

    public AudioCacheMap() {
    }

    /**
     * Callers must hold the lock, because it reads and then writes the map.
     */
    private CacheItem entry(String uri) {
        CacheItem item = items.get(uri);
        if (item == null) {
            item = new CacheItem();
            items.put(uri, item);
        }
        return item;
    }

    @Override
    public synchronized CacheItem getItem(String uri) {
        CacheItem item = items.get(uri);
        // A missing URI is not added, so contains() stays false after a plain lookup.
        return item != null ? item : CacheItem.empty();
    }

    @Override
    public String getCachePath() {
        File dir = ConnectivityUtil.cacheDir();
        return dir != null ? dir.getPath() : "";
    }

    @Override
    public synchronized void setListener(CacheListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setSize(String uri, int size) {
        entry(uri).size = size;
    }

    /**
     * Size and state each take the lock on their own, so another thread can see the new size
     * before the new state.
     */
    @Override
    public void setSizeAndStatus(String uri, int size, CacheState state) {
        setSize(uri, size);
        setStatus(uri, state);
    }

    /** The listener hears only real changes, outside the lock. */
    @Override
    public void setStatus(String uri, CacheState state) {
        CacheListener l;
        synchronized (this) {
            CacheItem item = entry(uri);
            if (item.state == state)
                return;
            item.state = state;
            l = listener;
        }
        if (l != null)
            l.onStatusChanged(uri, state);
    }

    @Override
    public synchronized void setPath(String uri, String path) {
        entry(uri).path = path;
    }

    @Override
    public synchronized void setComplete(String uri, boolean complete) {
        entry(uri).complete = complete;
    }

    @Override
    public synchronized boolean contains(String uri) {
        return items.containsKey(uri);
    }

    @Override
    public boolean isCached(String uri) {
        return getItem(uri).complete;
    }

    @Override
    public CacheState getStatus(String uri) {
        return getItem(uri).state;
    }

    @Override
    public String getPath(String uri) {
        return getItem(uri).path;
    }

    /** Where FileDownloader writes until the download is complete. */
    @Override
    public String getTempPath(String uri) {
        String path = getPath(uri);
        // An unknown URI has an empty path and gets "" here, not a bare suffix.
        return path.length() > 0 ? path + FileDownloader.TEMP_SUFFIX : "";
    }

    /** The same name for the same URI, so a new download replaces the old file. */
    @Override
    public String createPath(String uri) {
        return new File(getCachePath(), uri.replaceAll("[^A-Za-z0-9._-]", "_")).getPath();
    }

    synchronized void writeTo(OutputStream out) throws IOException {
        ObjectOutputStream stream = new ObjectOutputStream(out);
        stream.writeObject(items);
        stream.flush();
    }

    @SuppressWarnings("unchecked")
    static AudioCacheMap readFrom(InputStream in) throws IOException, ClassNotFoundException {
        AudioCacheMap map = new AudioCacheMap();
        // The map read back has no listener until setListener is called again.
        map.items = (HashMap<String, CacheItem>) new ObjectInputStream(in).readObject();
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            writeTo(bytes);
        } catch (IOException e) {
            // The stream is backed by memory, so this path is not expected to run, but Parcelable
            // cannot throw a checked exception.
            throw new IllegalStateException(e);
        }
        dest.writeByteArray(bytes.toByteArray());
    }

    public static final Parcelable.Creator<AudioCacheMap> CREATOR = new Parcelable.Creator<AudioCacheMap>() {
        @Override
        public AudioCacheMap createFromParcel(Parcel in) {
            try {
                // The parcel holds one byte array written by writeToParcel, so reads must match
                // that layout.
                return readFrom(new ByteArrayInputStream(in.createByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public AudioCacheMap[] newArray(int size) {
            return new AudioCacheMap[size];
        }
    };
}
