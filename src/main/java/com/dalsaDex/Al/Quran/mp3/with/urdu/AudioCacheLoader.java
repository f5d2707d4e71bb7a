package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.Intent;

import java.io.InputStream;

/**
 * Reads an audio cache map from its file in the app's private storage and sends it back with the
 * LOADED broadcast. A file that does not exist yet is an empty cache.
 */
public class AudioCacheLoader extends IntentService {

    public AudioCacheLoader() {
        super("AudioCacheLoader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME");
        Intent result = new Intent();
        result.addCategory(Intent.CATEGORY_DEFAULT);
        result.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME", filename);
        try {
            AudioCacheMap map;
            if (getFileStreamPath(filename).exists()) {
                InputStream in = openFileInput(filename);
                try {
                    map = AudioCacheMap.readFrom(in);
                } finally {
                    in.close();
                }
            } else {
                map = new AudioCacheMap();
            }
            result.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheLoader.broadcast.LOADED");
            result.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUDIO_CACHE", map);
        } catch (Exception e) {
            result.setAction("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheLoader.broadcast.ERROR");
        }
        sendBroadcast(result);
    }
}
