/*
 * Shows a list of Section news entries in a RecyclerView, with position 0 drawn as a large header
 * story and every later position as a list row. At construction and in notifyData, the adapter
 * reads all stored news from the local database into two id lists, one for bookmarked entries and
 * one for read entries. These lists choose the heart icon and whether the image is greyed. Each
 * clickable view gets a String tag, and onClick parses it back to a list index to either toggle
 * the bookmark or open DetailsActivity with the entry's id and this adapter's id.
 */
package com.elbevio.urdunews.adapters.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.elbevio.urdunews.DetailsActivity
import com.elbevio.urdunews.R
import com.elbevio.urdunews.local.UrduNewsDatabase
import com.elbevio.urdunews.models.Section
import com.elbevio.urdunews.ui.GreyScaleTransformation
import com.elbevio.urdunews.utils.FormatHtml
import com.elbevio.urdunews.utils.Methods

internal class HomeSubCategoryListAdapter(context: Context, sections: List<Section>, id: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Declared nullable, but init always assigns it and every use asserts it with !!.
     */
    private var sections: List<Section>?
    private var context: Context?
    private var id: String
    private val TYPE_HEADER = 0
    private val TYPE_ITEM = 1
    /**
     * Entity ids whose stored read flag is 1; a match greys the image and, in rows, tints the
     * background.
     */
    private val idsRead: MutableList<String> = ArrayList()
    /**
     * Entity ids of stored entries with favorite 1. onClick adds and removes ids here as it writes
     * the database, so icons stay in step without a reload.
     */
    private val ids: MutableList<String> = ArrayList()

    init {
        this.sections = sections
        this.context = context
        this.id = id
        // Runs after context is assigned, because loadIds needs context to open the database.
        loadIds()
    }

    /**
     * Replaces only the entries and keeps both id lists; use notifyData when bookmark or read
     * state in the database has changed.
     */
    fun refresh(sections: List<Section>) {
        this.sections = sections
        notifyDataSetChanged()
    }

    fun notifyData() {
        // loadIds() only appends, so the lists are cleared first to avoid stale or duplicate IDs.
        ids.clear()
        idsRead.clear()
        loadIds()
        notifyDataSetChanged()
    }

    // Collects the ids of stored news that are bookmarked or already read
    private fun loadIds(){
        // A null or empty result leaves both lists empty. One entry can land in both lists.
        val list = UrduNewsDatabase.getInstance(context).daoAccess().fetchAllNews()
        if (list!=null && list.size>0){
            for (news in list) {
                if (news.favorite == 1) ids.add(news.entityID)
                if (news.read == 1) idsRead.add(news.entityID)
            }
        }
    }
    /**
     * viewType comes from getItemViewType, so only position 0 inflates the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            ViewHeader(LayoutInflater.from(parent.context).inflate(R.layout.header_landing, parent, false))
        } else {
            ViewItem(LayoutInflater.from(parent.context).inflate(R.layout.landing_list_item, parent, false))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        when (holder) {
            is ViewHeader -> {
                // The header always shows sections[0]. Since the header only appears at position
                // 0, sections[position] below is the same entry.
                holder.content.text = FormatHtml.formatHtml(sections!![0].label)
                holder.dateEnglish.text = Methods.formatDateEnglish(sections!![0].date)
                holder.dateArabic.text = Methods.formatDateArabic(sections!![0].date)
                Picasso.get()
                        .load(R.drawable.shadow)
                        .fit()
                        .centerCrop()
                        .into(holder.shadow)
                // images must hold at least one element. Read entries load the same picture
                // through GreyScaleTransformation.
                if (!idsRead.contains(sections!![position].entityID)) {
                    Picasso.get()
                            .load(sections!![0].images[0])
                            .fit()
                            .centerCrop()
                            .into(holder.highlightedNews)
                }else {
                    val transformation = GreyScaleTransformation(Picasso.get())
                    Picasso.get()
                            .load(sections!![0].images[0])
                            .fit()
                            .centerCrop()
                            .transform(transformation)
                            .into(holder.highlightedNews)
                }
                // Both branches set the icon, so a recycled holder never keeps the previous
                // entry's heart.
                if (!ids.contains(sections!![position].entityID)) {
                    holder.bookmart.setImageResource(R.drawable.ic_favorite_off_landing)
                } else {
                    holder.bookmart.setImageResource(R.drawable.ic_favorite_on_landing)
                }
                // Fixed at "image 0" because the header is always index 0; onClick strips "image"
                // and parses 0.
                holder.bookmart.tag = "image 0"
                holder.bookmart.setOnClickListener(this)
                // The other header views carry the bare position "0", which onClick treats as
                // open-details.
                holder.highlightedNews.tag = "" + position
                holder.highlightedNews.setOnClickListener(this)
                holder.content.tag = "" + position
                holder.content.setOnClickListener(this)
                holder.dateArabic.tag = "" + position
                holder.dateArabic.setOnClickListener(this)
                holder.dateEnglish.tag = "" + position
                holder.dateEnglish.setOnClickListener(this)
            }
            is ViewItem -> {
                holder.label.text = FormatHtml.formatHtml(sections!![position].label)
                holder.dateArabic.text = Methods.formatDateArabic(sections!![position].date)
                holder.dateEnglish.text = Methods.formatDateEnglish(sections!![position].date)
                Picasso.get()
                        .load(R.drawable.shadow)
                        .fit()
                        .centerCrop()
                        .into(holder.shadow)
                // Both branches set the background, transparent when unread and light grey when
                // read, so a recycled row does not keep the previous entry's colour.
                if (!idsRead.contains(sections!![position].entityID)) {
                    Picasso.get()
                            .load(sections!![position].images[0])
                            .fit()
                            .centerCrop()
                            .into(holder.imageDetails)
                    holder.container.setBackgroundColor(Color.TRANSPARENT)
                }else {
                    val transformation = GreyScaleTransformation(Picasso.get())
                    Picasso.get()
                            .load(sections!![position].images[0])
                            .fit()
                            .centerCrop()
                            .transform(transformation)
                            .into(holder.imageDetails)
                    holder.container.setBackgroundColor(Color.LTGRAY)
                }
                if (!ids.contains(sections!![position].entityID)) {
                    holder.bookmart.setImageResource(R.drawable.ic_favorite_off_landing)
                } else {
                    holder.bookmart.setImageResource(R.drawable.ic_favorite_on_landing)
                }
                // Every non-bookmark view in the row opens the same details screen through its
                // position tag.
                holder.view.tag = "" + position
                holder.view.setOnClickListener(this)

                holder.imageDetails.tag = "" + position
                holder.imageDetails.setOnClickListener(this)

                holder.label.tag = "" + position
                holder.label.setOnClickListener(this)

                holder.dateEnglish.tag = "" + position
                holder.dateEnglish.setOnClickListener(this)

                holder.dateArabic.tag = "" + position
                holder.dateArabic.setOnClickListener(this)

                // For example, position 5 gives "image 5"; onClick removes "image" to get " 5",
                // then trims and parses it to 5.
                holder.bookmart.tag = "image $position"
                holder.bookmart.setOnClickListener(this)
            }
        }
    }

    /**
     * A one-element list therefore shows only the header.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM
    }

    /**
     * The header is a real entry, so the count equals the list size with no extra slot added.
     */
    override fun getItemCount() = sections!!.size

    // Tags of the form "image <position>" toggle the bookmark, plain positions open the details
    override fun onClick(v: View) {
        val pos = v.tag as String
        if (pos != null) {
            if (pos.contains("image")) {
                val index = Integer.parseInt(pos.replace("image","").trim())
                val heart = v as ImageView
                // Copies the in-memory read state onto the Section so that a newly inserted
                // bookmark row stores the current read flag.
                if (idsRead.contains(sections!![index].entityID))sections!![index].read = 1
                else sections!![index].read = 0
                // An already bookmarked entry is removed from the database by entity id and from
                // ids. Otherwise it is marked favorite and inserted.
                if (ids.contains(sections!![index].entityID)) {
                    UrduNewsDatabase.getInstance(context).daoAccess().removeNews(sections!![index].entityID)
                    heart.setImageResource(R.drawable.ic_favorite_off_landing)
                    ids.remove(sections!![index].entityID)
                }else{
                    // Set before insertNews so that a later loadIds counts this stored row as
                    // bookmarked.
                    sections!![index].favorite = 1
                    UrduNewsDatabase.getInstance(context).daoAccess().insertNews(sections!![index])
                    heart.setImageResource(R.drawable.ic_favorite_on_landing)
                    ids.add(sections!![index].entityID)
                }
            } else {
                // A bare numeric tag indexes sections directly, for example "3" opens sections[3].
                val index = Integer.parseInt(pos.trim())
                val section = sections!![index]
                val detailsIntent = Intent(context, DetailsActivity::class.java)
                // NEW_TASK lets startActivity work when the adapter's context is not an Activity.
                detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                detailsIntent.putExtra("entityID", section.entityID)
                // parentID is the id given to the constructor, passed through unchanged.
                detailsIntent.putExtra("parentID",id)
                context!!.startActivity(detailsIntent)
            }
        }else{
            Toast.makeText(context,"Please try again later", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Holds the header layout's views, looked up once per inflated view.
     */
    private inner class ViewHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var content: TextView = itemView.findViewById(R.id.content)
        internal var dateArabic: TextView = itemView.findViewById(R.id.date_arabic)
        internal var dateEnglish: TextView = itemView.findViewById(R.id.date_english)
        internal var bookmart: ImageView = itemView.findViewById(R.id.book_mart)
        internal var highlightedNews: ImageView = itemView.findViewById(R.id.highlighted_news)
        internal var shadow: ImageView = itemView.findViewById(R.id.shadow)
        internal var container: RelativeLayout = itemView.findViewById(R.id.container)
    }

    /**
     * Holds a row's views. view is an extra clickable area that opens details like the label and
     * image.
     */
    private inner class ViewItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView = itemView.findViewById(R.id.label)
        var dateArabic: TextView = itemView.findViewById(R.id.date_arabic)
        var dateEnglish: TextView = itemView.findViewById(R.id.date_english)
        internal var imageDetails: ImageView = itemView.findViewById(R.id.image_new)
        internal var bookmart: ImageView = itemView.findViewById(R.id.book_mart)
        internal var container: RelativeLayout = itemView.findViewById(R.id.container)
        internal var shadow: ImageView = itemView.findViewById(R.id.shadow)
        internal var view: View = itemView.findViewById(R.id.view)
    }

    /**
     * Only index 0 is a header, so header and rows share one list with no index offset.
     */
    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

}
