/*
 * Room database holding the User and Protocol tables at schema version 5, with no schema file
 * exported; callers reach each table through its abstract getter, which Room implements.
 */
package com.didi.es.biz.common.home.v3.user.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.didi.es.biz.common.home.v3.user.room.dao.ProtocolDao;
import com.didi.es.biz.common.home.v3.user.room.dao.UserDao;
import com.didi.es.biz.common.home.v3.user.room.table.Protocol;
import com.didi.es.biz.common.home.v3.user.room.table.User;

/** The user's database, tables User and Protocol; Room builds it as UserDatabase_Impl. */
@Database(entities = {User.class, Protocol.class}, version = 5, exportSchema = false)
public abstract class UserDatabase extends RoomDatabase {
    public abstract UserDao userDao();

    public abstract ProtocolDao protocolDao();
}
