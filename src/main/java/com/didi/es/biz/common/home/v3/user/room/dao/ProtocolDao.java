package com.didi.es.biz.common.home.v3.user.room.dao;

import androidx.room.Dao;

import com.didi.es.biz.common.home.v3.user.room.table.Protocol;

import java.util.List;

/** Reads and writes the Protocol table; Room's ProtocolDaoImpl does the work. */
@Dao
public interface ProtocolDao {
    void insert(Protocol... protocol);

    void delete(Protocol protocol);

    void update(Protocol protocol);

    void deleteAll();

    List<Protocol> getAll();

    Protocol findBySceneName(String sceneName);

    String getStatusBySceneName(String sceneName);
}
