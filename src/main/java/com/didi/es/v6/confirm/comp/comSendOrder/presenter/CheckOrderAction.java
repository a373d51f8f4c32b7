/*
 * Runs the first step of sending an order. It shows a loading dialog, posts the trip's start and
 * end points and the user's last known location to the order-POI check service, and then decides
 * whether to move on to the next action. A response code other than SUCCESS_CODE makes the user
 * confirm a server-supplied dialog first, while a success code, missing data or a request error
 * all proceed straight to the next action. When no next action is set, the loading dialog is
 * simply dismissed.
 */
package com.didi.es.v6.confirm.comp.comSendOrder.presenter;

import android.app.Activity;

import com.didi.es.biz.common.map.MapParamsHelper;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.orderAgent.model.CheckOrderPoisData;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.http.rpc.base.model.ESErrnoResult;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * 检测订单信息接口请求
 */
public class CheckOrderAction extends SendOrderAction {

    /**
     * The check result code that lets the flow continue without asking the user.
     */
    private static final int SUCCESS_CODE = 1000;

    @Override
    public void execute(final Activity activity) {

        // Shown before the request; on the proceed paths this code leaves it for the next action
        // when one exists, and dismisses it only when there is none.
        DialogHelper.showLoading(activity,R.string.send_order_loading, false);

        RequestParams requestParams=new RequestParams();

        MapParamsHelper.appendCommonParams(requestParams);


        // The location fields are optional and are left out when no location has been recorded.
        DIDILocation diDILocation = LocationManager2.getInstance().getLastLocation();
        if (diDILocation != null) {
            requestParams.put("user_loc_accuracy", diDILocation.getAccuracy());
            requestParams.put("user_loc_provider", (Object) diDILocation.getProvider());
            requestParams.put("user_loc_lat", diDILocation.getLatitude());
            requestParams.put("user_loc_lng", diDILocation.getLongitude());
        }
        // Both addresses are dereferenced without a check; on the presenter's path, form
        // validation stops the flow earlier when either one is null.
        Address fromAddress = FormStore.getInstance().getFromAddress();
        Address toAddress = FormStore.getInstance().getToAddress();
        requestParams.put("start_lat", fromAddress.getLat());
        requestParams.put("start_lng", fromAddress.getLng());
        requestParams.put("end_lat", toAddress.getLat());
        requestParams.put("end_lng", toAddress.getLng());
        requestParams.put("start_poi_id", (Object) fromAddress.getPoiId());
        requestParams.put("end_poi_id", (Object) toAddress.getPoiId());
        requestParams.put("default_f_searchid", (Object) fromAddress.getSearchId());
        requestParams.put("choose_f_searchid", (Object) fromAddress.getSearchId());
        requestParams.put("default_t_searchid", (Object) toAddress.getSearchId());
        requestParams.put("choose_t_searchid", (Object) toAddress.getSearchId());
        requestParams.put("start_displayname", (Object) fromAddress.getDisplayname());
        requestParams.put("end_displayname", (Object) toAddress.getDisplayname());
        requestParams.put("start_address", (Object) fromAddress.getAddress());
        requestParams.put("end_address", (Object) toAddress.getAddress());
        requestParams.put("start_addressAll", (Object) fromAddress.getAddressAll());
        requestParams.put("end_addressAll", (Object) toAddress.getAddressAll());
        requestParams.put("start_srctag", (Object) fromAddress.getSrctag());
        requestParams.put("end_srctag", (Object) toAddress.getSrctag());
        requestParams.put("start_is_recommend_absorb", fromAddress.getIsRecommendAbsorb());
        requestParams.put("end_is_recommend_absorb", toAddress.getIsRecommendAbsorb());
        requestParams.put("start_weight", fromAddress.getWeight());
        requestParams.put("end_weight", toAddress.getWeight());
        requestParams.put("start_poi_tag", (Object) fromAddress.getPoiTag());
        requestParams.put("end_poi_tag", (Object) toAddress.getPoiTag());
        requestParams.put("start_urbo", (Object) fromAddress.getCityId());
        requestParams.put("end_urbo", (Object) toAddress.getCityId());
        requestParams.put("start_city_name", (Object) fromAddress.getCityName());
        requestParams.put("end_city_name", (Object) toAddress.getCityName());
        requestParams.put("is_start_point_confirmed",(Object) "");
        requestParams.put("start_parking_property",(Object) fromAddress.getStartParkingProperty());
        // The callback keeps the activity so that the next action can run on it once the response
        // arrives.
        BannerService.getInstance().checkOrderPois(requestParams, new HttpCallback2<ESErrnoResult<CheckOrderPoisData>>() {
            @Override
            public void onSuccess(ESErrnoResult<CheckOrderPoisData> result) {
                logger.info("checkOrderPois  onSuccess result=%s", result);
                CheckOrderPoisData checkOrderPoisData = result.getData();
                // Null data is treated as a pass, not a rejection; only a non-success code stops
                // for the dialog.
                if (checkOrderPoisData != null && checkOrderPoisData.getCode() != SUCCESS_CODE) {
                    DialogHelper.dismissLoading();
                    DialogHelper.showConfirmDialog(checkOrderPoisData.getTitle(), checkOrderPoisData.getMsg(), checkOrderPoisData.getCancelButton(),
                            checkOrderPoisData.getConfirmButton(), false, new CommonDialog.ButtonClickListener() {

                                // Cancel ends the flow, and no next action runs.
                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                }

                                // Confirm continues to the next action with the same activity.
                                @Override
                                public void onConfirm() {
                                    super.onConfirm();
                                    if (nextAction!=null){
                                        nextAction.execute(activity);
                                    }
                                }
                            });
                } else {
                    if (nextAction!=null){
                        nextAction.execute(activity);
                    }else {
                        DialogHelper.dismissLoading();
                    }
                }
            }

            // A failed request does not block sending; it is logged and the chain carries on.
            @Override
            public void onError(ESErrnoResult<CheckOrderPoisData> result) {
                super.onError(result);
                logger.error("checkOrderPois onError result=%s", result);

                if (nextAction!=null){
                    nextAction.execute(activity);
                }else {
                    DialogHelper.dismissLoading();
                }
            }

        });
    }
}
