package com.didi.sdk.psgroutechooser.ui.state;

/**
 * 该类用于保存不同阶段的差异点
 */
public interface IStage {
    /**
     * 返回阶段名称
     */
    String getTitleName();

    /**
     * 当前是否是下单阶段
     */
    boolean isCheckOrderStage();

    /**
     * 当前是否已在行程中
     */
    boolean isOnTrip();

    /**
     * 当前阶段是否需要缓存路线
     */
    boolean isSaveRouteCache();

    /**
     * 当前阶段是否需要显示车辆信息
     */
    boolean isShowCarInfo();

    /**
     * 当前阶段是否需要显示自定义名称的起点Marker
     */
    boolean isNeedStartNameMarker();

    /**
     * 当前阶段是否需要显示自定义名称的终点Marker
     */
    boolean isNeedEndNameMarker();

    /**
     * 当前阶段是否需要显示起点的Marker
     */
    boolean isNeedStartPointMarker();

    /**
     * 当前阶段是否需要显示终点的Marker
     */
    boolean isNeedEndPointMarker();

    /**
     * 当前阶段是否显示路线刷新按钮
     */
    boolean isShowRefreshBtn();

    /**
     * 当前阶段是否需要由SDK自己进行最佳视野移动
     */
    boolean isSelfModifyBestView();

    /**
     * 当前阶段是否需要SDK自己进行画多路线
     */
    boolean isNeedSelfAddLine();

    /**
     * 是否需要ETA/EDA数据
     */
    boolean isNeedEtaEdaData();

    /**
     * 是否需要通知路线详情页入口的变化
     */
    boolean isNeedNotifyEntranceChanged();
}
