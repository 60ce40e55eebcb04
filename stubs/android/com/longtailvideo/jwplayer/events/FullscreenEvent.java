// Stand-in for JW Player's fullscreen event: sent when the player enters or leaves fullscreen.
package com.longtailvideo.jwplayer.events;

public class FullscreenEvent {

    private final boolean fullscreen;

    public FullscreenEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }
}
