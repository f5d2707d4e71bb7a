/*
 * Drives a list screen for one fixed track set, kept in step with AudioService for playback,
 * AudioCacheService for downloads and Audio87854_PlaylistManager for loading, expanding and
 * saving. onCreate either builds the playlist from the resource arrays or asks the manager for it;
 * the answer returns through the playlist receiver, which installs the list and calls
 * updateListAdapter. Buttons and context-menu entries become intents to the service, while shuffle
 * and repeat choices are stored in shared preferences and copied onto both the screen's and the
 * service's playlists. Package-visible fields let the receivers and helpers read and change state,
 * and isPlayingHere decides whether service events concern this list.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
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
 * Playlist screen for one fixed track set. Tracks come from the Audio87854 resource arrays or a
 * saved JSON copy. Playback runs in AudioService, driven by intents, and its state is mirrored
 * through broadcast receivers that are registered in onStart and removed in onStop.
 */
public class Audio87854 extends SherlockListActivity implements View.OnClickListener {

	private static boolean controlsEnabled = true;
	/**
	 * Shared by all instances; onCreate asks it whether the action bar uses home-as-up.
	 */
	private static HomeAsUpHelper themeProvider = new HomeAsUpHelper();
	private Audio87854$PlaylistManagerReceiver playlistManagerReceiver;
	private PlaylistRefreshTask backgroundTask;
	private View trackInfoView;
	/**
	 * Scroll offset of the track-info dialog, saved in onSaveInstanceState only while the dialog
	 * shows, and set back to 0 by resetTrackInfoScroll.
	 */
	int trackInfoScrollY;
	/**
	 * Fields shown by onPrepareDialog for dialog 2 and kept across rotation; trackInfoUrl is saved
	 * under the key TrackInfoDescription and fills the description row.
	 */
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoUrl;
	/**
	 * Item whose details dialog 3 is loading; set from the context menu, saved under
	 * GettingTrackInfo, and cleared on a failed asset open, in onDestroy or by
	 * clearPendingTrackInfoItem.
	 */
	AudioItem pendingTrack;
	/**
	 * Running details task, cancelled in onDestroy and dropped by clearTrackInfoTask.
	 */
	TrackInfoTask loadTask;
	/**
	 * True when Playlist.isExpandable says the resource tracks can be expanded; the list then
	 * comes from the manager, onRestart reloads it and onStop saves it.
	 */
	private boolean playlistExpandable;
	/**
	 * When set, the next updateListAdapter with a list and a service restarts at track 0 if the
	 * service is playing, or paused on another set, and then clears the flag.
	 */
	boolean needsPlaylistRefresh;
	private boolean retainingConfig;
	/**
	 * List scroll state read in onRestoreInstanceState and applied once in onResume.
	 */
	private Parcelable listState;
	/**
	 * Refresh action item; null until the options menu is built and whenever refresh is removed
	 * from it.
	 */
	private MenuItem refreshMenuItem;
	/**
	 * Remembers a showProgressAction call made before refreshMenuItem existed, so
	 * onCreateOptionsMenu can replay it.
	 */
	private boolean progressWanted;
	/**
	 * Whether the refresh item stays in the options menu; set for expandable playlists.
	 */
	private boolean needRefreshAction;
	/**
	 * Whether dialog 2 is showing; gates filling it in onPrepareDialog and saving its scroll
	 * offset.
	 */
	boolean showingTrackInfo;
	/**
	 * An adapter position plus this offset gives the playlist index used by clicks and context
	 * menus.
	 */
	private int playlistOffset;
	/**
	 * The screen's list, replaced by the playlist receiver on load or expand and compared with
	 * isSameAs against the service's list to decide whether controls act on the service.
	 */
	Playlist playlist;
	PlaylistRequest pendingRequest;
	/**
	 * Looked up lazily; onStop nulls it and refreshSeekBar always finds it again.
	 */
	SeekBar seekBar;
	/**
	 * The current-time text view; the receivers also make it visible together with the spinner.
	 */
	TextView blinkView;
	private TextView timeTotalView;
	private TextView trackTitleView;
	private ImageView backgroundView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	/**
	 * Last text given to setTrackTitle, saved as StatusText; the receivers compare it with the
	 * no-track string before blanking the title.
	 */
	String statusText;
	/**
	 * Bound playback service; null until a connection supplies it and again after onDestroy.
	 */
	AudioService audioService;
	private Audio87854$AudioServiceReceiver audioServiceReceiver;
	boolean cacheBound;
	AudioCacheService cacheService;
	private Audio87854$SetRingtoneReceiver setRingtoneReceiver;
	/**
	 * -1 marks the theme as not yet resolved; onCreate fills it once.
	 */
	int themeId = -1;
	private PlayerType playerType = PlayerType.STREAM;
	/**
	 * One toast reused by showToast, which only swaps its text for each message.
	 */
	private Toast toast = null;
	/**
	 * playTrack binds only while serviceBound is false, and onStart also requires no pending
	 * request; onStop clears both flags after unbinding.
	 */
	boolean serviceBound = false;
	private boolean bindRequested = false;
	/**
	 * Switches for context-menu and share entries; all start enabled.
	 */
	private boolean ringtoneEnabled = true;
	private boolean notificationEnabled = true;
	private boolean alarmEnabled = true;
	private boolean shareEnabled = true;
	private boolean shareMenuEnabled = true;
	boolean blinkVisible = false;
	/**
	 * Created with the activity, so posted runnables run on the UI thread.
	 */
	private final Handler handler = new Handler();
	private int screenRotation = -1;
	/**
	 * Kept as fields so onStop unbinds the same connection objects that onStart and playTrack
	 * bound with.
	 */
	private ServiceConnection playerConnection = new AudioServiceConnection6(this);
	private ServiceConnection cacheConnection = new CacheServiceConnection12(this);
	/**
	 * Shown by the receivers while preparing or playing and hidden on pause.
	 */
	PlaybackSpinner playbackSpinner = new PlaybackSpinner(new BlinkRunnable8(this));
	/**
	 * Posted by refreshSeekBar to run 1000 ms later while the service is playing.
	 */
	Runnable seekUpdater = new ProgressUpdateRunnable5(this);

	public Audio87854() {
	}

	/**
	 * Checks run in order: external storage mounted, a playlist, a valid item, not a live stream,
	 * then for the incoming-call type isPhoneIdle; each failure shows its own long toast. On
	 * success SetRingtoneService is started with the item, the playlist folder and the type, and
	 * its broadcasts reach SetRingtoneReceiver.
	 */
	private void setRingtone(int position, int ringtoneType) {
		if (Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState())) {
			Playlist playlist = this.playlist;
			if (playlist != null) {
				AudioItem item = null;
				if (playlist.isValidIndex(position)) {
					item = playlist.getItem(position);
				}
				if (item != null) {
					if (!item.getSource().isLiveStream()) {
						// Notification and alarm sounds skip the phone check.
						if (isPhoneIdle() || ringtoneType != RingtoneManager.TYPE_RINGTONE) {
							Intent intent = new Intent(this, SetRingtoneService.class);
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_ITEM", item);
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
							intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
							startService(intent);
						} else {
							// The device has no telephony, so the incoming
							// call ringtone can't be set.
							Toast.makeText(
									this,
									getString(R.string.unable_to_set_ringtone_on_wifi),
									Toast.LENGTH_LONG
							).show();
						}
					} else {
						// getRingtoneTypeName throws IllegalArgumentException for any type other
						// than the three RingtoneManager ones, on this and the storage toast.
						Toast.makeText(
								this,
								getString(R.string.unable_to_set_live_stream, getRingtoneTypeName(ringtoneType)),
								Toast.LENGTH_LONG
						).show();
					}
				} else {
					Toast.makeText(
							this,
							getString(R.string.error_could_not_get_selected_item),
							Toast.LENGTH_LONG
					).show();
				}
			} else {
				Toast.makeText(
						this,
						getString(R.string.error_no_playlist),
						Toast.LENGTH_LONG
				).show();
			}
		} else {
			Toast.makeText(
					this,
					getString(R.string.unable_to_set_no_external_storage, getRingtoneTypeName(ringtoneType)),
					Toast.LENGTH_LONG
			).show();
		}
	}

	/**
	 * Builds the text "Title (Artist, Album, Year)", leaving out empty parts and dropping the
	 * parentheses when all of them are empty. A space and the URL follow if the item has one. For
	 * example, title "A", year "2001" and URL "u" give "A (2001) u". An item without a title uses
	 * its URL alone, and a null item gives an empty string.
	 */
	private String buildTrackLabel(AudioItem item) {
		String description = "";
		if (item != null) {
			String title = item.getTitle();
			// Without a title, artist, album, year and showsUri are not consulted; only a
			// non-empty location is used.
			if (title == null || title.length() <= 0) {
				String url = item.getLocation();
				if (url != null && url.length() > 0) {
					description = item.getLocation();
				}
			} else {
				String artist = item.getArtist();
				String album = item.getAlbum();
				String year = item.getYear();
				boolean hasArtist = artist != null && artist.length() > 0;
				boolean hasAlbum = album != null && album.length() > 0;
				boolean hasYear = year != null && year.length() > 0;
				if (hasArtist || hasAlbum || hasYear) {
					description = title + " (";
					if (hasArtist) {
						description += artist;
						if (hasAlbum) {
							description += (", " + album);
						}
						if (hasYear) {
							description += (", " + year);
						}
					} else if (hasAlbum) {
						description += album;
						if (hasYear) {
							description += (", " + year);
						}
					} else if (hasYear) {
						description += year;
					}
					description += ")";
				} else {
					description += title;
				}
				if (item.showsUri()) {
					if (description.length() > 0) {
						description += " ";
					}
					description += item.getLocation();
				}
			}
		}
		// The description is placed into the listening_to format; an empty one returns "", which
		// the share paths replace with a generic line naming the app.
		return description.length() > 0 ? getString(R.string.listening_to, description) : "";
	}

	/**
	 * Asks the manager to load the saved JSON copy, passing maxAge as MAX_AGE_MILLISECS. onCreate
	 * and onRestart pass 24*60*60*1000 = 86,400,000 ms, one day, and onCreate passes 0 while
	 * restoring a track-info request; the answer comes back as PLAYLIST_LOADED or
	 * PLAYLIST_NOT_LOADED.
	 */
	private void loadPlaylist(long maxAge) {
		Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.action.LOAD", null, this, com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87854_playlist.json");
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
		startService(intent);
	}

	/**
	 * Creates the adapter on the first call and afterwards only swaps its playlist, so the
	 * ListView keeps a single adapter. It then scrolls to the row and offset saveListPosition
	 * stored as listIndex and listTop in the activity's own preferences, 0 and 0 if none were
	 * saved. A set needsPlaylistRefresh flag is consumed once here.
	 */
	void updateListAdapter(ListView listView) {
		if (listView != null) {
			if (getListAdapter() == null) {
				setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio87854));
			} else {
				PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(playlist);
				}
			}

			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			if (prefs != null) {
				int index = prefs.getInt("listIndex", 0);
				int top = prefs.getInt("listTop", 0);
				getListView().setSelectionFromTop(index, top);
			}

			if (needsPlaylistRefresh && playlist != null && audioService != null) {
				boolean sameTracks = playlist.isSameAs(audioService.getPlaylist());
				if (audioService.isPlaying() || (audioService.isPaused() && !sameTracks)) {
					playTrack(0);
				}
				needsPlaylistRefresh = false;
			}
		}
	}

	// Hands the given playlist to the playback service, keeping the
	// service's current track selected in it where possible.
	void attachPlaylistToService(Playlist newPlaylist) {
		if (audioService != null && newPlaylist != null) {
			Playlist audioPlaylist = audioService.getPlaylist();
			if (audioPlaylist != null) {
				Playlist.prepare();
				// From the receivers, playlist already is newPlaylist when this runs. When the
				// service's list is not equal to it, the new list must still be the same set, or
				// the method returns without handing anything to the service.
				if (!audioPlaylist.isEqualTo(playlist)) {
					if (!audioPlaylist.isSameAs(newPlaylist)) {
						return;
					}
					// The service's index is kept when it still points at the service's current
					// item; otherwise that item is searched in the new list, first as an item,
					// then by location. Example: if index 3 no longer holds the current item and
					// the item sits at 5 in the new list, 5 is used; an item found neither way
					// gives -1, which isValidIndex rejects, so the new list keeps its own index.
					int currentIndex = audioPlaylist.getCurrentIndex();
					if (currentIndex == -1 ||
							!AudioItem.isSame(
									audioPlaylist.getItem(currentIndex),
									audioService.getCurrentItem())) {
						AudioItem currentItem = audioService.getCurrentItem();
						if (currentItem != null) {
							currentIndex = newPlaylist.indexOf(currentItem);
							if (currentIndex == -1) {
								currentIndex = newPlaylist.indexOf(
									currentItem.getLocation());
							}
						} else {
							currentIndex = -1;
						}
					}
					if (newPlaylist.isValidIndex(currentIndex)) {
						newPlaylist.setCurrentIndex(currentIndex);
					}
				}
				// Reached unless the early return fired, including when the lists are equal and
				// the index is left alone.
				newPlaylist.setPlayerState(audioService.getState());
			}
			// A service that had no list takes the new one without any matching.
			audioService.setPlaylist(newPlaylist);
			audioService.applyPlaylist();
		}
	}

	/**
	 * The on icon shows only for SHUFFLE; any other order gets the off icon, and a missing view is
	 * skipped.
	 */
	void updateShuffleIndicator(PlayOrder mode) {
		ImageView shuffleIndicator = (ImageView)findViewById(R.id.indicator_shuffle);
		if (shuffleIndicator != null) {
			switch (mode) {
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
	 * Applies the order to the screen's list and separately to the service's list, redraws the
	 * icon, stores the name as PLAYLIST_MODE in the AudioActivity preferences and toasts a
	 * non-empty message. When both lists are the same set only the screen's list is shuffled; the
	 * service's list is shuffled itself when it is a different set or the screen has none.
	 */
	private void setPlaylistMode(PlayOrder order, String message) {
		if (playlist != null) {
			playlist.setPlayOrder(order);
			if (order == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}
		Playlist audioPlaylist = (audioService != null ? audioService.getPlaylist() : null);
		if (audioPlaylist != null) {
			audioPlaylist.setPlayOrder(order);
			if (order == PlayOrder.SHUFFLE &&
				(playlist != null ? !audioPlaylist.isSameAs(playlist) : true)) {
				audioPlaylist.shuffle();
			}
		}
		updateShuffleIndicator(order);
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("PLAYLIST_MODE", order.name());
				editor.commit();
			}
		}
		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}

	void updateRepeatIndicator(RepeatMode mode) {
		ImageView repeatIndicator = (ImageView)findViewById(R.id.indicator_repeat);
		if (repeatIndicator != null) {
			switch (mode) {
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
	 * Unlike setPlaylistMode, the mode goes to the service itself and to the screen's list, not to
	 * the service's list; the name is stored as REPEAT_MODE in the file getRepeatMode reads.
	 */
	private void setRepeatMode(RepeatMode mode, String message) {
		if (audioService != null) {
			audioService.setRepeatMode(mode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
		updateRepeatIndicator(mode);
		SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("REPEAT_MODE", mode.name());
				editor.commit();
			}
		}
		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}

	/**
	 * Creates the toast on first use and afterwards reuses it with the new text.
	 */
	private void showToast(String message) {
		if (message != null && message.length() > 0) {
			if (toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(message);
				toast.show();
			}
		}
	}

	/**
	 * When both buttons exist exactly one is visible: pause only when the caller passes true and
	 * the service plays this screen's list, so a service busy with another list leaves play
	 * showing. Buttons are looked up lazily.
	 */
	void updatePlayPauseButtons(boolean playingOrPaused) {
		boolean showPause = (playingOrPaused && isPlayingHere());
		if (playButton == null) {
			playButton = (ImageButton)findViewById(R.id.play);
		}
		if (playButton != null) {
			if (showPause) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton)findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			if (showPause) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the screen's index, hands the whole list to the service and starts its play action with
	 * TRACK_INDEX. getListAdapter must already be set, since getItem is called on it. Before
	 * binding, the same intent is used to bind the service; once bound, the seek bar is refreshed
	 * at once.
	 */
	void playTrack(int index) {
		if (playlist != null) {
			playlist.setCurrentIndex(index);
		}
		AudioItem audioItem = (AudioItem)getListAdapter().getItem(index);
		if (audioItem != null && audioService != null) {
			audioService.setPlaylist(playlist);
			audioService.applyPlaylist();
			audioService.setAutoPlay(false);
			Intent intent = new Intent(
				audioService.getPlayAction(),
				null,
				this, audioService.getClass());
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", index);
			startService(intent);
			// With the view reference cleared, setTrackTitle looks it up again and refreshSeekBar
			// copies the service's now-playing text into the title.
			trackTitleView = null;
			if (!serviceBound) {
				bindRequested = true;
				bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
			} else {
				refreshSeekBar();
			}
		}
	}

	private void setTotalTimeText(String time) {
		if (timeTotalView == null) {
			timeTotalView = (TextView)findViewById(R.id.time_total);
		}
		if (timeTotalView != null) {
			timeTotalView.setText(time);
		}
	}

	/**
	 * Turns the three RingtoneManager types into display names for the toasts; any other value
	 * throws IllegalArgumentException.
	 */
	private String getRingtoneTypeName(int type) {
		switch (type) {
			case RingtoneManager.TYPE_RINGTONE:
				return getString(R.string.ringtone);
			case RingtoneManager.TYPE_NOTIFICATION:
				return getString(R.string.notification_sound);
			case RingtoneManager.TYPE_ALARM:
				return getString(R.string.alarm_sound);
			default:
				throw new IllegalArgumentException(
					"Invalid type: " + type);
		}
	}

	/**
	 * The current-time view is the field the receivers call blinkView, so this lookup also fills
	 * it for them.
	 */
	void setCurrentTimeText(String time) {
		if (blinkView == null) {
			blinkView = (TextView)findViewById(R.id.time_current);
		}
		if (blinkView != null) {
			blinkView.setText(time);
		}
	}

	/**
	 * statusText is stored even when the view can't be found, so onSaveInstanceState still keeps
	 * the text.
	 */
	final void setTrackTitle(String text) {
		statusText = text;
		if (trackTitleView == null) {
			trackTitleView = (TextView)findViewById(R.id.track_title);
		}
		if (trackTitleView != null) {
			trackTitleView.setText(text);
		}
	}

	/**
	 * Builds a playlist with the folder and current modes but no tracks, publishes it through
	 * Audio87854_PlaylistManager.setCurrentPlaylist, then asks the manager to fill it from the
	 * four resource arrays and save it under the JSON name. The answer arrives as
	 * PLAYLIST_EXPANDED or ERROR, which hide the progress indicator started here. A null build
	 * shows a toast and rebinds the adapter to the existing list instead.
	 */
	final void expandPlaylist() {
		Intent intent = new Intent(
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.action.EXPAND", null, 
			getApplicationContext(),
			com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854_PlaylistManager.class);
		Playlist newPlaylist = new PlaylistBuilder(this)
				.setFolder("Audio87854/playlist_515650_530702_87854")
				.setExpandMode(ExpandMode.AUTOMATIC)
				.setPlayOrder(getPlaylistMode())
				.setRepeatMode(getRepeatMode())
				.setActivityClassName(getClass().getName())
				.build();
		if (newPlaylist != null) {
			Audio87854_PlaylistManager.setCurrentPlaylist(newPlaylist);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILES_RES_ID", R.array.Audio87854_track_files);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio87854_track_titles);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio87854_track_descriptions);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio87854_track_types);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87854_playlist.json");
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);
			showProgressAction();
		} else {
			Toast.makeText(this, getString(R.string.unable_to_expand_playlist), Toast.LENGTH_LONG).show();
			updateListAdapter(getListView());
		}
	}

	/**
	 * The stored REPEAT_MODE name, default OFF, wins. valueOf throws for an unknown name rather
	 * than returning null, so the playlist and service fallbacks only apply when
	 * getSharedPreferences returns null.
	 */
	final RepeatMode getRepeatMode() {
		RepeatMode repeatMode = null;
			SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
			if (prefs != null) {
				repeatMode = RepeatMode.valueOf(
					prefs.getString(
						"REPEAT_MODE",
						RepeatMode.OFF.name()));
			}
			if (repeatMode == null) {
				if (playlist != null) {
					repeatMode = playlist.getRepeatMode();
				} else if (audioService != null) {
					repeatMode = audioService.getRepeatMode();
				} else {
					repeatMode = RepeatMode.OFF;
				}
			}
			return repeatMode;
	}

	/**
	 * Same lookup as getRepeatMode, for PLAYLIST_MODE with the default SEQUENTIAL.
	 */
	final PlayOrder getPlaylistMode() {
		PlayOrder playOrder = null;
			SharedPreferences prefs = getSharedPreferences("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioActivity", Context.MODE_PRIVATE);
			if (prefs != null) {
				playOrder = PlayOrder.valueOf(
					prefs.getString(
						"PLAYLIST_MODE",
						PlayOrder.SEQUENTIAL.name()));
			}
			if (playOrder == null) {
				if (playlist != null) {
					playOrder = playlist.getPlayOrder();
				} else if (audioService != null) {
					playOrder = audioService.getPlayOrder();
				} else {
					playOrder = PlayOrder.SEQUENTIAL;
				}
			}
			return playOrder;
	}

	/**
	 * Stores the first visible row and its pixel offset from the top, 0 with no rows shown, in the
	 * activity's own preferences, not the AudioActivity file used for modes; updateListAdapter
	 * reads them back. With a playlist, its player state name and current index are stored too.
	 */
	private void saveListPosition() {
		int index = getListView().getFirstVisiblePosition();
		View item = getListView().getChildAt(0);
		int top = (item == null ? 0 : item.getTop());
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putInt("listIndex", index);
				editor.putInt("listTop", top);
				if (playlist != null) {
					editor.putString("playerState",
						playlist.getPlayerState().name());
					editor.putInt("currentTrack",
						playlist.getCurrentIndex());
				}
				editor.commit();
			}
		}
	}

	/**
	 * Receivers, prev and next, the play and pause buttons and the seek bar use this to decide
	 * whether the service's state belongs to this screen.
	 */
	final boolean isPlayingHere() {
		return (audioService != null
			&& playlist != null
			&& playlist.isSameAs(audioService.getPlaylist()));
	}

	// Whether the given URL has already been downloaded to the cache.
	boolean isCached(String url) {
		// False while the cache service is unbound or the URL is null or empty; otherwise the file
		// at the cache path for the URL must exist.
		return cacheService != null && url != null && url.length() > 0
			&& new File(cacheService.getPath(url)).exists();
	}

	/**
	 * True when no TelephonyManager is available or the device reports a phone type other than
	 * PHONE_TYPE_NONE; call state is not consulted.
	 */
	private boolean isPhoneIdle() {
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		return (tm == null || tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
	}

	/**
	 * The text comes from the first source that gives one: a prepared service's now-playing text,
	 * skipped when empty or the no-track string, plus its current item's URL if shown; else the
	 * screen list's current item via buildTrackLabel; else a generic line with the app title.
	 */
	private Intent buildShareIntent() {
		String title = "";
		if (audioService != null && audioService.isPrepared()) {
			// First, see if the service is already playing a known
			// track, and if so return a description of that.
			String trackTitle = audioService.getNowPlayingText();
			if (trackTitle != null && trackTitle.length() > 0 &&
					!trackTitle.equals(getString(R.string.no_track))) {
				title = getString(R.string.listening_to, trackTitle);
			}
			AudioItem item = audioService.getCurrentItem();
			if (item != null && item.showsUri()) {
				if (title.length() > 0) {
					title += " ";
				}
				title += item.getLocation();
			}
		} else if (playlist != null && playlist.getCurrentIndex() != -1) {
			// Otherwise, if the current playlist knows which track we
			// were on, return a description of that.
			AudioItem item = playlist.getCurrentItem();
			title = buildTrackLabel(item);
		}
		// If we can't work out what track we're on, just return a generic description.
		if (title.length() == 0) {
			title = getString(R.string.listening_to,
				ActionBarHelper.getAppTitle(this, themeId));
		}
		// Create the share intent. The Android framework will pick
		// an appropriate application to share with (or allow the user
		// to choose one) based on the type.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, title);
		return shareIntent;
	}

	/**
	 * Before the menu is built refreshMenuItem is null, so the request is parked in progressWanted
	 * and replayed by onCreateOptionsMenu.
	 */
	private void showProgressAction() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressWanted = false;
		} else {
			progressWanted = true;
		}
	}

	/**
	 * Also drops a parked request, so a later menu build does not show the indicator.
	 */
	final void hideProgressAction() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
		progressWanted = false;
	}

	/**
	 * Always looks the bar up again, since onStop nulls it. While the service plays this list the
	 * bar is enabled and, once prepared, sized to the duration and set to the position, with 0:00
	 * when the service reports -1; while playing, seekUpdater is posted for 1000 ms later.
	 * Otherwise the bar is disabled. A new AudioSeekBarListener is attached on each enabled call.
	 */
	final void refreshSeekBar() {
		seekBar = (SeekBar)findViewById(R.id.seekbar);
		if (seekBar != null) {
			if (audioService != null && isPlayingHere()) { 
				seekBar.setEnabled(true);
				if (audioService.isPrepared()) {
					seekBar.setMax(audioService.getDuration());
					// A null trackTitleView, as playTrack and onStop leave it, makes this copy the
					// service's now-playing text into the title.
					if (trackTitleView == null) {
						setTrackTitle(audioService.getNowPlayingText());
					}
					int position = audioService.getPosition();
					if (position != -1) {
						seekBar.setProgress(position);
						setCurrentTimeText(TimeFormatter.format(position));
					} else {
						seekBar.setProgress(0);
						setCurrentTimeText("0:00");
					}
					int duration = audioService.getDuration();
					if (duration != -1) {
						setTotalTimeText(TimeFormatter.format(duration));
					} else {
						setTotalTimeText("0:00");
					}
					if (audioService.isPlaying()) {
						seekBar.postDelayed(seekUpdater, 1000);
					}
				} else {
					seekBar.setProgress(0);
				}
				seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				seekBar.setEnabled(false);
			}
		}
	}

	/**
	 * The intent carries only the file name, so the screen's list is published through
	 * setCurrentPlaylist before the SAVE action starts.
	 */
	final void savePlaylist() {
		Intent intent = new Intent(
			"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.action.SAVE", 
			null, this, com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854_PlaylistManager.class);
		intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.FILENAME", "Audio87854_playlist.json");
		Audio87854_PlaylistManager.setCurrentPlaylist(playlist);
		startService(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Play hands the list to the service and sends TRACK_INDEX as the list's current index, 0
	 * without a list, with PLAYER_TYPE 0; pause and stop send bare actions. Prev and next go to
	 * the service only while it plays this list; otherwise they move the screen's own index and
	 * redraw the rows. Shuffle toggles SEQUENTIAL and SHUFFLE, and repeat cycles OFF, ONE_TRACK,
	 * ALL_TRACKS and back to OFF, each with a toast.
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			final int id = v.getId();
			if (id == R.id.play) {
				if (audioService != null) {
					audioService.setPlaylist(playlist);
					audioService.applyPlaylist();
					Intent intent = new Intent(
						audioService.getPlayAction(), 
						null,
						this, audioService.getClass());
					int index = 0;
					if (playlist != null) {
						index = playlist.getCurrentIndex();
					}
					intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TRACK_INDEX", index);
					intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
					startService(intent);
				}
			} else if (id == R.id.pause) {
				if (audioService != null) {
					Intent intent = new Intent(
						audioService.getPauseAction(), 
						null,
						this, audioService.getClass());
					startService(intent);
				}
			} else if (id == R.id.stop) {
				if (audioService != null) {
					Intent intent = new Intent(
						audioService.getStopAction(),
						null,
						this, audioService.getClass());
					startService(intent);
				}
			} else if (id == R.id.prev) {
				if (isPlayingHere()) {
					Intent intent = new Intent(
						audioService.getPreviousAction(),
						null,
						this, audioService.getClass());
					startService(intent);
				} else {
					if (playlist != null) {
						playlist.previous();
						BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
						if (listAdapter != null) {
							listAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this,
							getString(R.string.error_no_playlist),
							Toast.LENGTH_LONG).show();
					}
				}
			} else if (id == R.id.next) {
				if (isPlayingHere()) {
					Intent intent = new Intent(
						audioService.getNextAction(),
						null,
						this, audioService.getClass());
					startService(intent);
				} else {
					if (playlist != null) {
						playlist.next(AdvanceMode.MANUAL);
						BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
						if (listAdapter != null) {
							listAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this,
							getString(R.string.error_no_playlist),
							Toast.LENGTH_LONG).show();
					}
				}
			} else if (id == R.id.indicator_shuffle_box) {
				PlayOrder currentMode = getPlaylistMode();
				if (currentMode == PlayOrder.SEQUENTIAL) {
					setPlaylistMode(
						PlayOrder.SHUFFLE,
						getString(R.string.audio_shuffle_is_on));
				} else {
					setPlaylistMode(
						PlayOrder.SEQUENTIAL,
						getString(R.string.audio_shuffle_is_off));
				}
			} else if (id == R.id.indicator_repeat_box) {
				switch (getRepeatMode()) {
					case OFF:
						setRepeatMode(
							RepeatMode.ONE_TRACK,
							getString(R.string.repeating_current_song));
						break;
					case ONE_TRACK:
						setRepeatMode(
							RepeatMode.ALL_TRACKS,
							getString(R.string.repeating_all_songs));
						break;
					case ALL_TRACKS:
						setRepeatMode(
							RepeatMode.OFF,
							getString(R.string.repeat_is_off));
						break;
				}
			}
		}
	}

	/**
	 * Item ids are adapter positions set in onCreateContextMenu and the group id picks the action;
	 * playlistOffset turns the id into a playlist index. Known groups return true, unknown groups
	 * go to the superclass, and an id of -1 is passed on without looking at the group.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		int id = item.getItemId();
		boolean handled = false;
		if (id != -1) {
			int listPosition = playlistOffset + id;
			switch (item.getGroupId()) {
				case 1:
					if (ringtoneEnabled) {
						setRingtone(listPosition, RingtoneManager.TYPE_RINGTONE);
					}
					break;
				case 2:
					if (notificationEnabled) {
						setRingtone(listPosition, RingtoneManager.TYPE_NOTIFICATION);
					}
					break;
				case 3:
					if (alarmEnabled) {
						setRingtone(listPosition, RingtoneManager.TYPE_ALARM);
					}
					break;
				// The share text is the item's label, or the generic app line when the label is
				// empty; an activity starts only if an intent was built.
				case 4:
					Intent shareIntent = null;
					if (shareEnabled) {
						if (playlist != null) {
							AudioItem audioItem = playlist.getItem(listPosition);
							if (audioItem != null) {
								String description = buildTrackLabel(audioItem);
								if (description.length() == 0) {
									description = getString(R.string.listening_to,
										ActionBarHelper.getAppTitle(this, themeId)); 
								}
								shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								shareIntent.putExtra(Intent.EXTRA_TEXT, description);
							} else {
								Toast.makeText(this,
									getString(R.string.error_could_not_get_selected_item),
									Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(this,
								getString(R.string.error_no_playlist),
								Toast.LENGTH_LONG).show();
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
					break;
				// The item is parked in pendingTrack and progress dialog 3 is shown;
				// onPrepareDialog then starts the lookup that reads it.
				case 6:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(listPosition);
						if (audioItem != null) {
							audioItem.getSource().isLiveStream();
							pendingTrack = audioItem;
							showDialog(3);
						}
					}
					break;
				// Groups 14 and 15 both play the chosen row.
				case 14:
					playTrack(listPosition);
					break;
				case 15:
					playTrack(listPosition);
					break;
				// Pause and stop (groups 16 and 17) act only when the row is the current track of
				// the list the service is playing.
				case 16:
					if (audioService != null) {
						Playlist servicePlaylist = audioService.getPlaylist();
						if (playlist != null &&
							playlist.isSameAs(servicePlaylist) &&
							playlist.isCurrentIndex(listPosition)) {
							audioService.applyPlaylist();
							audioService.setAutoPlay(false);
							Intent intent = new Intent(
								audioService.getPauseAction(),
								null,
								this, audioService.getClass());
							startService(intent);
						}
					}
					break;
				case 17:
					if (audioService != null) {
						Playlist servicePlaylist = audioService.getPlaylist();
						if (playlist != null &&
							playlist.isSameAs(servicePlaylist) &&
							playlist.isCurrentIndex(listPosition)) {
							audioService.applyPlaylist();
							audioService.setAutoPlay(false);
							Intent intent = new Intent(
								audioService.getStopAction(),
								null,
								this, audioService.getClass());
							startService(intent);
						}
					}
					break;
				// For the row the service is playing, playback seeks to 0 and, with a cache
				// service, the cached size is set to 0. For other rows only the cache size is
				// reset, and isPlaying is forced true just so the list redraws; with no cache
				// service nothing changes.
				case 18:
					if (audioService != null && playlist != null) {
						Playlist servicePlaylist = audioService.getPlaylist();
						boolean isPlaying = (playlist.isSameAs(servicePlaylist) &&
							playlist.isCurrentIndex(listPosition));
						if (isPlaying) {
							audioService.applyPlaylist();
							audioService.setAutoPlay(false);
							audioService.seekTo(0);
							if (cacheService != null) {
								cacheService.setSize(playlist.getUri(listPosition), 0);
							}
						} else if (cacheService != null) {
							cacheService.setSize(playlist.getUri(listPosition), 0);
							isPlaying = true;
						}
						if (isPlaying) {
							BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
							if (listAdapter != null) {
								listAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
				// Live streams and items not marked downloadable are skipped. The bound cache
				// service is used when present, otherwise a DOWNLOAD intent to AudioCacheService;
				// groups 11 and 12 differ only in the last download argument and the AUTOPLAY
				// extra, true for 11 and false for 12.
				case 11:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(listPosition);
						if (audioItem != null && audioItem.isDownloadable() && !audioItem.getSource().isLiveStream()) {
							if (cacheService != null) {
								cacheService.download(audioItem.getLocation(), false, true);
							} else {
								Intent intent =
									new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
										null, getApplicationContext(),
										AudioCacheService.class);
								intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation());
								intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", true);
								startService(intent);
							}
						}
					}
					break;
				case 12:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(listPosition);
						if (audioItem != null && audioItem.isDownloadable() && !audioItem.getSource().isLiveStream()) {
							if (cacheService != null) {
								cacheService.download(audioItem.getLocation(), false, false);
							} else {
								Intent intent =
									new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DOWNLOAD",
										null, getApplicationContext(),
										AudioCacheService.class);
								intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation());
								intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", false);
								startService(intent);
							}
						}
					}
					break;
				// Cancelling needs the bound cache service; there is no intent path for it.
				case 13:
					if (playlist != null && cacheService != null) {
						AudioItem audioItem = playlist.getItem(listPosition);
						if (audioItem != null) {
							cacheService.cancelDownload(audioItem.getLocation());
						}
					}
					break;
				// Deletes through the bound cache service or, while unbound, through a DELETE
				// intent.
				case 19:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(listPosition);
						if (audioItem != null) {
							if (cacheService != null) {
								cacheService.deleteItem(audioItem.getLocation());
							} else {
								Intent intent =
									new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCache.action.DELETE",
										null, getApplicationContext(),
										AudioCacheService.class);
								intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI", audioItem.getLocation());
								startService(intent);
							}
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			handled = true;
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);

		// The controls come from a ViewStub; an inflated id of -1 leaves the layout's own ids, and
		// a null inflate result hides the stub.
		ViewStub controlsStub = (ViewStub)findViewById(R.id.music_controls);
		if (controlsStub != null) {
			controlsStub.setLayoutResource(R.layout.music_controls);
			controlsStub.setInflatedId(-1);
			View controlsView = controlsStub.inflate();
			if (controlsView == null) {
				controlsStub.setVisibility(View.GONE);
			} else {
				TextView textView = (TextView)controlsView.findViewById(R.id.track_title);
				if (textView != null) {
					// A parse failure is swallowed, leaving the layout's text colour.
					try {
						textView.setTextColor(ColorParser.parse("#bebebe"));
					} catch (IllegalArgumentException e) {}
				}
			}
		}

		if (playButton == null) {
			playButton = (ImageButton)findViewById(R.id.play);
		}
		if (playButton != null) {
			playButton.setOnClickListener(this);
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton)findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			pauseButton.setOnClickListener(this);
		}
		ImageButton ibutton = (ImageButton)findViewById(R.id.prev);
		if (ibutton != null) {
			ibutton.setOnClickListener(this);
		}
		ibutton = (ImageButton)findViewById(R.id.next);
		if (ibutton != null) {
			ibutton.setOnClickListener(this);
		}
		View itemView = findViewById(R.id.indicator_shuffle_box);
		if (itemView != null) {
			itemView.setOnClickListener(this);
		}
		itemView = findViewById(R.id.indicator_repeat_box);
		if (itemView != null) {
			itemView.setOnClickListener(this);
		}
		// Resolved once; -1 is the unresolved marker.
		if (themeId == -1) {
			themeId = ActionBarHelper.getThemeId(this);
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUp(actionBar, false, themeProvider.shouldUseHomeAsUp(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar, themeId);
		}

		ListView listView = getListView();
		registerForContextMenu(listView);

		boolean gettingInfo = false;
		View bgFrosting = findViewById(R.id.background_frosting);
		if (bgFrosting != null) {
			bgFrosting.setBackgroundColor(0x7F333333);
		}
		// Restores what onSaveInstanceState wrote. gettingInfo turns true if dialog 2 was showing
		// or a lookup was pending, which makes loadPlaylist pass a max age of 0.
		if (savedInstanceState != null) {
			// restore data
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			gettingInfo = showingTrackInfo;
			pendingTrack = (AudioItem)savedInstanceState.getParcelable("GettingTrackInfo");
			if (pendingTrack != null) {
				gettingInfo = true;
			}
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoUrl = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString("StatusText");
			if (statusText != null) {
				setTrackTitle(statusText);
			}
			progressWanted = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}
		// Cleared on each create so a fresh screen does not restart playback in updateListAdapter.
		needsPlaylistRefresh = false;

		// With no load or expand already running, an expandable playlist is requested from the
		// manager and reaches the screen later through the playlist receiver, while a
		// non-expandable one is built here at once.
		if (!Audio87854_PlaylistManager.isLoadingOrExpanding(this)) {
			// Determine whether we should allow expanding the playlist.
			playlistExpandable = Playlist.isExpandable(
				this, R.array.Audio87854_track_types,
				R.array.Audio87854_track_files);
			if (playlistExpandable) {
				needRefreshAction = true;
				loadPlaylist(gettingInfo ? 0 : 24 * 60 * 60 * 1000);
			} else {
				// Playlist can't be expanded, so build it directly
				// from the resources.
				playlist = new PlaylistBuilder(this)
						.setFolder("Audio87854/playlist_515650_530702_87854")
						.addTracks(
							this,
							R.array.Audio87854_track_files,
							R.array.Audio87854_track_titles,
							R.array.Audio87854_track_descriptions,
							R.array.Audio87854_track_types)
						.setExpandMode(ExpandMode.AUTOMATIC)
						.setPlayOrder(getPlaylistMode())
						.setRepeatMode(getRepeatMode())
						.setActivityClassName(getClass().getName())
						.build();
				updateListAdapter(listView);
			}
		} else {
			// A job is already running and its result will arrive through the receiver; after
			// rotation the flags come from the bundle, so isExpandable is asked only on a fresh
			// start.
			if (savedInstanceState == null) {
				// Check if playlist can be expanded.
				needRefreshAction = playlistExpandable = Playlist.isExpandable(
					this, R.array.Audio87854_track_types,
						R.array.Audio87854_track_files);
			}
			if (Audio87854_PlaylistManager.isExpanding(this)) {
				// In case we're waiting for a playlist to expand, show
				// the infinite progress indicator in the action bar.
				showProgressAction();
			}
		}
		// Set the volume control to control the music stream, so that
		// the volume keys only affect the music stream volume, not any
		// other volume.
		setVolumeControlStream(
			AudioManager.STREAM_MUSIC);

		LifecycleHelper.onCreate(this,(LinearLayout)findViewById(R.id.contentLayout));

		ScreenHelper.setup(this);

		// Remember the current screen rotation.
		Display display = ((WindowManager)getSystemService(
			Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (display != null) {
			screenRotation = display.getRotation();
		}
	}

	/**
	 * Each entry's item id is the adapter position, not the playlist index; onContextItemSelected
	 * adds playlistOffset back. Track info needs a real item, the ringtone entry also needs
	 * isPhoneIdle, and download, reset and delete need a downloadable item that is not a live
	 * stream.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
		super.onCreateContextMenu(menu, view, info);
		AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo)info;
		int listPosition = acmi.position + playlistOffset;
		if (playlist != null && playlist.isValidIndex(listPosition)) {
			AudioItem audioItem = playlist.getItem(listPosition);
			if (audioItem != null) {
				menu.setHeaderTitle(audioItem.getTitle());
				menu.add(6, acmi.position, 0, R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			if (ringtoneEnabled && isPhoneIdle()) {
				menu.add(1, acmi.position, 0, R.string.audio_context_menu_ringtone);
			}
			if (notificationEnabled) {
				menu.add(2, acmi.position, 0, R.string.audio_context_menu_notification_sound);
			}
			if (alarmEnabled) {
				menu.add(3, acmi.position, 0, R.string.audio_context_menu_alarm_sound);
			}
			if (shareEnabled) {
				menu.add(4, acmi.position, 0, R.string.audio_context_menu_share);
			}
			if (audioItem != null && audioItem.isDownloadable() && !audioItem.getSource().isLiveStream()) {
				menu.add(12, acmi.position, 0, R.string.audio_context_menu_download);
				menu.add(18, acmi.position, 0, R.string.audio_context_menu_reset);
				menu.add(19, acmi.position, 0, R.string.audio_context_menu_delete);
			}
		}
	}

	/**
	 * Dialog 2 shows track details and is filled by onPrepareDialog, 3 is an indeterminate
	 * progress dialog whose preparation starts the lookup, and 0 is the About dialog. The inflated
	 * track-info view is kept for onPrepareDialog and onSaveInstanceState.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 2:
				trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
				return new AlertDialog.Builder(this)
					.setTitle(R.string.track_info_dialog_title)
					.setView(trackInfoView)
					.setPositiveButton(android.R.string.ok,
						new ClickDismissListener2(this))
					.setOnCancelListener(
						new CancelDismissListener2(this))
					.create();
			case 3:
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.getting_track_info));
				progressDialog.setIndeterminate(true);
				progressDialog.setOnCancelListener(
					new CancelTaskListener22(this));
				return progressDialog;
			case 0:
				return AboutDialogs.createAboutDialog(this);
		}
		return super.onCreateDialog(id);
	}

	/**
	 * The refresh item is kept only when needRefreshAction is set; its reference lets
	 * showProgressAction attach the progress view, and a request parked in progressWanted is
	 * replayed. Otherwise refreshMenuItem is nulled and the item removed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.audio_list_options_menu, menu);
		if (shareMenuEnabled) {
			MenuItem item = menu.findItem(R.id.share);
			if (item != null) {
				ShareActionProvider actionProvider = (ShareActionProvider)item.getActionProvider();
				if (actionProvider != null) {
					actionProvider.a("share_history.xml");
					actionProvider.a(buildShareIntent());
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		menuInflater.inflate(R.menu.default_options_menu, menu);
		if (needRefreshAction) {
			refreshMenuItem = menu.findItem(R.id.refresh);
			if (progressWanted) {
				showProgressAction();
			}
		} else {
			refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Cancels a running details task and drops the references to the pending item, the service and
	 * the background image.
	 */
	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		pendingTrack = null;
		audioService = null;
		if (backgroundView != null) {
			backgroundView.setImageDrawable(null);
			backgroundView.setBackgroundDrawable(null);
			backgroundView = null;
		}
	}

	/**
	 * Clicking a row plays it; the summed index is only checked for being negative.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		int listPosition = playlistOffset + position;
		if (listPosition >= 0) {
			playTrack(listPosition);
		}
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Items that set handled to false after acting, the shuffle choices and repeat choices without
	 * a playlist, still go on to ActionBarHelper and then the superclass. Menu changes pass a null
	 * message, so no toast shows. Refresh saves the list position first, so updateListAdapter can
	 * scroll back once the expanded list arrives.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.stop: {
				if (audioService != null) {
					Intent intent = new Intent(
						audioService.getStopAction(), null,
						this, audioService.getClass());
					startService(intent);
				}
				break;
			}
			case R.id.refresh:
				saveListPosition();
				expandPlaylist();
				break;
			case R.id.share:
				startActivity(buildShareIntent());
				break;
			case R.id.shuffle_mode_on:
				setPlaylistMode(PlayOrder.SHUFFLE, null);
				handled = false;
				break;
			case R.id.shuffle_mode_off:
				setPlaylistMode(PlayOrder.SEQUENTIAL, null);
				handled = false;
				break;
			case R.id.repeat_mode_off:
				if (playlist != null) {
					setRepeatMode(RepeatMode.OFF, null);
					break;
				}
				handled = false;
				break;
			case R.id.repeat_mode_single:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ONE_TRACK, null);
					break;
				}
				handled = false;
				break;
			case R.id.repeat_mode_all:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ALL_TRACKS, null);
					break;
				}
				handled = false;
				break;
			case R.id.goto_current_track:
				Toast.makeText(this,
					getString(R.string.no_current_track),
					Toast.LENGTH_LONG).show();
				break;
			default:
				handled = false;
				break;
		}
		if (!handled) {
			handled = ActionBarHelper.handleOptionsItem(this, item);
		}
		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * The list position is saved on each pause, so a later updateListAdapter can restore it.
	 */
	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		saveListPosition();
		retainingConfig = false;
	}

	/**
	 * For dialog 2 each optional row shows its heading, divider and text only when its value is
	 * non-empty, else all three are hidden; the title falls back to track_has_no_title. For dialog
	 * 3 a live stream goes to ConvertTask, an asset to AssetLoadTask on a file descriptor, and a
	 * file or URL to FileInfoLoader, each stored in loadTask so onDestroy can cancel it.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 2) {
			if (showingTrackInfo && trackInfoView != null) {
				TextView titleText = (TextView)trackInfoView.findViewById(R.id.title_text);
				if (titleText != null) {
					if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
						titleText.setText(trackInfoTitle);
					} else {
						titleText.setText(getString(R.string.track_has_no_title));
					}
				}

				TextView textView;
				View heading, line;

				heading = trackInfoView.findViewById(R.id.artist_heading);
				line = trackInfoView.findViewById(R.id.artist_line);
				textView = (TextView)trackInfoView.findViewById(R.id.artist_text);
				if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackInfoArtist);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.album_heading);
				line = trackInfoView.findViewById(R.id.album_line);
				textView = (TextView)trackInfoView.findViewById(R.id.album_text);
				if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackInfoAlbum);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.year_heading);
				line = trackInfoView.findViewById(R.id.year_line);
				textView = (TextView)trackInfoView.findViewById(R.id.year_text);
				if (trackInfoYear != null && trackInfoYear.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackInfoYear);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.shoutcast_heading);
				line = trackInfoView.findViewById(R.id.shoutcast_line);
				textView = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
				if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackInfoShoutcast);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.description_heading);
				line = trackInfoView.findViewById(R.id.description_line);
				textView = (TextView)trackInfoView.findViewById(R.id.description_text);
				if (trackInfoUrl != null && trackInfoUrl.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackInfoUrl);
						textView.setVisibility(View.VISIBLE);

						// Restore scroll position
						ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
						if (scrollView != null) {
							// Posting defers the scroll until the view has been laid out.
							scrollView.post(
								new ScrollToPositionRunnable22(this, scrollView));
						}
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}
			}
		} else if (id == 3) {
			AudioItem audioItem = pendingTrack;
			if (audioItem != null) {
				boolean isLive = audioItem.getSource().isLiveStream();
					if (isLive) {
						pendingTrack = audioItem;
						MetadataInfoCallback2 callback = new MetadataInfoCallback2(this, audioItem);
						ConvertTask convertTask = new ConvertTask(callback);
						loadTask = convertTask;
						convertTask.execute(audioItem.getLocation());
					} else {
						// Set pendingTrack so that the task can retrieve the AudioItem.
						pendingTrack = audioItem;
						TrackDetailsCallback callback = new TrackDetailsCallback(this, audioItem);
						if (audioItem.isAsset()) {
							AssetLoadTask loadTask = new AssetLoadTask(callback);
							this.loadTask = loadTask;
							try {
								String assetName = audioItem.getLocation();
								String folder = (playlist != null ? playlist.getFolder() : null);
								if (folder != null && !"".equals(folder)) {
									// Example: folder F and location a.mp3 open F/a.mp3; an empty
									// or missing folder uses the location alone.
									assetName = folder + "/" + assetName;
								}
								loadTask.execute(
									getAssets().openFd(assetName));
							} catch (IOException e) {
								// When the asset can't be opened, the task and pending item are
								// cleared and TrackDetailsRunnable is posted with the item.
								e.printStackTrace();
								this.loadTask = null;
								pendingTrack = null;
								if (handler != null) {
									handler.post(new TrackDetailsRunnable(this, audioItem));
								}
							}
						} else {
							// File or URL.
							FileInfoLoader fileTask = new FileInfoLoader(callback);
							loadTask = fileTask;
							fileTask.execute(audioItem.getLocation());
						}
					}
			} else {
				// With no pending item there is nothing to load, so ToastUnableTrackDetails is posted
				// instead.
				if (handler != null) {
					handler.post(
						new ToastUnableTrackDetails(this));
				}
			}
		}
	}

	/**
	 * Checks the submenu entry matching the stored mode each time the menu opens, so changes made
	 * through the indicator boxes show up; a missing submenu or entry is skipped.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.shuffle_mode);
		if (item != null) {
			SubMenu sub = item.getSubMenu();
			if (sub != null) {
				PlayOrder currentMode = getPlaylistMode();
				int id = (currentMode == PlayOrder.SEQUENTIAL ?
					R.id.shuffle_mode_off : R.id.shuffle_mode_on);
				MenuItem mi = sub.findItem(id);
				if (mi != null) {
					mi.setChecked(true);
				}
			}
		}
		item = menu.findItem(R.id.repeat_mode);
		if (item != null) {
			SubMenu sub = item.getSubMenu();
			if (sub != null) {
				int id = R.id.repeat_mode_off;
				switch (getRepeatMode()) {
					case OFF:
						id = R.id.repeat_mode_off;
						break;
					case ONE_TRACK:
						id = R.id.repeat_mode_single;
						break;
					case ALL_TRACKS:
						id = R.id.repeat_mode_all;
						break;
				}
				MenuItem mi = sub.findItem(id);
				if (mi != null) {
					mi.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Only for expandable playlists: the manager's last status chooses between expanding again and
	 * loading the saved copy with the one-day age; any other status leaves the list alone.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (playlistExpandable) {
			LifecycleHelper.onRestart();
			PlaylistStatus status = Audio87854_PlaylistManager.readStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				// A previous expand request was successful, so expand again.
				expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				// A saved playlist exists, so load it.
				loadPlaylist(24 * 60 * 60 * 1000);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Held until onResume, which applies it once and clears it.
		listState = savedInstanceState.getParcelable("listState");
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	 * Writes the list scroll state, the track-info fields and scroll, the progress and refresh
	 * flags and the title text under the keys onCreate and onRestoreInstanceState read back; the
	 * dialog scroll is written only while the dialog shows.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);
		if (pendingTrack != null) {
			outState.putParcelable("GettingTrackInfo", pendingTrack);
		}
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		if (showingTrackInfo && trackInfoView != null) {
			View scrollView = trackInfoView.findViewById(R.id.scrollview);
			if (scrollView != null) {
				trackInfoScrollY = scrollView.getScrollY();
				outState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		outState.putString("TrackInfoTitle", trackInfoTitle);
		outState.putString("TrackInfoAlbum", trackInfoAlbum);
		outState.putString("TrackInfoArtist", trackInfoArtist);
		outState.putString("TrackInfoYear", trackInfoYear);
		outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
		outState.putString("TrackInfoDescription", trackInfoUrl);
		outState.putBoolean("StartProgressWhenActionReady", progressWanted);
		outState.putBoolean("NeedRefreshAction", needRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		outState.putString("StatusText", statusText);
	}

	/**
	 * Binds the playback service unless bound or a bind is pending, binds the cache service, and
	 * registers each of the three receivers only when its field is null. refreshSeekBar may run
	 * before the service connects, and then it just disables the bar. A new PlaylistRefreshTask
	 * starts on every start and is cancelled in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);
		playerType = PodcastPreferences.getPlayerType(this);
		// Bind to the playback service.
		if (!serviceBound && !bindRequested) {
			bindRequested = true;
			Intent intent = new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START", null, this,
				AudioService.class);
			intent.putExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
			bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
		}
		// Bound on every start and unbound unconditionally in onStop, so the two calls stay
		// paired.
		bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
		// Start the receiver for playback service broadcasts.
		if (audioServiceReceiver == null) {
			IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new Audio87854$AudioServiceReceiver(this);
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, filter);
			}
		}
		if (setRingtoneReceiver == null) {
			IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			setRingtoneReceiver = new Audio87854$SetRingtoneReceiver(this);
			if (setRingtoneReceiver != null) {
				registerReceiver(setRingtoneReceiver, filter);
			}
		}
		if (playlistManagerReceiver == null) {
			IntentFilter filter = new IntentFilter("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87854.PlaylistManager.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistManagerReceiver = new Audio87854$PlaylistManagerReceiver(this);
			if (playlistManagerReceiver != null) {
				registerReceiver(playlistManagerReceiver, filter);
			}
		}
		refreshSeekBar();
		PlaylistRefreshTask task = new PlaylistRefreshTask();
		task.player = this;
		backgroundTask = task;
		task.execute();
	}

	/**
	 * Saves an expandable list unless the manager is already saving or expanding, cancels the
	 * refresh task, unbinds, and unregisters and nulls each receiver so onStart registers fresh
	 * ones.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (playlistExpandable && !Audio87854_PlaylistManager.isSavingOrExpanding(this)) {
			savePlaylist();
		}
		if (backgroundTask != null) {
			backgroundTask.cancel(true);
			backgroundTask = null;
		}
		// Unbinds when bound or a bind is pending; both flags are reset so the next onStart binds
		// again.
		if (serviceBound || bindRequested) {
			unbindService(playerConnection);
			serviceBound = false;
			bindRequested = false;
		}
		unbindService(cacheConnection);
		if (audioServiceReceiver != null) {
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		if (setRingtoneReceiver != null) {
			unregisterReceiver(setRingtoneReceiver);
			setRingtoneReceiver = null;
		}
		if (playlistManagerReceiver != null) {
			unregisterReceiver(playlistManagerReceiver);
			playlistManagerReceiver = null;
		}
		// Cached views are nulled so the next start looks them up again.
		trackTitleView = null;
		seekBar = null;
		hideProgressAction();
		LifecycleHelper.onStop(this);
	}

	// The members below are the helpers' names for work the screen does.
	static String formatTime(int time) {
		return TimeFormatter.format(time);
	}

	static boolean isCached(Audio87854 activity, String url) {
		return activity.isCached(url);
	}

	static void showCurrentTime(Audio87854 activity, String time) {
		activity.setCurrentTimeText(time);
	}

	/**
	 * Seeking is allowed only while the service plays this screen's list.
	 */
	boolean isSeekable() {
		return isPlayingHere();
	}

	static boolean refreshPlayerUi() {
		return false;
	}

	static boolean getListPosition() {
		return false;
	}

	/**
	 * Only hides the playback spinner; buttons and seek bar are left alone.
	 */
	static void updatePlaybackControls(Audio87854 activity) {
		activity.playbackSpinner.hide();
	}

	/**
	 * Redraws both indicators from the modes stored in preferences.
	 */
	static void updateModeIndicators(Audio87854 activity) {
		activity.updateShuffleIndicator(activity.getPlaylistMode());
		activity.updateRepeatIndicator(activity.getRepeatMode());
	}

	/**
	 * Goes through playTrack, so the list adapter must already be set.
	 */
	static void playFirstTrack(Audio87854 activity) {
		activity.playTrack(0);
	}

	/**
	 * Cancels the one-time restart at track 0 that updateListAdapter would otherwise perform.
	 */
	static void clearPendingStart(Audio87854 activity) {
		activity.needsPlaylistRefresh = false;
	}

	/** The screen keeps no task of the lost cache service. */
	static void clearServiceState(Audio87854 activity) {
	}

	/** The track-info result has come: no item is pending any more. */
	static void clearPendingTrackInfoItem(Audio87854 activity) {
		activity.pendingTrack = null;
	}

	/** A new track-info dialog starts at the top. */
	static void resetTrackInfoScroll(Audio87854 activity) {
		activity.trackInfoScrollY = 0;
	}

	/** The track-info lookup is over: its task is dropped. */
	static void clearTrackInfoTask(Audio87854 activity) {
		activity.loadTask = null;
	}
}
