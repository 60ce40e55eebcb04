/*
 * One submenu entry with a display name and an id.
 */
package com.elbevio.urdunews.models

class SubMenu(name:String,id:String) {
    var name: String = name
    /**
     * These JVM names make Java callers use getID() and setID().
     */
    @get:JvmName("getID")
    @set:JvmName("setID")
    var id: String = id
}
