/*
 * Shows a grid of videos for one news category at a time, picked from a spinner. Each pick cancels
 * any pending request, fetches that category's items over Retrofit with RxJava, keeps only items
 * that carry a video link and hands them to a VideoListAdapter. The same filtered list is kept in
 * sections, which the touch listener indexes to open the tapped video's link in WebViewActivity.
 * The progress bar pb and the disposables container are inherited and shared by every request.
 */
package com.elbevio.urdunews.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elbevio.urdunews.R
import com.elbevio.urdunews.WebViewActivity
import com.elbevio.urdunews.adapters.VideoListAdapter
import com.elbevio.urdunews.models.Section
import com.elbevio.urdunews.network.ServiceFactory
import com.elbevio.urdunews.network.apis.GetVideos
import com.elbevio.urdunews.ui.GridSpacingItemDecoration
import com.elbevio.urdunews.utils.RecyclerItemClickListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VideoFragment : BaseFragment() {
    /**
     * Holds the items the grid currently shows and is replaced on each successful reply.
     */
    private var sections: List<Section>? = null
    /**
     * Matched by index to the five spinner labels built below, so ids[pos] is the query value for
     * the picked label, and both must keep the same order.
     */
    private val ids = arrayOf("81", "161,151", "208776", "106", "215581")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.gallery_fragment, container, false)
        val category = rootView.findViewById<Spinner>(R.id.category)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.list)

        recyclerView.setHasFixedSize(true)
        // For example, a 1080 px wide screen at density 2.625 is about 411 dp wide, which gives 2
        // columns.
        val spanCount = calculateNoOfColumns()
        val layoutManager = GridLayoutManager(context, spanCount)
        // The first item fills a whole row and every later one takes one cell, so with 2 columns
        // position 0 spans 2 and positions 1 and 2 share the next row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 0) {
                    return spanCount
                }
                return 1
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(GridSpacingItemDecoration(spanCount, 3, false))

        // The label order here must match the order of ids.
        val list = ArrayList<String>()
        list.add(getString(R.string.pakistan))
        list.add(getString(R.string.east))
        list.add(getString(R.string.world))
        list.add(getString(R.string.kheil))
        list.add(getString(R.string.multi_media))


        // Assigned before the listener is set so that showProgress and hideProgress can reach it
        // when the first request starts.
        pb = rootView.findViewById(R.id.pb)
        // A tapped position indexes sections, which holds the same filtered list the adapter
        // shows.
        recyclerView.addOnItemTouchListener(RecyclerItemClickListener(context!!, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(context!!, WebViewActivity::class.java)
                intent.putExtra("url", sections!![position].video)
                startActivity(intent)

            }

            override fun onItemLongPress(childView: View, position: Int) {

            }
        }))
        // activity must be attached here, as the !! throws otherwise.
        val dataAdapter = ArrayAdapter(activity!!, R.layout.spinner_item, list)
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        category.adapter = dataAdapter
        category.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A spinner also calls this once for its default item when it first lays out, so the
            // first category loads without user input.
            override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
                showProgress()
                // A slower reply for the category chosen before must not replace this one's list.
                disposables.clear()
                val baseUrl = getString(R.string.base_url)
                // A new Retrofit service is built for each pick from the base URL resource.
                val apiService = ServiceFactory.createRetrofitService(GetVideos::class.java, baseUrl)
                // Network work runs on a new thread and the result arrives on the main thread,
                // where the RecyclerView may be changed.
                disposables.add(apiService.listVideos(ids[pos])
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it != null) {
                            sections = it.data?.apiTermPage!![0].data

                            // Keeps only items whose video is neither null nor empty, so out of
                            // three items where one has a null video and one an empty video, one
                            // remains.
                            val videos: List<Section> = sections!!.filter { section ->
                                section.video!=null&&section.video.isNotEmpty()
                            }
                            if (!(sections?.isEmpty()!!))
                                recyclerView.adapter = VideoListAdapter(videos, context!!)
                            else
                                recyclerView.adapter = VideoListAdapter(ArrayList(), context!!)
                            // item clicks index into the list the adapter shows
                            sections = videos
                        }
                        // Runs after every success, even when the reply is null.
                        hideProgress()
                    },
                        {
                            // Progress is hidden on failure too, so the indicator does not stay
                            // up, and the previous category's videos are cleared.
                            hideProgress()
                            recyclerView.adapter = VideoListAdapter(ArrayList(), context!!)
                            showToast(getString(R.string.error))
                            it.printStackTrace()
                        }))
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }


        return rootView
    }

    private fun calculateNoOfColumns(): Int {
        val displayMetrics = resources.displayMetrics
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        // toInt truncates, so 411 dp gives 2 columns, not 3.
        return (dpWidth / 180).toInt()
    }

}
