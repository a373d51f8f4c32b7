package com.didi.es.fw.permission.room.dao;

import androidx.room.Dao;

import com.didi.es.fw.permission.room.table.Config2;

import java.util.List;

/** Reads and writes the Config table; Room's ConfigDao_Impl does the work. */
@Dao
public interface ConfigDao {
    void insertAll(Config2... configs);

    void delete(Config2 config);

    void update(Config2 config);

    void replace(String key, String value);

    List<Config2> getAll();

    Config2 findByKey(String key);
}
