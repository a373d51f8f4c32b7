/*
 * Keeps the database it was built with, and its getRequiredConverters returns an empty list, so
 * this access object needs no type converters.
 */
package com.didi.es.biz.common.home.v3.user.room.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/** Room's implementation of UserDao over the user database. */
public final class UserDaoImpl implements UserDao {
    private final RoomDatabase __db;

    public UserDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
