/*
 * Mirrors broadcasts from the audio service onto the Audio87843 screen: play/pause buttons, seek
 * bar, elapsed time text, track title and a blinking progress indicator. Nothing happens unless
 * the activity reports that it is playing this playlist. A state change runs UI updates for that
 * state and then refreshes the list adapter. Position, now-playing text and error broadcasts each
 * update a single widget. All UI work goes through the fields and methods of the activity given to
 * the constructor.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio87843$AudioServiceReceiver extends BroadcastReceiver {
	
	final Audio87843 activity;
	
	public Audio87843$AudioServiceReceiver(Audio87843 audio87843) {
		activity = audio87843;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
    	
    	// Broadcasts about any other playlist are ignored, so none of the widgets change.
    	if(activity.isPlayingThisPlaylist()) {
        	if("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED".equals(action)) {
            	String s = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
            	intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
            	
            	// Update button states
            	PlayerState state = PlayerState.valueOf(s);
            	// The STATE extra must name a PlayerState constant, because valueOf throws on a
            	// null or unknown string.
            	switch(state) {
            	// Preparing sets the buttons to the playing look before audio starts and resets
            	// the seek bar to 0 and the time text to "0:00".
            	case Preparing:
            		if(activity.audioService != null)
    	            	activity.setTrackTitle(activity.audioService.getNowPlayingText());
        			activity.updatePlayPauseButtons(true);
        			if(activity.progressIndicator != null) {
        				if(activity.blinkView != null) {
    	        			// The indicator stops blinking and the blink view is made visible only
    	        			// when both fields are non-null. Only Paused starts the blinking
    	        			// again.
    	        			activity.progressIndicator.stopBlinking();
        					activity.blinkView.setVisibility(View.VISIBLE);
        				}
        			}
        			if(activity.seekBar != null)
                    	activity.seekBar.setProgress(0);
                    activity.setCurrentTimeText("0:00");
            		break;
            	case Stopped:
            		// The seek bar is looked up here if it is not yet bound, so that Stopped still
            		// resets its progress to zero.
            		if(activity.seekBar == null) {
	    		        activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
            		}
	            	if(activity.seekBar != null)
                    	activity.seekBar.setProgress(0);
                    activity.setCurrentTimeText("0:00");
        			activity.updatePlayPauseButtons(false);
        			if(activity.progressIndicator != null) {
        				if(activity.blinkView != null) {
    	        			activity.progressIndicator.stopBlinking();
        					activity.blinkView.setVisibility(View.VISIBLE);
        				}
        			}
	            	// The title is cleared unless statusText already equals the no_track string.
	            	if(activity.statusText != null && !activity.statusText.equals(
	            			activity.getString(R.string.no_track)))
	            		activity.setTrackTitle("");
            		break;
            	case Playing:
            		activity.refreshPlaybackUi();
            		activity.updatePlayPauseButtons(true);
        			if(activity.progressIndicator != null) {
        				if(activity.blinkView != null) {
    	        			activity.progressIndicator.stopBlinking();
        					activity.blinkView.setVisibility(View.VISIBLE);
        				}
        			}
            		break;
            	// Paused leaves the blink view as it is and only starts the indicator blinking.
            	case Paused:
            		activity.updatePlayPauseButtons(false);
        			if(activity.progressIndicator != null) {
	    				activity.progressIndicator.startBlinking();
	    			}
            		break;
            	default:
            		break;
            	}
            	
                // Update anything based on the current state
        		BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
        		if(adapter != null)
        			adapter.notifyDataSetChanged();
            } else if("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED".equals(action)) {
            	if(activity.seekBar != null) {
	            	// A missing extra gives 0. The same value sets the seek bar progress and is
	            	// formatted for the time text.
	            	int position = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION", 0);
	            	activity.seekBar.setProgress(position);
	            	activity.setCurrentTimeText(TimeFormatter.format(position));
            	}
            } else if("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
            	String s = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");
            	// Missing or empty text shows no_track. Non-empty text is blanked while the
            	// service is Stopped, unless the title already shows no_track.
            	if(s == null || s.length() == 0) {
    				s = activity.getString(R.string.no_track);
            	} else if(activity.audioService != null && activity.audioService.getState()
            			== PlayerState.Stopped && activity.statusText != null
            			&& !activity.statusText.equals(activity.getString(R.string.no_track)))
            		s = "";
            	activity.setTrackTitle(s);
            } else if("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED".equals(action)) {
            	// Nothing to do
            } else if("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR".equals(action)) {
            	String message = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
            	// A missing error message leaves the current title unchanged.
            	if(message != null)
            		activity.setTrackTitle(message);
            }
    	}
	}
}
