/*
 * Tests the video section. Menu entry 8 sends a video-filtered composed request for the chosen
 * category, and a spinner switches among five categories. A tapped cell starts the player screen
 * with the video's address. A YouTube address is cut to its id, and that id is loaded in the
 * player fragment. Given a file address, the player screen plays it in JW Player; it closes for an
 * empty address or a YouTube address with no accepted id.
 */
package com.elbevio.urdunews

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.youtube.player.YouTubePlayerFragment
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.core.PlayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Video albums from the drawer, and the player they open. */
class VideoTest : AppTest() {
    /**
     * Builds the player screen straight from an intent carrying the url extra, running its full
     * setup.
     */
    private fun player(url: String?) =
        Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra("url", url)).setup().get()

    private fun videoRequests() = requests().filter { it.contains("filter=video") }

    @Test
    fun eachCategoryListsItsVideosAndATapPlaysOne() {
        val view = launchHome().tapMenu(8)!!.requireView()
        val grid = view.findViewById<RecyclerView>(R.id.list)
        idleUntil { grid.adapter != null }
        assertEquals(listOf("POST /composed?filter=video multiterm=81"), videoRequests())
        assertEquals(5, grid.adapter!!.itemCount)
        assertEquals(0, grid.adapter!!.getItemViewType(0))
        assertEquals(1, grid.adapter!!.getItemViewType(1))

        val spinner = view.findViewById<Spinner>(R.id.category)
        val ids = listOf("81", "161,151", "208776", "106", "215581")
        assertEquals(ids.size, spinner.adapter.count)
        // The loop starts at position 1, since position 0's request was made on opening. Each
        // selection adds exactly one request, so the count is the position plus one.
        for ((position, id) in ids.withIndex().drop(1)) {
            // false turns off the selection animation.
            spinner.setSelection(position, false)
            idleUntil { videoRequests().size == position + 1 && grid.adapter!!.itemCount > 0 }
            assertEquals("POST /composed?filter=video multiterm=$id", videoRequests().last())
        }
        // Kheil's only video, then the header of Multimedia's two.
        spinner.setSelection(3, false)
        // Position 3 is chosen again after the loop; six requests show that reselecting it still
        // sends a fresh request.
        idleUntil { videoRequests().size == 6 && grid.adapter!!.itemCount == 1 }
        idleUntil { grid.layoutManager!!.findViewByPosition(0) != null }
        val cell = grid.layoutManager!!.findViewByPosition(0)!!
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, action, cell.left + 5f, cell.top + 5f, 0))
        }
        val intent = nextStarted()!!
        assertEquals("https://www.youtube.com/watch?v=demoVideo01", intent.getStringExtra("url"))
        val youtube = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val fragment = youtube.fragmentManager.findFragmentById(R.id.youtubeFragment) as YouTubePlayerFragment
        assertEquals("demoVideo01", fragment.loadedVideoId)
    }

    @Test
    fun playerTakesYoutubeIdsOrPlaysTheFileOrCloses() {
        val player = player("http://localhost:8089/video/1005.mp4")
        val view = player.findViewById<RelativeLayout>(R.id.container).getChildAt(0) as JWPlayerView
        assertEquals("http://localhost:8089/video/1005.mp4", view.config.file)
        assertEquals(PlayerState.PLAYING, view.state)

        val forms = listOf("https://www.youtube.com/watch?v=abcdefghijk&t=3", "https://www.youtube.com/embed/abcdefghijk",
            "http://youtube.com/v/abcdefghijk?x=1", "https://youtu.be/abcdefghijk")
        // Each URL form gives the same eleven-character id. The URL is passed as the assertion
        // message, so a failure names the form that broke.
        for (url in forms) assertEquals(url, "abcdefghijk", player.getYoutubeID(url))
        assertEquals("", player.getYoutubeID("https://www.youtube.com/watch?v=short"))

        // The address whose id was rejected above closes the screen, and so does an empty address.
        assertTrue(player("https://www.youtube.com/watch?v=short").isFinishing)
        assertTrue(player("").isFinishing)
    }
}
