/*
 * Reacts to the playlist manager's broadcasts for the player activity. A loaded or expanded
 * playlist replaces the activity's own, takes the stored shuffle and repeat modes, and is pushed
 * to the list, the mode indicators and, when it applies, the player service. A failed load falls
 * back to expanding from resources, and an expansion error only hides the spinner.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87833$PlaylistManagerReceiver extends BroadcastReceiver {
   final Audio87833 activity;

   public Audio87833$PlaylistManagerReceiver(Audio87833 audio) {
      this.activity = audio;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // Stays true when the service holds no playlist or the previous one; && binds tighter than
      // || in the tests below, so a service whose playlist is null still counts as ours.
      boolean isOurPlaylist = true;
      String action = intent.getAction();
      if("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
         if(this.activity.audioService == null || this.activity.audioService.getPlaylist() != null
               && !this.activity.audioService.getPlaylist().isSameAs(this.activity.playlist)) {
            isOurPlaylist = false;
         }

         // Modes come from preferences, not from the loaded playlist, so the stored shuffle and
         // repeat choice overrides whatever the file held.
         RepeatMode repeatMode = this.activity.getRepeatMode();
         PlayOrder playOrder = this.activity.getPlaylistMode();
         Playlist foundPlaylist = Audio87833_PlaylistManager.getCurrentPlaylist();
         if(foundPlaylist != null) {
            this.activity.playlist = foundPlaylist;
            this.activity.playlist.setRepeatMode(repeatMode);
            this.activity.playlist.setPlayOrder(playOrder);
            Audio87833.syncServicePlaylist(this.activity, this.activity.playlist);
            Audio87833.refreshListAdapter(this.activity, this.activity.getListView());
            Audio87833.updateModeIndicators(this.activity);
            // Only the load path saves here; the EXPANDED branch below has no save step.
            this.activity.savePlaylist();
            // Runs whether or not syncServicePlaylist already handed the playlist over, so a
            // service holding the previous playlist ends up on the new one; audioService is
            // non-null whenever this flag is true.
            if(isOurPlaylist) {
               this.activity.audioService.setPlaylist(this.activity.playlist);
               this.activity.audioService.applyPlaylist();
            }

            this.activity.updateSeekBar();
            // Restarts the blinking time when the service is paused on this playlist.
            if(this.activity.audioService != null && this.activity.isPlayingPlaylist()
                  && this.activity.audioService.getState() == PlayerState.Paused) {
               Audio87833.startTimeBlinking(this.activity);
            }
         }
      } else if("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
         // With no saved playlist loaded, it is rebuilt from the resource arrays.
         this.activity.expandPlaylist();
      } else if("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
         if(this.activity.audioService == null || this.activity.audioService.getPlaylist() != null
               && !this.activity.audioService.getPlaylist().isSameAs(this.activity.playlist)) {
            isOurPlaylist = false;
         }

         RepeatMode repeatMode = this.activity.getRepeatMode();
         PlayOrder playOrder = this.activity.getPlaylistMode();
         Playlist foundPlaylist = Audio87833_PlaylistManager.getCurrentPlaylist();
         if(foundPlaylist != null) {
            this.activity.playlist = foundPlaylist;
            this.activity.playlist.setRepeatMode(repeatMode);
            this.activity.playlist.setPlayOrder(playOrder);
            Audio87833.syncServicePlaylist(this.activity, this.activity.playlist);
            Audio87833.refreshListAdapter(this.activity, this.activity.getListView());
            Audio87833.updateModeIndicators(this.activity);
            if(isOurPlaylist) {
               this.activity.audioService.setPlaylist(this.activity.playlist);
               this.activity.audioService.applyPlaylist();
            }
         }

         // Hidden even when no playlist was found, ending the spinner that expandPlaylist started.
         this.activity.hideProgress();
      } else if(!"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
            && "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87833.PlaylistManager.broadcast.ERROR".equals(action)) {
         // PLAYLIST_SAVED takes no branch; for ERROR the status extra must name a PlaylistStatus
         // constant, and only ERROR_EXPANDING is acted on.
         String status = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");
         if(status != null) {
            PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
            switch(playlistStatus) {
            case ERROR_EXPANDING:
               this.activity.hideProgress();
               break;
            default:
               break;
            }
         }
      }
   }
}
