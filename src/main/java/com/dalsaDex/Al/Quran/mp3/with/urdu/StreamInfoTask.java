package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * ConvertTask under the name one screen uses.
 */
final class StreamInfoTask extends ConvertTask
{
    StreamInfoTask(MetadataListener2 listener)
    {
        super(listener);
    }
}
