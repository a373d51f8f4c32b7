/*
 * Wraps DbUtils for one entity type. Each call opens the database through getDb, picks the login
 * or the common file by isLoginTable at version 1, runs one operation, and logs a DbException
 * instead of throwing it. count returns 0, and findAll and findById return null, both when no
 * application is available and when the operation fails.
 */
package com.didi.es.psngr.esbase.cache.db;

import android.content.Context;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.lidroid.xutils.DbUtils;
import com.didi.es.psngr.esbase.lidroid.xutils.db.sqlite.Selector;
import com.didi.es.psngr.esbase.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 缓存表的读写; 登录相关的表与公共表分存两个库. 失败只记日志
 */
public class BaseDbManager<T> {

    /**
     * Version passed to DbUtils.create for both files, together with upgradeListener, which may be
     * null.
     */
    private static final int DB_VERSION = 1;
    private static final String LOGIN_DB = "es_login.db";
    private static final String COMMON_DB = "es_common.db";

    private final boolean isLoginTable;
    private final DbUtils.DbUpgradeListener upgradeListener;

    public BaseDbManager(boolean isLoginTable) {
        this(isLoginTable, null);
    }

    public BaseDbManager(boolean isLoginTable, DbUtils.DbUpgradeListener upgradeListener) {
        this.isLoginTable = isLoginTable;
        this.upgradeListener = upgradeListener;
    }

    /** 应用未启动时为 null */
    public DbUtils getDb() {
        Context context = ActivityTracker.getInstance().getApplication();
        if (context == null) {
            return null;
        }
        // DbUtils.create runs on every call; this class caches no handle. Each method below checks
        // for null and then skips its work, writing nothing and returning 0 or null.
        return DbUtils.create(context, isLoginTable ? LOGIN_DB : COMMON_DB, DB_VERSION, upgradeListener);
    }

    /**
     * Does nothing when the database is unavailable. Only DbException is caught and logged, so any
     * other runtime exception still reaches the caller.
     */
    public void createTableIfNotExist(Class<?> entityType) {
        DbUtils db = getDb();
        try {
            if (db != null) {
                db.createTableIfNotExist(entityType);
            }
        } catch (DbException e) {
            AppLogger.e("db createTable error " + e);
        }
    }

    public void execSql(String sql) {
        DbUtils db = getDb();
        try {
            if (db != null) {
                db.execNonQuery(sql);
            }
        } catch (DbException e) {
            AppLogger.e("db execSql error " + e);
        }
    }

    public long count(Selector selector) {
        DbUtils db = getDb();
        try {
            // Zero here can mean no rows, no database or a failed query.
            return db == null ? 0 : db.count(selector);
        } catch (DbException e) {
            AppLogger.e("db count error " + e);
            return 0;
        }
    }

    public List<T> findAll(Selector selector) {
        DbUtils db = getDb();
        try {
            // Null means no database or a failed query; the explicit <T> types the DbUtils result
            // as this manager's entity list.
            return db == null ? null : db.<T>findAll(selector);
        } catch (DbException e) {
            AppLogger.e("db findAll error " + e);
            return null;
        }
    }

    /**
     * Same null fallback as findAll; entityType should be the class of T.
     */
    public T findById(Class<T> entityType, Object id) {
        DbUtils db = getDb();
        try {
            return db == null ? null : db.findById(entityType, id);
        } catch (DbException e) {
            AppLogger.e("db findById error " + e);
            return null;
        }
    }

    public void saveOrUpdate(T entity) {
        DbUtils db = getDb();
        try {
            if (db != null) {
                db.saveOrUpdate(entity);
            }
        } catch (DbException e) {
            AppLogger.e("db save error " + e);
        }
    }

    public void saveOrUpdateAll(List<T> entities) {
        DbUtils db = getDb();
        try {
            if (db != null) {
                db.saveOrUpdateAll(entities);
            }
        } catch (DbException e) {
            AppLogger.e("db saveAll error " + e);
        }
    }

    /**
     * Goes through saveOrUpdateAll, so it takes the save-or-update path rather than a separate
     * insert.
     */
    public void saveAll(List<T> entities) {
        saveOrUpdateAll(entities);
    }

    public void delete(T entity) {
        DbUtils db = getDb();
        try {
            if (db != null) {
                db.delete(entity);
            }
        } catch (DbException e) {
            AppLogger.e("db delete error " + e);
        }
    }
}
