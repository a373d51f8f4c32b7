package com.didi.es.comm.login;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.account.LoginManager;
import com.didi.es.main.manager.OrderStatusManager;

/**
 * Runs when a user has signed in: drops what was kept for the user before (the trip red point
 * and the orders' status records of other phones), then tells the sign-in listeners.
 */
public class CacheCleaner {

    public static void addLoginListener(LoginListener listener) {
        LoginManager.addListener(listener);
    }

    public static void removeLoginListener(LoginListener listener) {
        LoginManager.removeListener(listener);
    }

    public static void clear() {
        String phone = ConfigManager.getInstance().getPhone();
        OrderStatusManager.getInstance().keepOnly(phone);
        ConfigManager.getInstance().setHasNewTrip(OrderStatusManager.getInstance().hasNewOrders(phone));
        LoginManager.notifyLogin();
    }
}
