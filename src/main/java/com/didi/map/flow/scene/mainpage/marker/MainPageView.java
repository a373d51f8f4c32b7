package com.didi.map.flow.scene.mainpage.marker;

import android.view.View;

import com.didi.common.map.model.Padding2;
import com.didi.map.flow.component.route.RouteConfig;
import com.didi.map.flow.scene.SceneBase;

/**
 * 乘客主页面-Marker 展示 View
 */
public interface MainPageView extends SceneBase {

    /**
     * show the info view
     */
    void showInfo();

    /**
     * hide the info view
     */
    void hideInfo();

    /**
     * 将气泡信息附加到 Marker 上
     */
    void attachInfoView(View view);

    /**
     * 刷新气泡显示信息
     */
    void refreshMarker();

    /**
     * 重置到当前位置
     */
    void resetToCurrentLocation(Padding2 residentPadding, boolean needAllControl);

    /**
     * 重置到当前位置
     */
    void resetToCurrentLocation(Padding2 residentPadding);

    /**
     * 重新加载场景中 Marker 显示等逻辑
     */
    void reloadScene();

    /**
     * 显示 Route 聚焦逻辑，展示 bestView
     */
    void showRoute(RouteConfig config);

    /**
     * 去除 Route 聚焦逻辑
     */
    void clearRoute();
}
