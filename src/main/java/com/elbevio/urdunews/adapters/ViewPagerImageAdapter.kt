/*
 * Pages through a list of image URLs in a ViewPager, with Picasso filling each inflated page from
 * the URL at its position. When fullImage is false, tapping a page opens ImageFullViewActivity
 * with the whole list and the tapped position. Pages are added on instantiate, removed on destroy,
 * and keyed by their own root view.
 */
package com.elbevio.urdunews.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import com.squareup.picasso.Picasso
import com.elbevio.urdunews.ImageFullViewActivity
import com.elbevio.urdunews.R

class ViewPagerImageAdapter(private var context: Context, images: List<String>, private var fullImage: Boolean) : PagerAdapter() {
    private var images: ArrayList<String> = ArrayList()
    private var mLayoutInflater: LayoutInflater

    override fun getCount(): Int {
        return this.images.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The cast assumes the root of image_item is a RelativeLayout; any other root type throws
        // ClassCastException here and in destroyItem.
        return view === `object` as RelativeLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = mLayoutInflater.inflate(R.layout.image_item, container, false)
        val imageView = itemView.findViewById<ImageView>(R.id.image)
        Picasso.get().load(this.images[position]).into(imageView)

        if (!fullImage) {
            itemView.setOnClickListener {
                val intent = Intent()
                intent.setClass(context, ImageFullViewActivity::class.java)
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putStringArrayListExtra("images", images)
                intent.putExtra("position", position)
                context.startActivity(intent)
            }
        }
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as RelativeLayout)
    }


    init {
        this.images.addAll(images)
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
