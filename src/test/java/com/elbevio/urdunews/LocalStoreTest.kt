/*
 * Checks the news table directly. Inserting an existing id replaces the row rather than adding a
 * second one. Favourites are filtered by their mark, and removal deletes by id. Lists and dates
 * come back unchanged after the database is closed and the app is started again.
 */
package com.elbevio.urdunews

import com.elbevio.urdunews.local.UrduNewsDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

class LocalStoreTest : AppTest() {
    @Test
    fun storeReplacesRemovesAndFiltersFavourites() {
        dao.insertNews(section("1"))
        // This reuses id 1, so the fetch below sees a single row for it, now marked favourite.
        dao.insertNews(section("1", favorite = 1))
        dao.insertNews(section("2"))
        assertEquals(listOf("1", "2"), dao.fetchAllNews().map { it.entityID })
        assertEquals(listOf("1"), dao.fetchAllFavorites().map { it.entityID })
        dao.removeNews("1")
        assertEquals(listOf("2"), dao.fetchAllNews().map { it.entityID })
        assertNull(dao.getNews("1"))
    }

    @Test
    fun listsAndDatesComeBackAsStoredAfterReopening() {
        dao.insertNews(section("1", read = 1).apply {
            images = listOf("a", "b")
            categories = listOf("دنیا", "ٹرینڈ")
            date = Date(1768900000000)
        })
        // The database singleton is closed before freshApp, so the read that follows goes through
        // the rebuilt app.
        UrduNewsDatabase.getInstance(app).close()
        freshApp()
        val stored = dao.getNews("1")
        assertEquals(listOf("a", "b"), stored.images)
        assertEquals(listOf("دنیا", "ٹرینڈ"), stored.categories)
        assertEquals(Date(1768900000000), stored.date)
        assertEquals(1, stored.read)
    }
}
