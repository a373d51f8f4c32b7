/*
 * Implements ProtocolDao over the Protocol table using explicitly bound SQL statements. The
 * constructor prepares four statement holders on the shared RoomDatabase: insert, delete by key,
 * update by key, and delete all. Each write method runs its statement inside a database
 * transaction that commits only if the statement returns without throwing. Reads acquire a pooled
 * query and copy each cursor row, column by column, into a Protocol, turning SQL NULL into a Java
 * null. The cursor is closed and the query released in finally. scene_name is the value that
 * delete, update and both lookups match on.
 */
package com.didi.es.biz.common.home.v3.user.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import com.didi.es.biz.common.home.v3.user.room.table.Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtocolDaoImpl implements ProtocolDao {
    /**
     * Database shared with UserDatabase_Impl. Every statement here runs through it, so these
     * writes take part in its transactions.
     */
    private final RoomDatabase __db;

    /**
     * Prepared INSERT reused across calls. It binds all fourteen columns in table order.
     */
    private final EntityInsertionAdapter<Protocol> __insertionAdapterOfProtocol;

    /**
     * Deletes by scene_name alone; no other field of the passed entity is read.
     */
    private final EntityDeletionOrUpdateAdapter<Protocol> __deletionAdapterOfProtocol;

    /**
     * Rewrites every column of the row whose scene_name matches the entity's.
     */
    private final EntityDeletionOrUpdateAdapter<Protocol> __updateAdapterOfProtocol;

    /**
     * One reusable statement for clearing the table. It must be released after each acquire so
     * that later calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ProtocolDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProtocol = new EntityInsertionAdapter<Protocol>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, inserting a scene_name that already exists fails with a
                // constraint error instead of replacing the row. The exception skips
                // setTransactionSuccessful in insert, so the whole call rolls back.
                return "INSERT OR ABORT INTO `Protocol` (`scene_name`,`doc_id`,`status`,`title`,`content`,`link_text`,`link_url`,`detail_url`,`agree_btn_text`,`disagree_btn_text`,`biz_id`,`lang`,`content_summary`,`content_update`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Protocol entity) {
                // Placeholders are 1-based and follow the column list above, running from 1 for
                // scene_name to 14 for content_update. A null scene_name binds NULL, which the NOT
                // NULL key column rejects, so the insert fails.
                if (entity.getSceneName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getSceneName());
                }
                // doc_id and status are nullable columns. A null here is stored as SQL NULL and
                // read back as null by getAll and findBySceneName.
                if (entity.getDocId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDocId());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getStatus());
                }
                // title, content, link_text, link_url, detail_url and both button texts are NOT
                // NULL columns. A null from any of these getters makes the insert fail rather than
                // store an empty value.
                if (entity.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getTitle());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getContent());
                }
                if (entity.getLinkText() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getLinkText());
                }
                if (entity.getLinkUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getLinkUrl());
                }
                if (entity.getDetailUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDetailUrl());
                }
                if (entity.getAgreeBtnText() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getAgreeBtnText());
                }
                if (entity.getDisagreeBtnText() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDisagreeBtnText());
                }
                // biz_id, lang, content_summary and content_update are nullable, like doc_id.
                if (entity.getBizId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getBizId());
                }
                if (entity.getLang() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getLang());
                }
                if (entity.getContentSummary() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getContentSummary());
                }
                if (entity.getContentUpdate() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getContentUpdate());
                }
            }
        };
        this.__deletionAdapterOfProtocol = new EntityDeletionOrUpdateAdapter<Protocol>(__db) {
            @Override
            public String createQuery() {
                // Matches on the key only. If no row has this scene_name, nothing is deleted and
                // no error is raised.
                return "DELETE FROM `Protocol` WHERE `scene_name` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Protocol entity) {
                // Binding null here matches no row, because NULL = NULL is not true in SQL.
                if (entity.getSceneName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getSceneName());
                }
            }
        };
        this.__updateAdapterOfProtocol = new EntityDeletionOrUpdateAdapter<Protocol>(__db) {
            @Override
            public String createQuery() {
                // There are fifteen placeholders: the first fourteen set the columns and the
                // fifteenth is the WHERE key. Both positions take the same getSceneName value, so
                // an update never moves a row to a different key, and an entity whose key is
                // absent changes zero rows.
                return "UPDATE OR ABORT `Protocol` SET `scene_name` = ?,`doc_id` = ?,`status` = ?,`title` = ?,`content` = ?,`link_text` = ?,`link_url` = ?,`detail_url` = ?,`agree_btn_text` = ?,`disagree_btn_text` = ?,`biz_id` = ?,`lang` = ?,`content_summary` = ?,`content_update` = ? WHERE `scene_name` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Protocol entity) {
                // Positions 1 to 14 are bound exactly as in the insert adapter, so the same NOT
                // NULL failures apply to the SET values.
                if (entity.getSceneName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getSceneName());
                }
                if (entity.getDocId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDocId());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getStatus());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getTitle());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getContent());
                }
                if (entity.getLinkText() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getLinkText());
                }
                if (entity.getLinkUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getLinkUrl());
                }
                if (entity.getDetailUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDetailUrl());
                }
                if (entity.getAgreeBtnText() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getAgreeBtnText());
                }
                if (entity.getDisagreeBtnText() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDisagreeBtnText());
                }
                if (entity.getBizId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getBizId());
                }
                if (entity.getLang() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getLang());
                }
                if (entity.getContentSummary() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getContentSummary());
                }
                if (entity.getContentUpdate() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getContentUpdate());
                }
                // Position 15 feeds the WHERE clause, reusing the scene name bound at position 1.
                if (entity.getSceneName() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getSceneName());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The unquoted lowercase name still targets the Protocol table, because SQLite
                // matches table names without regard to case.
                final String _query = "DELETE FROM protocol";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Protocol... protocol) {
        // Throws if the current thread holds a suspending transaction, which this blocking path
        // must not join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All passed entities are inserted under one transaction. A failure on any of them,
            // such as a duplicate key, also rolls back the ones already inserted in this call.
            __insertionAdapterOfProtocol.insert(protocol);
            __db.setTransactionSuccessful();
        } finally {
            // Runs even when the insert throws. Without setTransactionSuccessful, ending the
            // transaction rolls it back.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Protocol protocol) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds and executes the delete. Its row count is discarded, so callers cannot
            // tell whether a row existed.
            __deletionAdapterOfProtocol.handle(protocol);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final Protocol protocol) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As with delete, the changed-row count is dropped, so updating a missing key does
            // nothing and reports nothing.
            __updateAdapterOfProtocol.handle(protocol);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in finally after it
        // ends, so it goes back for reuse even when execution throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row. On an empty table this changes nothing and still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Protocol> getAll() {
        // Selects every column. The indexes below are looked up by name, so the order in which *
        // returns columns does not matter.
        final String _sql = "SELECT * FROM protocol";
        // Pooled query with zero bind arguments, released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false keeps the live cursor instead of copying it into memory, and null means the query
        // has no cancellation signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if its column is missing, so a table lacking any of these
            // fourteen columns fails before any row is read.
            final int _cursorIndexOfSceneName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "scene_name");
            final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfLinkText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "link_text");
            final int _cursorIndexOfLinkUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "link_url");
            final int _cursorIndexOfDetailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "detail_url");
            final int _cursorIndexOfAgreeBtnText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "agree_btn_text");
            final int _cursorIndexOfDisagreeBtnText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "disagree_btn_text");
            final int _cursorIndexOfBizId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "biz_id");
            final int _cursorIndexOfLang = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final int _cursorIndexOfContentSummary = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_summary");
            final int _cursorIndexOfContentUpdate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_update");
            // Capacity is the row count; for example, three stored scenes give a list of three. An
            // empty table yields an empty list, never null.
            final List<Protocol> _result = new ArrayList<Protocol>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Protocol _item;
                // A fresh Protocol is filled through its setters for every row; nothing is shared
                // between items.
                _item = new Protocol();
                final String _tmpSceneName;
                // Every column is NULL-checked before getString, so nullable columns such as
                // doc_id arrive as Java null.
                if (_cursor.isNull(_cursorIndexOfSceneName)) {
                    _tmpSceneName = null;
                } else {
                    _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
                }
                _item.setSceneName(_tmpSceneName);
                final String _tmpDocId;
                if (_cursor.isNull(_cursorIndexOfDocId)) {
                    _tmpDocId = null;
                } else {
                    _tmpDocId = _cursor.getString(_cursorIndexOfDocId);
                }
                _item.setDocId(_tmpDocId);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _item.setStatus(_tmpStatus);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final String _tmpLinkText;
                if (_cursor.isNull(_cursorIndexOfLinkText)) {
                    _tmpLinkText = null;
                } else {
                    _tmpLinkText = _cursor.getString(_cursorIndexOfLinkText);
                }
                _item.setLinkText(_tmpLinkText);
                final String _tmpLinkUrl;
                if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
                    _tmpLinkUrl = null;
                } else {
                    _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
                }
                _item.setLinkUrl(_tmpLinkUrl);
                final String _tmpDetailUrl;
                if (_cursor.isNull(_cursorIndexOfDetailUrl)) {
                    _tmpDetailUrl = null;
                } else {
                    _tmpDetailUrl = _cursor.getString(_cursorIndexOfDetailUrl);
                }
                _item.setDetailUrl(_tmpDetailUrl);
                final String _tmpAgreeBtnText;
                if (_cursor.isNull(_cursorIndexOfAgreeBtnText)) {
                    _tmpAgreeBtnText = null;
                } else {
                    _tmpAgreeBtnText = _cursor.getString(_cursorIndexOfAgreeBtnText);
                }
                _item.setAgreeBtnText(_tmpAgreeBtnText);
                final String _tmpDisagreeBtnText;
                if (_cursor.isNull(_cursorIndexOfDisagreeBtnText)) {
                    _tmpDisagreeBtnText = null;
                } else {
                    _tmpDisagreeBtnText = _cursor.getString(_cursorIndexOfDisagreeBtnText);
                }
                _item.setDisagreeBtnText(_tmpDisagreeBtnText);
                final String _tmpBizId;
                if (_cursor.isNull(_cursorIndexOfBizId)) {
                    _tmpBizId = null;
                } else {
                    _tmpBizId = _cursor.getString(_cursorIndexOfBizId);
                }
                _item.setBizId(_tmpBizId);
                final String _tmpLang;
                if (_cursor.isNull(_cursorIndexOfLang)) {
                    _tmpLang = null;
                } else {
                    _tmpLang = _cursor.getString(_cursorIndexOfLang);
                }
                _item.setLang(_tmpLang);
                final String _tmpContentSummary;
                if (_cursor.isNull(_cursorIndexOfContentSummary)) {
                    _tmpContentSummary = null;
                } else {
                    _tmpContentSummary = _cursor.getString(_cursorIndexOfContentSummary);
                }
                _item.setContentSummary(_tmpContentSummary);
                final String _tmpContentUpdate;
                if (_cursor.isNull(_cursorIndexOfContentUpdate)) {
                    _tmpContentUpdate = null;
                } else {
                    _tmpContentUpdate = _cursor.getString(_cursorIndexOfContentUpdate);
                }
                _item.setContentUpdate(_tmpContentUpdate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query returns to the pool, on normal return and on
            // exceptions alike.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Protocol findBySceneName(final String sceneName) {
        // == is SQLite's equality operator and behaves the same as =.
        final String _sql = "SELECT * FROM protocol WHERE `scene_name` ==?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument binds NULL. Because scene_name == NULL is never true, the lookup then
        // returns null.
        if (sceneName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sceneName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Same name-based column lookup as getAll, with the same failure if a column is
            // missing.
            final int _cursorIndexOfSceneName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "scene_name");
            final int _cursorIndexOfDocId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfLinkText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "link_text");
            final int _cursorIndexOfLinkUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "link_url");
            final int _cursorIndexOfDetailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "detail_url");
            final int _cursorIndexOfAgreeBtnText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "agree_btn_text");
            final int _cursorIndexOfDisagreeBtnText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "disagree_btn_text");
            final int _cursorIndexOfBizId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "biz_id");
            final int _cursorIndexOfLang = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final int _cursorIndexOfContentSummary = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_summary");
            final int _cursorIndexOfContentUpdate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_update");
            final Protocol _result;
            // At most one row can match because scene_name is the primary key, and only the first
            // row is read in any case.
            if(_cursor.moveToFirst()) {
                _result = new Protocol();
                final String _tmpSceneName;
                if (_cursor.isNull(_cursorIndexOfSceneName)) {
                    _tmpSceneName = null;
                } else {
                    _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
                }
                _result.setSceneName(_tmpSceneName);
                final String _tmpDocId;
                if (_cursor.isNull(_cursorIndexOfDocId)) {
                    _tmpDocId = null;
                } else {
                    _tmpDocId = _cursor.getString(_cursorIndexOfDocId);
                }
                _result.setDocId(_tmpDocId);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _result.setStatus(_tmpStatus);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _result.setContent(_tmpContent);
                final String _tmpLinkText;
                if (_cursor.isNull(_cursorIndexOfLinkText)) {
                    _tmpLinkText = null;
                } else {
                    _tmpLinkText = _cursor.getString(_cursorIndexOfLinkText);
                }
                _result.setLinkText(_tmpLinkText);
                final String _tmpLinkUrl;
                if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
                    _tmpLinkUrl = null;
                } else {
                    _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
                }
                _result.setLinkUrl(_tmpLinkUrl);
                final String _tmpDetailUrl;
                if (_cursor.isNull(_cursorIndexOfDetailUrl)) {
                    _tmpDetailUrl = null;
                } else {
                    _tmpDetailUrl = _cursor.getString(_cursorIndexOfDetailUrl);
                }
                _result.setDetailUrl(_tmpDetailUrl);
                final String _tmpAgreeBtnText;
                if (_cursor.isNull(_cursorIndexOfAgreeBtnText)) {
                    _tmpAgreeBtnText = null;
                } else {
                    _tmpAgreeBtnText = _cursor.getString(_cursorIndexOfAgreeBtnText);
                }
                _result.setAgreeBtnText(_tmpAgreeBtnText);
                final String _tmpDisagreeBtnText;
                if (_cursor.isNull(_cursorIndexOfDisagreeBtnText)) {
                    _tmpDisagreeBtnText = null;
                } else {
                    _tmpDisagreeBtnText = _cursor.getString(_cursorIndexOfDisagreeBtnText);
                }
                _result.setDisagreeBtnText(_tmpDisagreeBtnText);
                final String _tmpBizId;
                if (_cursor.isNull(_cursorIndexOfBizId)) {
                    _tmpBizId = null;
                } else {
                    _tmpBizId = _cursor.getString(_cursorIndexOfBizId);
                }
                _result.setBizId(_tmpBizId);
                final String _tmpLang;
                if (_cursor.isNull(_cursorIndexOfLang)) {
                    _tmpLang = null;
                } else {
                    _tmpLang = _cursor.getString(_cursorIndexOfLang);
                }
                _result.setLang(_tmpLang);
                final String _tmpContentSummary;
                if (_cursor.isNull(_cursorIndexOfContentSummary)) {
                    _tmpContentSummary = null;
                } else {
                    _tmpContentSummary = _cursor.getString(_cursorIndexOfContentSummary);
                }
                _result.setContentSummary(_tmpContentSummary);
                final String _tmpContentUpdate;
                if (_cursor.isNull(_cursorIndexOfContentUpdate)) {
                    _tmpContentUpdate = null;
                } else {
                    _tmpContentUpdate = _cursor.getString(_cursorIndexOfContentUpdate);
                }
                _result.setContentUpdate(_tmpContentUpdate);
            } else {
                // When no row matches, callers get null rather than an empty Protocol.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getStatusBySceneName(final String sceneName) {
        // Selects a single column, so the value is read at cursor index 0 rather than by name.
        final String _sql = "SELECT status FROM protocol WHERE `scene_name` ==?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sceneName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sceneName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                // null is returned both when no row matches and when the row's status is NULL, and
                // the result alone does not tell these apart.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed because every field maps a String to a TEXT column.
     * UserDatabase_Impl registers this empty list for ProtocolDao.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
