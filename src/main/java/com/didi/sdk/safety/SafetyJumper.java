/*
 * Opens the safety module's pages from any context: native activities by explicit intent, or an H5
 * contact page through the host's openURL. Every native jump goes through start, which adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an activity. The host data comes from
 * SafetyDataGenerator through ServiceLoader. When none is registered, the alarm page gets an empty
 * token and zh-CN, and the H5 path returns false.
 */
package com.didi.sdk.safety;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.safety.contacter.EmergencyContacterAddActivity;
import com.didi.sdk.safety.onealarm.SafetyOneAlarmActivity;
import com.didi.sdk.safety.share.SafetyAutoShareTravelActivity;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 安全模块的页面跳转：添加紧急联系人、行程自动分享；远程配置给出 H5 的添加联系人页时改开它。
 */
public final class SafetyJumper {

    /** 最近一次打开安全页面时的业务线，埋点用。 */
    public static int bid;

    /**
     * Name of the remote toggle whose experiment parameter "url" holds the H5 contact page.
     */
    private static final String H5_ADD_CONTACT_TOGGLE = "safety_h5_add_contact";

    private SafetyJumper() {
    }

    public static void jumpToAddContact(Context context) {
        start(context, new Intent(context, EmergencyContacterAddActivity.class));
    }

    /**
     * 一键报警：记下业务线，打开报警页（num 是安全盾给出的订单号）。
     */
    public static void jumpToOneAlarm(Context context, String num, int bid, String daijiaToken, String daijiaPid, String channel) {
        // The static bid is set before the page starts, so code on the alarm page can already read
        // the new value.
        SafetyJumper.bid = bid;
        SafetyDataGenerator generator = ServiceLoader.load(SafetyDataGenerator.class).get();
        // The alarm activity passes these extras on unchanged as its fragment's arguments, so the
        // keys here are the ones the fragment reads.
        Intent intent = new Intent(context, SafetyOneAlarmActivity.class)
                .putExtra("token", generator == null ? "" : generator.getToken())
                .putExtra("product", bid)
                .putExtra("oid", num)
                .putExtra("daijiaToken", daijiaToken)
                .putExtra("daijiaPid", daijiaPid)
                .putExtra("channel", channel)
                .putExtra("lang", generator == null ? "zh-CN" : generator.getLang(context));
        start(context, intent);
    }

    public static void jumpToShareTravel(Context context) {
        start(context, new Intent(context, SafetyAutoShareTravelActivity.class));
    }

    /**
     * 远程配置打开且给了页面地址时，用 H5 页添加联系人并返回 true；否则返回 false，由原生页添加。
     */
    public static boolean jumpToH5AddContact(Context context) {
        IToggle toggle = Apollo.getToggle(H5_ADD_CONTACT_TOGGLE);
        if (toggle == null || !toggle.allow()) {
            return false;
        }
        // An enabled toggle with no url parameter, or an empty one, still falls back to the native
        // page.
        String url = toggle.getExperiment().getParam("url", "");
        SafetyDataGenerator generator = ServiceLoader.load(SafetyDataGenerator.class).get();
        if (TextUtils.isEmpty(url) || generator == null) {
            return false;
        }
        generator.openURL(context, url, "", "module_safety_contact");
        return true;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
