/*
 * Lets Room store a list of strings as one JSON text value and a Date as a nullable millisecond
 * timestamp, converting in both directions.
 */
package com.elbevio.urdunews.local

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Date

class Converters {
    @TypeConverter
    fun fromString(value: String): List<String> {
        // The TypeToken subclass keeps the List<String> element type, which generics lose at
        // runtime, so Gson knows what type to build.
        val listType = object : TypeToken<List<String>>() {

        }.type
        return Gson().fromJson<List<String>>(value, listType)
    }

    @TypeConverter
    fun fromArrayList(list: List<String>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        // A null column stays null instead of becoming a Date.
        return if (value == null) null else Date(value)
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
