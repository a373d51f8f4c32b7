/*
 * Data access for HotOrderEntity rows, looked up by phone and by order id; findById treats the
 * order id as the row's key. hasActiveOrder counts state "1" as active. resetStateByPhone turns
 * all of a phone's rows to "0" in one load-modify-save pass.
 */
package com.didi.es.biz.cache;

import com.didi.es.biz.cache.entity.HotOrderEntity;
import com.didi.es.psngr.esbase.cache.db.BaseDbManager;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

public class HotOrderDbManager extends BaseDbManager<HotOrderEntity> {

    public HotOrderDbManager(boolean isLoginTable) {
        super(isLoginTable);
    }

    public void resetStateByPhone(String phone) {
        List<HotOrderEntity> orders = findAll(Selector.from(HotOrderEntity.class)
                .where("phone", "=", phone));

        // Returns early when the phone has no rows, so this method passes no empty list to
        // saveOrUpdateAll.
        if (orders == null || orders.size() == 0) return;

        for (HotOrderEntity item: orders) {
            item.state = "0";
        }

        saveOrUpdateAll(orders);
    }

    public void deleteOrder(String phone, String orderId) {
        AppLogger.e("HotDelete="+phone+","+orderId);
        HotOrderEntity cacheEntity = new HotOrderEntity();
        cacheEntity.orderId = orderId;
        // A fresh entity carrying just orderId and phone is handed to delete, not a row loaded
        // from the table.
        cacheEntity.phone = phone;
        delete(cacheEntity);
    }

    public boolean hasActiveOrder(String phone) {
        AppLogger.e("HotDelete="+phone);
        long count = count(Selector.from(HotOrderEntity.class)
                .where("phone", "=", phone)
                .and("state", "=", "1"));
        return count > 0;
    }

    public List<HotOrderEntity> findByPhone(String phone) {
        return findAll(Selector.from(HotOrderEntity.class).where("phone", "=", phone));
    }

    public HotOrderEntity findByOrderId(String orderId) {
        return findById(HotOrderEntity.class, orderId);
    }

}
