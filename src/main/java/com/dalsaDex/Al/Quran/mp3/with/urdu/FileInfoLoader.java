package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Reads the tags of a track that is not bundled, executed with its path or URL (MetadataExtractTask).
 */
class FileInfoLoader extends MetadataExtractTask
{
    FileInfoLoader(TrackInfoListener3 listener)
    {
        super(listener);
    }
}
