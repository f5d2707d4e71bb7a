/*
 * Turns audio service broadcasts into updates on the album screen, but only while the service
 * plays this screen's playlist as isPlayingThisPlaylist reports; other broadcasts are dropped. The
 * action string picks the branch. A state change sets the title, the play/pause buttons, the
 * progress indicator and the seek bar, then redraws the rows. A position change moves the seek bar
 * and the current-time text, and a now-playing change or an error sets the title. It reads and
 * writes the activity's package-private fields directly, so it needs the activity passed to its
 * constructor.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio87831$AudioServiceReceiver extends BroadcastReceiver
{
    final Audio87831 activity;

    public Audio87831$AudioServiceReceiver(Audio87831 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();

        // Checked once for every action, so a broadcast that concerns another playlist leaves the
        // whole screen untouched, including errors and position updates.
        if (activity.isPlayingThisPlaylist()) {
            if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED".equals(action)) {
                String stateString = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
                int playerTypeInt = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);

                // PlayerState.valueOf throws IllegalArgumentException for an unknown name and
                // NullPointerException when the STATE extra is missing, so the sender must always
                // include a valid constant name.
                switch (PlayerState.valueOf(stateString)) {
                    case Preparing:
                        if (activity.audioService != null) {
                            this.activity.setTrackTitle(activity.audioService.getNowPlayingText());
                        }
                        // Preparing already shows the pause button (playing is true), hides the
                        // progress indicator and puts the position back to 0 and "0:00" before any
                        // POSITION_CHANGED arrives.
                        activity.updatePlayPauseButtons(true);
                        activity.stopProgressIndicator();
                        if (activity.seekBar != null) {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setCurrentTimeText("0:00");
                        break;
                    case Stopped:
                        activity.resetSeekBar();
                        activity.updatePlayPauseButtons(false);
                        activity.stopProgressIndicator();
                        // The title is cleared only when it doesn't already read no_track, so that
                        // message survives a stop; a null statusText also leaves the title alone.
                        if (activity.statusText != null
                                && !activity.statusText.equals(activity.getString(R.string.no_track))) {
                            activity.setTrackTitle("");
                        }

                        break;
                    case Playing:
                        activity.updateSeekBar();
                        activity.updatePlayPauseButtons(true);
                        activity.stopProgressIndicator();
                        break;
                    case Paused:
                        activity.updatePlayPauseButtons(false);
                        // Paused is the one state that starts the progress indicator; Preparing,
                        // Stopped and Playing each stop it again.
                        activity.startProgressIndicator();
                        break;
                    default:
                        break;
                }
                // Rows are redrawn after any state change, including one that matched no case, so
                // they can reflect the new state of the current track.
                BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED".equals(action)) {
                if (activity.seekBar != null) {
                    // A missing SEEK_POSITION extra counts as 0; the same value goes to the seek
                    // bar and, through TimeFormatter, to the current-time text. With no seek bar
                    // neither is updated.
                    int position = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION", 0);
                    activity.seekBar.setProgress(position);
                    activity.setCurrentTimeText(TimeFormatter.format(position));
                }

            } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                String nowPlayingText = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");
                // Missing or empty text shows no_track. Non-empty text while the service is
                // stopped becomes empty, unless the title already reads no_track, which keeps the
                // same rule as the Stopped case above.
                if (nowPlayingText == null || nowPlayingText.length() == 0) {
                    nowPlayingText = activity.getString(R.string.no_track);
                } else if (activity.audioService != null && activity.audioService.getState() == PlayerState.Stopped) {
                    // Clear the text unless it already shows no track
                    if (activity.statusText != null
                            && !activity.statusText.equals(activity.getString(R.string.no_track))) {
                        nowPlayingText = "";
                    }
                }
                activity.setTrackTitle(nowPlayingText);
            } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED".equals(action)) {
                // Nothing to update
            } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR".equals(action)) {
                // A missing message leaves the current title as it is rather than clearing it.
                String errorMessage = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
                if (errorMessage != null) {
                    activity.setTrackTitle(errorMessage);
                }
            }
        }
    }
}
