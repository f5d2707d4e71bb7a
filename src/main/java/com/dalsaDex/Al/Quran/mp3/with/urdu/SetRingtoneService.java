package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Sets a track as the default ringtone, notification sound or alarm (AUDIO_ITEM, its playlist's
 * AUDIO_FOLDER, and RINGTONE_TYPE, a RingtoneManager type): copies the bundled asset, or the
 * downloaded copy of a remote track, into the shared folder for that sound in the media store and
 * hands it to RingtoneManager. Broadcasts RINGTONE_SET, or ERROR with a MESSAGE when the item is a
 * live stream or its file cannot be had.
 */
public class SetRingtoneService extends IntentService
{
    private static final String PREFIX = "com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.";
    static final String AUDIO_ITEM = PREFIX + "AUDIO_ITEM";
    static final String AUDIO_FOLDER = PREFIX + "AUDIO_FOLDER";
    static final String RINGTONE_TYPE = PREFIX + "RINGTONE_TYPE";
    static final String RINGTONE_SET = PREFIX + "RINGTONE_SET";
    static final String ERROR = PREFIX + "ERROR";
    static final String MESSAGE = PREFIX + "MESSAGE";

    public SetRingtoneService()
    {
        super("SetRingtoneService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        AudioItem item = intent.getParcelableExtra(AUDIO_ITEM);
        int type = intent.getIntExtra(RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        String message;
        if (item.getSource().isLiveStream())
            message = "A live stream cannot be set as a sound: " + item.getTitle();
        else
        {
            try
            {
                String folder = intent.getStringExtra(AUDIO_FOLDER);
                String location = item.getLocation();
                InputStream in = item.isAsset()
                        ? getAssets().open(folder == null || "".equals(folder) ? location : folder + "/" + location)
                        : new FileInputStream(savedFile(item));
                RingtoneManager.setActualDefaultRingtoneUri(this, type, save(in, location.substring(location.lastIndexOf('/') + 1), item.getTitle(), type));
                sendBroadcast(new Intent(RINGTONE_SET));
                return;
            }
            catch (IOException | SecurityException e)
            {
                // No such file, or no WRITE_SETTINGS permission.
                message = "Unable to set " + item.getTitle() + ": " + e.getMessage();
            }
        }
        sendBroadcast(new Intent(ERROR).putExtra(MESSAGE, message));
    }

    /** A remote track's complete download in the audio cache; it is there only once downloaded. */
    private File savedFile(AudioItem item)
    {
        ConnectivityUtil.init(this);
        return new File(new AudioCacheMap().createPath(item.getLocation()));
    }

    /**
     * Copies the track into the shared folder for the sound type, in the media store, and returns
     * its media store Uri. Since Android 10 the media store makes the file itself.
     */
    private Uri save(InputStream in, String name, String title, int type) throws IOException
    {
        String directory = type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
                : type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS : Environment.DIRECTORY_RINGTONES;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(name));
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
        else
        {
            File dir = Environment.getExternalStoragePublicDirectory(directory);
            dir.mkdirs();
            file = new File(dir, name);
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
        }
        ContentResolver resolver = getContentResolver();
        try
        {
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null)
                throw new IOException("the media store took no file");
            OutputStream out = file == null ? resolver.openOutputStream(uri) : new FileOutputStream(file);
            try
            {
                byte buffer[] = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
            finally
            {
                out.close();
            }
            return uri;
        }
        finally
        {
            in.close();
        }
    }
}
