/*
 * Takes a file name and an AudioCacheMap from the intent extras and writes the map to that file in
 * private app storage. It then broadcasts SAVED or ERROR with the same file name, so the sender
 * can tell which save finished. As an IntentService it handles these requests one at a time, off
 * the UI thread.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.OutputStream;

/** Writes the audio cache map it is given to its file in the app's private storage. */
public class AudioCacheSaver extends IntentService {

    public AudioCacheSaver() {
        super("AudioCacheSaver");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME");
        AudioCacheMap map = intent.getParcelableExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUDIO_CACHE");
        Intent result = new Intent();
        result.addCategory(Intent.CATEGORY_DEFAULT);
        result.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME", filename);
        try {
            // MODE_PRIVATE replaces any earlier file with this name.
            OutputStream out = openFileOutput(filename, Context.MODE_PRIVATE);
            try {
                map.writeTo(out);
            } finally {
                out.close();
            }
            result.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheSaver.broadcast.SAVED");
        } catch (Exception e) {
            result.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheSaver.broadcast.ERROR");
        }
        sendBroadcast(result);
    }
}
