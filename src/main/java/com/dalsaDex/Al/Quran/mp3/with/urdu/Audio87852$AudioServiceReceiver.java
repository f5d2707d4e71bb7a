/*
 * Turns broadcasts from the audio service into updates on the list screen: the play and pause
 * buttons, the seek bar, the elapsed time and its blinking, and the track title. Every update
 * reads or writes package fields of the Audio87852 instance given to the constructor. That
 * activity registers this receiver in onStart and unregisters it in onStop. Nothing happens unless
 * the service is playing the playlist this screen shows. State changes also make the list adapter
 * redraw, while position, title and error broadcasts touch only their own views.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio87852$AudioServiceReceiver extends BroadcastReceiver {

    final Audio87852 activity;

    public Audio87852$AudioServiceReceiver(Audio87852 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Broadcasts about some other playlist, or ones that arrive while the service is unbound,
        // are dropped here: isPlayingPlaylist is false without a bound service and a matching
        // playlist.
        if (activity.isPlayingPlaylist())
            if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED"
                    .equals(action)) {
                final PlayerState state;
                final String playerName;
                playerName = intent
                        .getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
                intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE",
                        0);
                // The state travels as an enum name, so "Paused" becomes PlayerState.Paused. A
                // missing or unknown name returns early, and the list is not redrawn for it.
                state = parsePlayerState(playerName);
                if (state == null)
                    return;
                switch (state) {
                    // Preparing shows the pause button and stops any blink so the time stays
                    // visible. It also resets the bar and the time to zero before the new track
                    // starts.
                    case Preparing:
                        if (activity.audioService != null)
                            activity.setTrackTitle(activity.audioService.getNowPlayingText());
                        activity.updatePlayPauseButtons(true);
                        if ((activity.timeCurrentView != null)
                                && (activity.progressUpdater != null)) {
                            activity.progressUpdater.stopBlinking();
                            activity.timeCurrentView
                                    .setVisibility(View.VISIBLE);
                        }
                        if (activity.seekBar != null)
                            activity.seekBar.setProgress(0);
                        activity.setCurrentTime("0:00");
                        break;

                    // Paused keeps the position and the bar, and only makes the elapsed time
                    // blink.
                    case Paused: {
                        activity.updatePlayPauseButtons(false);
                        if (activity.progressUpdater != null)
                            activity.progressUpdater.startBlinking();
                        break;
                    }
                    case Playing:
                        activity.refreshSeekBar();

                        activity.updatePlayPauseButtons(true);
                        if ((activity.timeCurrentView != null)
                                && (activity.progressUpdater != null)) {
                            activity.progressUpdater.stopBlinking();
                            activity.timeCurrentView
                                    .setVisibility(View.VISIBLE);
                        }
                        break;

                    // onStop may have set the seek bar to null, so it is looked up again before
                    // being reset.
                    case Stopped:
                        if (activity.seekBar == null)
                            activity.seekBar = (SeekBar) activity
                                    .findViewById(R.id.seekbar);
                        if (activity.seekBar != null)
                            activity.seekBar.setProgress(0);
                        activity.setCurrentTime("0:00");
                        activity.updatePlayPauseButtons(false);
                        if ((activity.timeCurrentView != null)
                                && (activity.progressUpdater != null)) {
                            activity.progressUpdater.stopBlinking();
                            activity.timeCurrentView
                                    .setVisibility(View.VISIBLE);
                        }
                        // The title is cleared only when it shows something other than the
                        // no-track text, so that text stays up once it is set.
                        if ((activity.statusText != null)
                                && !activity.statusText.equals(activity
                                .getString(R.string.no_track)))
                            activity.setTrackTitle("");
                        break;

                    default:
                        // NO-OP
                        break;
                }
                // Every handled state ends here, so the list rows are rebuilt against the new
                // player state.
                final BaseAdapter l;
                l = (BaseAdapter) activity.getListAdapter();
                if (l != null)
                    l.notifyDataSetChanged();
            } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED"
                    .equals(action)) {
                if (activity.seekBar != null) {
                    final int position;
                    // The position is in the same unit as the seek bar's max, which refreshSeekBar
                    // takes from the service's duration. A missing extra gives 0 and "0:00".
                    position = intent
                            .getIntExtra(
                                    "com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION",
                                    0);
                    activity.seekBar.setProgress(position);
                    activity.setCurrentTime(TimeFormatter.format(position));
                }
            } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED"
                    .equals(action)) {
                String msg;
                msg = intent
                        .getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");
                // Empty or null text becomes the no-track string. Non-empty text is blanked while
                // the service is stopped and the title shows something other than no-track.
                if ((msg == null) || (msg.length() == 0))
                    msg = activity.getString(R.string.no_track);
                else if ((activity.audioService != null)
                        && (activity.audioService.getState() == PlayerState.Stopped)
                        && (activity.statusText != null)
                        && !activity.statusText.equals(activity
                        .getString(R.string.no_track)))
                    msg = "";
                activity.setTrackTitle(msg);
            } else if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED"
                    .equals(action)) {
                if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR"
                        .equals(action)) {
                    final String errorMessage;
                    errorMessage = intent
                            .getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
                    // A null message leaves the current title in place.
                    if (errorMessage != null)
                        activity.setTrackTitle(errorMessage);
                }
            }
    }

    /**
     * Turns an enum name into a PlayerState. It returns null for a null name or for a name the
     * enum lacks, instead of letting valueOf throw inside onReceive.
     */
    private static PlayerState parsePlayerState(String name) {
        if (name == null)
            return null;
        try {
            return PlayerState.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
