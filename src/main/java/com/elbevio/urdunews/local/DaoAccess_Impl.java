/*
 * Implements DaoAccess on top of the RoomDatabase passed to the constructor. Writes go through a
 * reusable insert adapter or a shared delete statement. Each write runs inside a transaction that
 * is committed only if the statement finishes without throwing. Reads run a pooled query and look
 * up every column index by name. They then copy each row into a new Section, turning the stored
 * images, categories and date values back into objects through the same Converters instance used
 * for writing. Cursors are closed and queries released in finally blocks.
 */
package com.elbevio.urdunews.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elbevio.urdunews.models.Section;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoAccess_Impl implements DaoAccess {
    // The database that every method here runs its statements and transactions on.
    private final RoomDatabase __db;

    // Built once in the constructor and reused by every insertNews call; it supplies the INSERT OR
    // REPLACE statement and fills its eleven placeholders from a Section.
    private final EntityInsertionAdapter __insertionAdapterOfSection;

    // Shared DELETE statement. acquire() lends out the compiled statement and release() must hand
    // it back, which removeNews does in its finally block.
    private final SharedSQLiteStatement __preparedStmtOfRemoveNews;

    // Used in both directions: fromArrayList and dateToTimestamp when binding values, and
    // fromString and fromTimestamp when rebuilding rows from a cursor.
    private final Converters __converters = new Converters();

    public DaoAccess_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
            public String createQuery() {
                // The order of the placeholders fixes the bind indexes below, from 1 for entityID
                // through 11 for videoThumb. OR REPLACE means a Section whose entityID already
                // exists replaces the whole stored row. For example, storing entityID "a" with
                // favorite 0 over an existing "a" with favorite 1 leaves favorite as 0.
                return "INSERT OR REPLACE INTO `Section`(`entityID`,`teaser`,`label`,`content`,`images`,`date`,`categories`,`favorite`,`read`,`video`,`videoThumb`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each nullable text field is checked first, so a null field is written as SQL NULL
            // rather than passed to bindString.
            public void bind(SupportSQLiteStatement stmt, Section value) {
                // entityID is the NOT NULL primary key of Section, so a null here makes SQLite
                // reject the insert with a constraint error, which propagates out of insertNews.
                if (value.getEntityID() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getEntityID());
                }
                if (value.getTeaser() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTeaser());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLabel());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContent());
                }
                // The images list is stored as a single TEXT value built by fromArrayList; when
                // the converter returns null, the column gets NULL.
                final String _tmp;
                _tmp = __converters.fromArrayList(value.getImages());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                // The date is stored as an INTEGER produced by dateToTimestamp; when that returns
                // null, the column gets NULL.
                final Long _tmp_1;
                _tmp_1 = __converters.dateToTimestamp(value.getDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_1);
                }
                // Categories are flattened the same way as images and share that converter.
                final String _tmp_2;
                _tmp_2 = __converters.fromArrayList(value.getCategories());
                if (_tmp_2 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_2);
                }
                // favorite and read are bound without a null check; the schema declares both
                // columns NOT NULL.
                stmt.bindLong(8, value.getFavorite());
                stmt.bindLong(9, value.getRead());
                if (value.getVideo() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getVideo());
                }
                if (value.getVideoThumb() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getVideoThumb());
                }
            }
        };
        // A single DELETE statement that is reused across removeNews calls instead of being
        // rebuilt each time.
        this.__preparedStmtOfRemoveNews = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                final String _query = "DELETE FROM Section where entityID= ?";
                return _query;
            }
        };
    }

    @Override
    public void insertNews(final Section news) {
        // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the write
        // back instead of committing it.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSection.insert(news);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void removeNews(final String id) {
        // The statement is acquired before the transaction and released in finally, so it goes
        // back to the shared holder even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNews.acquire();
        __db.beginTransaction();
        try {
            // A null id binds NULL, and in SQL the test entityID = NULL is never true, so nothing
            // is deleted. An id with no matching row also deletes nothing, without raising an
            // error.
            if (id == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, id);
            }
            // The returned count of removed rows is at most one, because entityID is the primary
            // key; the count is discarded here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfRemoveNews.release(_stmt);
        }
    }

    // Returns an empty list rather than null when Section has no rows. Row order is whatever
    // SQLite yields, since the query has no ORDER BY.
    @Override
    public List<Section> fetchAllNews() {
        final String _sql = "SELECT * FROM Section";
        // The query takes zero bind arguments. The query object comes from a pool and is handed
        // back by release() in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are resolved once, before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if a named column is missing from the result.
            final int _cursorIndexOfEntityID = _cursor.getColumnIndexOrThrow("entityID");
            final int _cursorIndexOfTeaser = _cursor.getColumnIndexOrThrow("teaser");
            final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
            final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
            final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
            final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
            final int _cursorIndexOfVideoThumb = _cursor.getColumnIndexOrThrow("videoThumb");
            // The list is sized from the row count so it does not need to grow as rows are added.
            final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Section _item;
                _item = new Section();
                final String _tmpEntityID;
                _tmpEntityID = _cursor.getString(_cursorIndexOfEntityID);
                _item.setEntityID(_tmpEntityID);
                final String _tmpTeaser;
                _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
                _item.setTeaser(_tmpTeaser);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                _item.setLabel(_tmpLabel);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfImages);
                // The stored images text goes back through fromString to rebuild the list; what a
                // NULL column turns into is decided by that converter.
                _item.setImages(__converters.fromString(_tmp));
                final Long _tmp_1;
                // isNull is checked first because getLong cannot return null, so without this
                // check a missing date would be rebuilt from a number instead of from null.
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
                }
                _item.setDate(__converters.fromTimestamp(_tmp_1));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                _item.setCategories(__converters.fromString(_tmp_2));
                final int _tmpFavorite;
                // favorite and read are read as plain ints with no null check, matching their NOT
                // NULL columns.
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _item.setFavorite(_tmpFavorite);
                final int _tmpRead;
                _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                _item.setRead(_tmpRead);
                final String _tmpVideo;
                _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
                _item.setVideo(_tmpVideo);
                final String _tmpVideoThumb;
                _tmpVideoThumb = _cursor.getString(_cursorIndexOfVideoThumb);
                _item.setVideoThumb(_tmpVideoThumb);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released here, so both are freed even if mapping
            // a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Section> fetchAllFavorites() {
        // Only rows whose favorite is exactly 1 match; a row stored with favorite 2, for instance,
        // is left out. The mapping below repeats the one in fetchAllNews and getNews, so a change
        // to any column has to be made in all three methods.
        final String _sql = "SELECT * FROM Section where favorite =1 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfEntityID = _cursor.getColumnIndexOrThrow("entityID");
            final int _cursorIndexOfTeaser = _cursor.getColumnIndexOrThrow("teaser");
            final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
            final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
            final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
            final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
            final int _cursorIndexOfVideoThumb = _cursor.getColumnIndexOrThrow("videoThumb");
            // Holds only the favorite rows, so this list is empty when no row has favorite equal
            // to 1.
            final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Section _item;
                _item = new Section();
                final String _tmpEntityID;
                _tmpEntityID = _cursor.getString(_cursorIndexOfEntityID);
                _item.setEntityID(_tmpEntityID);
                final String _tmpTeaser;
                _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
                _item.setTeaser(_tmpTeaser);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                _item.setLabel(_tmpLabel);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfImages);
                _item.setImages(__converters.fromString(_tmp));
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
                }
                _item.setDate(__converters.fromTimestamp(_tmp_1));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                _item.setCategories(__converters.fromString(_tmp_2));
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _item.setFavorite(_tmpFavorite);
                final int _tmpRead;
                _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                _item.setRead(_tmpRead);
                final String _tmpVideo;
                _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
                _item.setVideo(_tmpVideo);
                final String _tmpVideoThumb;
                _tmpVideoThumb = _cursor.getString(_cursorIndexOfVideoThumb);
                _item.setVideoThumb(_tmpVideoThumb);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Section getNews(final String id) {
        // The query has one placeholder, which is bound to id below.
        final String _sql = "SELECT * FROM Section where entityID= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, which matches no row, so the method then returns null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfEntityID = _cursor.getColumnIndexOrThrow("entityID");
            final int _cursorIndexOfTeaser = _cursor.getColumnIndexOrThrow("teaser");
            final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
            final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
            final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
            final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
            final int _cursorIndexOfVideoThumb = _cursor.getColumnIndexOrThrow("videoThumb");
            final Section _result;
            // Only the first row is read; because entityID is the primary key, at most one row can
            // match.
            if (_cursor.moveToFirst()) {
                _result = new Section();
                final String _tmpEntityID;
                _tmpEntityID = _cursor.getString(_cursorIndexOfEntityID);
                _result.setEntityID(_tmpEntityID);
                final String _tmpTeaser;
                _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
                _result.setTeaser(_tmpTeaser);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                _result.setLabel(_tmpLabel);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _result.setContent(_tmpContent);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfImages);
                _result.setImages(__converters.fromString(_tmp));
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
                }
                _result.setDate(__converters.fromTimestamp(_tmp_1));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                _result.setCategories(__converters.fromString(_tmp_2));
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _result.setFavorite(_tmpFavorite);
                final int _tmpRead;
                _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                _result.setRead(_tmpRead);
                final String _tmpVideo;
                _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
                _result.setVideo(_tmpVideo);
                final String _tmpVideoThumb;
                _tmpVideoThumb = _cursor.getString(_cursorIndexOfVideoThumb);
                _result.setVideoThumb(_tmpVideoThumb);
            } else {
                // When no row matches, the method returns null rather than throwing, so callers
                // have to check the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
