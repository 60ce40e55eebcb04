// Stand-in for JW Player's player view: an empty view that keeps its configuration and a
// player state (nothing is decoded or shown), and tells its listeners of each state change.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerView extends FrameLayout {

    private final PlayerConfig config;
    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnPlayListener> playListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnPauseListener> pauseListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnCompleteListener> completeListeners = new ArrayList<>();
    private PlayerState state = PlayerState.IDLE;

    public JWPlayerView(Context context, PlayerConfig config) {
        super(context);
        this.config = config;
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        playListeners.add(listener);
    }

    public void addOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
        pauseListeners.add(listener);
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        completeListeners.add(listener);
    }

    /** Starts playback unless already playing; play listeners get the state before. */
    public void play() {
        if (state == PlayerState.PLAYING) {
            return;
        }
        PlayEvent event = new PlayEvent(state);
        state = PlayerState.PLAYING;
        for (VideoPlayerEvents.OnPlayListener listener : new ArrayList<>(playListeners)) {
            listener.onPlay(event);
        }
    }

    /** Activity resumed: playback that onPause() interrupted goes on. */
    public void onResume() {
        if (state == PlayerState.PAUSED) {
            play();
        }
    }

    /** Activity paused: pauses playback if playing; pause listeners get the state before. */
    public void onPause() {
        if (state != PlayerState.PLAYING) {
            return;
        }
        PauseEvent event = new PauseEvent(state);
        state = PlayerState.PAUSED;
        for (VideoPlayerEvents.OnPauseListener listener : new ArrayList<>(pauseListeners)) {
            listener.onPause(event);
        }
    }

    /** Activity destroyed: playback ends and no more events are sent. */
    public void onDestroy() {
        state = PlayerState.IDLE;
        fullscreenListeners.clear();
        playListeners.clear();
        pauseListeners.clear();
        completeListeners.clear();
    }

    /** Enters or leaves fullscreen; fullscreen listeners are told. */
    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        FullscreenEvent event = new FullscreenEvent(fullscreen);
        for (VideoPlayerEvents.OnFullscreenListener listener : new ArrayList<>(fullscreenListeners)) {
            listener.onFullscreen(event);
        }
    }

    /** Test hook: the configuration given at construction (getConfig().getFile() is the media). */
    public PlayerConfig getConfig() {
        return config;
    }

    /** Test hook: the current player state. */
    public PlayerState getState() {
        return state;
    }
}
