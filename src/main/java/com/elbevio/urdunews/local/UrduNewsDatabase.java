/*
 * Room database holding the Section table, with Converters registered for fields that SQLite
 * cannot store directly. getInstance lazily builds one shared instance for the whole process.
 */
package com.elbevio.urdunews.local;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.elbevio.urdunews.models.Section;

@Database(entities = {Section.class}, version = 1, exportSchema= false)
@TypeConverters({Converters.class})

public abstract class UrduNewsDatabase extends RoomDatabase {

    private static volatile UrduNewsDatabase INSTANCE;

    public abstract DaoAccess daoAccess();

    public static UrduNewsDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (UrduNewsDatabase.class) {
                if (INSTANCE == null) {
                    // Only the first caller's context is used; later calls return the existing
                    // instance. allowMainThreadQueries lets DAO methods run on the UI thread.
                    INSTANCE = Room.databaseBuilder(context, UrduNewsDatabase.class, "urdunews-db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
