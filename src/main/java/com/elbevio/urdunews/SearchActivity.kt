/*
 * Runs a news search screen. Pressing the keyboard's search action sends the trimmed query to the
 * SearchNews Retrofit service for a first page of 10, then shows the results with a count and
 * hides the search form. Scrolling near the end lets the endless-scroll listener fetch later pages
 * and append them to the shared sections list until its size matches the total the server
 * reported. A new search resets page, sections and the scroll state and cancels requests still
 * running; tapping a row opens DetailsActivity, and back returns from the results to the form
 * before leaving.
 */
package com.elbevio.urdunews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.urdunews.adapters.NewsListAdapter
import com.elbevio.urdunews.models.Section
import com.elbevio.urdunews.network.ServiceFactory
import com.elbevio.urdunews.network.apis.SearchNews
import com.elbevio.urdunews.utils.EndlessScrollListener
import com.elbevio.urdunews.utils.RecyclerItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SearchActivity : BaseActivity() {

    var resultsAdapter: NewsListAdapter? = null
    private lateinit var newsListing: RecyclerView
    /**
     * Next page to request for the current query; it only moves from 0 to 1 after a first response
     * that had items.
     */
    private var page = 0
    private lateinit var searchString: String
    private lateinit var searchResults: TextView
    /**
     * Result count from the latest response; loading more stops once sections holds this many
     * items.
     */
    private var total: Int? = 0
    /**
     * Every item loaded for the current query, in display order, and the list that taps are looked
     * up in.
     */
    private val sections = ArrayList<Section>()
    private lateinit var searchLayout: LinearLayout
    private lateinit var endlessScroll: EndlessScrollListener
    /** The requests in flight, dropped on a new search and when the screen is destroyed. */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity)
        val text = findViewById<EditText>(R.id.search_text)
        pb = findViewById(R.id.pb)
        this.findViewById<ImageView>(R.id.back).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view:View){
                onBackPressed()
            }
        })
        newsListing = findViewById<RecyclerView>(R.id.list)
        val layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        newsListing.layoutManager = layoutManager
        searchResults = findViewById<TextView>(R.id.number_search_results)
        searchLayout = findViewById<LinearLayout>(R.id.search_layout)
        // Built once and shared by the first-page request and every later page request.
        val service = ServiceFactory.createRetrofitService(SearchNews::class.java, getString(R.string.base_url))
        text.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The predicate trims every character at or below a space, so control characters
                // go too, and a query of only blanks counts as empty.
                searchString = text.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(searchString)) {
                    // A new search starts over from its first page.
                    page = 0
                    sections.clear()
                    // Without this the listener would keep the counts from the previous result
                    // list and could skip or repeat page loads.
                    endlessScroll.resetState()
                    // Cancels any request from an earlier search, so a late response can't add its
                    // items to the new query's list.
                    disposables.clear()
                    hideKeyboard()
                    showProgress()
                    disposables.add(service.getNews(searchString, 10.toString(), page.toString())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer { articles ->
                                hideProgress()
                                total = articles.total
                                val pages = articles.data!!.apiTermPage
                                // An empty first page changes nothing on screen and leaves page at
                                // 0, so the form stays visible.
                                if (pages.isNotEmpty()) {
                                    sections.addAll(pages)
                                    page += 1
                                    searchResults.visibility = View.VISIBLE
                                    searchResults.text = getString(R.string.search_results,articles.total.toString())
                                    searchLayout.visibility = View.GONE
                                    // A new adapter is made for each search rather than reusing
                                    // the old one, so no items from a previous query remain.
                                    resultsAdapter = NewsListAdapter(applicationContext, pages)
                                    newsListing.adapter = resultsAdapter
                                    newsListing.visibility = View.VISIBLE
                                }
                            }, Consumer{ throwable ->
                                hideProgress()
                                showToast(getString(R.string.error))
                                throwable.printStackTrace()
                            }))
                } else {
                    showToast(getString(R.string.enter_text_search))
                }
                // Returning true consumes the search action; any other editor action returns false
                // and keeps its default handling.
                return@setOnEditorActionListener true
            }
            false
        }
        endlessScroll = object : EndlessScrollListener(layoutManager) {
            // The page argument comes from the listener and hides the field of the same name, so
            // the request uses the listener's count.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // For example, with total 25 and 10 items per response, loads continue after 10
                // and 20 items but stop once sections reaches 25.
                if (total!! != sections.size) {
                    // A page below 1 would request the first page again, which the search action
                    // already loaded.
                    if (page >= 1) {
                        disposables.add(service.getNews(searchString, 10.toString(), page.toString())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        Consumer { articles ->
                                            hideProgress()
                                            total = articles.total
                                            val pages = articles.data!!.apiTermPage
                                            if (pages.isNotEmpty()) {
                                                sections.addAll(pages)
                                                resultsAdapter!!.addItems(sections)
                                            }
                                        },
                                        Consumer { throwable ->
                                            hideProgress()
                                            showToast(getString(R.string.error))
                                            throwable.printStackTrace()
                                        }))
                    }
                }
            }
        }
        newsListing.addOnScrollListener(endlessScroll)
        newsListing.addOnItemTouchListener(
                RecyclerItemClickListener(applicationContext, object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemLongPress(childView: View, position: Int) {
                    }

                    override fun onItemClick(childView: View, position: Int) {
                        val intent = Intent(applicationContext, DetailsActivity::class.java)
                        // Position indexes sections, so it relies on the adapter's rows being in
                        // the same order as that list.
                        intent.putExtra("entityID", sections[position].entityID)
                        startActivity(intent)
                    }
                })
        )
    }

    override fun onBackPressed() {
        // While results are showing, the form is hidden, so back swaps the views instead of
        // closing the screen.
        if(searchLayout.visibility == View.GONE) {
            searchLayout.visibility = View.VISIBLE
            newsListing.visibility = View.GONE
            searchResults.visibility = View.GONE
        }else{
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending requests so no callback touches this screen's views after it is gone.
        disposables.clear()
    }

    private fun hideKeyboard() {
        // With nothing focused there is no window token to pass, so the keyboard is left alone.
        if (currentFocus != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = currentFocus!!
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
