/*
 * Runs SetRingtoneService once per request through Robolectric's intent service controller. Each
 * request is checked by the broadcast it ends with, the system setting it writes, and the bytes
 * behind that setting's URI. An asset track is copied from the album folder. A remote track
 * succeeds only once a file exists at the path AudioCacheMap gives for its location. A live stream
 * ends in ERROR with a message and leaves the alarm setting unwritten.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneServiceTest
{
    /**
     * The album folder under assets; the asset test reads track1.wav from it to compare bytes.
     */
    private static final String FOLDER = "Audio87831/playlist_515650_530702_87831";
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent set(AudioItem item, int type)
    {
        Intent intent = new Intent(app, SetRingtoneService.class)
                .putExtra(SetRingtoneService.AUDIO_ITEM, item)
                .putExtra(SetRingtoneService.AUDIO_FOLDER, FOLDER)
                .putExtra(SetRingtoneService.RINGTONE_TYPE, type);
        // handleIntent runs the request synchronously, so its broadcast has been recorded by the
        // time this returns.
        Robolectric.buildIntentService(SetRingtoneService.class, intent).handleIntent();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Broadcasts pile up across calls within a test, so only the last one belongs to this
        // request.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void assetBecomesTheRingtone() throws Exception
    {
        Intent result = set(new AudioItem("track1.wav", "Track 1", "", AudioSource.ASSET), RingtoneManager.TYPE_RINGTONE);
        assertEquals(SetRingtoneService.RINGTONE_SET, result.getAction());
        // The setting holds a URI, and reading through the content resolver must return exactly
        // the asset's bytes.
        Uri ringtone = Uri.parse(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        assertArrayEquals(read(app.getAssets().open(FOLDER + "/track1.wav")), read(app.getContentResolver().openInputStream(ringtone)));
    }

    private static byte[] read(InputStream in) throws Exception
    {
        // try-with-resources closes the stream passed in once readAllBytes has read it.
        try (InputStream stream = in)
        {
            return stream.readAllBytes();
        }
    }

    @Test
    public void remoteTrackIsSetFromItsDownloadOnly() throws Exception
    {
        AudioItem item = new AudioItem("http://host.invalid/a.wav", "Remote", "", AudioSource.REMOTE);
        // Before any downloaded copy exists, the remote item ends in ERROR.
        assertEquals(SetRingtoneService.ERROR, set(item, RingtoneManager.TYPE_NOTIFICATION).getAction());
        ConnectivityUtil.init(app);
        File download = new File(new AudioCacheMap().createPath(item.getLocation()));
        // The parent folders are made first so that Files.write can create the file at the cache
        // path.
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[] {1, 2, 3});
        assertEquals(SetRingtoneService.RINGTONE_SET, set(item, RingtoneManager.TYPE_NOTIFICATION).getAction());
        Uri sound = Uri.parse(Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
        assertArrayEquals(new byte[] {1, 2, 3}, read(app.getContentResolver().openInputStream(sound)));
    }

    @Test
    public void liveStreamIsRefused()
    {
        Intent result = set(new AudioItem("http://127.0.0.1:1/stream", "Live", "", AudioSource.LIVE_STREAM), RingtoneManager.TYPE_ALARM);
        assertEquals(SetRingtoneService.ERROR, result.getAction());
        assertNotNull(result.getStringExtra(SetRingtoneService.MESSAGE));
        // A null value means the ALARM_ALERT setting was never written.
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.ALARM_ALERT));
    }
}
