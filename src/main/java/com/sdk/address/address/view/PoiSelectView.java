/*
 * Lists what the point-select presenters ask of the screen. This covers content, empty and error
 * states, progress and toasts, recommendation and search lists with their tips bar, the home,
 * company and common-address area, the address switch, and the paging state. Each default method
 * only forwards to one abstract method under another name. An implementation therefore writes each
 * behavior once, and every alias follows it.
 */
package com.sdk.address.address.view;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;

import java.util.ArrayList;

/**
 * 选点页（选点、途经点）由 presenter 驱动的界面：列表、加载与错误状态、家和公司、提示条与开关。
 * 各 presenter 以不同的名字调用同一项，别名交给同一个实现。
 */
public interface PoiSelectView {

    String getString(int resId);

    boolean isViewDestroyed();

    void showContentView();

    void showEmptyView();

    void showErrorView(boolean showAddAddress, String message);

    void showErrorCommonAddress();

    void showProgressDialog(boolean cancelable);

    /**
     * Overload of showProgressDialog that also takes a message; showProgressDialogV2 forwards to
     * this one.
     */
    void showProgressDialog(String message, boolean cancelable);

    void dismissProgressDialog();

    void showToastError(String message);

    /**
     * 发起推荐请求前清掉上次的列表状态
     */
    void prepareForRequest();

    void showTipsBar(TipsBarInfo info, String lang, String searchId);

    /**
     * isRecommend 为 true 时是推荐列表，否则是搜索结果
     */
    void showPoiList(boolean isRecommend, RpcRecSug.TrackParameter trackParameter, ArrayList<RpcPoi> list, String lang);

    /**
     * type：1 推荐，2 搜索
     */
    void onRequestFinished(boolean success, int type);

    void setCommonAddressVisible(boolean visible);

    void setHomeAddress(RpcCommonPoi poi);

    void setCompanyAddress(RpcCommonPoi poi);

    void refreshCommonAddressView();

    void onCommonAddressShown();

    void setCommonPoiList(ArrayList<RpcPoi> list);

    void setDataProviderLogo(String logoUrl);

    /**
     * 选中了地点，type 1 为列表中的地点
     */
    void onPoiSelected(int type, RpcPoi poi);

    void removeRecPoi(RpcPoi poi);

    /**
     * 搜索分页的加载更多：0 隐藏，1 加载中，2 加载完
     */
    void setSugState(int state);

    /**
     * The parameter is a boxed Boolean, so a caller may pass null; setRecommendMode and
     * onResultReturned forward it unchanged.
     */
    void setRecommendShowing(Boolean showing);

    void showMapEntrance(boolean show);

    void showAddressSwitch(boolean show, boolean checked);

    void setAddressSwitchChecked(boolean checked);

    boolean isAddressSwitchChecked();

    void resetSearchState();

    default void showProgressDialogV2(String message, boolean cancelable) {
        showProgressDialog(message, cancelable);
    }

    default void dismissProgressDialogV2() {
        dismissProgressDialog();
    }

    default void showToastErrorV2(String message) {
        showToastError(message);
    }

    /**
     * Takes the same values as onRequestFinished: setLoadResult(true, 2) reports a search that
     * succeeded.
     */
    default void setLoadResult(boolean success, int type) {
        onRequestFinished(success, type);
    }

    default void showCommonAddressView(boolean visible) {
        setCommonAddressVisible(visible);
    }

    default void setCommonPois(ArrayList<RpcPoi> list) {
        setCommonPoiList(list);
    }

    /**
     * setCommonPois and showCommonPois both end in setCommonPoiList.
     */
    default void showCommonPois(ArrayList<RpcPoi> list) {
        setCommonPoiList(list);
    }

    default void selectPoi(int type, RpcPoi poi) {
        onPoiSelected(type, poi);
    }

    /**
     * selectPoi and setResult are both onPoiSelected; setResult(1, poi) reports a point picked
     * from the list.
     */
    default void setResult(int type, RpcPoi poi) {
        onPoiSelected(type, poi);
    }

    default void removeRecommendPoi(RpcPoi poi) {
        removeRecPoi(poi);
    }

    default void onRecPoiDeleted(RpcPoi poi) {
        removeRecPoi(poi);
    }

    /**
     * Both aliases take setSugState's codes 0, 1 and 2: setMoreItemState(1) shows loading.
     */
    default void setSuggestState(int state) {
        setSugState(state);
    }

    default void setMoreItemState(int state) {
        setSugState(state);
    }

    default void setRecommendMode(Boolean showing) {
        setRecommendShowing(showing);
    }

    default void onResultReturned(Boolean showing) {
        setRecommendShowing(showing);
    }

    default void resetSearchView() {
        resetSearchState();
    }
}
