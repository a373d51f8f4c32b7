/*
 * A plain holder that the waiting-for-driver scene reads through getters. Of its private fields,
 * only the view type, the start and end model and the order id have setters. The others are
 * read-only from outside this class.
 */
package com.didi.map.flow.scene.waitRsp;

import android.app.Activity;

import com.didi.common.map.model.Padding2;
import com.didi.map.flow.component.carroute.CarRouteComponent;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.common.SceneProductInfo;
import com.didi.map.flow.scene.user.SceneUserInfo;
import com.didi.map.flow.scene.waitRsp.view.enums.ViewTypeEnum;

/**
 * What the waiting-for-driver page hands its map scene: what the map shows (view type, padding,
 * the order's start and end), the order and passenger the park line is asked for, and the route
 * bubbles of the confirm page.
 */
public class WaitRspSceneParam {
    private Activity activity;
    /**
     * Defaults to START_NORMAL. In WaitRspPageView.startMoveToPositionAnimation, that type frames
     * the start marker alone.
     */
    private ViewTypeEnum viewType = ViewTypeEnum.START_NORMAL;
    private boolean initialized;
    private Padding2 padding;
    private StartEndMarkerModel startEndMarkerModel;
    private SceneProductInfo productInfo;
    private SceneUserInfo userInfo;
    /**
     * The passenger's phone, id and token as plain strings. They are held alongside the
     * SceneUserInfo above, which also answers these three values.
     */
    private String phoneNum;
    private String passengerId;
    private String token;
    private String orderId;
    /**
     * This is the same type that WaitRspPageView.setCarRouteComponent takes; its onShow is what
     * startRouteAnimation calls before framing the route.
     */
    private CarRouteComponent<?> routeBubbleManager;

    public Activity getActivity() { return activity; }
    public ViewTypeEnum getViewType() { return viewType; }
    public void setViewType(ViewTypeEnum viewType) { this.viewType = viewType; }
    public boolean getInitialized() { return initialized; }
    public Padding2 getPadding() { return padding; }
    public StartEndMarkerModel getStartEndMarkerModel() { return startEndMarkerModel; }
    public void setStartEndMarkerModel(StartEndMarkerModel startEndMarkerModel) { this.startEndMarkerModel = startEndMarkerModel; }
    public SceneProductInfo getProductInfo() { return productInfo; }
    public SceneUserInfo getUserInfo() { return userInfo; }
    public String getPhoneNum() { return phoneNum; }
    public String getPassengerId() { return passengerId; }
    public String getToken() { return token; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public CarRouteComponent<?> getRouteBubbleManager() { return routeBubbleManager; }
}
