/*
 * Declares the operations a screen must provide so that other code can drive it: loading and
 * status state, POI, tips and recommendation display, input text and hint, button visibility and
 * enablement, errors, notices and toasts, and closing the page. It holds no state and fixes no
 * call order; all of that belongs to whatever class implements it.
 */
package com.sdk.address.address.confirm.departure;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

public interface DepartureView {
    void setStatus(boolean showPinUp, int animType);
    void setLoading(boolean isLoading);
    void hideLoading();
    void showPoi(RpcPoi rpcPoi);
    void showPoiInfo(int index, RpcPoiBaseInfo rpcPoiBaseInfo);
    void showCommonPoi(RpcCommonPoi rpcCommonPoi);
    void showTipsBar(TipsBarInfo tipsBarInfo,String from,String sugTraceId);
    void showTips(TipsInfo tipsInfo);
    void showTitle(String title);
    void showAddress(String address, boolean isClear);
    String getString(int res);
    boolean isEditing();
    void finishPage();
    void clearInput();
    void setInputText(String text, boolean isDeleteMode);
    /**
     * Overload that takes no text; which text it applies is left to the implementing class.
     */
    void setInputText(boolean isDeleteMode);
    void setConfirmEnabled(boolean enabled);
    void setLeftButtonVisible(boolean visible);
    void setRightButtonVisible(boolean visible);
    void setHint(String text);
    void showDefaultState();
    void refreshView();
    /**
     * The recommendation list is passed as a concrete ArrayList of RpcPoi together with its extra
     * data and a source type string.
     */
    void showRecSug(boolean showFlid, RpcRecSug.RecSugExtra recSugExtra, ArrayList<RpcPoi> pois, String fromType);
    void showError(boolean isError, String errorMsg, boolean isDarkMode);
    void setCommonPoi(RpcCommonPoi recommendPoi);
    void showNotice(String message);
    void showToast(String message);
    void updateView();
}
