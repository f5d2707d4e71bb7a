/*
 * Receives track info for one item. It closes dialog 3, copies the artist, album and year into the
 * screen, or blanks them when the info is null, then shows dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class TrackInfoCallback5
    implements TrackInfoListener3
{

    final Audio87844 audio;
    final AudioItem item;

    TrackInfoCallback5(Audio87844 audio, AudioItem audioitem)
    {
        this.audio = audio;
        item = audioitem;
    }

    public final void onTrackInfo(TrackInfo trackinfo)
    {
        audio.removeDialog(3);
        Audio87844.clearPendingTrackInfoItem(audio);
        audio.trackInfoTitle = item.getTitle();
        if(trackinfo != null)
        {
            audio.trackInfoArtist = trackinfo.getArtist();
            audio.trackInfoAlbum = trackinfo.getAlbum();
            audio.trackInfoYear = trackinfo.getYear();
        } else
        {
            audio.trackInfoArtist = "";
            audio.trackInfoAlbum = "";
            audio.trackInfoYear = "";
        }
        // The shoutcast field is always blank here, and the title and description come from the
        // item rather than from the fetched info.
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        Audio87844.resetTrackInfoScroll(audio);
        // This flag is set before the dialog opens; DialogClickListener2 and DialogCancelListener4
        // clear it again.
        audio.showingTrackInfo = true;
        Audio87844.clearTrackInfoTask(audio);
        audio.showDialog(2);
    }
}
