/*
 * Manages the cached car-type list table through BaseDbManager. It adds on-demand table creation
 * and removal of every row for one city.
 */
package com.didi.es.biz.cache;

import com.didi.es.biz.cache.entity.CarTypeEntity;
import com.didi.es.psngr.esbase.cache.db.BaseDbManager;
import com.didi.es.psngr.esbase.lidroid.xutils.DbUtils;
import com.didi.es.psngr.esbase.lidroid.xutils.exception.DbException;

public class CarTypeDbManager extends BaseDbManager<CarTypeEntity> {

    public CarTypeDbManager(boolean isLoginTable) {
        super(isLoginTable);
    }

    /**
     * 表不存在的时候先创建表
     */
    public void createTable(Class<?> clazz){
        try {
            DbUtils db = getDb();
            // getDb may return null, in which case nothing is created. A DbException is printed
            // and swallowed, so callers get no failure signal.
            if (db != null) {
                db.createTableIfNotExist(clazz);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteByCityId(String cityId) {
        String sql = "DELETE FROM table_car_type_list WHERE city_id='" + escapeSql(cityId) + "'";
        execSql(sql);
    }

    // 转义单引号，防止拼接 SQL 时被注入
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
