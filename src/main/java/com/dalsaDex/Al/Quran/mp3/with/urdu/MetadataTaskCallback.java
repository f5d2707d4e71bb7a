package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Marks the tasks that read a track's tags (MetadataExtractTask and the loaders built on it).
 */
interface MetadataTaskCallback
{
}
