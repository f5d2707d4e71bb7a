/*
 * Updates the player activity's controls from the player service's broadcasts about state changes,
 * seek position, now-playing text and errors. Every branch runs only while the activity's playlist
 * is the one the service holds, so broadcasts about another playlist leave the screen unchanged.
 * The receiver reads and writes the activity's package-level fields and calls its static bridge
 * methods directly, so it must run on the activity's own thread, as registered receivers do.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio87833$AudioServiceReceiver extends BroadcastReceiver {
   /**
    * Set once by the constructor; the activity creates and registers this receiver in onStart and
    * unregisters it in onStop.
    */
   final Audio87833 activity;

   public Audio87833$AudioServiceReceiver(Audio87833 audio) {
      this.activity = audio;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if(this.activity.isPlayingPlaylist()) {
         if("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED".equals(action)) {
            String state = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
            intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
            // The STATE extra must be the exact name of a PlayerState constant; valueOf throws on
            // a null or unknown name.
            switch(PlayerState.valueOf(state)) {
            // Preparing counts as playing for the buttons, so the pause button shows, and the
            // position restarts at 0:00 with the blink stopped.
            case Preparing:
               if(this.activity.audioService != null) {
                  this.activity.setTrackTitle(this.activity.audioService.getNowPlayingText());
               }

               Audio87833.showPlayPauseButtons(this.activity, true);
               Audio87833.stopTimeBlink(this.activity);
               if(this.activity.seekBar != null) {
                  this.activity.seekBar.setProgress(0);
               }

               Audio87833.showCurrentTime(this.activity, "0:00");
               break;
            case Stopped:
               Audio87833.resetSeekBar(this.activity);
               Audio87833.showPlayPauseButtons(this.activity, false);
               Audio87833.stopTimeBlink(this.activity);
               // The title is cleared only when it is not already the no_track text, so that
               // placeholder survives a stop.
               if(this.activity.statusText != null && !this.activity.statusText.equals(this.activity.getString(R.string.no_track))) {
                  this.activity.setTrackTitle("");
               }
               break;
            case Playing:
               this.activity.updateSeekBar();
               Audio87833.showPlayPauseButtons(this.activity, true);
               Audio87833.stopTimeBlink(this.activity);
               break;
            case Paused:
               Audio87833.showPlayPauseButtons(this.activity, false);
               // A paused track keeps its position, and the current time blinks until a Preparing,
               // Stopped or Playing broadcast stops it.
               Audio87833.startTimeBlinking(this.activity);
               break;
            default:
               break;
            }

            // After any state change the rows are redrawn, so rows that depend on the player state
            // follow it.
            BaseAdapter adapter = (BaseAdapter)this.activity.getListAdapter();
            if(adapter != null) {
               adapter.notifyDataSetChanged();
            }
         } else if("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED".equals(action)) {
            if(this.activity.seekBar != null) {
               int position = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION", 0);
               this.activity.seekBar.setProgress(position);
               Audio87833.showCurrentTime(this.activity, Audio87833.formatTime(position));
            }
         } else if("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
            String text = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");
            // Example: text "X" arriving while the service is stopped and a real title is on
            // screen becomes "", clearing the title; null or empty text always shows no_track.
            if(text != null && text.length() != 0) {
               if(this.activity.audioService != null && this.activity.audioService.getState() == PlayerState.Stopped
                     && this.activity.statusText != null && !this.activity.statusText.equals(this.activity.getString(R.string.no_track))) {
                  text = "";
               }
            } else {
               text = this.activity.getString(R.string.no_track);
            }

            this.activity.setTrackTitle(text);
         } else if(!"com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED".equals(action)
               && "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR".equals(action)) {
            String message = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
            if(message != null) {
               this.activity.setTrackTitle(message);
            }
         }
      }
   }
}
