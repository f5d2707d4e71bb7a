package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the playlist that the album screens hand over with setPlaylist. A bundled item plays from
 * its asset under the playlist folder, a downloaded item from its complete file in the audio cache,
 * any other item from its URL. Commands arrive as the actions that the get...Action methods
 * return; each change is broadcast to the screens' receivers.
 */
public class AudioService extends Service
    implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener
{
    private static final String P = "com.dalsaDex.Al.Quran.mp3.with.urdu";

    private final ServiceBinder binder = new ServiceBinder(this);
    private MediaPlayer player;
    private Playlist playlist;
    private AudioItem currentItem = AudioItem.empty();
    private PlayerState state = PlayerState.Stopped;
    private boolean streaming;
    private int playerType;
    /** True until the first command: a screen opened on a fresh service starts its first track. */
    private boolean autoPlay = true;
    private AudioCacheService cacheService;

    private final ServiceConnection cacheConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof LocalBinder) {
                cacheService = (AudioCacheService)((LocalBinder)service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            cacheService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return START_NOT_STICKY;
        }
        playerType = intent.getIntExtra(P + ".extra.PLAYER_TYPE", playerType);
        if (action.equals(getPlayAction())) {
            autoPlay = false;
            int index = intent.getIntExtra(P + ".extra.TRACK_INDEX", -1);
            if (playlist != null && index == -1) {
                index = Math.max(playlist.getCurrentIndex(), 0);
            }
            // The paused track resumes; playing or preparing it again is left alone.
            if (state != PlayerState.Stopped && playlist != null && playlist.isValidIndex(index)
                    && playlist.getItem(index).isSameAs(currentItem)) {
                if (state == PlayerState.Paused) {
                    resume();
                }
            } else {
                play(index);
            }
        } else if (action.equals(getPauseAction())) {
            // Pause also resumes a paused track (the screens' "resume" menu sends it).
            if (state == PlayerState.Playing) {
                player.pause();
                setState(PlayerState.Paused);
            } else if (state == PlayerState.Paused) {
                resume();
            }
        } else if (action.equals(getStopAction())) {
            stop();
        } else if (action.equals(getNextAction())) {
            // With no track to move to (an end of the playlist with repeat off), playback stays.
            if (playlist != null && playlist.next(AdvanceMode.MANUAL)) {
                play(playlist.getCurrentIndex());
            }
        } else if (action.equals(getPreviousAction())) {
            if (playlist != null && playlist.previous()) {
                play(playlist.getCurrentIndex());
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        unbindService(cacheConnection);
        super.onDestroy();
    }

    private void play(int index) {
        if (playlist == null || !playlist.isValidIndex(index)) {
            return;
        }
        releasePlayer();
        playlist.setCurrentIndex(index);
        currentItem = playlist.getItem(index);
        streaming = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        setState(PlayerState.Preparing);
        broadcast(new Intent(P + ".broadcast.TRACK_CHANGED"));
        broadcast(new Intent(P + ".broadcast.NOW_PLAYING_TEXT_CHANGED")
                .putExtra(P + ".extra.NOW_PLAYING_TEXT", getNowPlayingText()));
        try {
            if (currentItem.isAsset()) {
                AssetFileDescriptor fd = getAssets().openFd(playlist.getAssetPath(currentItem));
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                String cached = getCachedPath(currentItem.getLocation());
                streaming = cached == null;
                player.setDataSource(streaming ? currentItem.getLocation() : cached);
            }
            player.prepareAsync();
        } catch (Exception e) {
            fail();
        }
    }

    /** The complete downloaded file of a URI in the audio cache, or null when it holds none. */
    String getCachedPath(String uri) {
        AudioCacheService cache = cacheService;
        return cache != null && cache.isCached(uri) ? cache.getPath(uri) : null;
    }

    private void resume() {
        player.start();
        setState(PlayerState.Playing);
    }

    private void stop() {
        releasePlayer();
        setState(PlayerState.Stopped);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void fail() {
        stop();
        broadcast(new Intent(P + ".broadcast.ERROR").putExtra(P + ".extra.ERROR_MESSAGE",
                getString(R.string.unable_to_play, currentItem.getTitle())));
    }

    private void setState(PlayerState newState) {
        state = newState;
        if (playlist != null) {
            playlist.setPlayerState(newState);
        }
        broadcast(new Intent(P + ".broadcast.STATE_CHANGED")
                .putExtra(P + ".extra.STATE", newState.name())
                .putExtra(P + ".extra.PLAYER_TYPE", playerType));
    }

    private void broadcast(Intent intent) {
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == player) {
            resume();
        }
    }

    /** At a track's end the playlist moves on by its repeat mode and play order. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == player) {
            if (playlist != null && playlist.next(AdvanceMode.AUTOMATIC)) {
                play(playlist.getCurrentIndex());
            } else {
                stop();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == player) {
            fail();
        }
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mp == player) {
            broadcast(new Intent(P + ".broadcast.POSITION_CHANGED")
                    .putExtra(P + ".extra.SEEK_POSITION", mp.getCurrentPosition()));
        }
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    /** The screen's playlist object itself: screen, adapter and service then share it. */
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    /** Commits the playlist last set: it takes over the player state, which marks the list rows. */
    public void applyPlaylist() {
        if (playlist != null) {
            playlist.setPlayerState(state);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlayEnabled() {
        return autoPlay;
    }

    /** Screens that find the service stopped start their album's first track. */
    public boolean isAutoPlayIfIdleEnabled() {
        return isStopped();
    }

    public void setPlayOrder(PlayOrder order) {
        if (playlist != null) {
            playlist.setPlayOrder(order);
        }
    }

    public PlayOrder getPlayOrder() {
        return playlist != null ? playlist.getPlayOrder() : PlayOrder.SEQUENTIAL;
    }

    public void setRepeatMode(RepeatMode mode) {
        if (playlist != null) {
            playlist.setRepeatMode(mode);
        }
    }

    public RepeatMode getRepeatMode() {
        return playlist != null ? playlist.getRepeatMode() : RepeatMode.OFF;
    }

    public String getPlayAction() {
        return P + ".audio.action.PLAY";
    }

    public String getPauseAction() {
        return P + ".audio.action.PAUSE";
    }

    public String getStopAction() {
        return P + ".audio.action.STOP";
    }

    public String getNextAction() {
        return P + ".audio.action.NEXT";
    }

    public String getPreviousAction() {
        return P + ".audio.action.PREVIOUS";
    }

    public PlayerState getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == PlayerState.Playing;
    }

    public boolean isPaused() {
        return state == PlayerState.Paused;
    }

    public boolean isStopped() {
        return state == PlayerState.Stopped;
    }

    /** Stopped with no track ever loaded. */
    public boolean isIdle() {
        return isStopped() && currentItem == AudioItem.empty();
    }

    /** Whether the current item plays from the network rather than an asset or a cached file. */
    public boolean isStreaming() {
        return streaming && state != PlayerState.Stopped;
    }

    /** A track is loaded in the player: position and duration are known. */
    public boolean isPrepared() {
        return state == PlayerState.Playing || state == PlayerState.Paused;
    }

    public AudioItem getCurrentItem() {
        return currentItem;
    }

    public String getNowPlayingText() {
        return state == PlayerState.Stopped ? "" : currentItem.getTitle();
    }

    /** Milliseconds, or -1 without a loaded track. */
    public int getPosition() {
        return isPrepared() ? player.getCurrentPosition() : -1;
    }

    public int getDuration() {
        return isPrepared() ? player.getDuration() : -1;
    }

    public void seekTo(int msec) {
        if (isPrepared()) {
            player.seekTo(msec);
        }
    }
}
