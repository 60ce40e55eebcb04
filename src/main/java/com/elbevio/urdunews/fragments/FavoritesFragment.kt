/*
 * Lists saved favorites in a two-column grid. They are read from the local database while the view
 * is created. When none are stored, a no-content toast is shown and the grid gets no adapter.
 */
package com.elbevio.urdunews.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.urdunews.R
import com.elbevio.urdunews.adapters.FavoriteListAdapter
import com.elbevio.urdunews.local.UrduNewsDatabase
import com.elbevio.urdunews.ui.GridSpacingItemDecoration

class FavoritesFragment : BaseFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.favourites, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.favorites_list)
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = layoutManager
        val db = UrduNewsDatabase.getInstance(context)
        // The query returns the full list directly, so the emptiness check below sees every stored
        // favorite.
        val list = db?.daoAccess()?.fetchAllFavorites()!!
        val itemDecoration = GridSpacingItemDecoration(2, 3, true)
        recyclerView.addItemDecoration(itemDecoration)
        if (list.isNotEmpty()) {
            // The !! relies on the fragment being attached, which holds during onCreateView.
            recyclerView.adapter = FavoriteListAdapter(context!!, list)
        } else {
            showToast(getString(R.string.no_content))
        }
        return view
    }

}
