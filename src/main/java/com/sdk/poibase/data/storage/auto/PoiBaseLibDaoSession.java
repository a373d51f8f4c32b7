/*
 * Gives one session its own copy of each table's DaoConfig under the requested identity scope. It
 * then builds the two DAOs and registers each under its entity class. Generic session calls
 * therefore send RecPoiLegacyEntity to the legacy table and RecPoiEntity to the new table.
 */
package com.sdk.poibase.data.storage.auto;

import com.sdk.poibase.data.storage.RecPoiEntity;
import com.sdk.poibase.data.storage.RecPoiLegacyEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 地点库的一次会话：两张搜索历史表的 DAO。
 */
public class PoiBaseLibDaoSession extends AbstractDaoSession {

    private final DaoConfig recDaoConfig;
    private final DaoConfig recNewDaoConfig;
    private final PoiBaseLibDataBaseEntityForRecDao recDao;
    private final PoiBaseLibDataBaseEntityForRecNewDao recNewDao;

    public PoiBaseLibDaoSession(Database db, IdentityScopeType type,
                                Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps this session's identity cache apart from other sessions that share the
        // master's map. The class must have been registered by PoiBaseLibDaoMaster, otherwise get
        // returns null and the clone call throws.
        recDaoConfig = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecDao.class).clone();
        recDaoConfig.initIdentityScope(type);
        recNewDaoConfig = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecNewDao.class).clone();
        recNewDaoConfig.initIdentityScope(type);
        recDao = new PoiBaseLibDataBaseEntityForRecDao(recDaoConfig, this);
        recNewDao = new PoiBaseLibDataBaseEntityForRecNewDao(recNewDaoConfig, this);
        // The registration keys must match each DAO's entity type, or generic insert and load
        // would reach the wrong table.
        registerDao(RecPoiLegacyEntity.class, recDao);
        registerDao(RecPoiEntity.class, recNewDao);
    }

    public PoiBaseLibDataBaseEntityForRecDao getPoiBaseLibDataBaseEntityForRecDao() {
        return recDao;
    }

    public PoiBaseLibDataBaseEntityForRecNewDao getPoiBaseLibDataBaseEntityForRecNewDao() {
        return recNewDao;
    }
}
