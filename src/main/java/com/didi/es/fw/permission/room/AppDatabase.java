package com.didi.es.fw.permission.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.didi.es.fw.permission.room.dao.ConfigDao;
import com.didi.es.fw.permission.room.table.Config2;

/** The permission records' database; Room builds it as AppDatabase_Impl. */
@Database(entities = {Config2.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ConfigDao configDao();
}
