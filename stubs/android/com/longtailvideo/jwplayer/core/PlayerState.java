// Stand-in for JW Player's player states.
package com.longtailvideo.jwplayer.core;

public enum PlayerState {
    IDLE,
    PLAYING,
    PAUSED,
    COMPLETE
}
