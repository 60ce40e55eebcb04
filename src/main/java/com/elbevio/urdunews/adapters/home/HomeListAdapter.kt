/*
 * Holds the rows of the home feed and shows each row as one of two views: a title line, or a
 * nested vertical list of a section's news filled by HomeSubCategoryListAdapter. getItemViewType
 * chooses the kind by whether the row's title is null. onCreateViewHolder inflates the layout for
 * that kind, and onBindViewHolder fills whichever holder it gets back. Rows are read by position
 * and are never changed here.
 */
package com.elbevio.urdunews.adapters.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elbevio.urdunews.R

/**
 * The home feed: items with a title show the category name, items with a section list its news
 * in a nested list.
 */
class HomeListAdapter(private val items: List<HomeListingItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_TITLE = 0
    private val TYPE_SECTION = 1

    /**
     * A row with both a title and a section counts as a title. A row with neither counts as a
     * section and then fails at section!! when it is bound.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].title != null) TYPE_TITLE else TYPE_SECTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_TITLE) {
            TitleHolder(inflater.inflate(R.layout.home_list_title, parent, false))
        } else {
            SectionHolder(inflater.inflate(R.layout.home_list_section, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The match is on the holder's class rather than on the view type. That is sound because
        // each holder class is only created for its own type.
        when (holder) {
            is TitleHolder -> holder.title.text = item.title
            // The home feed has no category id to hand on as the details' "parentID".
            is SectionHolder -> holder.list.adapter = HomeSubCategoryListAdapter(holder.itemView.context, item.section!!.data, "")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
    }

    private class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val list: RecyclerView = itemView.findViewById(R.id.list)

        /**
         * The layout manager is set once, when the holder is created, so a rebind only swaps in a
         * new adapter for the nested list.
         */
        init {
            list.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        }
    }
}
