/*
 * Checks that three loaders deliver their results through listener callbacks. Each test first
 * seeds the input: metadata registered with the shadow MediaMetadataRetriever for an asset or a
 * file path, or a loopback status server. It then runs the task through run and reads the value
 * the callback stored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Looper;
import java.net.InetAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import stubs.StreamStatusServer;

@RunWith(RobolectricTestRunner.class)
public class TrackInfoLoadersTest
{
    /**
     * Set by whichever listener fires last and read by run; it stays null if no callback reaches
     * it.
     */
    private Object delivered;

    // The last of the names the screens give the callback, so the result passes along all of them.
    private final TrackInfoListener3 tags = new TrackInfoListener3() {
        public void onMetadataLoaded(Metadata metadata) { delivered = metadata; }
    };

    /**
     * The receiver for ConvertTask, which the stream tests use.
     */
    private final MetadataListener2 status = new MetadataListener2() {
        public void onStreamInfo(StreamInfo info) { delivered = info; }
    };

    /**
     * get() blocks until the background work ends, but onPostExecute runs on the main looper.
     * Idling that looper first is what fills delivered before it is returned.
     */
    private Object run(AsyncTask task, Object param) throws Exception
    {
        task.execute(param).get();
        shadowOf(Looper.getMainLooper()).idle();
        return delivered;
    }

    private static String streamUrl(int port)
    {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/stream";
    }

    @Test
    public void assetTagsAreRead() throws Exception
    {
        AssetFileDescriptor asset = RuntimeEnvironment.getApplication().getAssets()
                .openFd("Audio87831/playlist_515650_530702_87831/track1.wav");
        // The shadow looks up metadata by data source, so the key is built from the same
        // descriptor, start offset and length the asset is read with.
        DataSource source = DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Qari");
        // With ARTIST "Qari" also set, the assertion expects "Qari", so the artist tag takes
        // precedence over the album artist.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Other");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_YEAR, "1999");
        TrackInfo info = (TrackInfo)run(new AssetLoadTask(tags), asset);
        asset.close();
        assertEquals("Qari", info.getArtist());
        assertEquals("1999", info.getYear());
    }

    @Test
    public void fileTagsAreRead_artistFallsBackToAlbumArtist() throws Exception
    {
        String path = "/sdcard/Music/track.mp3";
        // No ARTIST key is registered, so the expected artist "Reciter" comes from the album
        // artist.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Reciter");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Juz 1");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_YEAR, "2016");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_GENRE, "Speech");
        TrackInfo info = (TrackInfo)run(new FileInfoLoader(tags), path);
        assertEquals("Reciter", info.getArtist());
        assertEquals("Juz 1", info.getAlbum());
        assertEquals("2016", info.getYear());
        assertEquals("Speech", info.getGenre());
    }

    @Test
    public void streamStatusIsReadFromTheServer() throws Exception
    {
        // The page served is "5,0,9,50,5,64,Surah 1, verse 2". Offline gives status 0, and the
        // title keeps its comma, so parsing must keep everything after the sixth field.
        StreamStatusServer server = new StreamStatusServer(0, 5, 9, 50, 64, false, "Surah 1, verse 2");
        try
        {
            StreamMetadata m = (StreamMetadata)run(new ConvertTask(status), streamUrl(server.getPort()));
            assertEquals(0, m.getStatus());
            assertEquals(5, m.getCurrentListeners());
            assertEquals(9, m.getPeakListeners());
            assertEquals(50, m.getMaxListeners());
            assertEquals(64, m.getBitrate());
            assertEquals("Surah 1, verse 2", m.getSongTitle());
        }
        finally
        {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void unreachableServerGivesEmptyStatus() throws Exception
    {
        StreamStatusServer server = new StreamStatusServer(0, 1, 1, 1, 1, true, "");
        // Stopping at once leaves a known port that nothing listens on. assertSame requires the
        // shared empty instance, not just an equal one.
        server.stop();
        assertSame(StreamMetadata.empty(), run(new ConvertTask(status), streamUrl(server.getPort())));
    }
}
