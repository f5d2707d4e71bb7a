/*
 * Reads tags from a local audio source as a LoadTask and hands the resulting TrackInfo to a
 * listener on completion. doInBackground delegates to extract, which opens the source with
 * MediaMetadataRetriever and gathers title, artist, album, year, duration and genre through a
 * MetadataBuilder chain. Cancelling drops the listener, and onPostExecute also checks isCancelled,
 * so a cancelled task never reports a result.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import java.io.IOException;

public class MetadataExtractTask extends LoadTask
    implements MetadataTaskCallback
{
    /**
     * Set to null on cancel; onPostExecute delivers only while it is non-null.
     */
    private TrackInfoListener3 listener;

    public MetadataExtractTask(TrackInfoListener3 listener)
    {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return extract(params);
    }

    @Override
    protected final void onCancelled()
    {
        listener = null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        TrackInfo trackInfo = (TrackInfo)result;
        // Both conditions must hold, so a late result after cancellation is dropped even if the
        // listener field were still set.
        if (!isCancelled() && listener != null)
            listener.onTrackInfo(trackInfo);
    }

    /**
     * Reads only descriptors[0], so the array must hold at least one element: an asset's descriptor,
     * or the path or URL of a file. A null first one or a runtime failure yields TrackInfo.empty().
     */
    private static TrackInfo extract(Object descriptors[])
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (descriptors[0] != null)
        {
            try
            {
                // A String goes straight to setDataSource; anything else is cast to
                // AssetFileDescriptor, and any other type throws ClassCastException, which the
                // RuntimeException catch turns into the empty result.
                if (descriptors[0] instanceof String)
                    retriever.setDataSource((String)descriptors[0]);
                else
                {
                    AssetFileDescriptor descriptor = (AssetFileDescriptor)descriptors[0];
                    retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                }
                // Metadata keys are passed as raw numbers, and each value goes to the builder
                // setter it is chained with. extractMetadata yields null for a tag the source
                // lacks, so any field may be null.
                MetadataBuilder builder = (new MetadataBuilder()).setTitle(retriever.extractMetadata(7));
                String artist;
                // Artist prefers key 2 and falls back to key 13 only when key 2 is null; key 2 is
                // queried twice when present.
                if (retriever.extractMetadata(2) != null)
                    artist = retriever.extractMetadata(2);
                else
                    artist = retriever.extractMetadata(13);
                return builder.setArtist(artist).setAlbum(retriever.extractMetadata(1)).setYear(retriever.extractMetadata(8)).setDuration(retriever.extractMetadata(9)).setGenre(retriever.extractMetadata(6)).build();
            }
            catch (IllegalArgumentException illegalargumentexception)
            {
                illegalargumentexception.printStackTrace();
            }
            catch (RuntimeException runtimeexception)
            {
                runtimeexception.printStackTrace();
            }
            finally
            {
                // Once a source has been tried, this runs on every path, including the successful
                // return. Since API 29 release() may throw IOException.
                try
                {
                    retriever.release();
                }
                catch (IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
            }
        }
        return TrackInfo.empty();
    }
}
