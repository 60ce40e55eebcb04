/*
 * Shows one news item named by the "entityID" intent extra. It first reads any stored copy from
 * the local database, marks it read and restores the favorite icon, then fetches the item from the
 * server with RxJava and fills the image pager, label, HTML content, dates and category on the
 * main thread. The local section variable, shared by the click and subscribe lambdas, holds
 * whichever copy is current, so favorite toggles and sharing act on the server copy once it
 * arrives. Back presses step through the WebView's history before leaving.
 */
package com.elbevio.urdunews

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView

import com.elbevio.urdunews.adapters.ViewPagerImageAdapter
import com.elbevio.urdunews.local.UrduNewsDatabase
import com.elbevio.urdunews.models.Section
import com.elbevio.urdunews.network.ServiceFactory
import com.elbevio.urdunews.network.apis.GetNewsDetails
import com.elbevio.urdunews.ui.ViewPagerRTL
import com.elbevio.urdunews.utils.FormatHtml
import com.elbevio.urdunews.utils.Methods

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import me.relex.circleindicator.CircleIndicator

class DetailsActivity : BaseActivity() {
    /**
     * Holds 1 when the item is a favorite and 0 otherwise; it is copied onto the server copy so a
     * fetch keeps the user's mark.
     */
    private var isFavorite = 0
    /**
     * Index into the four label sizes used by the font click handler; it runs 0 to 3 and wraps to
     * 0.
     */
    private var fontStep = 0
    private var newsContent: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.details)
        val favoriteIcon = findViewById<ImageView>(R.id.bookmart)
        // The launching intent must carry "entityID" as a String; a missing extra fails the cast
        // to a non-null String.
        val entityID = intent.extras?.get("entityID") as String
        pb = findViewById(R.id.pb)
        var section: Section? = null
        // The stored lookup runs before the network request, so a saved item already has its
        // favorite icon set when the page opens.
        val stored = UrduNewsDatabase.getInstance(applicationContext).daoAccess().getNews(entityID)
        if (stored != null) {
            section = stored
            if (stored.favorite == 1) {
                isFavorite = 1
                favoriteIcon.setImageResource(R.drawable.ic_favorite_on_landing)
            }

            // Opening the item counts as reading it, so the stored copy is passed back to
            // insertNews with read set to 1.
            stored.read = 1
            UrduNewsDatabase.getInstance(applicationContext).daoAccess().insertNews(stored)
        }

        val fontSize = findViewById<ImageView>(R.id.font)
        // Before any copy is loaded, section is null and the label falls back to an empty string;
        // the link is always built from entityID.
        findViewById<ImageView>(R.id.share).setOnClickListener {
            shareIntent(
                section?.label ?: "",
                "http://www.site.example/node/$entityID"
            )
        }

        val newsLabel = findViewById<TextView>(R.id.label)
        newsContent = findViewById(R.id.news_content)
        // Cycles the label text size through 17, 18, 19 and back to 16 sp
        fontSize.setOnClickListener {
            if (fontStep == 0) {
                fontStep = 1
                newsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            } else if (fontStep == 1) {
                fontStep = 2
                newsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            } else if (fontStep == 2) {
                fontStep = 3
                newsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
            } else {
                fontStep = 0
                newsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }

        }
        // Flips the flag and icon at once; the database is written only when a section exists, so
        // with no stored or fetched copy the change is only visual.
        favoriteIcon.setOnClickListener {
            if (isFavorite == 1) {
                isFavorite = 0
                favoriteIcon.setImageResource(R.drawable.ic_favorite_off_landing)
                if (section != null) {
                    section!!.favorite = 0
                    section!!.read = 1
                    UrduNewsDatabase.getInstance(applicationContext).daoAccess()
                        .insertNews(section)
                }
            } else {
                isFavorite = 1
                favoriteIcon.setImageResource(R.drawable.ic_favorite_on_landing)
                if (section != null) {
                    section!!.favorite = 1
                    section!!.read = 1
                    UrduNewsDatabase.getInstance(applicationContext).daoAccess()
                        .insertNews(section)
                }
            }

        }
        // Progress is shown before the ID check; with an empty ID the activity finishes straight
        // away.
        showProgress()
        if (entityID.isNotEmpty()) {
            val pager = findViewById<ViewPagerRTL>(R.id.pager)
            val indicator = findViewById<CircleIndicator>(R.id.indicator)
            val retrofitService = ServiceFactory.createRetrofitService(
                GetNewsDetails::class.java,
                getString(R.string.base_url)
            )
            val dateArabic = findViewById<TextView>(R.id.date_arabic)
            val dateEnglish = findViewById<TextView>(R.id.date_english)
            val sectionName = findViewById<TextView>(R.id.title)
            // The request runs on a new thread and its result is delivered on the main thread,
            // where views may be touched.
            retrofitService.listNews(entityID).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ nodes ->
                    if (nodes?.data != null && nodes.data!!.apiNodePage.isNotEmpty()) {
                        // The first server entry replaces the stored copy, keeping its favorite
                        // mark, so later favorite toggles and sharing act on it.
                        section = nodes.data!!.apiNodePage[0]
                        section!!.favorite = isFavorite
                        val imagesArrayList = section!!.images
                        if (imagesArrayList != null && imagesArrayList.isNotEmpty()) {
                            // Reverse the image order for the right-to-left pager
                            for (i in 0 until imagesArrayList.size / 2) {
                                Collections.swap(imagesArrayList, i, imagesArrayList.size - 1 - i)
                            }
                            pager.adapter =
                                ViewPagerImageAdapter(applicationContext, imagesArrayList, false)
                            pager.setRtlOriented(true)
                            // After the reversal the last index holds the image that came first
                            // from the server.
                            pager.currentItem = imagesArrayList.size - 1
                            indicator.setViewPager(pager)
                        }
                        if (section!!.label != null) {
                            newsLabel.text =
                                FormatHtml.formatHtml(section!!.label)
                        }
                        if (section!!.content != null) {
                            newsContent!!.setWebChromeClient(WebChromeClient())
                            val webSettings = newsContent!!.getSettings()
                            webSettings.setJavaScriptEnabled(true)
                            newsContent!!.loadDataWithBaseURL(
                                "file:///android_res/",
                                Methods.formatTextWebView(applicationContext, section!!.content),
                                "text/html",
                                "utf-8",
                                null
                            )
                        }
                        dateArabic.text = Methods.formatDateArabic(section!!.date)
                        dateEnglish.text = Methods.formatDateEnglish(section!!.date)
                        // The last category is shown as the section name; for categories ["a",
                        // "b"] the title becomes "b".
                        if (section!!.categories != null && section!!.categories.isNotEmpty()) {
                            sectionName.text = section!!.categories[section!!.categories.size - 1]
                        }
                        // The server copy is saved with read set to 1 and the favorite value
                        // copied above.
                        section!!.read = 1
                        UrduNewsDatabase.getInstance(applicationContext).daoAccess()
                            .insertNews(section)
                        hideProgress()
                        // Leaving the lambda here skips the error toast that follows.
                        return@subscribe
                    }
                    showToast(getString(R.string.error))
                    hideProgress()
                }) { t ->
                    showToast(getString(R.string.error))
                    hideProgress()
                    t.printStackTrace()
                }
            // Returning keeps finish() for the empty-ID case only.
            return
        }
        finish()
    }

    private fun shareIntent(subject: String, body: String) {
        // The link goes in EXTRA_TEXT as plain text, and the chooser lets the user pick the
        // receiving app.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, body)
        startActivity(Intent.createChooser(shareIntent, "Share"))
    }

    override fun onBackPressed() {
        // newsContent is assigned in onCreate, so it is set by the time back is pressed; pages
        // opened inside the content are unwound before the activity closes.
        if (newsContent!!.canGoBack()) {
            newsContent!!.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
