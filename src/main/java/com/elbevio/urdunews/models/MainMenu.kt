/*
 * One drawer menu entry with an optional icon and an optional submenu.
 */
package com.elbevio.urdunews.models

/**
 * The constructor arguments are copied into mutable properties, so callers may change them later.
 */
class MainMenu(name:String,drawable: Int?,subMenu:List<SubMenu>?) {
    var name: String = name
    var drawable: Int? = drawable
    var subMenu: List<SubMenu>? = subMenu
}
