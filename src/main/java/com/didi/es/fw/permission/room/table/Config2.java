/*
 * One row of the Config table: a key, its primary key, and its value, neither changed after
 * construction.
 */
package com.didi.es.fw.permission.room.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One key and its value in the permission record table, Config. */
@Entity(tableName = "Config")
public class Config2 {
    /**
     * PermissionRecordStore keys rows by permission name and stores the request time in
     * milliseconds as text.
     */
    @PrimaryKey
    @NonNull
    private final String key;
    @NonNull
    private final String value;

    public Config2(@NonNull String key, @NonNull String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
