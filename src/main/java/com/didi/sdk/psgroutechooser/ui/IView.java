package com.didi.sdk.psgroutechooser.ui;

import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.bean.EstimatedPriceInfo;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.widget.MTabItem;

import java.util.List;

/**
 * Display contract for the route chooser screen. Every method only sets or reads view state, so
 * routes, prices and order details reach the view as arguments.
 */
public interface IView {

    /**
     * 设置多路线参数信息
     * @param params 传入的参数
     */
    void setParamsInfo(ChooseRouteParams params);

    /**
     * 设置车型tab标题
     * @param tabName 车型名称
     */
    void updateCurrentSelectedTabItem(String tabName);

    /**
     * Fills the sub-info of the vehicle tabs from the estimated prices.
     * updateCurrentSelectedTabItem is the counterpart that sets only the tab title.
     */
    void updateTabSubInfo(List<EstimatedPriceInfo> estimatedPrice);

    /**
     * 更新路线信息(需要调整视野)
     * @param routes 路线列表
     * @param selectedRouteInfo 选中路线
     */
    void updateRoutesInfoView(List<MRoute> routes, PsgSelectedRouteInfo selectedRouteInfo);

    /**
     * 设置是否可以点击
     */
    void setEnableSelectRouteBtn(boolean enable);

    /**
     * 设置label1的显示内容
     * @param carBrand 车辆品牌
     */
    void setCarColorAndBrand(String carBrand);

    /**
     * 设置label2的显示内容
     * @param carCard 车牌号
     */
    void setCarCard(String carCard);

    /**
     * 设置label3的显示内容
     * @param orderStateInfo 订单状态
     */
    void setOrderStateInfo(String orderStateInfo);

    /**
     * 调整地图试图范围
     */
    void modifyMapBestView(boolean movable);

    /**
     * 显示加载对话框
     */
    void showScreenLoading();

    /**
     * 关闭加载对话框
     */
    void hideScreenLoading();

    /**
     * 显示路线加载中View
     */
    void showLoadingView();

    /**
     * 隐藏路线加载中View
     */
    void hideLoadingView();

    /**
     * 显示刷新路线View
     */
    void showFailedTipView();

    /**
     * 隐藏刷新路劲View
     */
    void hideFailedTipView();
    /**
     * 设置底部蒙层提示信息
     */
    void setTipContent(String content);
    /**
     * 隐藏蒙层
     */
    void hideUserStudyTips();

    /**
     * 显示蒙层
     */
    void showUserStudyTips();

    /**
     * 页面是否可点击操纵区
     */
    void setPageEnable(boolean enable);

    /**
     * 设置刷新按钮的显隐
     */
    void setVisibilityOfRefreshBtn(int visibility);

    /**
     * 清空表现层的信息
     */
    void clearPage();

    /**
     * 获取底部面板的Padding值
     */
    int getBottomPadding();

    /**
     * 是否有效切换tab
     * @return true:有效，false:无效
     */
    boolean isUserClickTab();

    /**
     * 获取当前选中的车型tab信息
     */
    MTabItem getCurrentHighLightItem();
}
