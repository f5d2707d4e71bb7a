/*
 * Fills the track-info fields of Audio87840 from the loaded TrackInfo for the captured item. It
 * removes dialog 3 and clears the pending item and task, then shows dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoCallback
    implements TrackInfoListener3
{

    @Override
    public final void onTrackInfoLoaded(TrackInfo info)
    {
        audio.removeDialog(3);
        Audio87840.clearPendingTrackInfoItem(audio);
        audio.trackInfoTitle = item.getTitle();
        // A null info blanks artist, album and year rather than leaving stale values; title and
        // location come from the item either way.
        if (info != null)
        {
            audio.trackInfoArtist = info.getArtist();
            audio.trackInfoAlbum = info.getAlbum();
            audio.trackInfoYear = info.getYear();
        } else
        {
            audio.trackInfoArtist = "";
            audio.trackInfoAlbum = "";
            audio.trackInfoYear = "";
        }
        // The shoutcast text is always cleared on this path.
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getLocation();
        Audio87840.resetTrackInfoScroll(audio);
        audio.showingTrackInfo = true;
        Audio87840.clearTrackInfoTask(audio);
        audio.showDialog(2);
    }

    final Audio87840 audio;
    final AudioItem item;

    TrackInfoCallback(Audio87840 audio1, AudioItem audioitem)
    {
        audio = audio1;
        item = audioitem;
    }
}
