/*
 * Shows the track-info dialog for an item using only its title and location, blanking every other
 * field. It removes dialog 3 and clears the pending item and task first, and takes no loaded info,
 * unlike TrackInfoCallback.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        Audio87840.clearPendingTrackInfoItem(audio);
        Audio87840.clearTrackInfoTask(audio);
        audio.trackInfoTitle = item.getTitle();
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getLocation();
        Audio87840.resetTrackInfoScroll(audio);
        // DialogCancelListener87840 and DialogOkListener87840 set this flag back to false.
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }

    TrackInfoRunnable(Audio87840 audio1, AudioItem audioitem)
    {
        audio = audio1;
        item = audioitem;
    }

    final Audio87840 audio;
    final AudioItem item;
}
