// Stand-in for the walking navigation SDK's planner (com.didi.nav.walk.api): it takes the driver's
// status, the order stage and the start parameters; walking and AR navigation are not available.
package com.didi.nav.walk.api;

import android.app.Activity;

import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator;

public class WalkNavPlanner {
    public void onDriverStatusChange(OrderStatusParams status) {
    }

    public void onStatusChange(int orderStage, int orderSubStage) {
    }

    public void startWalkARNav(Activity activity, ARCoreCheckerAndGenerator.CheckOption option, WalkNavParams params) {
    }

    public void finishARNav() {
    }

    public boolean isWalkNavAvailable() {
        return false;
    }

    public int arEnterReminderTimes() {
        return 0;
    }

    public String arEnterTipsMessage() {
        return null;
    }

    public void onCarHailingWalkNavShow(int bizType, String orderId, String passengerId) {
    }

    public void onCarHailingGuideShow(int bizType, String orderId, String passengerId) {
    }

    public void onCloseCarHailingGuide(int bizType, String orderId, String passengerId) {
    }
}
