/*
 * Builds and opens the SQLite database behind UserDatabase, which holds a key/value User table and
 * a Protocol table keyed by scene_name. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops, validates and opens the schema at version 5, then hands that delegate to the
 * configured SQLite helper factory. onOpen stores the connection and starts invalidation tracking
 * for both tables. userDao and protocolDao each build their DAO once, on first call, and share
 * this database instance with it. clearAllTables empties both tables in one transaction and then
 * compacts the file.
 */
package com.didi.es.biz.common.home.v3.user.room;

import androidx.room.util.TableInfo;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.didi.es.biz.common.home.v3.user.room.dao.ProtocolDao;
import com.didi.es.biz.common.home.v3.user.room.dao.ProtocolDaoImpl;
import com.didi.es.biz.common.home.v3.user.room.dao.UserDao;
import com.didi.es.biz.common.home.v3.user.room.dao.UserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserDatabase_Impl extends UserDatabase {
    /**
     * Cached DAO created on the first call to userDao. It is volatile so that a thread which sees
     * it non-null also sees a fully constructed object under the double-checked locking below.
     */
    private volatile UserDao _userDao;

    private volatile ProtocolDao _protocolDao;

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Version 5 is the schema version given to the open helper. The two strings passed at the
        // end are the identity hashes it compares with room_master_table to decide whether the
        // stored schema matches this one.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // key is the primary key, so each key holds at most one value row, and both
                // columns reject NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                // scene_name alone is the key. doc_id, status, biz_id, lang, content_summary and
                // content_update may be NULL, and every other text column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Protocol` (`scene_name` TEXT NOT NULL, `doc_id` TEXT, `status` TEXT, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `link_text` TEXT NOT NULL, `link_url` TEXT NOT NULL, `detail_url` TEXT NOT NULL, `agree_btn_text` TEXT NOT NULL, `disagree_btn_text` TEXT NOT NULL, `biz_id` TEXT, `lang` TEXT, `content_summary` TEXT, `content_update` TEXT, PRIMARY KEY(`scene_name`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes this schema's identity hash into the master row so a later open can
                // detect a schema change. The value must equal the first hash argument passed to
                // the helper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '993b9bfc807d080ad9456462764392fd')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Drops only the two data tables. Each registered callback is then told of the
                // destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `User`");
                _db.execSQL("DROP TABLE IF EXISTS `Protocol`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The connection is stored and the tracker initialized before the callbacks run,
                // so callbacks see a database whose invalidation tracking is already set up.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Builds the expected User table shape and compares it with what TableInfo.read
                // finds on disk. Any difference in column name, type, nullability or primary-key
                // position returns a failed result whose message carries both shapes.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(2);
                _columnsUser.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsUser.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(_db, "User");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "User(com.didi.es.biz.common.home.v3.user.room.table.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                // Same check for Protocol. The notNull flags here must match the CREATE statement
                // above, or a freshly created database would fail its own validation.
                final HashMap<String, TableInfo.Column> _columnsProtocol = new HashMap<String, TableInfo.Column>(14);
                _columnsProtocol.put("scene_name", new TableInfo.Column("scene_name", "TEXT", true, 1, null, 1));
                _columnsProtocol.put("doc_id", new TableInfo.Column("doc_id", "TEXT", false, 0, null, 1));
                _columnsProtocol.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsProtocol.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsProtocol.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                _columnsProtocol.put("link_text", new TableInfo.Column("link_text", "TEXT", true, 0, null, 1));
                _columnsProtocol.put("link_url", new TableInfo.Column("link_url", "TEXT", true, 0, null, 1));
                _columnsProtocol.put("detail_url", new TableInfo.Column("detail_url", "TEXT", true, 0, null, 1));
                _columnsProtocol.put("agree_btn_text", new TableInfo.Column("agree_btn_text", "TEXT", true, 0, null, 1));
                _columnsProtocol.put("disagree_btn_text", new TableInfo.Column("disagree_btn_text", "TEXT", true, 0, null, 1));
                _columnsProtocol.put("biz_id", new TableInfo.Column("biz_id", "TEXT", false, 0, null, 1));
                _columnsProtocol.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, 1));
                _columnsProtocol.put("content_summary", new TableInfo.Column("content_summary", "TEXT", false, 0, null, 1));
                _columnsProtocol.put("content_update", new TableInfo.Column("content_update", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProtocol = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProtocol = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProtocol = new TableInfo("Protocol", _columnsProtocol, _foreignKeysProtocol, _indicesProtocol);
                final TableInfo _existingProtocol = TableInfo.read(_db, "Protocol");
                if (!_infoProtocol.equals(_existingProtocol)) {
                    return new RoomOpenHelper.ValidationResult(false, "Protocol(com.didi.es.biz.common.home.v3.user.room.table.Protocol).\n"
                            + " Expected:\n" + _infoProtocol + "\n"
                            + " Found:\n" + _existingProtocol);
                }
                // Both tables matched, so opening proceeds.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }
        }, "993b9bfc807d080ad9456462764392fd", "f39fc15e9e4e3d9354e3e01c9223a386");
        // The helper comes from the caller's factory but carries this callback, so every create,
        // migrate and open event is routed through the delegate above.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Watches the two data tables by name; there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","Protocol");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes, the checkpoint and VACUUM
        // all block on disk work.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs share one transaction, so either both tables are emptied or, on
            // failure, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `User`");
            _db.execSQL("DELETE FROM `Protocol`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes logged pages back into the
            // main file. VACUUM then shrinks the file, but only when no outer transaction is still
            // open, because SQLite rejects VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation needs;
        // ProtocolDaoImpl reports none.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ProtocolDao.class, ProtocolDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public UserDao userDao() {
        // Fast path without locking. The synchronized recheck makes concurrent first calls share a
        // single UserDaoImpl.
        if (_userDao != null) {
            return _userDao;
        } else {
            synchronized(this) {
                if(_userDao == null) {
                    _userDao = new UserDaoImpl(this);
                }
                return _userDao;
            }
        }
    }

    @Override
    public ProtocolDao protocolDao() {
        // Same double-checked creation as userDao, guarded by the same monitor.
        if (_protocolDao != null) {
            return _protocolDao;
        } else {
            synchronized(this) {
                if(_protocolDao == null) {
                    _protocolDao = new ProtocolDaoImpl(this);
                }
                return _protocolDao;
            }
        }
    }
}
