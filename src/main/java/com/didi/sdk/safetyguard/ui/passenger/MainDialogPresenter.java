/*
 * Presenter that loads the safety dashboard configuration for a passenger dialog and hands it to
 * its view. It reads scene data from the ISceneParameters supplied at construction and the
 * protection status from the SafetyGuardCore singleton's request callback. It signs the request
 * with the current time and sends it through the core's ServerApi. A successful reply with errno 0
 * is cached per business id when it differs from the cached copy, then shown; errors and failures
 * are only logged when debugging.
 */
package com.didi.sdk.safetyguard.ui.passenger;

import android.util.Log;

import com.didi.hotpatch.Hack;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyRequestCallback;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.ServerApi;
import com.didi.sdk.safetyguard.net.respone.DashboardResponse;
import com.didi.sdk.safetyguard.util.Utils;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class MainDialogPresenter implements MainDialogInterface.Presenter {

    private static final String TAG = "MainDialogPresenter";

    private MainDialogInterface.View mView;
    private ISceneParameters mParameterCallback;
    private ServerApi mServerApi;

    /**
     * Read once when the presenter is created, so later changes to the core flag do not affect
     * this instance.
     */
    private boolean DEBUG_LOG = SafetyGuardCore.DEBUG_LOG;

    MainDialogPresenter(MainDialogInterface.View view, ISceneParameters parameterCallback) {
        mView = view;
        mParameterCallback = parameterCallback;
        mServerApi = SafetyGuardCore.getInstance().getServerApi();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void getDashboardConfig() {
        SafetyRequestCallback callback = SafetyGuardCore.getInstance().getSafetyRequestCallback();
        // Without either source no request is sent and the view is never updated.
        if (mParameterCallback == null || callback == null) {
            return;
        }
        boolean protectionStatusReq = callback.getTelProtectionStatus(mParameterCallback.getBindData(), mParameterCallback.getOrderId());
        // The server takes the protection status as an int, so true becomes 1 and false becomes 0.
        int isProtection = protectionStatusReq ? 1 : 0;

        String orderId = mParameterCallback.getOrderId();
        // Only the order id in the request is defaulted to empty; the status lookup above still
        // gets the raw value.
        if (orderId == null) {
            orderId = "";
        }
        // The same timestamp is sent and signed, so the two always match.
        long curTime = System.currentTimeMillis();
        String sign = Utils.getSign(curTime);
        // getOrderStatus() must not return null, or value() throws before any request is made.
        mServerApi.getDashboardConfig(mParameterCallback.getLanguage(), mParameterCallback.getCityId(), mParameterCallback.getBusinessId(),
                mParameterCallback.getOrderStatus().value(), isProtection, SafetyGuardCore.getInstance().getAppId(), orderId, curTime, sign, new RpcService.Callback<DashboardResponse>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onSuccess(DashboardResponse dashboardResponse) {
                // A null reply or a nonzero errno leaves the view untouched.
                if (dashboardResponse != null && dashboardResponse.errno == 0) {
                    DashboardResponse oldResponse = SafetyGuardCore.getInstance().getDashboardResponseFromCache(mParameterCallback.getBusinessId());
                    // The cache is written only when the new reply is not equal to the cached one.
                    if (!dashboardResponse.equals(oldResponse)) {
                        if (DEBUG_LOG) {
                            Log.d(TAG, "getDashboardConfig add to cache setDashboardResponseToCache");
                        }
                        SafetyGuardCore.getInstance().setDashboardResponseToCache(mParameterCallback.getBusinessId(), dashboardResponse);
                    }
                    // The view refreshes on every good reply, even when the cache was left as it
                    // was.
                    mView.updateView(dashboardResponse, false);
                } else {
                    if (DEBUG_LOG && dashboardResponse != null) {
                        Log.d(TAG, "errno : " + dashboardResponse.errno + " errmsg : " + dashboardResponse.errmsg);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // The view is not notified of network failures.
                if (DEBUG_LOG) {
                    e.printStackTrace();
                }
            }
        });
    }
}
