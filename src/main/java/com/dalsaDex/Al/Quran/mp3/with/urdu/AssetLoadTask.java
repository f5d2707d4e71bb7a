package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Reads the tags of a bundled track, executed with its AssetFileDescriptor (MetadataExtractTask).
 */
class AssetLoadTask extends MetadataExtractTask
{
    AssetLoadTask(TrackInfoListener3 listener)
    {
        super(listener);
    }
}
