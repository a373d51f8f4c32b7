/*
 * Sends each tracked event to up to three reporting back ends through static entry points.
 * trackEvent always sends to Omega, then sends to Raven and to the Strategy tracker only when that
 * channel's switch is on and the event ID is in its whitelist. Switches, whitelists, user info and
 * the context are static state filled by the setters and the constructor, so they need to be set
 * before events are tracked.
 */
package com.garmetro.finance.ray;

import android.content.Context;

import com.garmetro.finance.ray.log.RayLogger;
import com.garmetro.finance.ray.tracker.OmegaTracker;
import com.garmetro.finance.ray.tracker.RavenTracker;
import com.garmetro.finance.ray.tracker.StrategyTracker;
import com.garmetro.finance.ray.tracker.TrackerDispatcher;
import com.garmetro.finance.ray.tracker.UserInfoProvider;

import java.util.ArrayList;
import java.util.Map;

public class RaySdk {

    private static UserInfoProvider userInfo;
    /**
     * Static, yet set by the instance constructor; the last RaySdk constructed supplies it to
     * every StrategyTracker, and it stays null until one is constructed.
     */
    private static Context context;

    //Raven上报的事件白名单
    private final static ArrayList<String> ravenWhiteList = new ArrayList<>();
    //Strategy上报的事件白名单
    private final static ArrayList<String> strategyWhiteList = new ArrayList<>();
    //Raven默认是关闭的
    private static boolean ravenEnabled = false;
    //Stratery默认是关闭的
    private static boolean strategyEnabled = false;

    public RaySdk(Context context1) {
        context = context1;
    }

    /**
     * 上报，由三个数据上报client组合而成，包含Omega、raven和策略
     *
     * @param pageName        上报页面
     * @param eventId         埋点事件ID
     * @param requestEventMap 包含的key值
     */
    public static void trackEvent(String pageName, String eventId, Map requestEventMap) {
        RayLogger.d("FinRaySDK ", "Ray_Strategy isUpload " + strategyEnabled, new Object[0]);
        RayLogger.d("FinRaySDK ", "Ray_Raven isUpload " + ravenEnabled, new Object[0]);

        //Omega客户端，所有接口都会上传
        TrackerDispatcher omegaDispatcher = new TrackerDispatcher(new OmegaTracker());
        omegaDispatcher.dispatch(pageName, eventId, requestEventMap);
        // Both conditions must hold: an enabled channel with an unlisted ID, or a listed ID with
        // the channel off, sends nothing to Raven.
        if (ravenEnabled && ravenWhiteList.contains(eventId)) {
            //Raven客户端，只有白名单的上传
            RavenTracker ravenTracker = new RavenTracker();
            // Without a provider the uid and pid stay null and go into the Raven config as nulls.
            if (userInfo != null) {
                ravenTracker.setUid(userInfo.getUid());
                ravenTracker.setPid(userInfo.getPid());
            }
            TrackerDispatcher ravenDispatcher = new TrackerDispatcher(ravenTracker);
            ravenDispatcher.dispatch(pageName, eventId, requestEventMap);
        }
        if (strategyEnabled && strategyWhiteList.contains(eventId)) {
            //Strategy客户端，只有白名单的上传
            TrackerDispatcher strategyDispatcher = new TrackerDispatcher(new StrategyTracker(context));
            strategyDispatcher.dispatch(pageName, eventId, requestEventMap);
        }
    }

    /**
     * 外部控制raven上报的开关
     *
     * @param ravenEnabled 是否开启raven上传
     */
    public static void setRavenEnabled(boolean ravenEnabled) {
        RaySdk.ravenEnabled = ravenEnabled;
    }

    /**
     * 外部控制Strategy上报的开关
     *
     * @param strategyEnabled 是否开启Strategy上传
     */
    public static void setStrategyEnabled(boolean strategyEnabled) {
        RaySdk.strategyEnabled = strategyEnabled;
    }

    /**
     * 添加埋点到raven的白名单
     *
     * @param eventIds 埋点事件ID
     */
    public static void addRavenWhiteList(ArrayList<String> eventIds) {
        // Null or empty input is ignored; entries pile up across calls, duplicates included, and
        // are never removed.
        if (eventIds != null && !eventIds.isEmpty()) {
            ravenWhiteList.addAll(eventIds);
        }
    }

    /**
     * 添加埋点到strategy的白名单
     *
     * @param eventIds 埋点事件ID
     */
    public static void addStrategyWhiteList(ArrayList<String> eventIds) {
        if (eventIds != null && !eventIds.isEmpty()) {
            strategyWhiteList.addAll(eventIds);
        }
    }

    /**
     * 提供外部一些环境参数，例如uid,pid
     *
     * @param userInfo UserInfoProvider接口，外部实现方法
     */
    public static void setUserInfo(UserInfoProvider userInfo) {
        RaySdk.userInfo = userInfo;
    }
}
