package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * AssetLoadTask under the name one screen uses.
 */
final class AssetMetadataTask extends AssetLoadTask
{
    AssetMetadataTask(TrackInfoListener3 listener)
    {
        super(listener);
    }
}
