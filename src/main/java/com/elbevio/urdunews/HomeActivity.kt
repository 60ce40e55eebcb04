/*
 * Builds the app's main screen: an expandable section menu in a drawer on the end edge, a content
 * frame whose fragment is swapped as sections are picked, a one-time tutorial overlay and a search
 * button. The menu list built in onCreate is indexed by group position, and selectItem switches on
 * those same positions, so the two orders must stay in step. Child rows go to selectChildItem with
 * their sub-menu id instead. The showing flag records whether the home fragment fills the frame,
 * and onBackPressed reads it to choose between going home and leaving.
 */
package com.elbevio.urdunews

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.elbevio.urdunews.adapters.ExpandableMenuAdapter
import com.elbevio.urdunews.fragments.AboutFragment
import com.elbevio.urdunews.fragments.FavoritesFragment
import com.elbevio.urdunews.fragments.MainHomeFragment
import com.elbevio.urdunews.fragments.MainListingFragment
import com.elbevio.urdunews.fragments.SettingsFragment
import com.elbevio.urdunews.fragments.VideoFragment
import com.elbevio.urdunews.local.Prefs
import com.elbevio.urdunews.models.MainMenu
import com.elbevio.urdunews.models.SubMenu

class HomeActivity : BaseActivity() {

    /**
     * Set in onCreate; isNavDrawerOpen and closeNavDrawer check it for null before use.
     */
    private var drawerLayout: DrawerLayout? = null
    /**
     * True while MainHomeFragment fills the frame; every other section sets it false and going
     * home sets it back to true.
     */
    private var showing = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.home_activity)

        // The overlay shows only while the stored tutorial flag is false, and the flag is written
        // at once, so it appears a single time; tapping hides it.
        val tutorial = findViewById<ImageView>(R.id.tutorial)
        if (!Prefs.getInstance(applicationContext).getTutorial()) {
            tutorial.visibility = View.VISIBLE
            Prefs.getInstance(applicationContext).setTutorial(true)
        }

        tutorial.setOnClickListener {
            tutorial.visibility = View.GONE
        }

        val navigationMenu = findViewById<ExpandableListView>(R.id.navigation_menu)

        // Group order here is the position order selectItem switches on: 0 main, 1 Pakistan, 2
        // east, 3 world, 4 trend, 5 shobs, 6 kheil, 7 multimedia, 8 video albums, 9 favorites, 10
        // settings, 11 about. Inserting or moving an entry shifts every later case.
        val items = ArrayList<MainMenu>()
        items.add(MainMenu(getString(R.string.main), R.drawable.home_off, null))

        // Left empty, so the group-click listener treats Pakistan as a plain row and calls
        // selectItem(1); the world and kheil lists behave the same way.
        val pakistanMenu = ArrayList<SubMenu>()
        items.add(MainMenu(getString(R.string.pakistan), null, pakistanMenu))

        val eastMenu = ArrayList<SubMenu>()
        // East is the only group with children, so it expands on tap and has no case in
        // selectItem; its child passes this id to selectChildItem.
        eastMenu.add(SubMenu(getString(R.string.saudi_arab), "151"))
        items.add(MainMenu(getString(R.string.east), null, eastMenu))

        val worldMenu = ArrayList<SubMenu>()
        items.add(MainMenu(getString(R.string.world), null, worldMenu))

        items.add(MainMenu(getString(R.string.trend), null, null))

        // Shobs
        items.add(MainMenu(getString(R.string.shobs), null, null))

        val kheilMenu = ArrayList<SubMenu>()
        items.add(MainMenu(getString(R.string.kheil), null, kheilMenu))

        items.add(MainMenu(getString(R.string.multi_media), null, null))

        // Video Albums
        items.add(MainMenu(getString(R.string.video_albums), R.drawable.video_icon, null))

        items.add(MainMenu(getString(R.string.favorites), R.drawable.ic_menu_favorites, null))

        items.add(MainMenu(getString(R.string.settings), R.drawable.setting, null))

        items.add(MainMenu(getString(R.string.about_us), R.drawable.about, null))

        val navigationIcon = findViewById<ImageView>(R.id.navigation_icon)
        drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val adapter = ExpandableMenuAdapter(applicationContext, items)
        // The row's own arrow image, swapped in the group-click listener, replaces the built-in
        // indicator.
        navigationMenu.setGroupIndicator(null)
        navigationMenu.setAdapter(adapter)
        // Only groups with a non-null sub-menu list have child rows, so the !! on subMenu holds
        // here; returning true marks the click handled.
        navigationMenu.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            selectChildItem(items[groupPosition].subMenu!![childPosition].id)
            if (isNavDrawerOpen) closeNavDrawer()
            true
        }
        navigationMenu.setOnGroupClickListener { _, view, groupPosition, _ ->
            // Groups with sub items expand or collapse instead of opening a section
            if (items[groupPosition].subMenu != null && items[groupPosition].subMenu!!.isNotEmpty()) {
                // The arrow is flipped along with the state: down when collapsing, up when
                // expanding.
                if (navigationMenu.isGroupExpanded(groupPosition)) {
                    view.findViewById<ImageView>(R.id.arrow).setImageResource(R.drawable.ic_menu_subjects_arrow_down)
                    navigationMenu.collapseGroup(groupPosition)
                    return@setOnGroupClickListener true
                }
                view.findViewById<ImageView>(R.id.arrow).setImageResource(R.drawable.ic_menu_subjects_arrow_up)
                navigationMenu.expandGroup(groupPosition)
                return@setOnGroupClickListener true
            }
            // Reached for groups with a null or empty sub-menu, e.g. position 0 (no list) or 1
            // (empty list).
            selectItem(groupPosition)
            if (isNavDrawerOpen) closeNavDrawer()
            true
        }
        // Toggles the drawer from the end edge, matching the Gravity.END checks in isNavDrawerOpen
        // and closeNavDrawer.
        navigationIcon.setOnClickListener {
            if (isNavDrawerOpen) closeNavDrawer()
            else {
                drawerLayout!!.openDrawer(Gravity.END)
            }
        }

        supportActionBar?.setDisplayShowTitleEnabled(false)

        val navigationView = findViewById<NavigationView>(R.id.navigation)
        // Only checks the tapped item and closes the drawer; section switching goes through the
        // expandable list instead.
        navigationView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {

            override fun onNavigationItemSelected(item: MenuItem): Boolean {

                item.isChecked = true

                drawerLayout!!.closeDrawers()

                return true
            }
        })

        val frameMain = findViewById<FrameLayout>(R.id.frame)
        // Home is the start screen, matching showing's initial true.
        supportFragmentManager.beginTransaction().replace(R.id.frame, MainHomeFragment()).commit()
        frameMain.visibility = View.VISIBLE
        val search = findViewById<ImageView>(R.id.search)
        search.setOnClickListener {
            startActivity(Intent(applicationContext, SearchActivity::class.java))
        }
    }

    /**
     * Passes the sub-menu id under the "id" argument key, the same key selectItem uses for its
     * listing sections, and marks home as no longer showing.
     */
    private fun selectChildItem(categoryId: String) {
        val bundle = Bundle()
        val fragment = MainListingFragment()
        showing = false
        bundle.putString("id", categoryId)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
    }

    /**
     * Listing sections pass a fixed id string under "id"; the others load their own fragment.
     * Position 2 has no case and does nothing, since that group only expands.
     */
    private fun selectItem(position: Int) {
        when (position) {
            0 -> {
                showing = true
                supportFragmentManager.beginTransaction().replace(R.id.frame, MainHomeFragment()).commit()
            }
            1 -> {
                // Pakistan
                val bundle = Bundle()
                val fragment = MainListingFragment()
                showing = false
                bundle.putString("id", "81")
                fragment.arguments = bundle
                supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
            }
            3 -> {
                // World
                val bundle = Bundle()
                val fragment = MainListingFragment()
                showing = false
                bundle.putString("id", "208776")
                fragment.arguments = bundle
                supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
            }
            4 -> {
                // Trend
                val bundle = Bundle()
                val fragment = MainListingFragment()
                showing = false
                bundle.putString("id", "106831")
                fragment.arguments = bundle
                supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
            }
            5 -> {
                // Shobs
                val bundle = Bundle()
                val fragment = MainListingFragment()
                showing = false
                bundle.putString("id", "71")
                fragment.arguments = bundle
                supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
            }
            6 -> {
                // Kheil
                val bundle = Bundle()
                val fragment = MainListingFragment()
                showing = false
                bundle.putString("id", "106")
                fragment.arguments = bundle
                supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
            }
            7 -> {
                // Multi media
                val bundle = Bundle()
                val fragment = MainListingFragment()
                showing = false
                bundle.putString("id", "215581")
                fragment.arguments = bundle
                supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
            }
            8 -> {
                // Video Albums
                showing = false
                supportFragmentManager.beginTransaction().replace(R.id.frame, VideoFragment()).commit()
            }
            9 -> {
                // Favorites
                showing = false
                supportFragmentManager.beginTransaction().replace(R.id.frame, FavoritesFragment()).commit()
            }
            10 -> {
                // Settings
                showing = false
                supportFragmentManager.beginTransaction().replace(R.id.frame, SettingsFragment()).commit()
            }
            11 -> {
                // About Us
                showing = false
                supportFragmentManager.beginTransaction().replace(R.id.frame, AboutFragment()).commit()
            }
        }
    }

    /**
     * Back first closes an open drawer, then returns from any other section to MainHomeFragment,
     * and only from home falls through to default handling. Example: at Settings, the first back
     * shows home and the second leaves.
     */
    override fun onBackPressed() {
        if (isNavDrawerOpen) {
            closeNavDrawer()
        } else {
            if (!showing) {
                showing = true
                supportFragmentManager.beginTransaction().replace(R.id.frame, MainHomeFragment()).commit()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * False when the layout is not yet set.
     */
    private val isNavDrawerOpen: Boolean
        get() = if (drawerLayout != null) drawerLayout!!.isDrawerOpen(Gravity.END) else false

    private fun closeNavDrawer() {
        if (drawerLayout != null) drawerLayout!!.closeDrawer(Gravity.END)
    }

    /**
     * Reports the menu as ready to show after the default preparation.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        return true
    }
}
