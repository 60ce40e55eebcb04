package com.elbevio.urdunews.models

class MainMenu(name:String,drawable: Int?,subMenu:List<SubMenu>?) {
    var name: String = name
    /**
     * The init block replaces this 0 with the argument, which may be null.
     */
    var drawable: Int? = 0
    var subMenu: List<SubMenu>? = subMenu

    init {
        this.drawable = drawable
    }
}
