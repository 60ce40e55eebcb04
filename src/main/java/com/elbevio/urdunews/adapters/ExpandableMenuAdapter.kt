/*
 * Feeds an ExpandableListView with a two-level menu in which each MainMenu is a group and the
 * entries of its subMenu are that group's children. Group rows and child rows are inflated from
 * separate layouts and reused when the list passes back a convertView. Both kinds of row draw
 * their text in one font that is loaded once when the adapter is built. Counts, lookups and ids
 * all come from list positions rather than from the items themselves, and hasStableIds reports
 * false.
 */
package com.elbevio.urdunews.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.elbevio.urdunews.R
import com.elbevio.urdunews.models.MainMenu
import com.elbevio.urdunews.models.SubMenu

class ExpandableMenuAdapter(private val mContext: Context, private val mainMenuList: List<MainMenu>) : BaseExpandableListAdapter() {
    /**
     * Loaded once per adapter and applied to the text of every group row and child row.
     */
    private var typeface: Typeface? = ResourcesCompat.getFont(mContext, R.font.hintednotonastaliqurdu)

    override fun getGroupCount(): Int {
        return mainMenuList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A null subMenu and an empty subMenu both give 0 children, so such a group expands to
        // nothing; a subMenu of 3 entries gives 3.
        return if (mainMenuList[groupPosition].subMenu != null && mainMenuList[groupPosition].subMenu!!.isNotEmpty()) {
            mainMenuList[groupPosition].subMenu!!.size
        } else {
            0
        }
    }

    override fun getGroup(groupPosition: Int): Any {
        return mainMenuList[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Called from getChildView for positions the list asks for, which stay below
        // getChildrenCount.
        return mainMenuList[groupPosition].subMenu!![childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child ids are unique only within their group: child 0 of group 2 and child 0 of group 5
        // both get id 0.
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }


    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * A reused convertView already has the list_menu layout, so inflation happens only for new
     * rows; every field is then set again, because a reused row still shows the previous group's
     * values.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val mainMenu = getGroup(groupPosition) as MainMenu
        if (view == null) {
            val layoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = layoutInflater.inflate(R.layout.list_menu, parent, false)
        }
        // The views are looked up on every call, including for reused rows, since no holder caches
        // them.
        val txtListMenu = view!!.findViewById<TextView>(R.id.menu_name)
        val imvListIcon = view.findViewById<ImageView>(R.id.icon_image)
        val imvArrow = view.findViewById<ImageView>(R.id.arrow)
        txtListMenu.typeface = typeface!!
        txtListMenu.text = mainMenu.name
        val image = mainMenu.drawable
        // drawable is a resource id. With no id the icon is made INVISIBLE rather than GONE,
        // so it still takes its space and the name stays in place.
        if (image != null) {
            imvListIcon.visibility = View.VISIBLE
            imvListIcon.setImageResource(image)
        } else {
            imvListIcon.visibility = View.INVISIBLE
        }
        // The arrow is only shown for groups that have child items
        if (mainMenuList[groupPosition].subMenu != null && mainMenuList[groupPosition].subMenu?.isNotEmpty()!!) {
            imvArrow.visibility = View.VISIBLE
        } else {
            imvArrow.visibility = View.INVISIBLE
        }
        return view
    }

    /**
     * Same reuse pattern as getGroupView, but with the item_sub_menu layout and only the name and
     * font to set.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val subMenu = getChild(groupPosition, childPosition) as SubMenu
        if (view == null) {
            val layoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = layoutInflater.inflate(R.layout.item_sub_menu, parent, false)
        }
        val txtListMenu = view!!.findViewById<TextView>(R.id.submenu)
        txtListMenu.text = subMenu.name
        txtListMenu.typeface = typeface!!
        return view
    }
}
