package com.didi.es.biz.common.home.v3.user.room.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One key and its value in the user table, User. */
@Entity(tableName = "User")
public class User {
    @PrimaryKey
    @NonNull
    public String key = "";
    @NonNull
    public String value = "";
}
