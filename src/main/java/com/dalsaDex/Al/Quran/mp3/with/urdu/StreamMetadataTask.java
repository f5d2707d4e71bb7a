package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * ConvertTask under the name one screen uses.
 */
final class StreamMetadataTask extends ConvertTask
{
    StreamMetadataTask(MetadataListener2 listener)
    {
        super(listener);
    }
}
