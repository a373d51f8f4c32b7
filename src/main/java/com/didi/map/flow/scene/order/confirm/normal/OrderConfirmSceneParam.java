package com.didi.map.flow.scene.order.confirm.normal;

import android.content.Context;

import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.callback.SceneHelper;
import com.didi.map.flow.scene.mainpage.car.BubbleIconProvider;
import com.didi.map.flow.scene.mainpage.car.PositionCallback;
import com.didi.map.flow.scene.order.confirm.ConfirmInfo;
import com.didi.map.flow.scene.order.confirm.OrderConfirmRouteData;
import com.didi.map.flow.scene.user.SceneUserInfo;
import com.sdk.poibase.model.RpcPoi;

/**
 * What the order confirm page hands its map scene: the two ends with their icons, the padding the
 * page leaves, the business, the cars sliding around the start and how often they are asked for
 * (milliseconds), whether the car route is drawn, and the page's callbacks.
 */
public class OrderConfirmSceneParam extends OrderConfirmRouteData {

    /**
     * Which end a bubble text belongs to.
     */
    public enum BubbleInfoType {
        START, END
    }

    /**
     * The text that the route service gives for the start or end bubble.
     */
    public interface BubbleInfoCallback {
        void onBubbleInfo(BubbleInfoType type, String text);
    }

    /**
     * The page's side of the route preferences: refresh after a change, the chosen setting, and
     * the estimate the preferences belong to.
     */
    public interface RouteSettingCallback {
        void onRefreshRoute();

        void onHandleRouteSetting(ConfirmInfo routeSettingParam);

        String getBubbleId();
    }

    public SceneHelper sceneHelper;
    public ProductModel productModel;
    public PositionCallback slidingDataProvider;
    public BubbleIconProvider slidingCallback;
    public int refreshInterval;
    public boolean showRoute;
    public boolean routeCreated;
    public boolean orderTypeFlag;
    public boolean sugButtonEnabled;
    public boolean explicitOrder;
    public RouteSettingCallback routeSettingCallback;
    public BubbleInfoCallback bubbleInfoListener;

    public OrderConfirmSceneParam(RpcPoi startPoi, int startIcon, RpcPoi endPoi, int endIcon, SceneHelper sceneHelper,
                                  ProductModel productModel, PositionCallback slidingDataProvider,
                                  BubbleIconProvider slidingCallback, SceneUserInfo userInfo, RouteCallback routeCallback,
                                  int refreshInterval, boolean showRoute, BubbleInfoCallback bubbleInfoListener) {
        startEndModel = new StartEndMarkerModel();
        startEndModel.startPoi = startPoi == null ? null : startPoi.base_info;
        startEndModel.startIconRes = startIcon;
        startEndModel.endPoi = endPoi == null ? null : endPoi.base_info;
        startEndModel.endIconRes = endIcon;
        startEndModel.customIcons = true;
        this.sceneHelper = sceneHelper;
        this.productModel = productModel;
        this.slidingDataProvider = slidingDataProvider;
        this.slidingCallback = slidingCallback;
        this.userInfo = userInfo;
        this.routeCallback = routeCallback;
        this.refreshInterval = refreshInterval;
        this.showRoute = showRoute;
        this.bubbleInfoListener = bubbleInfoListener;
    }

    /**
     * The page that shows the route preference dialog; without it the scene offers no preferences.
     */
    public Context settingHost;
    /**
     * The passenger's large-text mode, handed on to the address picker and the route bubble.
     */
    public boolean isSupportRespectOldMode;
}
