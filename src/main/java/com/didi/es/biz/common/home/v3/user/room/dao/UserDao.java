package com.didi.es.biz.common.home.v3.user.room.dao;

import androidx.room.Dao;

/** The User table's access object; nothing reads or writes the table yet. */
@Dao
public interface UserDao {
}
