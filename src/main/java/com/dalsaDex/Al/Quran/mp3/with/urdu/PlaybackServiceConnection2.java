/*
 * On connect, stores the playback service on the Audio87842, refreshes the seek bar and status,
 * and reconciles the playlist held there with the one held by the service before updating the mode
 * indicators.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection2 implements ServiceConnection {
   final Audio87842 audio;


   PlaybackServiceConnection2(Audio87842 audioVar) {
       this.audio = audioVar;
    }

   public final void onServiceConnected(ComponentName name, IBinder binder) {
       this.audio.audioService = (AudioService)((ServiceBinder)binder).getService();
       audio.serviceBound = true;
       audio.updateSeekBar();
       Audio87842.refreshStatus();
       // A player that is already paused starts the time blink at once.
       if(this.audio.audioService.getState() == PlayerState.Paused){
          Audio87842.startTimeBlinking(audio);
       }
       if(this.audio.playlist != null && this.audio.audioService != null){
         Playlist serviceList = this.audio.audioService.getPlaylist();
         // An empty or missing service playlist is replaced by ours; if the service holds another
         // copy of ours, we adopt the service's object and point the adapter at it, so both share
         // one instance. Any other playlist is left alone.
         if((serviceList == null) || (serviceList.size() == 0)){
            this.audio.audioService.setPlaylist(audio.playlist);
            this.audio.audioService.applyPlaylist();
            this.audio.audioService.setPlayOrder(audio.getPlaylistMode());
         }else if(this.audio.playlist.isOtherCopyOf(serviceList)){
            this.audio.playlist = serviceList;
            this.audio.audioService.applyPlaylist();
            audio.audioService.setPlayOrder(audio.getPlaylistMode());
            Audio87842.getPlayOrderMode();
            PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
            if(adapter != null){
              adapter.setPlaylist(serviceList);
            }
         }

         Audio87842.getPlayOrderMode();
         // A pending start plays the first track only after the playlist step above, then the
         // request is cleared.
         if(this.audio.playlistPendingLoad){
           Audio87842.playFirstTrack(audio);
           Audio87842.clearPendingStart(audio);
         }

       }
       Audio87842.updateModeIndicators(audio);
    }

   /**
    * Only the bound flag is cleared; audioService keeps its last reference.
    */
   public final void onServiceDisconnected(ComponentName name) {
       audio.serviceBound = false;
    }
 }
