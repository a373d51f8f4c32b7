/*
 * Supplies the safety module with this app's passenger data. The role is fixed as passenger and
 * the language as "zh-CN". The app id and business id both come from the same Product.ProductESP
 * value. The city id is parsed from the located city. The uid, token and phone are read from the
 * login store at each call. Links open in the fusion web page. The instance is registered for
 * lookup as the SafetyDataGenerator service.
 */
package com.didi.es.biz.common.safeguard;

import android.app.Activity;
import android.content.Context;

import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.protobuf.Product;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.safetyguard.api.SafetyRequestCallback;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The app's data for the safety module: the signed-in passenger (login store), the located city,
 * Chinese, the company car business, and its web pages for the module's links.
 */
@ServiceProvider(SafetyDataGenerator.class)
public class SafetyDataGeneratorImpl implements SafetyDataGenerator {

    /** 乘客端 */
    private static final int ROLE_PASSENGER = 0;

    @Override
    public int getRole() {
        return ROLE_PASSENGER;
    }

    @Override
    public String getAppId() {
        // Same number as getCurrentBizId, given here as a string.
        return String.valueOf(Product.ProductESP.getValue());
    }

    @Override
    public String getLang(Context context) {
        return "zh-CN";
    }

    @Override
    public int getCityID() {
        // A city id that is not a number, including null, throws NumberFormatException and yields
        // 0: "abc" gives 0, while "1" gives 1.
        try {
            return Integer.parseInt(LocationHelper.getCityId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void openURL(Context context, String url, String title, String moduleName) {
        // A non-Activity context, such as the application context, falls back to the activity on
        // top; with no tracked activity, the link is not opened and nothing reports it.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            EsFusionWebActivity.launch(activity, url, title);
        }
    }

    @Override
    public int getCurrentBizId() {
        return Product.ProductESP.getValue();
    }

    @Override
    public String getDaijiaToken() {
        // Returns an empty string, not null, as do the two getters below.
        return "";
    }

    @Override
    public String getDaijiaPid() {
        return "";
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getUid() {
        return String.valueOf(LoginStore.getInstance().getUid());
    }

    @Override
    public String getToken() {
        return LoginStore.getInstance().getToken();
    }

    @Override
    public String getPhone() {
        return LoginStore.getInstance().getPhone();
    }

    @Override
    public SafetyRequestCallback getSafetyRequestCallback() {
        return null;
    }
}
