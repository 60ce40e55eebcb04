// Stand-in for JW Player's pause event: sent when playback pauses, with the state before it.
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

public class PauseEvent {

    private final PlayerState oldState;

    public PauseEvent(PlayerState oldState) {
        this.oldState = oldState;
    }

    public PlayerState getOldState() {
        return oldState;
    }
}
