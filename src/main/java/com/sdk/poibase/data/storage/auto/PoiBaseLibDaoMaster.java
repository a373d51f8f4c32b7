/*
 * Builds and opens the place library's SQLite database through greenDAO, with a legacy
 * search-history table and a newer one. The constructor registers both DAO classes, which puts
 * their configs into daoConfigMap, and every session built from this master clones those configs.
 * On a fresh database the open helper creates both tables. On upgrade it only creates the tables
 * that are missing, so existing rows stay.
 */
package com.sdk.poibase.data.storage.auto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 地点库数据库：建表与会话的入口，含旧版与新版两张搜索历史表。
 */
public class PoiBaseLibDaoMaster extends AbstractDaoMaster {

    /**
     * The helper and the master both receive this value. Raising it sends existing databases
     * through onUpgrade, which adds missing tables but does not change columns of a table that
     * already exists.
     */
    public static final int SCHEMA_VERSION = 2;

    public static void createAllTables(Database db, boolean ifNotExists) {
        // The two tables do not depend on each other, so creation order does not matter. The drop
        // in dropAllTables mirrors it.
        PoiBaseLibDataBaseEntityForRecDao.createTable(db, ifNotExists);
        PoiBaseLibDataBaseEntityForRecNewDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        PoiBaseLibDataBaseEntityForRecDao.dropTable(db, ifExists);
        PoiBaseLibDataBaseEntityForRecNewDao.dropTable(db, ifExists);
    }

    public PoiBaseLibDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PoiBaseLibDataBaseEntityForRecDao.class);
        registerDaoClass(PoiBaseLibDataBaseEntityForRecNewDao.class);
    }

    @Override
    public PoiBaseLibDaoSession newSession() {
        return new PoiBaseLibDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public PoiBaseLibDaoSession newSession(IdentityScopeType type) {
        return new PoiBaseLibDaoSession(db, type, daoConfigMap);
    }

    /**
     * 打开时建好缺少的表；升级时保留旧表的数据，只补建新表
     */
    public static class PoiBaseLibOpenHelper extends DatabaseOpenHelper {

        public PoiBaseLibOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A brand-new database has no tables, so a plain CREATE TABLE cannot clash.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifNotExists is true here so that a table kept from version 1 neither fails the
            // CREATE nor loses its rows.
            createAllTables(db, true);
        }
    }
}
