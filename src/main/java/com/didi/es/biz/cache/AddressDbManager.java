/*
 * Caches recent addresses in tb_address through BaseDbManager, per user phone and city. Any schema
 * version increase drops the table in the upgrade listener, so cached addresses are discarded, not
 * migrated. trimOldAddresses bounds the store by removing the least recently used rows, and
 * deleteAddresses clears a phone's rows. Both build raw SQL, with quotes doubled by escapeSql.
 */
package com.didi.es.biz.cache;

import com.didi.es.biz.cache.entity.AddressEntity;
import com.didi.es.psngr.esbase.cache.db.BaseDbManager;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.lidroid.xutils.DbUtils;
import com.didi.es.psngr.esbase.lidroid.xutils.db.sqlite.Selector;
import com.didi.es.psngr.esbase.lidroid.xutils.exception.DbException;

public class AddressDbManager extends BaseDbManager<AddressEntity> {

    /**
     * Row count per phone above which trimOldAddresses starts deleting.
     */
    private static final int MAX_COUNT = 20;

    public AddressDbManager(boolean isLoginTable) {
        super(isLoginTable, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                // A downgrade or same-version call leaves the table untouched. A failed drop is
                // only logged, and the old table stays.
                if (newVersion > oldVersion) {
                    try {
                        db.dropTable(AddressEntity.class);

                        AppLogger.e("db update drop table tb_address newVersion=" + newVersion + ",oldVersion=" + oldVersion);
                    } catch (DbException e) {
                        e.printStackTrace();

                        AppLogger.e("db update drop table tb_address error  newVersion=" + newVersion + ",oldVersion=" + oldVersion);
                    }
                }
            }
        });
    }

    public void trimOldAddresses(String phone, String cityId) {
        long curCount = countByPhone(phone);
        // The count spans every city for the phone, while the delete is limited to cityId. With 23
        // rows for the phone, 3 are due: the 3 oldest by last_use_time in that city go, or fewer
        // if that city holds fewer.
        long needDelCount = curCount - MAX_COUNT;
        AppLogger.e("AddressDB delete out Data curCount="
                + curCount + ",needDelCount=" + needDelCount);

        if (needDelCount > 0) {
            String sql = "DELETE FROM tb_address WHERE user_phone='" + escapeSql(phone)
                    + "' AND m_city_id='" + escapeSql(cityId) + "'"
                    + " AND id in( SELECT id FROM tb_address t WHERE t.user_phone=tb_address.user_phone"
                    + " AND t.m_city_id=tb_address.m_city_id ORDER BY last_use_time ASC LIMIT " + needDelCount + ")";
            execSql(sql);
        }
    }


    public void deleteAddresses(String phone) {
        String sql = "DELETE FROM tb_address WHERE user_phone='" + escapeSql(phone) + "'";
        execSql(sql);
    }

    public long countByPhone(String userPhone) {
        return count(Selector.from(AddressEntity.class)
                .where("user_phone", "=", userPhone));
    }

    // 转义单引号，防止拼接 SQL 时被注入
    private static String escapeSql(String value) {
        // A null value stays null, and string concatenation then writes the literal text null
        // between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

}
