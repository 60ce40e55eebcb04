/*
 * Shows a list of Section entries in a RecyclerView, where position 0 is a large highlighted
 * header and every later position is a grid item. getItemViewType picks the row type through
 * isPositionHeader. onCreateViewHolder inflates the matching layout into a ViewHeader or ViewItem,
 * and onBindViewHolder fills it from the entry at that position. Both kinds of row load a shadow
 * overlay and the entry's video thumbnail with Picasso, fall back to a fixed default image when
 * the thumbnail is empty, and show the HTML-formatted label and two date formats.
 */
package com.elbevio.urdunews.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.elbevio.urdunews.R
import com.elbevio.urdunews.models.Section
import com.elbevio.urdunews.utils.FormatHtml
import com.elbevio.urdunews.utils.Methods

/**
 * albums is indexed directly by adapter position, so its order is the display order and the header
 * always shows the first entry.
 */
class VideoListAdapter(private val albums: List<Section>, private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; only their
     * difference matters.
     */
    private val TYPE_ITEM = 1
    private val TYPE_HEADER = 0

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position))
            TYPE_HEADER
        else 
            TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        // Any view type other than TYPE_HEADER gets the grid item layout.
        if (viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.photos_grid_header,
                    parent, false)
            viewHolder = ViewHeader(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.photo_grid_item,
                    parent, false)
            viewHolder = ViewItem(view)
        }

        return viewHolder

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHeader) {
            // The header reads albums[0] instead of using position, which gives the same entry
            // because the header is only ever at position 0.
            val item = albums[0]
            Picasso.get().load(R.drawable.shadow).fit().centerCrop().into(holder.shadow)
            // TextUtils.isEmpty treats null and an empty string alike, so either one leads to the
            // default image.
            if (!TextUtils.isEmpty(item.videoThumb)) {
                Picasso.get().load(item.videoThumb).fit().centerCrop().into(holder.highlightedImage)
            } else {
                Picasso.get().load("https://www.newsportal.example/sites/default/files/default_images/portal_default.jpg").fit()
                        .centerCrop().into(holder.highlightedImage)
            }
            holder.highlightedText.text = FormatHtml.formatHtml(item.label)
            if (item.date != null) {
                holder.dateArabic.text = Methods.formatDateArabic(item.date)
                holder.dateEnglish.text = Methods.formatDateEnglish(item.date)
            }
        } else if (holder is ViewItem) {

            // Items use the adapter position as the list index. With 4 albums, positions 1 to 3
            // show albums[1] to albums[3], and albums[0] appears only in the header.
            val item = albums[position]


            Picasso.get().load(R.drawable.shadow).fit().centerCrop().into(holder.shadow)
            if (!TextUtils.isEmpty(item.videoThumb)) {
                Picasso.get().load(item.videoThumb).fit().centerCrop().into(holder.image)
            } else {
                Picasso.get().load("https://www.newsportal.example/sites/default/files/default_images/portal_default.jpg").fit()
                        .centerCrop().into(holder.image)
            }
            holder.title.text = FormatHtml.formatHtml(item.label)
            // The Arabic and English dates are set when the entry has a date, and cleared when not.
            if (item.date != null) {
                holder.dateArabic.text = Methods.formatDateArabic(item.date)
                holder.dateEnglish.text = Methods.formatDateEnglish(item.date)
            } else {
                // Clearing matters because RecyclerView reuses holders, so a recycled row would
                // otherwise keep the dates of the entry it showed before.
                holder.dateArabic.text = ""
                holder.dateEnglish.text = ""
            }


        }

    }




    override fun getItemCount(): Int {
        // One row per entry, and the header counts as a row; an empty list gives zero rows and no
        // header.
        return albums.size
    }


    /**
     * Looks up its child views once when the holder is created, so binding does not search the
     * view tree again.
     */
    private inner class ViewItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var image: ImageView
        internal var title: TextView
        internal var dateArabic: TextView
        internal var dateEnglish: TextView
        internal var shadow: ImageView

        init {
            image = itemView.findViewById(R.id.image)
            title = itemView.findViewById(R.id.title_photo)
            dateArabic = itemView.findViewById(R.id.date_arabic)
            dateEnglish = itemView.findViewById(R.id.date_english)
            shadow = itemView.findViewById(R.id.shadow)
        }
    }

    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

    private inner class ViewHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var shadow: ImageView
        internal var highlightedImage: ImageView
        internal var highlightedText: TextView
        internal var dateArabic: TextView
        internal var dateEnglish: TextView

        init {

            shadow = itemView.findViewById(R.id.shadow)
            highlightedImage = itemView.findViewById(R.id.highlighted_image)
            highlightedText = itemView.findViewById(R.id.highlighted_text)
            dateArabic = itemView.findViewById(R.id.date_arabic)
            dateEnglish = itemView.findViewById(R.id.date_english)

        }
    }
}
