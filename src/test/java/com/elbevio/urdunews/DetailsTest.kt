/*
 * Opens DetailsActivity the way a notification does: OneSignal.handleNotificationOpen with an
 * articleId makes the app start an intent, and the activity is built from that intent. Items come
 * from the stub server, with database rows seeded where a stored favorite has to show. The tests
 * cover what the item shows, the favorite toggle, the font sizes, sharing, the full-screen image
 * pager, errors and going back.
 */
package com.elbevio.urdunews

import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.elbevio.urdunews.ui.ViewPagerRTL
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** News details, opened as the app opens them, and the full-screen images they lead to. */
class DetailsTest : AppTest() {
    /** Opened as a notification of the article opens it. */
    private fun open(id: String): DetailsActivity {
        // nextStarted takes the intent the opened handler started, so each open uses up exactly
        // one started intent.
        OneSignal.handleNotificationOpen(JSONObject().put("articleId", id))
        return Robolectric.buildActivity(DetailsActivity::class.java, nextStarted()).setup().get()
    }

    private fun DetailsActivity.loaded(): DetailsActivity {
        // The pb ProgressBar becomes GONE after a failed load too, which is why the error test can
        // also wait with loaded.
        idleUntil { findViewById<ProgressBar>(R.id.pb).visibility == View.GONE }
        return this
    }

    /**
     * Builds the expected image URLs of item 1008 in the order given. For example, images(3, 2, 1)
     * yields the URLs ending -3, -2 and -1.
     */
    private fun images(vararg n: Int) = n.map { "http://localhost:8089/img/1008-$it.jpg" }

    @Test
    fun detailsShowTheItemAndKeepItsFavourite() {
        // The row is seeded with favorite 1 before opening, so the heart shows the stored value
        // before the server replies.
        dao.insertNews(section("1008", favorite = 1))
        val details = open("1008")
        val heart = details.findViewById<ImageView>(R.id.bookmart)
        assertEquals(R.drawable.ic_favorite_on_landing, shadowOf(heart.drawable).createdFromResId)
        // read is already 1 right after setup, before the load finishes.
        assertEquals(1, dao.getNews("1008").read)
        details.loaded()

        val pager = details.findViewById<ViewPagerRTL>(R.id.pager)
        assertEquals(3, pager.adapter!!.count)
        // With three images, the right-to-left pager starts on its last index, 2.
        assertEquals(2, pager.currentItem)
        // The page on screen is the child whose left edge equals the pager's scroll offset, which
        // need not be child 0.
        val firstPage = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.findViewById<ImageView>(R.id.image)
        idleUntil { firstPage.drawable != null }
        val label = details.findViewById<TextView>(R.id.label)
        // The stored label is run through the HTML parser before comparing, because the label view
        // shows parsed text.
        assertEquals(HtmlCompat.fromHtml(dao.getNews("1008").label, 0).toString(), label.text.toString())
        assertTrue(label.text.startsWith("ویڈیو:"))
        val page = shadowOf(details.findViewById<WebView>(R.id.news_content)).lastLoadDataWithBaseURL
        // The page must load against the Android resource base URL so that the relative font URL
        // inside it resolves.
        assertEquals("file:///android_res/", page.baseUrl)
        assertTrue(page.data.contains(dao.getNews("1008").content))
        assertEquals("13 January 2026", details.findViewById<TextView>(R.id.date_english).text.toString())
        // The Arabic-locale date may come out in either Arabic-Indic or Western digits, so either
        // spelling of the year passes.
        assertTrue(details.findViewById<TextView>(R.id.date_arabic).text.contains("2026") ||
            details.findViewById<TextView>(R.id.date_arabic).text.contains("٢٠٢٦"))
        assertEquals("پاکستان", details.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(1, dao.getNews("1008").read)
        assertEquals(1, dao.getNews("1008").favorite)

        // Each heart click flips favorite in the database and switches the drawable to match.
        heart.performClick()
        assertEquals(0, dao.getNews("1008").favorite)
        assertEquals(R.drawable.ic_favorite_off_landing, shadowOf(heart.drawable).createdFromResId)
        heart.performClick()
        assertEquals(1, dao.getNews("1008").favorite)

        val font = details.findViewById<View>(R.id.font)
        // Four clicks on the font button step the label through 17, 18 and 19 sp and then back to
        // 16 sp. The sizes are compared in pixels.
        val sizes = (1..4).map { font.performClick(); label.textSize }
        val sp = listOf(17f, 18f, 19f, 16f).map { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, it, app.resources.displayMetrics) }
        assertEquals(sp, sizes)

        details.findViewById<View>(R.id.share).performClick()
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is built from the item id alone.
        assertEquals("http://www.site.example/node/1008", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun tappedImageOpensFullScreenOnThatImage() {
        val details = open("1008").loaded()
        val pager = details.findViewById<ViewPagerRTL>(R.id.pager)
        (pager.adapter!!.instantiateItem(pager, pager.currentItem) as View).performClick()
        val intent = nextStarted()!!
        assertEquals(ImageFullViewActivity::class.java.name, intent.component!!.className)
        // The list sent is in pager order, the reverse of the server's, and the tapped page at
        // index 2 holds the server's first image.
        assertEquals(images(3, 2, 1), intent.getStringArrayListExtra("images"))

        val full = Robolectric.buildActivity(ImageFullViewActivity::class.java, intent).setup().get()
        val fullPager = full.findViewById<ViewPagerRTL>(R.id.pager)
        assertEquals(3, fullPager.adapter!!.count)
        // Shown reversed again, on the image tapped: the server's first.
        assertEquals(0, fullPager.currentItem)
        // After setup, the activity's intent extra reads in the server's order, the reverse of the
        // list that was sent.
        assertEquals(images(1, 2, 3), full.intent.getStringArrayListExtra("images"))
    }

    @Test
    fun unknownOrFailedItemShowsTheErrorAndEmptyIdCloses() {
        // Share still works on an item that never loaded.
        open("9999").loaded().findViewById<View>(R.id.share).performClick()
        assertEquals("http://www.site.example/node/9999", nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // An unknown id loads nothing and shows the error toast.
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast())
        // The toasts are cleared so that the next check sees only the toast from the open while
        // the server is down.
        ShadowToast.reset()
        serverDown { open("1008").loaded() }
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast())
        // An empty id finishes the activity straight away.
        assertTrue(open("").isFinishing)
    }

    @Test
    fun backWalksTheWebViewHistoryFirst() {
        val details = open("1008").loaded()
        // Two history entries let the WebView go back once. The first back stays within the page
        // and leaves the activity open, and the second back finishes it.
        shadowOf(details.findViewById<WebView>(R.id.news_content)).pushEntryToHistory("file:///android_res/")
        shadowOf(details.findViewById<WebView>(R.id.news_content)).pushEntryToHistory("https://www.site.example/")
        details.onBackPressed()
        assertTrue(!details.isFinishing)
        details.onBackPressed()
        assertTrue(details.isFinishing)
    }
}
