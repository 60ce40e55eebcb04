/*
 * Concrete Room database behind UrduNewsDatabase. On a new file it creates the Section table. On
 * an existing file it checks the Section table against the expected column list. In both cases it
 * opens the file through the configured SQLite helper factory. RoomOpenHelper calls the delegate
 * methods while opening; onOpen stores the database and starts change tracking on Section before
 * running the registered callbacks. daoAccess lazily builds one DaoAccess_Impl per database, and
 * clearAllTables empties Section and then checkpoints and compacts the file.
 */
package com.elbevio.urdunews.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UrduNewsDatabase_Impl extends UrduNewsDatabase {
    // Declared volatile so that, when the lock-free check in daoAccess reads this field, a
    // DaoAccess_Impl published by another thread is seen fully built.
    private volatile DaoAccess _daoAccess;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 matches the @Database version. The first string after the
        // delegate equals the value that createAllTables writes into room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // entityID is both NOT NULL and the primary key, which is what lets the INSERT OR
                // REPLACE in DaoAccess_Impl overwrite an existing row; favorite and read are NOT
                // NULL integers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`entityID` TEXT NOT NULL, `teaser` TEXT, `label` TEXT, `content` TEXT, `images` TEXT, `date` INTEGER, `categories` TEXT, `favorite` INTEGER NOT NULL, `read` INTEGER NOT NULL, `video` TEXT, `videoThumb` TEXT, PRIMARY KEY(`entityID`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"acdf191a79a3e4b3504f55e0837b2b01\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only Section is dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `Section`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and invalidation tracking is set up before the registered
                // callbacks run.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each Column gives the name, the SQL type, whether the column is NOT NULL, and
                // its position in the primary key, where 0 means not part of the key. entityID is
                // the only key column, at position 1.
                final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<String, TableInfo.Column>(11);
                _columnsSection.put("entityID", new TableInfo.Column("entityID", "TEXT", true, 1));
                _columnsSection.put("teaser", new TableInfo.Column("teaser", "TEXT", false, 0));
                _columnsSection.put("label", new TableInfo.Column("label", "TEXT", false, 0));
                _columnsSection.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsSection.put("images", new TableInfo.Column("images", "TEXT", false, 0));
                _columnsSection.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
                _columnsSection.put("categories", new TableInfo.Column("categories", "TEXT", false, 0));
                _columnsSection.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
                _columnsSection.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
                _columnsSection.put("video", new TableInfo.Column("video", "TEXT", false, 0));
                _columnsSection.put("videoThumb", new TableInfo.Column("videoThumb", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSection = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSection = new TableInfo("Section", _columnsSection, _foreignKeysSection, _indicesSection);
                final TableInfo _existingSection = TableInfo.read(_db, "Section");
                // Any difference between this expected description and the table actually on disk
                // stops the open with an IllegalStateException that prints both descriptions.
                if (! _infoSection.equals(_existingSection)) {
                    throw new IllegalStateException("Migration didn't properly handle Section(com.elbevio.urdunews.models.Section).\n"
                            + " Expected:\n" + _infoSection + "\n"
                            + " Found:\n" + _existingSection);
                }
            }
        }, "acdf191a79a3e4b3504f55e0837b2b01", "b8dae2173efc2eba3e23d8187981a1a5");
        // The file name comes from the configuration, which getInstance sets to urdunews-db.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the Section table is watched for change notifications.
        return new InvalidationTracker(this, "Section");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The rows are deleted inside a transaction, so the table is emptied all at once or
            // not at all.
            _db.execSQL("DELETE FROM `Section`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the logged changes into the
            // main file, and VACUUM then compacts it. VACUUM runs only when no outer transaction
            // is still open, because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DaoAccess daoAccess() {
        // The unlocked read serves later calls without taking the lock, and the second check under
        // the lock stops two threads from each building a DAO.
        if (_daoAccess != null) {
            return _daoAccess;
        } else {
            synchronized(this) {
                if(_daoAccess == null) {
                    _daoAccess = new DaoAccess_Impl(this);
                }
                return _daoAccess;
            }
        }
    }
}
