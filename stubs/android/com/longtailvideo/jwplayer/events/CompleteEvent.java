// Stand-in for JW Player's complete event: sent when the media has played to its end.
package com.longtailvideo.jwplayer.events;

public class CompleteEvent {
}
