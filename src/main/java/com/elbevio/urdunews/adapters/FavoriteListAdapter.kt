/*
 * Shows saved sections in a RecyclerView, each row holding a picture, a title, the date in two
 * formats and a favourite icon. The adapter is its own click listener. onBindViewHolder writes the
 * row position into the tag of each clickable view, and onClick reads that tag back to decide what
 * to do. A tap on the favourite icon deletes the saved entry through the database DAO, drops it
 * from the list and redraws. A tap anywhere else opens DetailsActivity with the section's
 * entityID.
 */
package com.elbevio.urdunews.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.elbevio.urdunews.DetailsActivity
import com.elbevio.urdunews.R
import com.elbevio.urdunews.local.UrduNewsDatabase
import com.elbevio.urdunews.models.Section
import com.elbevio.urdunews.utils.Methods

class FavoriteListAdapter(private val context: Context, private var sections: List<Section>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * Fetched at construction and used only in onClick to delete a saved entry by its entityID.
     */
    private var db: UrduNewsDatabase = UrduNewsDatabase.getInstance(context)


    private class ViewItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val newsImage: ImageView = itemView.findViewById(R.id.favourite_image)
        val newsLabel: TextView = itemView.findViewById(R.id.title)
        val dateArabic: TextView = itemView.findViewById(R.id.date_arabic)
        val dateEnglish: TextView = itemView.findViewById(R.id.date_english)
        val favorite: ImageView = itemView.findViewById(R.id.book_mart)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewItem(LayoutInflater.from(parent.context).inflate(R.layout.favourite_item, parent, false))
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
        // Tags carry the position; the favourite icon's tag is prefixed with "image"
        holder.newsLabel.tag = "" + position
        holder.newsLabel.setOnClickListener(this)
        holder.newsImage.tag = "" + position
        holder.newsImage.setOnClickListener(this)
        holder.dateArabic.tag = "" + position
        holder.dateArabic.setOnClickListener(this)
        holder.dateEnglish.tag = "" + position
        holder.dateEnglish.setOnClickListener(this)
        holder.favorite.tag = "image $position"
        holder.favorite.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val item = view.tag as String
        if (item != null) {
            if (item.contains("image")) {
                // For "image 4", removing "image" leaves " 4", trimming gives "4", and the result
                // parses to 4.
                val pos = item.replace("image", "").trim { it <= ' ' }.toInt()
                db.daoAccess().removeNews(sections[pos].entityID)
                (sections as MutableList).removeAt(pos)
                // A full refresh rebinds every visible row, so rows below the removed one get tags
                // that match their new, shifted positions.
                notifyDataSetChanged()
            } else {
                val intent = Intent(context, DetailsActivity::class.java)
                // The context may not be an Activity, so the new-task flag is added before
                // startActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Plain tags carry no prefix, so "4" parses straight to position 4.
                val pos = item.trim { it <= ' ' }.toInt()
                val section = sections[pos]
                intent.putExtra("entityID", section.entityID)
                context.startActivity(intent)
            }
        } else {
            Toast.makeText(context, "Please try again later", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getItemCount(): Int {
        return sections.size
    }
}
