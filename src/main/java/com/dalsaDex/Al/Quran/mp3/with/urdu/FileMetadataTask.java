package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * FileInfoLoader under the name one screen uses.
 */
final class FileMetadataTask extends FileInfoLoader
{
    FileMetadataTask(TrackInfoListener3 listener)
    {
        super(listener);
    }
}
