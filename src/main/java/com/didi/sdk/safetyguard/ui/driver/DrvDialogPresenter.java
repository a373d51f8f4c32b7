/*
 * Fetches the driver dashboard configuration from the server and passes the result to the dialog's
 * view. The constructor takes the parameter callback and scene event listener from the view's
 * parameters, and the server API from the core singleton. getDashboardConfig reads order, city,
 * language, business and record-state values from them, signs a timestamp and sends the request.
 * Both RPC outcomes end in updateView, where null means a transport failure or a non-zero errno.
 * destroy drops the view, so a response that arrives later updates nothing.
 */
package com.didi.sdk.safetyguard.ui.driver;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.driver.DrvServerApi;
import com.didi.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * <p>1. 处理driver dashboard 所有的网络交互</p>
 */
public class DrvDialogPresenter implements BaseDialogInterface.Presenter {
    private static final String TAG = "DrvDialogPresenter";

    private BaseDialogInterface.View mView;

    private DrvServerApi mServerApi;

    private ISceneParameters mParameterCallback;

    private SceneRichEventListener mSceneEventListener;

    DrvDialogPresenter(BaseDialogInterface.View view) {
        mView = view;
        // When the view has no parameters, both fields stay null and getDashboardConfig returns
        // without sending a request.
        if (mView.getSafetyGuardViewParameters() != null) {
            mParameterCallback = mView.getSafetyGuardViewParameters().getParametersCallback();
            // The cast requires the supplied listener to implement SceneRichEventListener; any
            // other listener type throws ClassCastException here.
            mSceneEventListener = (SceneRichEventListener) mView.getSafetyGuardViewParameters().getSceneEventListener();
        }
        mServerApi = (DrvServerApi) SafetyGuardCore.getInstance().getServerApi();
    }


    @Override
    public void getDashboardConfig(int lang, final BaseDialogInterface.OnResultCallback callback) {
        // Returns silently if any dependency is missing: no request is sent, the callback is never
        // invoked and the view is not updated.
        if (mParameterCallback == null || mView == null || mSceneEventListener == null) {
            return;
        }
        String orderId = mParameterCallback.getOrderId();
        // A null order id is sent as an empty string, so the request always carries the parameter.
        if (orderId == null) {
            orderId = "";
        }
        // The sign is derived from this same timestamp, which is also sent, so both must come from
        // a single clock reading.
        long timeStamp = System.currentTimeMillis();
        String sign = SgUtil.getSign(timeStamp);
        int isGuestMode = mSceneEventListener.onGetRecordStatus();
        int delayMode = SafetyGuardCore.getInstance().isDelayVideoRecording();

        mServerApi.getDashboardConfig(
                mParameterCallback.getLanguage(),
                mParameterCallback.getCityId(),
                "android",
                "1.0.5",
                mParameterCallback.getBusinessId(),
                mParameterCallback.getOrderStatus().value(),
                SafetyGuardCore.getInstance().getAppId(),
                orderId,
                timeStamp, isGuestMode, delayMode, sign,
                new RpcService.Callback<DrvDashboardResponse>() {
                    @Override
                    public void onSuccess(DrvDashboardResponse response) {
                        DrvDashboardResponse responseData = null;
                        if (response != null) {
                            // Only errno 0 counts as success; other codes are logged and reach the
                            // view as null, the same as a transport failure.
                            if (response.errno == 0) {
                                responseData = response;
                            } else {
                                SgLog.d(TAG, "onSuccess error : errno : " +
                                        response.errno + " errmsg : " +
                                        response.errmsg);
                            }
                        }
                        // destroy may have cleared mView before the response arrives, so the
                        // update is skipped in that case.
                        if (mView != null) {
                            mView.updateView(responseData, false);
                        }
                    }

                    @Override
                    public void onFailure(IOException fail) {
                        if (mView != null) {
                            mView.updateView(null, false);
                        }
                        SgLog.d(TAG, "onFailure : ", fail);
                    }
                });
    }

    @Override
    public void destroy() {
        // Only the view reference is released; a request already in flight still completes, but
        // its callbacks find mView null and do nothing.
        mView = null;
    }
}
