/*
 * Room DAO for the Section table: it inserts a row and replaces any row with the same entityID,
 * deletes or looks up one row by entityID, and lists either all rows or only those whose favorite
 * column equals 1.
 */
package com.elbevio.urdunews.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.elbevio.urdunews.models.Section;

import java.util.List;

@Dao
public interface DaoAccess {

    //methods for news table
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNews(Section news);

    @Query("DELETE FROM Section where entityID= :id")
    void removeNews(String id);

    @Query("SELECT * FROM Section")
    List<Section> fetchAllNews();

    @Query("SELECT * FROM Section where favorite =1 ")
    List<Section> fetchAllFavorites();

    @Query("SELECT * FROM Section where entityID= :id")
    Section getNews(String id);
}
