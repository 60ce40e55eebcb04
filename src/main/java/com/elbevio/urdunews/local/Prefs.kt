package com.elbevio.urdunews.local

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

open class Prefs {
    /**
     * Clears every key in the default preferences file, not only the keys below. apply() writes
     * asynchronously.
     */
    fun clear() = prefs!!.edit().clear().apply()

    fun setWeather(isLogin: String) = prefs!!.edit().putString("weather", isLogin).apply()
    fun getWeather(): String {
        // Missing string keys read as "". Notifications default to on and tutorial to off.
        return prefs!!.getString("weather", "")!!
    }
    fun setNotification(isLogin: Boolean) = prefs!!.edit().putBoolean("notification", isLogin).apply()
    fun getNotification(): Boolean {
        return prefs!!.getBoolean("notification", true)
    }


    fun setLat(isLogin: String) = prefs!!.edit().putString("lat", isLogin).apply()
    fun getLat(): String {
        return prefs!!.getString("lat", "")!!
    }

    fun setLng(isLogin: String) = prefs!!.edit().putString("lng", isLogin).apply()
    fun getLng(): String {
        return prefs!!.getString("lng", "")!!
    }

    fun setTutorial(isLogin: Boolean) = prefs!!.edit().putBoolean("tutorial", isLogin).apply()
    fun getTutorial(): Boolean {
        return prefs!!.getBoolean("tutorial", false)
    }

    companion object {
        private var instance: Prefs? = null
        private var prefs: SharedPreferences? = null

        /**
         * The first call fixes the SharedPreferences, and later contexts are ignored. Members rely
         * on prefs, so getInstance must run first.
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
