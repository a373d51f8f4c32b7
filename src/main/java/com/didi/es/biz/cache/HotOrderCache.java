/*
 * Process-wide front for the hot-order table: it keeps one HotOrderDbManager, writes order states
 * through it, and notifies a single ChangeListener after each write. State "1" is what
 * hasActiveOrder counts as active. deleteByPhone resets states to "0" rather than removing rows.
 * The instance is created on the first getInstance call, and setListener replaces any earlier
 * listener.
 */
package com.didi.es.biz.cache;

import com.didi.es.biz.cache.entity.HotOrderEntity;
import com.didi.es.psngr.esbase.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class HotOrderCache {

    private final HotOrderDbManager hotOrderDb;
    private ChangeListener listener;
    private static HotOrderCache instance;

    public static HotOrderCache getInstance() {
        if (instance == null) {
            instance = new HotOrderCache();
        }
        return instance;
    }

    private HotOrderCache() {
        hotOrderDb = new HotOrderDbManager(AppLogger.isDebug());
    }

    public void cacheOrder(String phone, String orderId, String state) {
        if (hotOrderDb == null) return;

        AppLogger.e("HotOrderId="+orderId);

        HotOrderEntity entity = new HotOrderEntity();
        entity.orderId = orderId;
        entity.phone = phone;
        entity.state = state;
        hotOrderDb.saveOrUpdate(entity);
        if (listener != null) {
            listener.onChanged();
        }
    }

    public void deleteByPhone(String phone) {
        if (hotOrderDb != null) {
            hotOrderDb.resetStateByPhone(phone);
        }
        if (listener != null) {
            listener.onChanged();
        }
    }

    public boolean hasActiveOrder(String phone) {
        if (hotOrderDb != null) {
            return hotOrderDb.hasActiveOrder(phone);
        }
        return false;
    }

    public void deleteOrder(String phone, String orderId) {
        if (hotOrderDb != null) {
            hotOrderDb.deleteOrder(phone, orderId);
        }
        if (listener != null) {
            listener.onChanged();
        }
    }

    public boolean cacheOrderIds(List<String> orderIds, String userPhone) {
        if (hotOrderDb == null) return false;

        List<HotOrderEntity> orderiList = new ArrayList<>();

        // A stored order is rewritten only when it is absent or already "1", so an order reset to
        // "0" is not reactivated. For ids A (absent), B ("0") and C ("1"), the batch holds A and C
        // and the method returns true. Rewritten rows take userPhone as their phone.
        for (int i = 0; i < orderIds.size(); i++) {
            HotOrderEntity item = hotOrderDb.findByOrderId(orderIds.get(i));
            if (item == null || "1".equals(item.state)) {
                HotOrderEntity insertItem = new HotOrderEntity();
                insertItem.orderId = orderIds.get(i);
                insertItem.phone = userPhone;
                insertItem.state = "1";
                orderiList.add(insertItem);
            }
        }

        hotOrderDb.saveOrUpdateAll(orderiList);
        // Fires even when the batch is empty.
        if (listener != null) {
            listener.onChanged();
        }

        return orderiList.size() > 0;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public interface ChangeListener {
        void onChanged();
    }

}
