/*
 * Callback contract for dynamic route updates. Implementers receive event codes, route detail and
 * render results that carry a map error code, replaced route lists, and popup text described by
 * the nested TextParam. The int constants list the codes used for event, avoidance and popup
 * types.
 */
package com.didi.navi.outer.navigation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 动态路线回调
 */
public interface DynamicRouteListener {

    int EVENT_TYPE_0 = 0;
    int EVENT_TYPE_1 = 1;
    int EVENT_TYPE_2 = 2;
    int EVENT_TYPE_3 = 3;
    int EVENT_TYPE_4 = 4;
    int EVENT_TYPE_5 = 5;
    int EVENT_TYPE_6 = 6;
    int EVENT_TYPE_7 = 7;

    /**
     * EVENT_RESET has the same value as EVENT_TYPE_4, so a switch on eventType cannot have
     * separate case labels for both.
     */
    public static final int EVENT_RESET = 4;

    void onEvent(int eventType, int isArrived);

    void onEvent(int eventType);

    void onRouteDetail(long mapErrCode, String requestId, String resultString, int resultNum, int mapMatchedPoint);
    /**
     * SOURCE retention means the annotation is dropped at compile time and cannot be seen by
     * reflection. It has no members and does not restrict any value.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface avoidJamPopType {}

    int AVOID_TYPE_0 = 0;
    int AVOID_TYPE_1 = 1;

    int POP_TYPE_0 = 0;
    int POP_TYPE_1 = 1;
    int POP_TYPE_2 = 2;

    void onTextUpdate(TextParam text, int popType, int msgId);

    void onRouteInfo(long mapErrCode, String requestId, int renderResult);

    void onRoutesUpdated(long mapErrCode, List<NavRoute> renderRoutes);

    /**
     * 动态路线事件回调
     */
    void onRouteEvent(long mapErrCode, int eventId);

    /**
     * As a class nested in an interface it is implicitly public and static. Every field is public
     * and mutable, and its fields start at zero or null until a caller sets them.
     */
    class TextParam {
        public long eta; // 预计时间
        public String diffEda;
        public int diffJamLen; // 拥堵距离差

        public long newDiffEta; // 新旧路线预计到达时间差
        public long newDiffEda;
        public int newDiffTrafficLightCnt; // 新旧路线红绿灯个数差
        public String windowText;
        public String avoidEventId;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("TextParam");
            sb.append("{");
            sb.append("eta=").append(eta);
            // Only diffEda is wrapped in quotes, and a null string prints as null.
            sb.append(", diffEda='").append(diffEda).append('\'');
            sb.append(", diffJamLen=").append(diffJamLen);
            sb.append(", newDiffEta=").append(newDiffEta);
            sb.append(", newDiffEda=").append(newDiffEda);
            sb.append(", newDiffTrafficLightCnt=").append(newDiffTrafficLightCnt);
            sb.append(", windowText=").append(windowText);
            sb.append(", avoidEventId=").append(avoidEventId);
            sb.append("}");
            return sb.toString();
        }

    }
}
