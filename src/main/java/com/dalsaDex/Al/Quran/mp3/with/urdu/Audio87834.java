/*
 * Shows one playlist of audio tracks in a list and lets the user play, pause, step through,
 * shuffle, repeat, share, download or inspect them through a bound AudioService and
 * AudioCacheService. The playlist is either built straight from the Audio87834 resource arrays or,
 * when those need expanding, loaded, expanded and saved by the Audio87834_PlaylistManager service,
 * whose result broadcasts reach PlaylistManagerReceiver and are pushed into both the list adapter
 * and the audio service. Player state, position and now-playing text arrive as broadcasts to
 * AudioServiceReceiver, which updates the seek bar, time labels, play/pause buttons and status
 * line only while the service is on this playlist. Shuffle and repeat modes live in the shared
 * preferences file named after AudioActivity, while list scroll position lives in the activity's
 * own preferences. onStart binds both services and registers the receivers, and onStop undoes all
 * of it, so these callbacks run only while the activity is started.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.File;
import java.io.IOException;

/**
 * Transport buttons and the shuffle and repeat indicator boxes route their clicks to onClick
 * through the View.OnClickListener this class implements; list rows go to onListItemClick and long
 * presses to the context menu handlers.
 */
public class Audio87834 extends SherlockListActivity implements View.OnClickListener {
	private static boolean useCache = true;
	private static HomeAsUpHelper homeAsUpHelper = new HomeAsUpHelper();
	/**
	 * These flags gate the matching context menu entries in onCreateContextMenu and their handling
	 * in onContextItemSelected; shareMenuEnabled decides whether the action bar share item is
	 * kept.
	 */
	private boolean ringtoneEnabled = true;
	private boolean notificationEnabled = true;
	private boolean alarmEnabled = true;
	private boolean shareEnabled = true;
	private boolean shareMenuEnabled = true;
	/**
	 * True while the track info dialog is showing; it is saved and restored across recreation,
	 * makes onCreate load the playlist with a max age of 0, and is required before onPrepareDialog
	 * fills dialog 2.
	 */
	boolean showingTrackInfo;
	private View trackInfoView;
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	/**
	 * The item whose info is being fetched; set before showDialog(3) so onPrepareDialog can pick a
	 * loader, saved as "GettingTrackInfo", and cleared when the asset cannot be opened or the
	 * activity is destroyed.
	 */
	AudioItem trackInfoItem;
	/**
	 * Holds whichever info task onPrepareDialog started, so onDestroy can cancel it.
	 */
	LoadTask loadTask;
	int trackInfoScrollY;
	/**
	 * True when the resource arrays need expanding by the playlist manager; decides whether onStop
	 * asks for a save and whether onRestart reloads or re-expands.
	 */
	private boolean playlistExpandable;
	/**
	 * When true, the next applyPlaylistToList may start track 0 according to the service's
	 * auto-play settings, then clears it so that happens once.
	 */
	boolean initialSelection;
	/**
	 * List scroll state from onRestoreInstanceState, applied once in onResume and then dropped.
	 */
	private Parcelable listState;
	private MenuItem refreshItem;
	/**
	 * Records a spinner request made before the options menu existed; onCreateOptionsMenu replays
	 * it once refreshItem is known.
	 */
	private boolean showProgress;
	/**
	 * Decides whether the refresh item stays in the options menu; only expandable playlists set
	 * it.
	 */
	private boolean needsRefresh;
	boolean skipCheck = false;
	/**
	 * Added to a list position to get a playlist index in the row click and context menu handlers,
	 * and in onCreateContextMenu.
	 */
	private int listOffset;
	Playlist playlist;
	PlaylistLoadTask2 playlistLoadTask;
	SeekBar seekBar;
	TextView currentTimeView;
	private TextView totalTimeView;
	private TextView trackTitleView;
	private ImageView artworkView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	String statusText;
	/**
	 * Null until the service connection supplies it and after onDestroy; the handlers here test it
	 * before calling into the service.
	 */
	AudioService audioService;
	private AudioServiceReceiver audioServiceReceiver;
	private SetRingtoneReceiver ringtoneReceiver;
	private PlaylistManagerReceiver playlistManagerReceiver;
	AudioCacheService audioCacheService;
	private Audio87834BackgroundTask trackInfoTask;
	/**
	 * Together with cacheBindRequested, decides whether onStart binds AudioCacheService and
	 * whether onStop unbinds it; onStop resets both.
	 */
	boolean ready;
	private boolean cacheBindRequested;
	/**
	 * -1 means not yet resolved; onCreate fills it from ActionBarHelper and onStart reuses it when
	 * updating the action bar.
	 */
	int themeIndex = -1;
	private PlayerType playerType = PlayerType.STREAM;
	private Toast toast = null;
	/**
	 * bindRequested marks a bind in flight so onStart and playTrack do not bind twice; onStop
	 * clears both flags after unbinding.
	 */
	boolean bound = false;
	private boolean bindRequested = false;
	/**
	 * Set true in onRetainNonConfigurationInstance and back to false in onPause.
	 */
	private boolean retainingConfig = false;

	/**
	 * Used by onPrepareDialog to post the error and dismiss runnables so they run after the dialog
	 * preparation has returned.
	 */
	private final Handler handler = new Handler();
	/**
	 * Display rotation recorded at the end of onCreate.
	 */
	private int lastRotation = -1;

	/**
	 * Builds "title (artist, album, year)", skipping empty parts and their commas, then appends
	 * the uri when the item asks for it. For example, title "T", artist "A" and year "Y" give "T
	 * (A, Y)". An empty title falls back to the uri alone. A non-empty result is wrapped in the
	 * listening_to string.
	 */
	private String describeItem(AudioItem item) {
		String description = "";
		if (item != null) {
			description = item.getTitle();
			if (description != null && description.length() > 0) {
				String artist = item.getArtist();
				String album = item.getAlbum();
				String year = item.getYear();
				boolean hasArtist = artist != null && artist.length() > 0;
				boolean hasAlbum = album != null && album.length() > 0;
				boolean hasYear = year != null && year.length() > 0;
				if (hasArtist || hasAlbum || hasYear) {
					description += " (";
					if (hasArtist) {
						description += artist;
						if (hasAlbum)
							description += ", " + album;
						if (hasYear)
							description += ", " + year;
					}
					else if (hasAlbum) {
						description += album;
						if (hasYear)
							description += ", " + year;
					}
					else if (hasYear)
						description += year;
					description += ")";
				}
				if (item.showsUri()) {
					if (description.length() > 0)
						description += " ";
					description += item.getLocation();
				}
			}
			else {
				String uri = item.getLocation();
				if (uri != null && uri.length() > 0)
					description = item.getLocation();
				else
					description = "";
			}
		}
		// An empty description stays empty instead of being wrapped, so callers can test its
		// length and choose their own fallback, as createShareIntent and the share context item
		// do.
		if (description.length() > 0)
			description = getString(R.string.listening_to, description);
		return description;
	}

	/**
	 * Hands one playlist item to SetRingtoneService as a ringtone, notification or alarm sound,
	 * after checking in turn for mounted external storage, a playlist, a valid index and a
	 * non-live source; each failed check ends in a toast instead.
	 */
	private void setAsRingtone(int which, int type) {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			Playlist playlist = this.playlist;
			if (playlist != null) {
				AudioItem item = null;
				// An index outside the playlist leaves item null and falls to the
				// could-not-get-selected-item toast.
				if (playlist.isValidIndex(which))
					item = playlist.getItem(which);
				if (item != null) {
					AudioSource source = item.getSource();
					if (source.isLiveStream())
						Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getRingtoneTypeName(type)), Toast.LENGTH_LONG).show();
					else if (!hasTelephony() && type == RingtoneManager.TYPE_RINGTONE)
						Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
					else {
						// The service receives the item, the playlist's folder and the
						// RingtoneManager type; its outcome comes back as a RINGTONE_SET or ERROR
						// broadcast to SetRingtoneReceiver.
						Intent intent = new Intent(this, SetRingtoneService.class);
						intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM", item);
						intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER", this.playlist.getFolder());
						intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE", type);
						startService(intent);
					}
				}
				else
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
			}
			else
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
		}
		else
			Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getRingtoneTypeName(type)), Toast.LENGTH_LONG).show();
	}

	/**
	 * Asks the playlist manager service to load the saved playlist file; the result arrives as
	 * PLAYLIST_LOADED or PLAYLIST_NOT_LOADED at PlaylistManagerReceiver, and the not-loaded case
	 * leads to expandPlaylist.
	 */
	private void loadPlaylist(long maxAgeMillisecs) {
		Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.action.LOAD", null, this, Audio87834_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87834_playlist.json");
		// Callers here pass either 0 or 1000 * 60 * 60 * 24 = 86,400,000 ms, one day.
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillisecs);
		startService(intent);
	}

	/**
	 * Shows the current playlist in the list, creating the adapter on first use and otherwise
	 * swapping the adapter's playlist, then restores the saved scroll position and handles any
	 * pending initial auto-play.
	 */
	private void applyPlaylistToList(ListView listView) {
		if (listView != null) {
			if (getListAdapter() == null)
				setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio87834));
			else {
				PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
				if (adapter != null)
					adapter.setPlaylist(playlist);
			}
			// getPreferences is this activity's own file, separate from the shared AudioActivity
			// file used for play order and repeat mode; listIndex and listTop come from
			// savePosition.
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			if (prefs != null) {
				int listIndex = prefs.getInt("listIndex", 0);
				int listTop = prefs.getInt("listTop", 0);
				getListView().setSelectionFromTop(listIndex, listTop);
			}
			// With auto-play on, track 0 starts whenever the service is bound; with only
			// auto-play-if-idle on, it starts only when the service is not already on this
			// playlist, so an ongoing session on the same playlist is left alone.
			if (initialSelection && playlist != null && audioService != null) {
				boolean alreadyPlaying = playlist.isSameAs(audioService.getPlaylist());
				if (audioService.isAutoPlayEnabled() || (audioService.isAutoPlayIfIdleEnabled() && !alreadyPlaying))
					playTrack(0);
				initialSelection = false;
			}
		}
	}

	/**
	 * Any play order other than SHUFFLE shows the off icon.
	 */
	void updateShuffleIndicator(PlayOrder playOrder) {
		ImageView shuffleIndicator = (ImageView)findViewById(R.id.indicator_shuffle);
		if (shuffleIndicator != null) {
			switch (playOrder) {
				case SEQUENTIAL:
					shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
				case SHUFFLE:
					shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
					break;
				default:
					shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
			}
		}
	}

	/**
	 * Applies a play order to the local playlist and to the service's playlist, refreshes the
	 * indicator, stores the choice and optionally shows a toast.
	 */
	private void setPlayOrder(PlayOrder playOrder, String toastMessage) {
		if (playlist != null) {
			playlist.setPlayOrder(playOrder);
			if (playOrder == PlayOrder.SHUFFLE)
				playlist.shuffle();
		}
		Playlist servicePlaylist = null;
		if (audioService != null)
			servicePlaylist = audioService.getPlaylist();
		if (servicePlaylist != null) {
			servicePlaylist.setPlayOrder(playOrder);
			if (playOrder == PlayOrder.SHUFFLE) {
				// The service playlist first tries to copy the local shuffled order so list and
				// player agree; it shuffles on its own only when there is no local playlist or
				// copyOrderFrom returns false.
				boolean shuffle = true;
				if (playlist != null)
					shuffle = !servicePlaylist.copyOrderFrom(playlist);
				if (shuffle)
					servicePlaylist.shuffle();
			}
		}
		updateShuffleIndicator(playOrder);
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				// Stored by enum name, which getPlayOrder turns back into a PlayOrder with
				// valueOf.
				editor.putString("PLAYLIST_MODE", playOrder.name());
				editor.commit();
			}
		}
		// Options menu callers pass null, so only the indicator box clicks in onClick produce a
		// toast.
		if (toastMessage != null && toastMessage.length() > 0)
			showToast(toastMessage);
	}

	void updateRepeatIndicator(RepeatMode repeatMode) {
		ImageView repeatIndicator = (ImageView)findViewById(R.id.indicator_repeat);
		if (repeatIndicator != null) {
			switch (repeatMode) {
				case OFF:
					repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
				case ONE_TRACK:
					repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
					break;
				case ALL_TRACKS:
					repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
					break;
				default:
					repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
			}
		}
	}

	/**
	 * Applies a repeat mode to the service and the local playlist, refreshes the indicator and
	 * stores the name under REPEAT_MODE for getRepeatMode; a non-empty message is shown as a
	 * toast.
	 */
	private void setRepeatMode(RepeatMode repeatMode, String toastMessage) {
		if (audioService != null)
			audioService.setRepeatMode(repeatMode);
		if (playlist != null)
			playlist.setRepeatMode(repeatMode);
		updateRepeatIndicator(repeatMode);
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("REPEAT_MODE", repeatMode.name());
				editor.commit();
			}
		}
		if (toastMessage != null && toastMessage.length() > 0)
			showToast(toastMessage);
	}

	/**
	 * Reuses one Toast created on first use, updating its text, so repeated messages replace each
	 * other instead of piling up as separate toasts.
	 */
	private void showToast(String message) {
		if (message != null && message.length() > 0) {
			if (toast == null)
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			if (toast != null) {
				toast.setText(message);
				toast.show();
			}
		}
	}

	/**
	 * The pause button shows only when the service is playing this activity's playlist; if it
	 * plays another playlist, the play button is shown instead. Buttons are looked up lazily and
	 * kept.
	 */
	private void updatePlayPauseButtons(boolean isPlaying) {
		boolean isPlayingPlaylist = isPlaying && isPlayingPlaylist();
		if (playButton == null)
			playButton = (ImageButton)findViewById(R.id.play);
		if (playButton != null) {
			if (isPlayingPlaylist)
				playButton.setVisibility(View.GONE);
			else
				playButton.setVisibility(View.VISIBLE);
		}
		if (pauseButton == null)
			pauseButton = (ImageButton)findViewById(R.id.pause);
		if (pauseButton != null) {
			if (isPlayingPlaylist)
				pauseButton.setVisibility(View.VISIBLE);
			else
				pauseButton.setVisibility(View.GONE);
		}
	}

	// True when the cache service has a local file for the given uri.
	boolean isCached(String uri) {
		return audioCacheService != null && uri != null && uri.length() > 0 && new File(audioCacheService.getPath(uri)).exists();
	}

	/**
	 * Starts playback of one row: marks it current, pushes the playlist to the service with
	 * auto-play off, and sends the service's play action with the track index.
	 */
	private void playTrack(int index) {
		if (playlist != null)
			playlist.setCurrentIndex(index);
		// The list adapter must already be set, which applyPlaylistToList does, because the item
		// is read through it.
		AudioItem item = (AudioItem)getListAdapter().getItem(index);
		if (item != null && audioService != null) {
			audioService.setPlaylist(playlist);
			audioService.applyPlaylist();
			audioService.setAutoPlay(false);
			Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", index);
			startService(intent);
			// Clearing the title view makes updateSeekBar call showStatus with the service's
			// now-playing text on its next run.
			trackTitleView = null;
			// When not yet bound, the same play intent is also used to bind; once bound, the seek
			// bar is refreshed at once.
			if (!bound) {
				bindRequested = true;
				bindService(intent, serviceConnection, BIND_AUTO_CREATE);
			}
			else
				updateSeekBar();
		}
	}

	// Hands a newly loaded playlist to the service, keeping the track the service is on.
	private void syncServicePlaylist(Playlist loaded) {
		if (audioService != null && loaded != null) {
			Playlist servicePlaylist = audioService.getPlaylist();
			if (servicePlaylist != null) {
				Playlist.prepare();
				// Index recovery runs only when the service holds a playlist other than the
				// activity's but the same one as the loaded copy, so the loaded copy can take over
				// without moving the service off its track.
				if (!servicePlaylist.isEqualTo(playlist)) {
					// The service is on a different playlist, so it is left untouched.
					if (!servicePlaylist.isSameAs(loaded))
						return;
					int index = servicePlaylist.getCurrentIndex();
					// Example: service index -1, or index 3 whose item differs from the service's
					// current item; the current item is then looked up in the loaded copy first as
					// an item and then by its location, giving -1 if neither matches.
					if (index == -1 || !AudioItem.isSame(servicePlaylist.getItem(index), audioService.getCurrentItem())) {
						AudioItem currentItem = audioService.getCurrentItem();
						if (currentItem != null) {
							index = loaded.indexOf(currentItem);
							if (index == -1)
								index = loaded.indexOf(currentItem.getLocation());
						}
						else
							index = -1;
					}
					// An index of -1 or one outside the loaded copy leaves its current index
					// unchanged.
					if (loaded.isValidIndex(index))
						loaded.setCurrentIndex(index);
				}
				// Copying the service state lets the loaded copy's rows show whether the current
				// track is playing, paused or stopped.
				loaded.setPlayerState(audioService.getState());
			}
			// Also reached when the service had no playlist, so a freshly loaded playlist is
			// handed to the service in that case too.
			audioService.setPlaylist(loaded);
			audioService.applyPlaylist();
		}
	}

	private void setTotalTimeText(String time) {
		if (totalTimeView == null)
			totalTimeView = (TextView)findViewById(R.id.time_total);
		if (totalTimeView != null)
			totalTimeView.setText(time);
	}

	/**
	 * Gives the display name for one of the three RingtoneManager types; any other value throws
	 * IllegalArgumentException, and the callers here pass only those three.
	 */
	private String getRingtoneTypeName(int ringtoneType) {
		String name = null;

		switch (ringtoneType) {
			case RingtoneManager.TYPE_RINGTONE:
				name = getString(R.string.ringtone);
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				name = getString(R.string.notification_sound);
				break;
			case RingtoneManager.TYPE_ALARM:
				name = getString(R.string.alarm_sound);
				break;
			default:
				throw new IllegalArgumentException("Invalid type: " + ringtoneType);
		}
		return name;
	}

	void setCurrentTimeText(String time) {
		if (currentTimeView == null)
			currentTimeView = (TextView)findViewById(R.id.time_current);
		if (currentTimeView != null)
			currentTimeView.setText(time);
	}

	/**
	 * statusText is kept so onSaveInstanceState can restore the status line; the title view is
	 * looked up once and cached until playTrack or onStop clears it.
	 */
	final void showStatus(String text) {
		statusText = text;
		if (trackTitleView == null)
			trackTitleView = (TextView)findViewById(R.id.track_title);
		if (trackTitleView != null)
			trackTitleView.setText(text);
	}

	/**
	 * Builds an empty playlist carrying the folder, the stored modes and this class name, then
	 * asks the playlist manager to fill it from the resource arrays and save the result; the
	 * spinner stays up until PLAYLIST_EXPANDED or an ERROR_EXPANDING status hides it.
	 */
	final void expandPlaylist() {
		Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio87834_PlaylistManager.class);
		// The order and repeat mode come from preferences so an expanded playlist keeps the user's
		// last choices.
		Playlist expanded = new PlaylistBuilder(this).setFolder("Audio87834/playlist_515650_530702_87834").setExpandMode(ExpandMode.AUTOMATIC).setPlayOrder(getPlayOrder()).setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName()).build();
		if (expanded != null) {
			// The intent carries only resource ids and the file name, so the playlist itself
			// reaches the manager through this static setter, which is called before startService.
			Audio87834_PlaylistManager.setPlaylist(expanded);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID", R.array.Audio87834_track_files);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio87834_track_titles);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio87834_track_descriptions);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio87834_track_types);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87834_playlist.json");
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);
			// If the refresh item does not exist yet, this only records the request for
			// onCreateOptionsMenu.
			showRefreshProgress();
		}
		else {
			// When building fails, the existing playlist is shown again so the list is not left
			// stale.
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			applyPlaylistToList(getListView());
		}
	}

	/**
	 * Reads the stored repeat mode, defaulting to OFF when nothing is stored.
	 */
	final RepeatMode getRepeatMode() {
		RepeatMode r = null;
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
		// valueOf either returns a constant or throws IllegalArgumentException for an unknown
		// name, so the fallbacks below run only when prefs is null.
		if (prefs != null)
			r = RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
		if (r == null) {
			if (playlist != null)
				r = playlist.getRepeatMode();
			else if (audioService != null)
				r = audioService.getRepeatMode();
			else
				r = RepeatMode.OFF;
		}
		return r;
	}

	/**
	 * Reads the stored play order the same way as getRepeatMode, defaulting to SEQUENTIAL; the
	 * playlist and service fallbacks run only when prefs is null.
	 */
	final PlayOrder getPlayOrder() {
		PlayOrder p = null;
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
		if (prefs != null)
			p = PlayOrder.valueOf(prefs.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
		if (p == null) {
			if (playlist != null)
				p = playlist.getPlayOrder();
			else if (audioService != null)
				p = audioService.getPlayOrder();
			else
				p = PlayOrder.SEQUENTIAL;
		}
		return p;
	}

	/**
	 * Saves the first visible row and its pixel offset so applyPlaylistToList can restore the
	 * scroll; for example, row 5 scrolled 30 px above the top stores listIndex 5 and listTop -30.
	 */
	private void savePosition() {
		int index = getListView().getFirstVisiblePosition();
		View view = getListView().getChildAt(0);
		// An empty list has no child, so the offset falls back to 0.
		int top = (view == null ? 0 : view.getTop());
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putInt("listIndex", index);
				editor.putInt("listTop", top);
				// Player state and current track are stored only when a playlist exists.
				if (playlist != null) {
					editor.putString("playerState", playlist.getPlayerState().name());
					editor.putInt("currentTrack", playlist.getCurrentIndex());
				}
				editor.commit();
			}
		}
	}

	/**
	 * True only when bound and the service holds a playlist that isSameAs this one; most controls
	 * use it to choose between driving the service and moving the local cursor.
	 */
	final boolean isPlayingPlaylist() {
		boolean isPlayingPlaylist;
		if (audioService == null || playlist == null)
			isPlayingPlaylist = false;
		else
			isPlayingPlaylist = playlist.isSameAs(audioService.getPlaylist());
		return isPlayingPlaylist;
	}

	/**
	 * Decides whether the ringtone option applies: a phone type of PHONE_TYPE_NONE means no
	 * telephony.
	 */
	private boolean hasTelephony() {
		boolean hasTelephony;
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// Without a TelephonyManager the device is assumed to have telephony, so the ringtone
		// option is not hidden.
		if (telephonyManager == null)
			hasTelephony = true;
		else
			hasTelephony = (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
		return hasTelephony;
	}

	/**
	 * Builds the plain-text share message from the best source available: the service's
	 * now-playing text plus the uri when the service is prepared, otherwise the playlist's current
	 * item through describeItem.
	 */
	private Intent createShareIntent() {
		String shareMsg = "";
		if (audioService != null && audioService.isPrepared()) {
			String source = audioService.getNowPlayingText();
			if (source != null && source.length() > 0 && !source.equals(getString(R.string.no_track)))
				shareMsg = getString(R.string.listening_to, source);
			AudioItem currentItem = audioService.getCurrentItem();
			if (currentItem != null && currentItem.showsUri()) {
				if (shareMsg.length() > 0)
					shareMsg += " ";
				shareMsg += currentItem.getLocation();
			}
		}
		else if (playlist != null && playlist.getCurrentIndex() != -1)
			shareMsg = describeItem(playlist.getCurrentItem());
		// With nothing to describe, for example no current track, the message wraps the app title
		// instead.
		if (shareMsg.length() == 0)
			shareMsg = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeIndex));
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg);
		return shareIntent;
	}

	/**
	 * Shows the spinner in the refresh item now, or, when the menu has not been created, sets
	 * showProgress so onCreateOptionsMenu shows it later.
	 */
	private void showRefreshProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			showProgress = false;
		}
		else
			showProgress = true;
	}

	/**
	 * Clears both the visible spinner and any pending request.
	 */
	final void hideRefreshProgress() {
		if (refreshItem != null)
			refreshItem.setActionView(null);
		showProgress = false;
	}

	/**
	 * Re-finds the seek bar each time and syncs it, the time labels and the play/pause buttons
	 * with the service; the bar stays disabled while unbound or while the service plays another
	 * playlist.
	 */
	final void updateSeekBar() {
		seekBar = (SeekBar)findViewById(R.id.seekbar);
		if (seekBar != null) {
			// Example: the service is playing a different playlist; the bar is disabled and the
			// buttons are not touched here.
			if (audioService == null || !isPlayingPlaylist())
				seekBar.setEnabled(false);
			else {
				seekBar.setEnabled(true);
				if (audioService.isPrepared()) {
					seekBar.setMax(audioService.getDuration());
					// A null title view means the title has not been shown since playTrack or
					// onStop cleared it, so it is filled from the service.
					if (trackTitleView == null)
						showStatus(audioService.getNowPlayingText());
					int position = audioService.getPosition();
					// A position or duration of -1 shows "0:00" instead of a formatted time.
					if (position != -1) {
						seekBar.setProgress(position);
						setCurrentTimeText(TimeFormatter.format(position));
					}
					else {
						seekBar.setProgress(0);
						setCurrentTimeText("0:00");
					}
					int duration = audioService.getDuration();
					if (duration != -1)
						setTotalTimeText(TimeFormatter.format(duration));
					else
						setTotalTimeText("0:00");
					// While playing, positionUpdater is scheduled one second ahead to move the bar
					// on.
					if (audioService.isPlaying())
						seekBar.postDelayed(positionUpdater, 1000L);
				}
				else
					seekBar.setProgress(0);
				// The listener is replaced on each call so it is in place whenever the bar becomes
				// enabled.
				seekBar.setOnSeekBarChangeListener(new Audio87834SeekBarChangeListener(this));
				updatePlayPauseButtons(audioService.isPlaying());
			}
		}
	}

	/**
	 * Asks the playlist manager to write the current playlist to the playlist file;
	 * PlaylistManagerReceiver takes no action on the PLAYLIST_SAVED reply.
	 */
	final void requestPlaylistSave() {
		Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.action.SAVE", null, this, Audio87834_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87834_playlist.json");
		// The playlist travels through the manager's static setter before the SAVE intent starts,
		// as in expandPlaylist.
		Audio87834_PlaylistManager.setPlaylist(playlist);
		startService(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The helper runs before super, whose default handling finishes the activity.
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Dispatches the transport buttons and the shuffle and repeat boxes by view id.
	 */
	@Override
	public void onClick(View view) {
	if (view != null) {
			int viewId = view.getId();
			if (viewId == R.id.play) {
				if (audioService != null) {
					audioService.setPlaylist(playlist);
					audioService.applyPlaylist();
					Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
					// Plays the playlist's current index, or 0 when there is no playlist;
					// PLAYER_TYPE 0 matches the value onStart binds with.
					intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", playlist == null ? 0 : playlist.getCurrentIndex());
					intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
					startService(intent);
				}
			}
			else if (viewId == R.id.pause) {
				if (audioService != null)
					startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
			}
			else if (viewId == R.id.stop) {
				if (audioService != null)
					startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
			}
			else if (viewId == R.id.prev) {
				// When the service is on this playlist, previous and next go to the service;
				// otherwise only the local cursor moves and the rows are redrawn, without starting
				// playback.
				boolean isPlayingPlaylist = isPlayingPlaylist();
				if (isPlayingPlaylist)
					startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
				else if (playlist != null) {
					playlist.previous();
					BaseAdapter adapter = (BaseAdapter)getListAdapter();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				else
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
			else if (viewId == R.id.next) {
				boolean isPlayingPlaylist = isPlayingPlaylist();
				if (isPlayingPlaylist)
					startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
				else if (playlist != null) {
					playlist.next(AdvanceMode.MANUAL);
					BaseAdapter adapter = (BaseAdapter)getListAdapter();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				else
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
			else if (viewId == R.id.indicator_shuffle_box) {
				// The shuffle box toggles between SEQUENTIAL and SHUFFLE, with a toast naming the
				// new state.
				PlayOrder playOrder = getPlayOrder();
				if (playOrder == PlayOrder.SEQUENTIAL)
					setPlayOrder(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				else
					setPlayOrder(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
			}
			else if (viewId == R.id.indicator_repeat_box) {
				// The repeat box cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF, with a
				// toast for each step.
				RepeatMode repeatMode = getRepeatMode();
				switch (repeatMode) {
					case OFF:
						setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
						break;
					case ONE_TRACK:
						setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
						break;
					case ALL_TRACKS:
						setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
						break;
				}
			}
		}
	}

	/**
	 * Handles the row context menu: the group id picks the action and the item id carries the
	 * row's list position.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean result;
		int index = item.getItemId();
		// An item id of -1 carries no row, so it goes straight to super.
		if (index != -1) {
			// onCreateContextMenu used the raw list position as the item id, so the offset is
			// added here to get the playlist index.
			index += listOffset;
			int groupId = item.getGroupId();
			switch (groupId) {
				case 1:
					if (ringtoneEnabled)
						setAsRingtone(index, RingtoneManager.TYPE_RINGTONE);
					break;
				case 2:
					if (notificationEnabled)
						setAsRingtone(index, RingtoneManager.TYPE_NOTIFICATION);
					break;
				case 3:
					if (alarmEnabled)
						setAsRingtone(index, RingtoneManager.TYPE_ALARM);
					break;
				case 4:
					if (shareEnabled) {
						Intent shareIntent = null;
						if (playlist != null) {
							AudioItem audioItem = playlist.getItem(index);
							if (audioItem != null) {
								String shareMsg = describeItem(audioItem);
								if (shareMsg.length() == 0)
									shareMsg = getString(R.string.listening_to, ActionBarHelper.getAppTitle(this, themeIndex));
								shareIntent = new Intent(android.content.Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg);
							}
							else
								Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
						}
						else
							Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
						if (shareIntent != null)
							startActivity(shareIntent);
					}
					break;
				case 6:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(index);
						if (audioItem != null) {
							AudioSource source = audioItem.getSource();
							boolean isLiveStream = source.isLiveStream();
							// trackInfoItem must be set before showDialog(3), because
							// onPrepareDialog reads it to choose and start the info loader.
							trackInfoItem = audioItem;
							showDialog(3);
						}
					}
					break;
				case 11:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(index);
						if (audioItem != null && audioItem.isDownloadable()) {
							AudioSource source = audioItem.getSource();
							boolean isLiveStream = source.isLiveStream();
							if (!isLiveStream) {
								// Groups 11 and 12 differ only in auto-play: the bound cache
								// service is called directly, and without it the DOWNLOAD intent
								// goes to AudioCacheService with the same flag.
								if (audioCacheService != null)
									audioCacheService.download(audioItem.getLocation(), false, true);
								else {
									Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
									intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation());
									intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", true);
									startService(intent);
								}
							}
						}
					}
					break;
				case 12:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(index);
						if (audioItem != null && audioItem.isDownloadable()) {
							AudioSource source = audioItem.getSource();
							boolean isLiveStream = source.isLiveStream();
							if (!isLiveStream) {
								if (audioCacheService != null)
									audioCacheService.download(audioItem.getLocation(), false, false);
								else {
									Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
									intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation());
									intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", false);
									startService(intent);
								}
							}
						}
					}
					break;
				case 13:
					if (playlist != null && audioCacheService != null) {
						AudioItem audioItem = playlist.getItem(index);
						if (audioItem != null)
							audioCacheService.cancelDownload(audioItem.getLocation());
					}
					break;
				case 14:
					playTrack(index);
					break;
				case 15:
					playTrack(index);
					break;
				case 16:
					if (audioService != null && playlist != null) {
						// Example: the service plays this playlist at index 4; pausing from row 4
						// sends the pause action, while row 5 does nothing.
						boolean playing = playlist.isSameAs(audioService.getPlaylist()) && playlist.isCurrentIndex(index);
						if (playing) {
							audioService.applyPlaylist();
							audioService.setAutoPlay(false);
							startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
						}
					}
					break;
				case 17:
					if (audioService != null && playlist != null) {
						boolean playing = playlist.isSameAs(audioService.getPlaylist()) && playlist.isCurrentIndex(index);
						if (playing) {
							audioService.applyPlaylist();
							audioService.setAutoPlay(false);
							startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
						}
					}
					break;
				case 18:
					if (audioService != null && playlist != null) {
						boolean playing = playlist.isSameAs(audioService.getPlaylist()) && playlist.isCurrentIndex(index);
						boolean result2;
						if (playing) {
							audioService.applyPlaylist();
							audioService.setAutoPlay(false);
							audioService.seekTo(0);
							if (audioCacheService != null)
								audioCacheService.setSize(playlist.getUri(index), 0);
							result2 = true;
						}
						else if (audioCacheService != null) {
							// A row that is not playing is reset only through the cache service,
							// so without it nothing changes and the rows are not redrawn.
							audioCacheService.setSize(playlist.getUri(index), 0);
							result2 = true;
						}
						else
							result2 = false;
						if (result2) {
							BaseAdapter adapter = (BaseAdapter)getListAdapter();
							if (adapter != null)
								adapter.notifyDataSetChanged();
						}
					}
					break;
				case 19:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(index);
						if (audioItem != null) {
							if (audioCacheService != null)
								audioCacheService.deleteItem(audioItem.getLocation());
							else {
								Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
								intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation());
								startService(intent);
							}
						}
					}
					break;
				default:
					// Unknown groups return super's result directly, skipping result = true.
					return super.onContextItemSelected(item);
			}
			result = true;
		}
		else
			result = super.onContextItemSelected(item);
		return result;
	}

	/**
	 * Sets up the layout, control listeners, action bar theme and context menu, restores track
	 * info and status state, then either loads, builds or waits for the playlist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);
		ViewStub musicControlsStub = (ViewStub)findViewById(R.id.music_controls);
		if (musicControlsStub != null) {
			musicControlsStub.setLayoutResource(R.layout.music_controls);
			// -1 is View.NO_ID, so the inflated controls keep the id from their own layout.
			musicControlsStub.setInflatedId(-1);
			View view = musicControlsStub.inflate();
			if (view == null)
				musicControlsStub.setVisibility(View.GONE);
			else {
				TextView textView = (TextView)view.findViewById(R.id.track_title);
				if (textView != null) {
					// A color the parser rejects is ignored and the layout's text color stays.
					try {
						textView.setTextColor(ColorParser.parseColor("#bebebe"));
					}
					catch (IllegalArgumentException e) {
					}
				}
			}
		}
		if (playButton == null)
			playButton = (ImageButton)findViewById(R.id.play);
		if (playButton != null)
			playButton.setOnClickListener(this);
		if (pauseButton == null)
			pauseButton = (ImageButton)findViewById(R.id.pause);
		if (pauseButton != null)
			pauseButton.setOnClickListener(this);
		ImageButton prevButton = (ImageButton)findViewById(R.id.prev);
		if (prevButton != null)
			prevButton.setOnClickListener(this);
		ImageButton nextButton = (ImageButton)findViewById(R.id.next);
		if (nextButton != null)
			nextButton.setOnClickListener(this);
		View shuffleBox = findViewById(R.id.indicator_shuffle_box);
		if (shuffleBox != null)
			shuffleBox.setOnClickListener(this);
		View repeatBox = findViewById(R.id.indicator_repeat_box);
		if (repeatBox != null)
			repeatBox.setOnClickListener(this);
		if (themeIndex == -1)
			themeIndex = ActionBarHelper.getThemeId(this);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUp(actionBar, false, homeAsUpHelper.shouldUseHomeAsUp(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar, themeIndex);
		}
		ListView listView = getListView();
		registerForContextMenu(listView);
		View contentView = findViewById(R.id.background_frosting);
		if (contentView != null)
			contentView.setBackgroundColor(0x7f333333);
		boolean getTrackInfo = false;
		// Restores the track info fields; getTrackInfo becomes true when info was being fetched or
		// shown before recreation.
		boolean hasSavedState = savedInstanceState != null;
		if (hasSavedState) {
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			trackInfoItem = (AudioItem)savedInstanceState.getParcelable("GettingTrackInfo");
			if (trackInfoItem != null)
				getTrackInfo = true;
			else
				getTrackInfo = showingTrackInfo;
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString("StatusText");
			if (statusText != null)
				showStatus(statusText);
			showProgress = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needsRefresh = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}
		// No auto-play is requested on creation.
		initialSelection = false;
		// If the manager is not mid-load, an expandable playlist is loaded through it, while a
		// plain one is built from the resource arrays and shown at once; if it is mid-load, its
		// broadcast delivers the playlist later.
		if (!Audio87834_PlaylistManager.isLoading(this)) {
			playlistExpandable = Playlist.isExpandable(this, R.array.Audio87834_track_types, R.array.Audio87834_track_files);
			if (playlistExpandable) {
				needsRefresh = true;
				// A restored activity that was showing or fetching track info asks for a max age
				// of 0; otherwise one day, 86,400,000 ms.
				loadPlaylist((showingTrackInfo || getTrackInfo) ? 0 : (1000 * 60 * 60 * 24));
			}
			else {
				playlist = new PlaylistBuilder(this)
					.setFolder("Audio87834/playlist_515650_530702_87834")
					.addTracks(this, R.array.Audio87834_track_files, R.array.Audio87834_track_titles, R.array.Audio87834_track_descriptions, R.array.Audio87834_track_types)
					.setExpandMode(ExpandMode.AUTOMATIC)
					.setPlayOrder(getPlayOrder())
					.setRepeatMode(getRepeatMode())
					.setActivityClassName(getClass().getName())
					.build();
				applyPlaylistToList(listView);
			}
		}
		else {
			// Only a fresh start recomputes these; a restored one already took them from the
			// bundle.
			if (savedInstanceState == null) {
				playlistExpandable = Playlist.isExpandable(this, R.array.Audio87834_track_types, R.array.Audio87834_track_files);
				needsRefresh = playlistExpandable;
			}
			// Keeps the spinner up for an expansion already running from before.
			if (Audio87834_PlaylistManager.isExpanding(this))
				showRefreshProgress();
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		LinearLayout contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
		LifecycleHelper.onCreate(this, contentLayout);
		ScreenHelper.setup(this);
		// getRotation gives one of the Surface rotation constants.
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (display != null)
			lastRotation = display.getRotation();
	}

	/**
	 * Builds the long-press menu for a row; entries exist only when the position maps to a valid
	 * playlist index.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		// The list view was registered with registerForContextMenu, so menuInfo is the
		// AdapterContextMenuInfo for the pressed row.
		int position = info.position + listOffset;
		boolean haveSelectedItem = playlist != null && playlist.isValidIndex(position);
		if (haveSelectedItem) {
			AudioItem selected = playlist.getItem(position);
			if (selected != null) {
				menu.setHeaderTitle(selected.getTitle());
				// Every entry uses the raw list position as its item id; onContextItemSelected
				// adds listOffset back.
				menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
			}
			else
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			// The ringtone entry is hidden on devices without telephony, matching the check in
			// setAsRingtone.
			if (ringtoneEnabled && hasTelephony())
				menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
			if (notificationEnabled)
				menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
			if (alarmEnabled)
				menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
			if (shareEnabled)
				menu.add(4, info.position, 0, R.string.audio_context_menu_share);
			// Download, reset and delete appear only for downloadable items that are not live
			// streams; this download entry uses group 12, which does not auto-play.
			if (selected != null && selected.isDownloadable() && !selected.getSource().isLiveStream()) {
				menu.add(12, info.position, 0, R.string.audio_context_menu_download);
				menu.add(18, info.position, 0, R.string.audio_context_menu_reset);
				menu.add(19, info.position, 0, R.string.audio_context_menu_delete);
			}
		}
	}

	/**
	 * Dialog 0 is the about box, 2 shows the fetched track info and 3 is the indeterminate
	 * progress shown while info is fetched.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 0:
				dialog = AboutDialogs.createAboutDialog(this);
				break;
			case 2:
				LayoutInflater inflater = LayoutInflater.from(this);
				// trackInfoView is kept so onPrepareDialog can fill its fields and
				// onSaveInstanceState can read its scroll offset.
				trackInfoView = inflater.inflate(R.layout.audio_track_info, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title).setView(trackInfoView).setPositiveButton(android.R.string.ok, new Audio87834TrackInfoOkListener(this)).setOnCancelListener(new Audio87834TrackInfoCancelListener(this));
				dialog = builder.create();
				break;
			case 3:
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.getting_track_info));
				progressDialog.setIndeterminate(true);
				// The cancel listener lets the user abandon the fetch from the progress dialog.
				progressDialog.setOnCancelListener(new TrackInfoProgressCancelListener(this));
				dialog = progressDialog;
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		// The share provider gets its share intent when the menu is created, so its message
		// reflects the state at that moment.
		if (shareMenuEnabled) {
			MenuItem shareItem = menu.findItem(R.id.share);
			if (shareItem != null) {
				ShareActionProvider shareProvider = (ShareActionProvider)shareItem.getActionProvider();
				if (shareProvider != null) {
					shareProvider.a("share_history.xml");
					shareProvider.a(createShareIntent());
				}
			}
		}
		else {
			menu.removeItem(R.id.share);
		}
		inflater.inflate(R.menu.default_options_menu, menu);
		// The refresh item is kept only when needsRefresh is set, and a spinner requested earlier
		// is shown now that the item exists.
		if (needsRefresh) {
			refreshItem = menu.findItem(R.id.refresh);
			if (showProgress)
				showRefreshProgress();
		}
		else {
			refreshItem = null;
			menu.removeItem(R.id.refresh);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Cancels any info task and drops references to the service, the item and the artwork view's
	 * drawables.
	 */
	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
		AudioService audioService = this.audioService;
		// cancel(true) also interrupts the task if it is running.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		trackInfoItem = null;
		this.audioService = null;
		if (artworkView != null) {
			artworkView.setImageDrawable(null);
			artworkView.setBackgroundDrawable(null);
			artworkView = null;
		}
	}

	/**
	 * Plays the tapped row, translated to a playlist index by listOffset.
	 */
	@Override
	protected void onListItemClick(ListView listView, View view, int index, long id) {
		int trackIndex = index + listOffset;
		// A negative index, possible with a negative offset, is not played.
		if (trackIndex >= 0)
			playTrack(trackIndex);
		super.onListItemClick(listView, view, index, id);
	}

	/**
	 * Items handled here set result to true; anything else goes to ActionBarHelper and then super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result = false;
		int itemId = menuItem.getItemId();
		switch (itemId) {
			case R.id.stop:
				if (audioService != null)
					startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
				result = true;
				break;
			// The shuffle choices apply the mode without a toast but leave result false, so they
			// also reach the fallback handlers below.
			case R.id.shuffle_mode_on:
				setPlayOrder(PlayOrder.SHUFFLE, null);
				break;
			case R.id.shuffle_mode_off:
				setPlayOrder(PlayOrder.SEQUENTIAL, null);
				break;
			// Repeat choices are applied only when a playlist exists; otherwise they fall through
			// to the fallback handlers.
			case R.id.repeat_mode_off:
				if (playlist != null) {
					setRepeatMode(RepeatMode.OFF, null);
					result = true;
				}
				break;
			case R.id.repeat_mode_single:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ONE_TRACK, null);
					result = true;
				}
				break;
			case R.id.repeat_mode_all:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ALL_TRACKS, null);
					result = true;
				}
				break;
			// The scroll position is saved first so applyPlaylistToList can restore it when the
			// expanded playlist arrives.
			case R.id.refresh:
				savePosition();
				expandPlaylist();
				result = true;
				break;
			case R.id.goto_current_track:
				if (playlist != null) {
					AudioService audioService = this.audioService;
				}
				Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
				result = true;
				break;
			case R.id.share:
				startActivity(createShareIntent());
				result = true;
				break;
		}
		if (!result) {
			result = ActionBarHelper.handleOptionsItem(this, menuItem) || super.onOptionsItemSelected(menuItem);
		}
		return result;
	}

	/**
	 * Saves scroll position and player state each time the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		savePosition();
		retainingConfig = false;
	}

	/**
	 * Fills dialog 2 with the fetched fields, or for dialog 3 starts the loader that fetches them.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Dialog 2 is filled only while showingTrackInfo is set and its view exists.
		if (id == 2) {
			if (showingTrackInfo && trackInfoView != null) {
				TextView title = (TextView)trackInfoView.findViewById(R.id.title_text);
				if (title != null) {
					if (trackInfoTitle != null && trackInfoTitle.length() > 0)
						title.setText(trackInfoTitle);
					else
						title.setText(getString(R.string.track_has_no_title));
				}
				View artistHeading = trackInfoView.findViewById(R.id.artist_heading);
				View artistRule = trackInfoView.findViewById(R.id.artist_line);
				TextView artist = (TextView)trackInfoView.findViewById(R.id.artist_text);
				// Artist, album, year, shoutcast and description follow one rule: heading, rule
				// and text are shown only for a non-empty value and are all GONE otherwise, so no
				// empty section is left; the title is shown either way, falling back to
				// track_has_no_title.
				if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
					if (artistHeading != null)
						artistHeading.setVisibility(View.VISIBLE);
					if (artistRule != null)
						artistRule.setVisibility(View.VISIBLE);
					if (artist != null) {
						artist.setText(trackInfoArtist);
						artist.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (artistHeading != null)
						artistHeading.setVisibility(View.GONE);
					if (artistRule != null)
						artistRule.setVisibility(View.GONE);
					if (artist != null)
						artist.setVisibility(View.GONE);
				}
				View albumHeading = trackInfoView.findViewById(R.id.album_heading);
				View albumRule = trackInfoView.findViewById(R.id.album_line);
				TextView album = (TextView)trackInfoView.findViewById(R.id.album_text);
				if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
					if (albumHeading != null)
						albumHeading.setVisibility(View.VISIBLE);
					if (albumRule != null)
						albumRule.setVisibility(View.VISIBLE);
					if (album != null) {
						album.setText(trackInfoAlbum);
						album.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (albumHeading != null)
						albumHeading.setVisibility(View.GONE);
					if (albumRule != null)
						albumRule.setVisibility(View.GONE);
					if (album != null)
						album.setVisibility(View.GONE);
				}
				View yearHeading = trackInfoView.findViewById(R.id.year_heading);
				View yearRule = trackInfoView.findViewById(R.id.year_line);
				TextView year = (TextView)trackInfoView.findViewById(R.id.year_text);
				if (trackInfoYear != null && trackInfoYear.length() > 0) {
					if (yearHeading != null)
						yearHeading.setVisibility(View.VISIBLE);
					if (yearRule != null)
						yearRule.setVisibility(View.VISIBLE);
					if (year != null) {
						year.setText(trackInfoYear);
						year.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (yearHeading != null)
						yearHeading.setVisibility(View.GONE);
					if (yearRule != null)
						yearRule.setVisibility(View.GONE);
					if (year != null)
						year.setVisibility(View.GONE);
				}
				View shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
				View shoutcastRule = trackInfoView.findViewById(R.id.shoutcast_line);
				TextView shoutcast = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
				if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
					if (shoutcastHeading != null)
						shoutcastHeading.setVisibility(View.VISIBLE);
					if (shoutcastRule != null)
						shoutcastRule.setVisibility(View.VISIBLE);
					if (shoutcast != null) {
						shoutcast.setText(trackInfoShoutcast);
						shoutcast.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (shoutcastHeading != null)
						shoutcastHeading.setVisibility(View.GONE);
					if (shoutcastRule != null)
						shoutcastRule.setVisibility(View.GONE);
					if (shoutcast != null)
						shoutcast.setVisibility(View.GONE);
				}
				View descriptionHeading = trackInfoView.findViewById(R.id.description_heading);
				View descriptionRule = trackInfoView.findViewById(R.id.description_line);
				TextView description = (TextView)trackInfoView.findViewById(R.id.description_text);
				if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
					if (descriptionHeading != null)
						descriptionHeading.setVisibility(View.VISIBLE);
					if (descriptionRule != null)
						descriptionRule.setVisibility(View.VISIBLE);
					if (description != null) {
						description.setText(trackInfoDescription);
						description.setVisibility(View.VISIBLE);
						// The restorer is posted so it runs after this method returns, once the
						// new text has been set, and scrolls back to the saved trackInfoScrollY.
						ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
						if (scrollView != null)
							scrollView.post(new ScrollPositionRestorer(this, scrollView));
					}
				}
				else {
					if (descriptionHeading != null)
						descriptionHeading.setVisibility(View.GONE);
					if (descriptionRule != null)
						descriptionRule.setVisibility(View.GONE);
					if (description != null)
						description.setVisibility(View.GONE);
				}
			}
		}
		else if (id == 3) {
			// Chooses a loader by source: live streams use StreamInfoTask on the location, assets
			// use AssetLoadTask on an asset descriptor, and anything else uses FileInfoTask on the
			// location.
			AudioItem item = trackInfoItem;
			if (item != null) {
				AudioSource source = item.getSource();
				boolean isLiveStream = source.isLiveStream();
				if (isLiveStream) {
					trackInfoItem = item;
					Audio87834StreamInfoCallback streamCallback = new Audio87834StreamInfoCallback(this, item);
					StreamInfoTask streamTask = new StreamInfoTask(streamCallback);
					// Each branch stores its task in loadTask so onDestroy can cancel it.
					loadTask = streamTask;
					streamTask.execute(new String[]{ item.getLocation() });
				}
				else {
					trackInfoItem = item;
					Audio87834TrackInfoCallback infoCallback = new Audio87834TrackInfoCallback(this, item);
					if (item.isAsset()) {
						AssetLoadTask assetLoadTask = new AssetLoadTask(infoCallback);
						loadTask = assetLoadTask;
						try {
							String uri = item.getLocation();
							String folder = playlist != null ? playlist.getFolder() : null;
							// Assets sit under the playlist folder; for example, folder
							// "Audio87834/playlist_515650_530702_87834" and location "track1.mp3"
							// open "Audio87834/playlist_515650_530702_87834/track1.mp3".
							if (folder != null && !"".equals(folder))
								uri = folder + "/" + uri;
							assetLoadTask.execute(new AssetFileDescriptor[]{ getAssets().openFd(uri) });
						}
						catch (IOException e) {
							// When the asset cannot be opened, the fetch is abandoned and the
							// error notifier is posted to report it.
							e.printStackTrace();
							loadTask = null;
							trackInfoItem = null;
							if (handler != null)
								handler.post(new TrackInfoErrorNotifier(this, item));
						}
					}
					else 	{
						FileInfoTask fileTask = new FileInfoTask(infoCallback);
						loadTask = fileTask;
						fileTask.execute(new String[]{ item.getLocation() });
					}
				}
			}
			else {
				// With no item to fetch, the progress dialog is dismissed through a posted
				// runnable.
				if (handler != null)
					handler.post(new TrackInfoProgressDismisser(this));
			}
		}
	}

	/**
	 * Checks the submenu entries that match the stored play order and repeat mode each time the
	 * menu is about to show.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem shuffleMode = menu.findItem(R.id.shuffle_mode);
		if (shuffleMode != null) {
			SubMenu shuffleModeSubMenu = shuffleMode.getSubMenu();
			if (shuffleModeSubMenu != null) {
				PlayOrder playOrder = getPlayOrder();
				// Any order other than SEQUENTIAL checks the shuffle-on entry.
				MenuItem shuffleModeItem = shuffleModeSubMenu.findItem(playOrder == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
				if (shuffleModeItem != null)
					shuffleModeItem.setChecked(true);
			}
		}
		MenuItem repeatMode = menu.findItem(R.id.repeat_mode);
		if (repeatMode != null) {
			SubMenu repeatModeSubMenu = repeatMode.getSubMenu();
			if (repeatModeSubMenu != null) {
				MenuItem repeatModeItem = null;
				RepeatMode repeat = getRepeatMode();
				int idMode;
				switch (repeat) {
					case ALL_TRACKS:
						idMode = R.id.repeat_mode_all;
						break;
					case ONE_TRACK:
						idMode = R.id.repeat_mode_single;
						break;
					case OFF:
						idMode = R.id.repeat_mode_off;
						break;
					default:
						idMode = R.id.repeat_mode_off;
						break;
				}
				repeatModeItem = repeatModeSubMenu.findItem(idMode);
				if (repeatModeItem != null)
					repeatModeItem.setChecked(true);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * On return to the activity, an expandable playlist is refreshed from the manager's last
	 * status: EXPANDED expands again, SAVED reloads with a one-day max age, and other statuses do
	 * nothing.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (playlistExpandable) {
			LifecycleHelper.onRestart();
			PlaylistStatus playlistStatus = Audio87834_PlaylistManager.getStatus(this);	
			if (playlistStatus == PlaylistStatus.EXPANDED)
				expandPlaylist();
			else if (playlistStatus == PlaylistStatus.SAVED)
				loadPlaylist(1000 * 60 * 60 * 24);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		listState = savedInstanceState.getParcelable("listState");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applied once and cleared, so later resumes do not jump back to this old scroll state.
		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
		LifecycleHelper.onResume(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		retainingConfig = true;
		return super.onRetainNonConfigurationInstance();
	}

	/**
	 * Saves list scroll, track info fields and flags under the keys onCreate reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		listState = getListView().onSaveInstanceState();
		savedInstanceState.putParcelable("listState", listState);
		// Saved only while a fetch is in flight; onCreate treats its presence as a reason to fetch
		// again.
		if (trackInfoItem != null)
			savedInstanceState.putParcelable("GettingTrackInfo", trackInfoItem);
		savedInstanceState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		// The scroll offset is read from the live dialog; otherwise the key is not written and
		// onCreate falls back to 0.
		if (showingTrackInfo && trackInfoView != null) {
			View infoScrollView = trackInfoView.findViewById(R.id.scrollview);
			if (infoScrollView != null) {
				trackInfoScrollY = infoScrollView.getScrollY();
				savedInstanceState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		savedInstanceState.putString("TrackInfoTitle", trackInfoTitle);
		savedInstanceState.putString("TrackInfoAlbum", trackInfoAlbum);
		savedInstanceState.putString("TrackInfoArtist", trackInfoArtist);
		savedInstanceState.putString("TrackInfoYear", trackInfoYear);
		savedInstanceState.putString("TrackInfoShoutcast", trackInfoShoutcast);
		savedInstanceState.putString("TrackInfoDescription", trackInfoDescription);
		savedInstanceState.putBoolean("StartProgressWhenActionReady", showProgress);
		savedInstanceState.putBoolean("NeedRefreshAction", needsRefresh);
		savedInstanceState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		savedInstanceState.putString("StatusText", statusText);
	}

	/**
	 * Binds the audio and cache services, starts the row sync task, registers the three receivers
	 * and refreshes the seek bar.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeIndex);
		playerType = PodcastPreferences.getPlayerType(this);
		// Binds only when neither bound nor already binding; START with PLAYER_TYPE 0 is the bind
		// intent.
		if (!bound && !bindRequested) {
			bindRequested = true;
			Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null, this, AudioService.class);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
			bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		}
		// The cache service is bound unless it is ready or a bind is already pending.
		if (!ready && !cacheBindRequested) {
			cacheBindRequested = true;
			bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, BIND_AUTO_CREATE);
		}
		// Brings the rows' cache states in line with the player; onStop cancels it.
		trackInfoTask = new Audio87834BackgroundTask();
		trackInfoTask.player = this;
		trackInfoTask.execute();
		// Each receiver is registered only while its field is null, and onStop unregisters and
		// nulls it, giving one registration per start.
		if (audioServiceReceiver == null) {
			IntentFilter audioServiceIntentFilter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED");
			audioServiceIntentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED");
			audioServiceIntentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED");
			audioServiceIntentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED");
			audioServiceIntentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR");
			audioServiceIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new AudioServiceReceiver(this);
			if (audioServiceReceiver != null)
				registerReceiver(audioServiceReceiver, audioServiceIntentFilter);
		}
		if (ringtoneReceiver == null) {
			IntentFilter ringtoneIntentFilter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET");
			ringtoneIntentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR");
			ringtoneIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			ringtoneReceiver = new SetRingtoneReceiver(this);
			if (ringtoneReceiver != null)
				registerReceiver(ringtoneReceiver, ringtoneIntentFilter);
		}
		if (playlistManagerReceiver == null) {
			IntentFilter serviceIntentFilter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.broadcast.PLAYLIST_LOADED");
			serviceIntentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			serviceIntentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.broadcast.PLAYLIST_SAVED");
			serviceIntentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			serviceIntentFilter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.broadcast.ERROR");
			serviceIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistManagerReceiver = new PlaylistManagerReceiver(this);
			if (playlistManagerReceiver != null)
				registerReceiver(playlistManagerReceiver, serviceIntentFilter);
		}
		// Before the service connects this disables the bar, since audioService is still null.
		updateSeekBar();
	}

	/**
	 * Requests a playlist save, then tears down everything onStart set up: the sync task, both
	 * service bindings and the receivers.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Skipped while the manager is already saving, so a second save is not queued on top of
		// it.
		if (playlistExpandable && !Audio87834_PlaylistManager.isSaving(this))
			requestPlaylistSave();
		if (trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		// A bind still pending at stop is unbound too, so the next onStart binds again.
		if (bound || bindRequested) {
			unbindService(serviceConnection);
			bound = false;
			bindRequested = false;
		}
		// Unbinds when connected or when a bind is pending, then resets both flags so onStart
		// binds again.
		if (ready || cacheBindRequested) {
			unbindService(cacheServiceConnection);
			ready = false;
			cacheBindRequested = false;
		}
		if (audioServiceReceiver != null) {
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		if (ringtoneReceiver != null) {
			unregisterReceiver(ringtoneReceiver);
			ringtoneReceiver = null;
		}
		if (playlistManagerReceiver != null) {
			unregisterReceiver(playlistManagerReceiver);
			playlistManagerReceiver = null;
		}
		// Cached views are dropped so showStatus and the receiver look them up again after the
		// next start.
		trackTitleView = null;
		seekBar = null;
		// This also clears any pending showProgress request.
		hideRefreshProgress();
		LifecycleHelper.onStop(this);
	}

	@Override
	protected void onUserLeaveHint() {
		AudioService audioService = this.audioService;
	}

	/**
	 * Each connection is one object for the activity's lifetime, as unbindService must be given
	 * the same ServiceConnection that bindService used.
	 */
	private ServiceConnection serviceConnection = new Audio87834AudioServiceConnection(this);

	private ServiceConnection cacheServiceConnection = new Audio87834CacheServiceConnection(this);

	/**
	 * Started when the player pauses and stopped on the Playing, Preparing and Stopped states.
	 */
	ProgressIndicator progressIndicator = new ProgressIndicator(new ProgressIndicatorCallback(this));

	/**
	 * Scheduled one second ahead by updateSeekBar while the service is playing.
	 */
	Runnable positionUpdater = new Audio87834PositionUpdater(this);

	/**
	 * Mirrors AudioService broadcasts into the activity's controls; broadcasts are ignored unless
	 * the service is on this activity's playlist.
	 */
	public class AudioServiceReceiver extends BroadcastReceiver {

		final Audio87834 activity;

		public AudioServiceReceiver(Audio87834 activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// False while unbound as well, since isPlayingPlaylist needs audioService.
			boolean isPlayingPlaylist = activity.isPlayingPlaylist();
			if (isPlayingPlaylist) {
				if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED".equals(action)) {
					String state = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
					intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
					// The STATE extra carries the name of a PlayerState constant.
					PlayerState playerState = PlayerState.valueOf(state);
					switch (playerState) {
						// Playing refreshes the seek bar and shows pause; Preparing shows the new
						// title and resets the time to 0:00 before playback starts.
						case Playing:
							activity.updateSeekBar();
							activity.updatePlayPauseButtons(true);
							if (activity.progressIndicator != null && activity.currentTimeView != null) {
								activity.progressIndicator.stop();
								activity.currentTimeView.setVisibility(View.VISIBLE);
							}
							break;
						case Preparing:
							if (activity.audioService != null)
								activity.showStatus(activity.audioService.getNowPlayingText());
							activity.updatePlayPauseButtons(true);
							if (activity.progressIndicator != null && activity.currentTimeView != null) {
								activity.progressIndicator.stop();
								activity.currentTimeView.setVisibility(View.VISIBLE);
							}
							if (activity.seekBar != null)
								activity.seekBar.setProgress(0);
							activity.setCurrentTimeText("0:00");
							break;
						// Paused starts progressIndicator; the other states stop it and set the
						// current time label back to VISIBLE.
						case Paused:
							activity.updatePlayPauseButtons(false);
							if (activity.progressIndicator != null)
								activity.progressIndicator.start();
							break;
						// Stopped resets the bar and time and shows play.
						case Stopped:
							if (activity.seekBar == null)
								activity.seekBar = (SeekBar)activity.findViewById(R.id.seekbar);
							if (activity.seekBar != null)
								activity.seekBar.setProgress(0);
							activity.setCurrentTimeText("0:00");
							activity.updatePlayPauseButtons(false);
							if (activity.progressIndicator != null && activity.currentTimeView != null) {
								activity.progressIndicator.stop();
								activity.currentTimeView.setVisibility(View.VISIBLE);
							}
							// The status line is blanked unless it already shows the no_track
							// text, so that placeholder stays.
							if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track)))
								activity.showStatus("");
							break;
					}
					// Rows are redrawn after every state change so they show the new state.
					BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED".equals(action)) {
					// Position updates are applied only when a seek bar has been found.
					if (activity.seekBar != null) {
						int seekPosition = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION", 0);
						activity.seekBar.setProgress(seekPosition);
						activity.setCurrentTimeText(TimeFormatter.format(seekPosition));
					}
				}
				else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
					// Empty text becomes the no_track placeholder.
					String nowPlayingText = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");
					if (nowPlayingText == null || nowPlayingText.length() == 0)
						nowPlayingText = activity.getString(R.string.no_track);
					else if (activity.audioService != null) {
						PlayerState playerState = activity.audioService.getState();
						// While stopped, new text is replaced with an empty string unless the line
						// shows no_track, keeping the line as blank as the Stopped case left it.
						if (playerState == PlayerState.Stopped && activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track)))
							nowPlayingText = "";
					}
					activity.showStatus(nowPlayingText);
				}
				else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED".equals(action)) {
					// track changes need no handling here
				}
				else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR".equals(action)) {
					// A null message leaves the status line unchanged.
					String errorMessage = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
					if (errorMessage != null)
						activity.showStatus(errorMessage);
				}
			}
		}

	}

	public class SetRingtoneReceiver extends BroadcastReceiver {

		final Audio87834 activity;

		public SetRingtoneReceiver(Audio87834 activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET".equals(action))
				;
			else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR".equals(action))
				;
		}

	}

	/**
	 * Applies playlist manager results: a loaded or expanded playlist replaces the activity's,
	 * gets the stored modes, goes to the service and the list, and refreshes the controls.
	 */
	public class PlaylistManagerReceiver extends BroadcastReceiver {

		final Audio87834 activity;

		public PlaylistManagerReceiver(Audio87834 activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
				// Computed before activity.playlist is replaced, so it compares the service with
				// the previous playlist; it is true when the service has no playlist or holds the
				// same one.
				boolean alreadyPlayingInService = activity.audioService != null && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs(activity.playlist));
				RepeatMode repeatMode = activity.getRepeatMode();
				PlayOrder playOrder = activity.getPlayOrder();
				// The result comes through the manager's static getter, not the intent; a null
				// result leaves the current playlist in place.
				Playlist playlist = Audio87834_PlaylistManager.getPlaylist();
				if (playlist != null) {
					activity.playlist = playlist;
					activity.playlist.setRepeatMode(repeatMode);
					activity.playlist.setPlayOrder(playOrder);
					// syncServicePlaylist runs before the list is refreshed so the loaded copy
					// already carries the service's current index and state when rows are drawn.
					activity.syncServicePlaylist(activity.playlist);
					activity.applyPlaylistToList(activity.getListView());
					activity.updateShuffleIndicator(activity.getPlayOrder());
					activity.updateRepeatIndicator(activity.getRepeatMode());
					// A loaded playlist is saved back with the modes just applied; the expanded
					// case skips this because its intent already asked for a save after expanding.
					activity.requestPlaylistSave();
					// When the service was on the old playlist or had none, it is pointed at the
					// new one.
					if (alreadyPlayingInService) {
						activity.audioService.setPlaylist(activity.playlist);
						activity.audioService.applyPlaylist();
					}
					activity.updateSeekBar();
					if (activity.audioService != null && activity.isPlayingPlaylist()) {
						PlayerState playerState = activity.audioService.getState();
						if (playerState == PlayerState.Paused && activity.progressIndicator != null)
							activity.progressIndicator.start();
					}
				}
			}
			else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
				// No saved playlist could be loaded, so it is rebuilt from the resource arrays.
				activity.expandPlaylist();
			}
			else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
				// Same steps as PLAYLIST_LOADED, without the save and the pause indicator.
				boolean alreadyPlayingInService = activity.audioService != null && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSameAs(activity.playlist));
				RepeatMode repeatMode = activity.getRepeatMode();
				PlayOrder playOrder = activity.getPlayOrder();
				Playlist playlist = Audio87834_PlaylistManager.getPlaylist();
				if (playlist != null) {
					activity.playlist = playlist;
					activity.playlist.setRepeatMode(repeatMode);
					activity.playlist.setPlayOrder(playOrder);
					activity.syncServicePlaylist(activity.playlist);
					activity.applyPlaylistToList(activity.getListView());
					activity.updateShuffleIndicator(activity.getPlayOrder());
					activity.updateRepeatIndicator(activity.getRepeatMode());
					if (alreadyPlayingInService) {
						activity.audioService.setPlaylist(activity.playlist);
						activity.audioService.applyPlaylist();
					}
				}
				// The spinner is hidden even when the manager returned no playlist.
				activity.hideRefreshProgress();
			}
			else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
			}
			else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87834.PlaylistManager.broadcast.ERROR".equals(action)) {
				// The STATUS extra holds a PlaylistStatus name; only ERROR_EXPANDING is acted on,
				// by hiding the spinner.
				String statusValue = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");
				if (statusValue != null) {
					PlaylistStatus status = PlaylistStatus.valueOf(statusValue);
					switch (status) {
						case ERROR_EXPANDING:
							activity.hideRefreshProgress();
							break;
					}
				}
			}
		}

	}

	public class AudioCacheServiceReceiver extends BroadcastReceiver {

		Audio87834 activity;

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	};

}
