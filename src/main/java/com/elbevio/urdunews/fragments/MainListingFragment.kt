/*
 * Shows a paged, pull-to-refresh list of sections for the category id passed in the fragment
 * arguments, loading each page from the news listing service. The view setup in onCreateView wires
 * the swipe and scroll listeners, and every load then goes through getData. A null adapter is the
 * shared signal for a fresh load: refresh and resume clear it, and getData then empties the list,
 * resets to page 0 and blocks touches until the request ends. The sections list, the total and the
 * inProgress flag are shared between the listeners and the request callbacks.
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
import com.elbevio.urdunews.adapters.home.HomeSubCategoryListAdapter
import com.elbevio.urdunews.models.Section
import com.elbevio.urdunews.models.SectionResult
import com.elbevio.urdunews.network.ServiceFactory
import com.elbevio.urdunews.network.apis.GetNewsListing
import com.elbevio.urdunews.utils.EndlessScrollListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class MainListingFragment : BaseFragment() {
    /**
     * Accumulates items across every loaded page; the adapter is built on or refreshed with this
     * same list.
     */
    private val sections: MutableList<Section> = ArrayList()
    private var recyclerView: RecyclerView? = null
    private var adapter: HomeSubCategoryListAdapter? = null
    /**
     * Page index sent with the next request; a fresh load resets it to 0, and the scroll listener
     * moves it forward.
     */
    private var pageNo = 0
    private var id = ""
    private var swipeContainer: SwipeRefreshLayout? = null
    /**
     * True from the start of getData until its success or error callback runs, so refresh and
     * resume don't start a second request on top of one in flight.
     */
    private var inProgress = false
    /**
     * Item count reported by the last response; it is compared with sections.size to decide
     * whether more pages exist.
     */
    private var total = 0
    private var frameLayout: FrameLayout? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.main_listing_fragment, container, false)
        pb = view.findViewById(R.id.pb)
        frameLayout = view.findViewById<FrameLayout>(R.id.frame)
        // The category id is required: a missing arguments bundle or "id" entry throws here.
        id = arguments!!.getString("id")!!
        recyclerView = view.findViewById<RecyclerView>(R.id.list)
        val llm = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView!!.layoutManager = llm
        val dividerItemDecoration = DividerItemDecoration(
            recyclerView!!.context, llm.orientation
        )
        recyclerView!!.addItemDecoration(dividerItemDecoration)
        swipeContainer = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeContainer!!.setOnRefreshListener {
            // Clearing the adapter makes getData treat this as a fresh load from page 0.
            if (!inProgress) {
                adapter = null
                pageNo = 0
                getData()
            } else {
                // A load is already running, so the spinner is dismissed at once.
                swipeContainer!!.isRefreshing = false
            }
        }
        swipeContainer!!.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        recyclerView!!.addOnScrollListener(object :
            EndlessScrollListener(llm) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Loads more only while fewer items are held than the reported total, e.g. total
                // 25 with 20 held loads again, but 25 of 25 does not.
                if (total != sections.size) {
                    if (page >= 1) {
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
        // Fresh-load branch: it starts from an empty list and page 0. The centre progress view is
        // skipped when the swipe spinner is already showing.
        if (adapter == null) {
            sections.clear()
            pageNo = 0
            if (!swipeContainer!!.isRefreshing) {
                showProgress()
            }
            if (activity != null && !activity!!.isDestroyed &&
                isAdded
            ) {
                // Ignores touches on the whole window during a fresh load; both callbacks clear
                // this flag again.
                activity!!.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }
        }
        val baseUrl = getString(R.string.base_url)
        val service = ServiceFactory.createRetrofitService(GetNewsListing::class.java, baseUrl)
        // The subscription is added to disposables, and its callbacks run on the main thread,
        // where they touch views.
        disposables.add(service.listNews(id, "10", pageNo.toString())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: SectionResult? ->
                total = result!!.total!!
                sections.addAll(result.data!!.apiTermPage)
                inProgress = false
                // On a later page the existing adapter is refreshed with the grown list; after a
                // fresh load a new adapter is created and attached.
                if (adapter != null) {
                    adapter!!.refresh(sections)
                } else {
                    adapter = HomeSubCategoryListAdapter(context!!, sections, id)
                    recyclerView!!.adapter = adapter
                }
                if (swipeContainer != null) {
                    swipeContainer!!.isRefreshing = false
                }
                // The activity may be gone by the time the response arrives, so the window is
                // touched only while it is alive and the fragment is attached.
                if (activity != null && !activity!!.isDestroyed && isAdded) {
                    activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
                hideProgress()
            }, { e: Throwable ->
                if (activity != null && !activity!!.isDestroyed && isAdded) {
                    activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
                inProgress = false
                swipeContainer?.isRefreshing = false
                hideProgress()
                showToast(getString(R.string.error))
                e.printStackTrace()
            }))
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 0 each time the fragment resumes, unless a request is still running.
        if (!inProgress) {
            adapter = null
            getData()
        }
    }
}
