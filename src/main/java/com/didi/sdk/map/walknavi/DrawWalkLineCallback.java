/*
 * Callback contract between the walking-line request and the layer that draws it. onSuccess hands
 * over the computed route together with its scene and WalkNaviLineType, and onFail hands over one
 * of the integer codes 1 to 6 declared here.
 */
package com.didi.sdk.map.walknavi;

import com.didi.common.navigation.data.NaviRoute;

/**
 * 控制layer绘制线路回调接口
 */
public interface DrawWalkLineCallback {
    /**计算路线失败*/
    public static final int CALCULATE_ROUTE_FAIL = 1;
    /**用户在广场*/
    public static final int IN_PUBLIC_PLACE = 2;
    /**网络请求错误*/
    public static final int NET_ERROR = 3;

    /**
     * Code 4. Like the other codes, it reaches the receiver only through onFail.
     */
    public static final int UNKNOW_ERROR = 4;
    //apollo 控制不绘制
    public static final int APOLLO_CONTROL_DRAW_NOTHING = 5;

    //起终点距离过远
    public static final int DISTANCE_OVER_MAX_LIMIT = 6;



    /**
     * 当成功检测条件并且拿到返回路径的时候触发
     */
    public void onSuccess(NaviRoute walkLine, int scene, WalkNaviLineType walkNaviLineType);

    /**
     * 当请求walk line 或者判断条件过程中出现异常的时候，外部反馈走失败走传统路径
     */
    public void onFail(int errorCode);

}
