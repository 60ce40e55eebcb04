package com.elbevio.urdunews.models

import androidx.fragment.app.Fragment

/**
 * A pager tab: the title shown for it and the fragment it pages.
 */
abstract class Tab(val title: String) {
    abstract val fragment: Fragment
}
