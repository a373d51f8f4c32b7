/*
 * Handles a tap on a recommended departure mark. The tap is reposted to the UI thread. There the
 * tapped point becomes the departure: the store is notified, the camera moves to it, and if a pin
 * exists an adsorb animation runs toward the mark. When the controller callback says the page is
 * minimised and wants triggers, the tap is reported to the trigger listener under operation code
 * 2, using the 8.0 method for DEPARTURE_V8 and the plain one otherwise. All collaborators are
 * fixed in the constructor; the callback's flags are read on each tap.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureConstant;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.listener.IControllerMessageCallBack;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.model.RpcPoi;

/**
 * 点击推荐上车点：把它设为上车点，地图移过去，大头针跳一下并在推荐点上闪一圈光圈。
 * 页面最小化且需要通知时，把这次点击作为地图操作告诉监听方。
 */
public class DefaultRDMarkClickListener implements RecommendDepartureMarker.OnRDMarkClickListener {

    /** 通知给 IMapOperationTriggerListener 的操作代码：点击推荐点 */
    static final int OPERATION_CLICK_RECOMMEND = 2;

    /**
     * Any of these may be null: a null param makes taps do nothing, while a null pin, callback or
     * listener only skips the part that needs it.
     */
    private final IDepartureParamModel mParam;
    private final HpDepartureMarker mPinMarker;
    private final IControllerMessageCallBack mCallBack;
    private final IMapOperationTriggerListener mTriggerListener;
    private final DepartureControllerType mControllerType;

    public DefaultRDMarkClickListener(IDepartureParamModel param, HpDepartureMarker pinMarker,
                                      IControllerMessageCallBack callBack,
                                      IMapOperationTriggerListener triggerListener,
                                      DepartureControllerType controllerType) {
        mParam = param;
        mPinMarker = pinMarker;
        mCallBack = callBack;
        mTriggerListener = triggerListener;
        mControllerType = controllerType;
    }

    @Override
    public void onClick(final RecommendDepartureMarker rdMarker) {
        // Posting defers the work to the UI thread even when called there, so the map and views
        // are only touched from that thread.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                handleClick(rdMarker);
            }
        });
    }

    private void handleClick(RecommendDepartureMarker rdMarker) {
        // A mark with no address or no base_info has no coordinate to move to, so the tap is
        // ignored.
        if (rdMarker == null || mParam == null || rdMarker.getAddress() == null
                || rdMarker.getAddress().base_info == null) {
            return;
        }
        RpcPoi poi = rdMarker.getAddress();
        LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
        // true flags the point as a recommend point. The current app language, the click-recommend
        // operation constant, the "frontend" source and store info built for this controller type
        // go with it.
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(poi, true, latLng, mParam.getBizId(), false,
                LocaleCodeHolder.getInstance().getCurrentLang(), DepartureConstant.CLICK_REC_POINT, "frontend",
                DepartureStoreInfo.getDepartureStoreInfo(mParam.getDepartureType(), mControllerType, false));

        // The camera moves first; the pin animation then runs over 500 ms toward the tapped mark.
        PinActionUtil.animateCamera(mParam.getMap(), latLng);
        if (mPinMarker != null) {
            PinActionUtil.startAdsorbRecommendAnimation(mParam.getMap(), mPinMarker, rdMarker, 500L);
        }

        // All four conditions must hold. For example, a tap while the page is not minimised
        // updates the departure but sends no trigger.
        if (mTriggerListener != null && mCallBack != null && mCallBack.isVersionMin() && mCallBack.isNeedTrriger()) {
            // DEPARTURE_V8 goes to the V8 callback; every other controller type, including null,
            // uses onMapOperationTrigger.
            if (mControllerType == DepartureControllerType.DEPARTURE_V8) {
                mTriggerListener.onMapOperationTriggerV8(OPERATION_CLICK_RECOMMEND);
            } else {
                mTriggerListener.onMapOperationTrigger(OPERATION_CLICK_RECOMMEND);
            }
        }
    }
}
