/*
 * Declares the display operations that a concrete address-list fragment must supply, and has no
 * code of its own. The operations cover result lists, the city list, home and company entries,
 * common addresses, tips and the top banner, and empty, error, progress and content states. Every
 * method returns nothing except isPageFinishing, so the type acts as a one-way sink for view
 * updates with a single query.
 */
package com.sdk.address.fastframe;

import androidx.fragment.app.Fragment;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

/**
 * 地址页里承载地址列表的 Fragment：列表、城市、家和公司、提示与加载状态由子类显示。
 */
public abstract class BaseFragment extends Fragment {

    public abstract boolean isPageFinishing();

    public abstract void removePoi(RpcPoi rpcPoi);

    public abstract void showEmptyOrOverlay();

    public abstract void showCityList();

    public abstract void showDelayedSearchFocus();

    public abstract void updatePoi(int tipsSource, RpcPoi rpcPoi);

    public abstract void showResultList(boolean isBanner, RpcRecSug.RecSugExtra recSugExtra, ArrayList<RpcPoi> rpcPois, String h5Url);

    public abstract void updateCity(RpcCity rpcCity);

    public abstract void setCommonAddressViewShow(boolean isShown);

    public abstract void updateType(int type);

    public abstract void setViewShow(boolean isShown);

    public abstract void setAddressSugTips(TipsInfo tipsInfo);

    public abstract void setHomeAddress(RpcCommonPoi homeCommonPoi);

    public abstract void setCompanyAddress(RpcCommonPoi companyCommonPoi);

    public abstract void setCommonAddressList(ArrayList<RpcPoi> rpcPois);

    /**
     * isHttpResponse and error arrive together, so an implementation can word the empty message by
     * what caused it.
     */
    public abstract void showEmptyMessage(boolean isHttpResponse, String error);

    public abstract void showError();

    public abstract void showProgress();

    public abstract void loadPoweredByImage(String url);

    public abstract void updateReportButton(boolean b, int tipsDistance);

    public abstract void setTipsLayoutViewShow(boolean b);

    public abstract void refreshView();

    public abstract void setTopTip(TipsBarInfo tipsBarInfo, String url, String color);

    /**
     * Takes a boxed Boolean, so an implementation must allow for null as well as true and false.
     */
    public abstract void updateSearchRecordView(Boolean showSearchRecord);

    public abstract void showContentView();
}
