/*
 * Updates the audio activity's player controls from AudioService broadcasts. onReceive reads the
 * action and acts only while the service is playing the activity's own playlist. State changes
 * update the buttons, seek bar, times and title. Position ticks move the seek bar and the
 * current-time text, now-playing text becomes the title, and error messages overwrite the title.
 * It keeps no state of its own and writes straight into the activity's package-visible fields and
 * helpers. The activity registers it in onStart without a handler and unregisters it in onStop.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio87835$AudioServiceReceiver extends BroadcastReceiver
{
        /**
         * Set once by the constructor; every branch reads and writes this activity's fields and
         * never copies them.
         */
        final Audio87835 activity;
        
        public Audio87835$AudioServiceReceiver(Audio87835 activity)
        {
                this.activity = activity;
        }
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
                String action = intent.getAction();

                // Broadcasts are dropped when the service is unbound or plays another playlist, so
                // another screen's player never changes these controls.
                if (activity.isPlayingCurrentPlaylist())
                {
                        if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED".equals(action))
                        {
                                // The state extra must hold the name of a PlayerState constant:
                                // Enum.valueOf throws NullPointerException when it is missing and
                                // IllegalArgumentException when it names no constant.
                                String stateName = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
                                intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);

                                // Update player's UI based on state.

                                switch (PlayerState.valueOf(stateName))
                                {
                                // A track is starting, so the title comes from the service and the
                                // pause button shows. The paused blink stops, and position and
                                // time go back to the start before any POSITION_CHANGED arrives.
                                case Preparing:
                                {
                                        if (activity.audioService != null)
                                        {
                                                activity.setTrackTitle(activity.audioService.getNowPlayingText());
                                        }

                                        // Passing true shows pause and hides play only because the
                                        // playlist check above already passed.
                                        activity.updatePlayPauseButtons(true);

                                        if ((activity.progressIndicator != null) && (activity.currentTimeView != null))
                                        {
                                                activity.progressIndicator.stopBlinking();
                                                activity.currentTimeView.setVisibility(View.VISIBLE);
                                        }

                                        if (activity.seekBar != null)
                                        {
                                                activity.seekBar.setProgress(0);
                                        }

                                        activity.setCurrentTime("0:00");

                                        break;
                                }

                                // updateSeekBar reloads duration, position and buttons from the
                                // service, and it schedules the periodic position updater while
                                // the service is playing.
                                case Playing:
                                {

                                        activity.updateSeekBar();

                                        activity.updatePlayPauseButtons(true);

                                        if ((activity.progressIndicator != null) && (activity.currentTimeView != null))
                                        {
                                                activity.progressIndicator.stopBlinking();
                                                activity.currentTimeView.setVisibility(View.VISIBLE);
                                        }

                                        break;
                                }

                                // Paused leaves the seek bar and time where they are; the blinking
                                // time text and the play button are the pause cues.
                                case Paused:
                                {

                                        activity.updatePlayPauseButtons(false);

                                        if (activity.progressIndicator != null)
                                        {
                                                activity.progressIndicator.startBlinking();
                                        }

                                        break;
                                }

                                case Stopped:
                                {
                                        // onStop nulls seekBar, so it may be null here; it is
                                        // looked up again before being reset to zero.
                                        if (activity.seekBar == null)
                                        {
                                                activity.seekBar = (SeekBar)(activity.findViewById(R.id.seekbar));
                                        }

                                        if (activity.seekBar != null)
                                        {
                                                activity.seekBar.setProgress(0);
                                        }

                                        activity.setCurrentTime("0:00");

                                        activity.updatePlayPauseButtons(false);

                                        if ((activity.progressIndicator != null) && (activity.currentTimeView != null))
                                        {
                                                activity.progressIndicator.stopBlinking();
                                                activity.currentTimeView.setVisibility(View.VISIBLE);
                                        }

                                        // A real track title is cleared on stop, but the no_track
                                        // placeholder is left in place. Example: statusText "Track
                                        // 2" becomes ""; statusText equal to no_track stays.
                                        if ((activity.statusText != null) && (!activity.statusText.equals(activity.getString(R.string.no_track))))
                                        {
                                                activity.setTrackTitle("");
                                        }

                                        break;
                                }

                                default:
                                        break;
                                }

                                // Notify adapter in case the selected track changed.

                                BaseAdapter adapter = (BaseAdapter)(activity.getListAdapter());

                                if (adapter != null)
                                {
                                        adapter.notifyDataSetChanged();
                                }
                        }
                        else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED".equals(action))
                        {
                                // Position ticks need the seek bar and are skipped while it is
                                // null after onStop. The value is in the units of the seek bar's
                                // max, which updateSeekBar sets from the service's duration.
                                if (activity.seekBar != null)
                                {
                                        int pos = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION", 0);
                                        activity.seekBar.setProgress(pos);
                                        activity.setCurrentTime(TimeFormatter.format(pos));
                                }
                        }
                        else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action))
                        {
                                String text = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");

                                // Empty or missing text shows the no_track placeholder. While the
                                // service is stopped, a shown real title is replaced by "", as in
                                // the Stopped case. If the placeholder is showing, the new text
                                // replaces it.
                                if ((text == null) || (text.length() == 0))
                                {
                                        text = activity.getString(R.string.no_track);
                                }
                                else if ((activity.audioService != null) && (activity.audioService.getState() == PlayerState.Stopped))
                                {
                                        if ((activity.statusText != null) && (!activity.statusText.equals(activity.getString(R.string.no_track))))
                                        {
                                                text = "";
                                        }
                                }

                                activity.setTrackTitle(text);
                        }
                        else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR".equals(action))
                        {
                                String message = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");

                                // A missing message leaves the title unchanged; a present one
                                // overwrites it and becomes the saved statusText.
                                if (message != null)
                                {
                                        activity.setTrackTitle(message);
                                }
                        }
                }
        }
}
