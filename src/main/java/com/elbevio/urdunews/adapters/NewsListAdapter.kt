/*
 * Binds sections into the rows of a RecyclerView, showing a picture from the first image URL
 * through Picasso, a label, and the date in Arabic and English formats. The data set is swapped as
 * a whole by addItems, which then redraws every row. No click handling is attached to the rows
 * here.
 */
package com.elbevio.urdunews.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.elbevio.urdunews.R
import com.elbevio.urdunews.models.Section
import com.elbevio.urdunews.utils.Methods

class NewsListAdapter(private val context: Context, private var sections: List<Section>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class ViewItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val newsImage: ImageView = itemView.findViewById(R.id.news_image)
        val newsLabel: TextView = itemView.findViewById(R.id.news_label)
        val dateArabic: TextView = itemView.findViewById(R.id.date_arabic)
        val dateEnglish: TextView = itemView.findViewById(R.id.date_english)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewItem(LayoutInflater.from(parent.context).inflate(R.layout.news_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = sections[position]
        // The cast holds because onCreateViewHolder creates only ViewItem holders.
        val h = holder as ViewItem
        h.newsLabel.text = section.label
        // A recycled row may still show, or be loading, the picture of the section it held before.
        Picasso.get().cancelRequest(h.newsImage)
        h.newsImage.setImageDrawable(null)
        // With null or empty images the picture stays cleared; otherwise only the first URL is
        // loaded, scaled to fill the view.
        if (section.images != null)
            if (section.images!!.isNotEmpty())
                Picasso.get().load(section.images!![0]).fit().centerCrop().into(h.newsImage)
        h.dateArabic.text = Methods.formatDateArabic(section.date)
        h.dateEnglish.text = Methods.formatDateEnglish(section.date)
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    /**
     * Takes the given list as the whole new data set, so earlier items are not kept;
     * notifyDataSetChanged then rebinds every visible row.
     */
    fun addItems(sections: List<Section>) {
        this.sections = sections
        notifyDataSetChanged()
    }
}
