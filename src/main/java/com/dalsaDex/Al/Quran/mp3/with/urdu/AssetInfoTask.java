package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * AssetLoadTask under the name one screen uses.
 */
final class AssetInfoTask extends AssetLoadTask
{
    AssetInfoTask(TrackInfoListener3 listener)
    {
        super(listener);
    }
}
