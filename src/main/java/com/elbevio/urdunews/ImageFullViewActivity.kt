/*
 * Shows the images passed in the intent as a swipeable pager laid out right to left, opened at the
 * caller's chosen image.
 */
package com.elbevio.urdunews

import android.os.Bundle
import com.elbevio.urdunews.adapters.ViewPagerImageAdapter
import com.elbevio.urdunews.ui.ViewPagerRTL
import java.util.Collections

class ImageFullViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.image_fullview_activity)

        val pager = findViewById<ViewPagerRTL>(R.id.pager)
        val position = intent.getIntExtra("position", 0)
        val images = intent.extras?.getStringArrayList("images")!!
        // Images are shown right to left, so the list is reversed
        Collections.reverse(images)
        pager.adapter = ViewPagerImageAdapter(applicationContext, images, true)
        pager.setRtlOriented(true)
        // Maps the caller's index into the reversed list: with 5 images, position 1 becomes item
        // 3, the same image.
        pager.currentItem = images.size - position - 1
    }
}
