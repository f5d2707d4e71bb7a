// Stand-in for an ad network's SDK: it serves no ads, and only lets the app's fallback code run.
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class FirstSlotNetwork extends FallbackNetwork
{
}
