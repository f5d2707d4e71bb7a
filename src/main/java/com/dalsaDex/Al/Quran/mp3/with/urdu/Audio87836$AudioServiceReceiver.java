/*
 * Turns playback broadcasts from the audio service into updates on the Audio87836 screen it was
 * built with. onStart registers it for the state, position, now-playing text, track and error
 * actions, and onStop unregisters it, so updates arrive only while the activity is started. Each
 * action reads its extras and then calls the activity's package-visible helpers and fields
 * (seekBar, statusText, audioService), which set the title, the play and pause buttons, and the
 * blinking time display.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio87836$AudioServiceReceiver extends BroadcastReceiver {
    final Audio87836 activity;

    public Audio87836$AudioServiceReceiver(Audio87836 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts are dropped unless the activity's playlist isSameAs the service's, so
        // playback of another playlist does not change this screen.
        if (this.activity.isPlayingCurrentPlaylist()) {
            if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED".equals(action)) {
                String stateName = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
                intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
                // Enum.valueOf throws for a null or unknown name, so the STATE extra has to carry
                // the name of a PlayerState constant.
                switch (PlayerState.valueOf(stateName)) {
                    case Preparing:
                        if (this.activity.audioService != null) {
                            this.activity.setTrackTitle(this.activity.audioService.getNowPlayingText());
                        }
                        this.activity.updatePlayPauseButtons(true);
                        this.activity.stopBlinking();
                        if (this.activity.seekBar != null) {
                            this.activity.seekBar.setProgress(0);
                        }
                        this.activity.setCurrentTime("0:00");
                        break;
                    case Stopped:
                        this.activity.resetSeekBar();
                        this.activity.updatePlayPauseButtons(false);
                        this.activity.stopBlinking();
                        // The title is cleared on stop unless it already shows the no-track text,
                        // so that placeholder stays visible.
                        if (this.activity.statusText != null && !this.activity.statusText.equals(this.activity.getString(R.string.no_track))) {
                            this.activity.setTrackTitle("");
                        }
                        break;
                    case Playing:
                        this.activity.updateSeekBar();
                        this.activity.updatePlayPauseButtons(true);
                        this.activity.stopBlinking();
                        break;
                    case Paused:
                        this.activity.updatePlayPauseButtons(false);
                        // Paused shows the play button and starts the blinking time; the
                        // Preparing, Stopped and Playing cases stop it again.
                        this.activity.startBlinking();
                        break;
                    default:
                        break;
                }
                // Every state change ends by redrawing the list rows from the adapter.
                BaseAdapter adapter = (BaseAdapter) this.activity.getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED".equals(action)) {
                if (this.activity.seekBar != null) {
                    // A missing extra gives position 0; the same value feeds the seek bar and the
                    // formatted current time.
                    int seekPosition = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION", 0);
                    this.activity.seekBar.setProgress(seekPosition);
                    this.activity.setCurrentTime(TimeFormatter.format(seekPosition));
                }
            } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                String nowPlaying = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");
                if (nowPlaying == null || nowPlaying.length() == 0) {
                    nowPlaying = this.activity.getString(R.string.no_track);
                } else if (this.activity.audioService != null && this.activity.audioService.getState() == PlayerState.Stopped && this.activity.statusText != null && !this.activity.statusText.equals(this.activity.getString(R.string.no_track))) {
                    nowPlaying = "";
                }
                this.activity.setTrackTitle(nowPlaying);
            } else if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED".equals(action)
                    && "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR".equals(action)) {
                String errorMessage = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
                if (errorMessage != null) {
                    this.activity.setTrackTitle(errorMessage);
                }
            }
        }
    }
}
