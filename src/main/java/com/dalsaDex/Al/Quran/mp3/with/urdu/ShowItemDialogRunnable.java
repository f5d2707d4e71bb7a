/*
 * Shows dialog 2 for an item using only its own title and description, with artist, album, genre
 * and status left blank. Dialog 3 is removed first and the pending item and task are cleared.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class ShowItemDialogRunnable
    implements Runnable
{
    final Audio87855 player;
    final AudioItem item;

    ShowItemDialogRunnable(Audio87855 audio87855, AudioItem audioitem)
    {
        player = audio87855;
        item = audioitem;
    }

    @Override
    public final void run()
    {
        player.removeDialog(3);
        Audio87855.clearPendingTrackInfoItem(player);
        // Here clearTrackInfoTask runs before the fields are set. The result handlers call it after
        // resetTrackInfoScroll.
        Audio87855.clearTrackInfoTask(player);
        player.infoTitle = item.getTitle();
        // Blanks are written so values from an earlier lookup do not carry over into this dialog.
        player.infoArtist = "";
        player.infoAlbum = "";
        player.infoGenre = "";
        player.infoStatus = "";
        player.infoDescription = item.getDescription();
        Audio87855.resetTrackInfoScroll(player);
        // The flag is set before showDialog, matching the listeners that reset it on cancel or
        // click.
        player.infoDialogShown = true;
        player.showDialog(2);
    }
}
