// Stand-in for the YouTube Android Player API: a platform fragment whose initialize() succeeds
// at once with a player that only records the video it is asked to load (nothing is played).
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private RecordingPlayer player;

    public YouTubePlayerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = new RecordingPlayer();
        listener.onInitializationSuccess(this, player, false);
    }

    /** Test hook: the id last given to loadVideo(), or null before any. */
    public String getLoadedVideoId() {
        return player == null ? null : player.videoId;
    }

    private static final class RecordingPlayer implements YouTubePlayer {
        private String videoId;

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            this.videoId = videoId;
        }
    }
}
