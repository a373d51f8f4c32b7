/*
 * Implements ConfigDao over the Config table, mapping each Config2 to a row of key and value.
 * Insert, delete, update and replace each run inside a database transaction that is ended in a
 * finally block, so a failure rolls back all of that call's work. Reads bind arguments to a pooled
 * RoomSQLiteQuery, copy cursor rows into Config2 objects, and close the cursor and release the
 * query in finally. The adapters and the shared replace statement are built once in the
 * constructor and reused by every call.
 */
package com.didi.es.fw.permission.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.didi.es.fw.permission.room.table.Config2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigDao_Impl implements ConfigDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<Config2> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<Config2> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<Config2> updateAdapter;
    private final SharedSQLiteStatement replaceStatement;

    public ConfigDao_Impl(RoomDatabase __db) {
        this.db = __db;
        // OR ABORT makes a duplicate key fail the statement with a constraint error instead of
        // overwriting the existing row.
        this.insertionAdapter = new EntityInsertionAdapter<Config2>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `Config` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Config2 value) {
                this.bindValues(statement, value);
            }

            public void bindValues(SupportSQLiteStatement stmt, Config2 value) {
                // A null key is bound as NULL, which the NOT NULL column then rejects as a
                // constraint failure.
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }

                if (value.getValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getValue());
                }

            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Config2>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by key alone; the entity's value plays no part in deletion.
                return "DELETE FROM `Config` WHERE `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Config2 value) {
                this.bindValues(statement, value);
            }

            public void bindValues(SupportSQLiteStatement stmt, Config2 value) {
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }

            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Config2>(__db) {
            @Override
            public String createQuery() {
                // The entity's own key fills both the SET and WHERE positions, so the row keeps
                // its key and only value changes; an entity whose key has no row updates nothing
                // and raises no error.
                return "UPDATE OR ABORT `Config` SET `key` = ?,`value` = ? WHERE `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Config2 value) {
                this.bindValues(statement, value);
            }

            public void bindValues(SupportSQLiteStatement stmt, Config2 value) {
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }

                if (value.getValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getValue());
                }

                // Placeholder 3 is the WHERE key, bound from the same getter as placeholder 1.
                if (value.getKey() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getKey());
                }

            }
        };
        // REPLACE removes any row with the same key before inserting, so replace("a","1") followed
        // by replace("a","2") leaves a single row a=2.
        this.replaceStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "REPLACE INTO config(`key`,`value`) VALUES(?,?)";
            }
        };
    }

    @Override
    public void insertAll(Config2... users) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            // If any entity fails, setTransactionSuccessful is skipped and endTransaction rolls
            // back every row of the batch, e.g. inserting keys a, b, a leaves neither a nor b.
            this.insertionAdapter.insert(users);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public void delete(Config2 user) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            // The count of deleted rows is discarded, so deleting a missing key is silent.
            this.deletionAdapter.handle(user);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public void update(Config2 user) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.updateAdapter.handle(user);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public void replace(String key, String value) {
        this.db.assertNotSuspendingTransaction();
        // The compiled statement is shared, so it is acquired here and released in finally to be
        // reusable by the next call; arguments are bound before the transaction opens.
        SupportSQLiteStatement _stmt = this.replaceStatement.acquire();
        if (key == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, key);
        }

        if (value == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, value);
        }

        this.db.beginTransaction();

        try {
            // The returned row id is ignored.
            _stmt.executeInsert();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.replaceStatement.release(_stmt);
        }

    }

    @Override
    public List<Config2> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM config", 0);
        this.db.assertNotSuspendingTransaction();
        // The cursor is read directly, not copied into memory first, and no cancellation signal is
        // used.
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        List<Config2> _result;
        try {
            // Throws if the result lacks the column, which catches a schema that differs from what
            // this mapping expects.
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            // An empty table yields an empty list, never null.
            _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Config2 _item;
                // NULL cells map to null fields even though the table declares both columns NOT
                // NULL.
                String _tmpKey = _cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey);
                String _tmpValue = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
                _item = new Config2(_tmpKey, _tmpValue);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public Config2 findByKey(String key) {
        // In SQLite == means equality; a null key binds NULL, which compares equal to nothing, so
        // no row is found and null is returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM config WHERE `key` ==?", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }

        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        Config2 _result = null;
        try {
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            // Only the first row is read; since key is the primary key there is at most one match.
            if (_cursor.moveToFirst()) {
                String _tmpKey = _cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey);
                String _tmpValue = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
                _result = new Config2(_tmpKey, _tmpValue);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public static List<Class<?>> emptyTypeConverters() {
        // AppDatabase_Impl uses this to record that the DAO needs no type converters.
        return Collections.emptyList();
    }
}
