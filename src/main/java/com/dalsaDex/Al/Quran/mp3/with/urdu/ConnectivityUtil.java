package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * Network and storage checks without a Context argument: AudioCacheService hands over the
 * application Context in onCreate; before that every check is false.
 */
public final class ConnectivityUtil {

    private static Context context;

    private ConnectivityUtil() {
    }

    static void init(Context c) {
        context = c.getApplicationContext();
    }

    /** The folder of the downloaded tracks, or null before init. */
    static File cacheDir() {
        return context != null ? new File(context.getCacheDir(), "audio") : null;
    }

    private static NetworkInfo activeNetwork() {
        if (context == null)
            return null;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The cache folder exists or can be made. */
    public static boolean isStorageAvailable() {
        File dir = cacheDir();
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
