/*
 * Wraps the app's default SharedPreferences behind one shared Prefs object, with typed getters and
 * setters for the weather, notification, location and tutorial settings. getInstance must run
 * before any other method, because it fills the shared prefs field that every accessor
 * dereferences. Setters use apply, so later reads see the change at once while the disk write
 * happens in the background.
 */
package com.elbevio.urdunews.local

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

open class Prefs {
    fun clear() = prefs!!.edit().clear().apply()

    fun setWeather(weather: String) = prefs!!.edit().putString("weather", weather).apply()
    fun getWeather(): String {
        return prefs!!.getString("weather", "")!!
    }
    fun setNotification(enabled: Boolean) = prefs!!.edit().putBoolean("notification", enabled).apply()
    fun getNotification(): Boolean {
        return prefs!!.getBoolean("notification", true)
    }


    fun setLat(lat: String) = prefs!!.edit().putString("lat", lat).apply()
    fun getLat(): String {
        return prefs!!.getString("lat", "")!!
    }

    fun setLng(lng: String) = prefs!!.edit().putString("lng", lng).apply()
    fun getLng(): String {
        return prefs!!.getString("lng", "")!!
    }

    fun setTutorial(shown: Boolean) = prefs!!.edit().putBoolean("tutorial", shown).apply()
    fun getTutorial(): Boolean {
        return prefs!!.getBoolean("tutorial", false)
    }

    companion object {
        private var instance: Prefs? = null
        private var prefs: SharedPreferences? = null

        /**
         * Only the first call's context is used, and later calls return the same object and ignore
         * their argument.
         */
        fun getInstance(context: Context): Prefs {
            if (instance == null) {
                instance = Prefs()
                prefs = PreferenceManager.getDefaultSharedPreferences(context)
            }
            return instance!!
        }
    }
}
