/*
 * Room database implementation holding one table, Config, with a text primary key `key` and a text
 * `value`, both non-null. createOpenHelper builds a RoomOpenHelper whose delegate creates and
 * drops the table, checks the on-disk schema against the expected one, and forwards create, open
 * and destructive-migration events to any registered callbacks. onOpen stores the database and
 * starts the invalidation tracker before callbacks run. configDao hands out one lazily created
 * ConfigDao_Impl per database instance.
 */
package com.didi.es.fw.permission.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.didi.es.fw.permission.room.dao.ConfigDao;
import com.didi.es.fw.permission.room.dao.ConfigDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    private volatile ConfigDao configDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Config` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room compares this stored identity hash with the one given to RoomOpenHelper
                // when an existing file is opened, to detect a schema that does not match this
                // code.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90f784a0096b8869ef17daf9e61a92ab')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Config`");
                // mCallbacks can be null when no callbacks were registered, so every callback loop
                // checks it first.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        RoomDatabase.Callback callback = AppDatabase_Impl.this.mCallbacks.get(_i);
                        // Callbacks learn the table was dropped, not migrated, so they can react
                        // to the loss of all rows.
                        callback.onDestructiveMigration(_db);
                    }

                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        RoomDatabase.Callback callback = AppDatabase_Impl.this.mCallbacks.get(_i);
                        callback.onCreate(_db);
                    }

                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database and invalidation tracker are set before user callbacks run, so a
                // callback that queries or observes sees a ready database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        RoomDatabase.Callback callback = AppDatabase_Impl.this.mCallbacks.get(_i);
                        callback.onOpen(_db);
                    }

                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Any full-text-search sync triggers are removed before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsConfig = new HashMap(2);
                // Arguments are name, type, not-null flag, primary-key position (1 means first key
                // column, 0 means not in the key), default value and origin.
                _columnsConfig.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsConfig.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysConfig = new HashSet(0);
                HashSet<TableInfo.Index> _indicesConfig = new HashSet(0);
                TableInfo _infoConfig = new TableInfo("Config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
                // Reads the actual column, key and index layout from the open database for
                // comparison.
                TableInfo _existingConfig = TableInfo.read(_db, "Config");
                // Any difference yields an invalid result carrying expected and found layouts, and
                // Room then fails the open with that message.
                return !_infoConfig.equals(_existingConfig) ? new RoomOpenHelper.ValidationResult(false, "Config(com.didi.es.fw.permission.room.table.Config).\n Expected:\n" + _infoConfig + "\n" + " Found:\n" + _existingConfig) : new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "90f784a0096b8869ef17daf9e61a92ab", "712247e54987908296d0567a7a883c39");
        // The file name and the open callback go into the SQLite configuration, and the factory
        // from the database configuration builds the helper.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        // Only Config is observed; there are no shadow or view tables to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"Config"});
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the delete and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Config`");
            super.setTransactionSuccessful();
        } finally {
            // Ending in finally rolls the delete back if it failed, because
            // setTransactionSuccessful was then never reached.
            super.endTransaction();
            // A full WAL checkpoint writes logged pages into the main file before VACUUM compacts
            // it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        // ConfigDao needs no type converters, so its entry is an empty list.
        _typeConvertersMap.put(ConfigDao.class, ConfigDao_Impl.emptyTypeConverters());
        return _typeConvertersMap;
    }

    @Override
    public ConfigDao configDao() {
        // Double-checked locking on a volatile field: the fast path skips the lock once set, and
        // the recheck inside the lock keeps two threads from creating two DAOs.
        if (this.configDao != null) {
            return this.configDao;
        } else {
            synchronized(this) {
                if (this.configDao == null) {
                    this.configDao = new ConfigDao_Impl(this);
                }

                return this.configDao;
            }
        }
    }
}
