package com.didi.es.comm.login;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.account.LoginManager;
import com.didi.es.main.manager.OrderStatusManager;
import com.didi.es.model.EStartViewModel;
import com.didi.es.service.ConfigService;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.util.StringUtils;

/**
 * Runs when a user has signed in: drops what was kept for the user before (the trip red point
 * and the orders' status records of other phones), keeps the user's company name for the splash
 * (which opens the main page at the next start only with it), then tells the sign-in listeners.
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
        new ConfigService().requestStartView(new ResponseListener<EStartViewModel>() {
            @Override
            public void onSuccess(EStartViewModel response) {
                if (response != null && !StringUtils.isEmpty(response.getCompanyName())) {
                    ConfigManager.getInstance().saveCompanyName(phone, response.getCompanyName());
                }
            }
        });
        LoginManager.notifyLogin();
    }
}
