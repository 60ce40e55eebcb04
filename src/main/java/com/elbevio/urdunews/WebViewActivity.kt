/*
 * Plays a video whose address arrives as the "url" intent extra. Addresses containing "youtube" go
 * to a YouTube player fragment, using an id pulled out by getYoutubeID. Any other address goes to
 * a JWPlayerView that is built in code and added to the container layout. The player view is kept
 * in a field so the lifecycle overrides can pass resume, pause and destroy on to it; on the
 * YouTube path it stays null and those calls are skipped. Either path finishes the activity when
 * there is no usable id or address.
 */
package com.elbevio.urdunews

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.configuration.PlayerConfig
import com.longtailvideo.jwplayer.core.PlayerState
import com.longtailvideo.jwplayer.events.CompleteEvent
import com.longtailvideo.jwplayer.events.FullscreenEvent
import com.longtailvideo.jwplayer.events.PauseEvent
import com.longtailvideo.jwplayer.events.PlayEvent
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents
import java.util.regex.Pattern

class WebViewActivity : BaseActivity(), VideoPlayerEvents.OnFullscreenListener, VideoPlayerEvents.OnPlayListener,
        VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnCompleteListener {

    private var mPlayerView: JWPlayerView? = null
    private var mPlayerState: PlayerState? = null
    private val expression = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*"
    /* Called when the activity is first created. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview)
        val extras = intent.extras
        // Throws if the intent has no extras, or if "url" is missing or not a String.
        val url = extras!!.get("url") as String
        if(url.contains("youtube")) {
            val youTubePlayerFragment = fragmentManager
                    .findFragmentById(R.id.youtubeFragment) as YouTubePlayerFragment
            val youtubeID = getYoutubeID(url)
            if (!TextUtils.isEmpty(url) && youtubeID.length > 0) {
                youTubePlayerFragment.initialize(getString(R.string.youtube_key), object:YouTubePlayer.OnInitializedListener {
                    override fun onInitializationSuccess(provider: YouTubePlayer.Provider,
                                                         youTubePlayer: YouTubePlayer, wasRestored: Boolean) {
                        // Starts playback at 0 milliseconds.
                        youTubePlayer.loadVideo(youtubeID, 0)
                    }

                    // On failure nothing is reported and the activity stays open with an empty
                    // fragment.
                    override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {
                    }

                })
            } else {
                finish()
            }
        } else {
            if (url.length > 0) {
                val playerConfig = PlayerConfig.Builder()
                        .file(url).build()

                mPlayerView = JWPlayerView(this, playerConfig)
                // The four callbacks below record the player state from these events.
                mPlayerView!!.addOnFullscreenListener(this)
                mPlayerView!!.addOnPlayListener(this)
                mPlayerView!!.addOnPauseListener(this)
                mPlayerView!!.addOnCompleteListener(this)
                val rl = findViewById<RelativeLayout>(R.id.container)
                rl.addView(mPlayerView)
                // Playback starts as soon as the view is attached, with no user action.
                mPlayerView?.play()
            } else {
                finish()
            }
        }
    }

    /**
     * In portrait the container is 200dp tall, converted to pixels. In landscape the height is
     * heightPixels / 16 * 9, with integer division done first: 1080 / 16 = 67, and 67 * 9 = 603.
     * Landscape also needs mPlayerView to be set, because it calls setFullscreen through !!.
     */
    private fun setInitialLayoutParams() {
        val displayMetrics = resources.displayMetrics
        if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            val rl = findViewById<RelativeLayout>(R.id.container)
            val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, resources.displayMetrics).toInt()
            rl.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        } else {
            val rl = findViewById<RelativeLayout>(R.id.container)
            val height = displayMetrics.heightPixels / 16 * 9
            rl.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            mPlayerView!!.setFullscreen(true, true)
        }
    }

    /**
     * Returns capture group 1 only when the whole input matches the pattern, otherwise null.
     */
    private fun getVideoId(videoUrl: String): String? {
        //set the url format here to check which video's id needed to extract
        val pattern = Pattern.compile("http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)\n", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(videoUrl)

        return if (matcher.matches()) {
            matcher.group(1)
        } else null
    }

    fun getYoutubeID(youtubeUrl: String): String {
        var expression: String
        var videoId = ""
        return if (TextUtils.isEmpty(youtubeUrl)) {
            ""
        } else {
            expression = "^.*((youtu.be\\/)"
            expression = expression + "|(v\\/)" + "|(\\/u\\/w\\/)" + "|(embed\\/)" + "|(watch\\?))" + "\\??v?=?([^#\\&\\?]*).*"
            val pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(youtubeUrl)
            if (matcher.matches()) {
                val group: String? = matcher.group(7)
                // only a regular 11 character id is taken from the match
                if (group != null && group.length == 11) {
                    videoId = group
                }
            }
            if (TextUtils.isEmpty(videoId) && youtubeUrl.contains("youtu.be/")) {
                expression = "youtu.be/"
                val parts = youtubeUrl.split(expression.toRegex(),
                        0).dropLastWhile { it.isEmpty() }.toTypedArray()
                videoId = parts[1]
                if (videoId.contains("?")) {
                    val idParts = videoId.split("\\?".toRegex(),
                            0)
                    videoId = idParts[0]
                }
            }

            videoId
        }
    }

    override fun onResume() {
        // Resume, pause and destroy go to the player before the superclass call. The safe call
        // skips them when no JW player was created.
        mPlayerView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mPlayerView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mPlayerView?.onDestroy()
        super.onDestroy()
    }

    override fun onPause(event: PauseEvent?) {
        // Stores the state the player had before this event, not the new one.
        mPlayerState = event?.getOldState()
    }


    override fun onPlay(event: PlayEvent?) {
        mPlayerState = event?.getOldState()
    }

    override fun onComplete(event: CompleteEvent?) {
        // Completion resets the recorded state to IDLE.
        mPlayerState = PlayerState.IDLE
    }

    /**
     * Fullscreen changes are ignored.
     */
    override fun onFullscreen(event: FullscreenEvent?) {
    }
}
