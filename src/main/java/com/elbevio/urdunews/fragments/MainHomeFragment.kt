/*
 * Shows the home feed as a vertical list of sections grouped under category headers. getData is
 * the single loader. A null adapter marks a fresh load: it clears the sections, shows a spinner,
 * and blocks touches on the window until the reply or error arrives. onResume and pull-to-refresh
 * reset the adapter to start over. The scroll listener asks for more pages until the loaded
 * section count reaches the reported total. inProgress stops these triggers from overlapping.
 */
package com.elbevio.urdunews.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elbevio.urdunews.R
import com.elbevio.urdunews.adapters.home.HomeListAdapter
import com.elbevio.urdunews.adapters.home.HomeListingItem
import com.elbevio.urdunews.models.HomeResult
import com.elbevio.urdunews.models.HomeSection
import com.elbevio.urdunews.network.ServiceFactory
import com.elbevio.urdunews.network.apis.PostHomeListing
import com.elbevio.urdunews.utils.EndlessScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MainHomeFragment : BaseFragment() {
    /**
     * Holds every section received since the last fresh load. Its size is compared with total to
     * decide whether more pages exist.
     */
    private val sections: MutableList<HomeSection> = ArrayList()
    private var pageNo = 0
    private var total = 0
    private var id = ""
    /**
     * This is set at the start of getData and cleared by either the reply or the error handler.
     */
    private var inProgress = false
    private var swipeContainer: SwipeRefreshLayout? = null
    private var frameLayout: FrameLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: HomeListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.main_listing_fragment, container, false)
        pb = view.findViewById(R.id.pb)
        frameLayout = view.findViewById<FrameLayout>(R.id.frame)
        recyclerView = view.findViewById<RecyclerView>(R.id.list)
        val llm = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.layoutManager = llm
        val dividerItemDecoration = DividerItemDecoration(
            recyclerView!!.context,
            llm.orientation
        )
        recyclerView!!.addItemDecoration(dividerItemDecoration)
        swipeContainer = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

        // Setup refresh listener which triggers new data loading
        swipeContainer?.setOnRefreshListener {
            // A refresh during a running load only stops the refresh spinner, so this path never
            // starts a second request.
            if (!inProgress) {
                adapter = null
                pageNo = 0
                getData()
            } else {
                swipeContainer?.isRefreshing = false
            }
        }
        // Configure the refreshing colors
        swipeContainer?.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light,
        )
        recyclerView?.addOnScrollListener(object : EndlessScrollListener(llm) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Paging stops once the count matches the server total. With total 40 and 40
                // sections loaded, no request is made. Before the first reply both values are 0,
                // so scrolling triggers nothing.
                if (total != sections.size) {
                    if (page > 0) {
                        pageNo = page
                        getData()
                    }
                }
            }
        })
        return view
    }

    private fun getData() {
        inProgress = true
        if (adapter == null) {
            sections.clear()
            pageNo = 0
            // Pull-to-refresh already shows its own indicator, so the progress bar is shown only
            // for loads started elsewhere, such as onResume.
            if (!swipeContainer!!.isRefreshing) {
                showProgress()
            }
            if (activity != null) {
                // Block touches while the first page loads
                if (!requireActivity().isDestroyed && isAdded) {
                    requireActivity().window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                }
            }
        }
        val retroService = ServiceFactory.createRetrofitService(PostHomeListing::class.java, getString(R.string.base_url))
        disposables.add(retroService.listHome("81,161,208776,106831,71,106,215581")
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<HomeResult> { results ->
                total = results.total ?: 0
                val items: MutableList<HomeListingItem> = ArrayList()
                var prevCat = ""
                // Insert a header item whenever the category changes
                for (s in results.data!!.apiTermPage) {
                    // Each section needs at least one story with at least one category, because
                    // the header category is read from index 0 of both.
                    val currentCat = s.data[0].categories[0]
                    // A header is added only when the category changes. For sections in categories
                    // A, A, B, the items are header A, A, A, header B, B.
                    if (currentCat != prevCat) {
                        prevCat = currentCat
                        items.add(HomeListingItem(prevCat, null))
                    }
                    items.add(HomeListingItem(null, s))
                }
                sections.addAll(results.data!!.apiTermPage)
                inProgress = false
                if (adapter == null) {
                    adapter = HomeListAdapter(items)
                    recyclerView!!.adapter = adapter
                }
                if (swipeContainer != null) {
                    swipeContainer!!.isRefreshing = false
                }
                if (activity != null) {
                    if (!requireActivity().isDestroyed && isAdded) {
                        // This clears the touch block set at the start of a fresh load. Clearing a
                        // flag that was never set changes nothing.
                        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                }
                hideProgress()
            }, Consumer<Throwable> { throwable ->
                if (activity != null) {
                    if (!requireActivity().isDestroyed && isAdded) {
                        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                }
                inProgress = false
                swipeContainer?.isRefreshing = false
                hideProgress()
                showToast(getString(R.string.error))
                throwable.printStackTrace()
            }))
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground reloads from the first page, unless a load is already
        // running.
        if (!inProgress) {
            adapter = null
            getData()
        }
    }
}
