/*
 * Fetches the passenger dashboard config for the view it is built with and returns a successful
 * result through that view's updateView. The request gathers scene parameters, protection status,
 * order id, a timestamp-based signature and app version. For business id 259 it also sends data
 * from the scene listener. Successful responses are stored in the shared cache under the
 * requesting view's key when they differ from the cached copy, and destroy stops later deliveries.
 */
package com.didi.sdk.safetyguard.ui.passenger;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyRequestCallback;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.passenger.PsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class PsgMainDialogPresenter implements BaseDialogInterface.Presenter {
    private static final String TAG = "PsgMainDialogPresenter";
    private PsgServerApi mServerApi;
    private BaseDialogInterface.View mView;
    private ISceneParameters mParameterCallback;

    /**
     * Scene parameters are read once here; if the view has none, getDashboardConfig returns
     * without sending a request.
     */
    PsgMainDialogPresenter(BaseDialogInterface.View view) {
        mView = view;
        if (mView.getSafetyGuardViewParameters() != null) {
            mParameterCallback = mView.getSafetyGuardViewParameters().getParametersCallback();
        }
        mServerApi = (PsgServerApi) SafetyGuardCore.getInstance().getServerApi();
    }

    @Override
    public void getDashboardConfig(int orderStatus, final BaseDialogInterface.OnResultCallback onResultCallback) {
        SafetyRequestCallback sgReqCallback = SafetyGuardCore.getInstance().getSafetyRequestCallback();
        if (mParameterCallback == null || sgReqCallback == null || mView == null) {
            return;
        }
        final BaseDialogInterface.View requestView = mView;

        // Sent to the server as 1 or 0.
        int telProtectionStatus = sgReqCallback.getTelProtectionStatus(mParameterCallback.getBindData(),
                mParameterCallback.getOrderId()) ? 1 : 0;

        // A missing order id is sent as an empty string.
        String orderId = mParameterCallback.getOrderId();
        if (orderId == null) {
            orderId = "";
        }
        long timestamp = System.currentTimeMillis();
        String sign = SgUtil.getSign(timestamp);

        int safetyLevel = mView.getSafetyGuardViewParameters().getSafetyLevel();
        int roleOfCarMate = 0;
        int recordStatus = 0;
        String content = "";

        // Business 259 expects the scene listener to be a SceneRichEventListener; without a
        // listener, the role, record status and content keep their defaults of 0, 0 and an empty
        // string.
        if (mParameterCallback.getBusinessId() == 259) {
            SceneRichEventListener listener = (SceneRichEventListener) mView.getSafetyGuardViewParameters().getSceneEventListener();
            if (listener != null) {
                roleOfCarMate = listener.onGetRoleOfCarMate();
                recordStatus = listener.onGetRecordStatus();
                content = listener.onGetCommonJson();
            }
        }
        String appVersion = SystemUtil.getVersionName(SafetyGuardCore.getInstance().getContext());

        mServerApi.getDashboardConfig(mParameterCallback.getLanguage(),
                mParameterCallback.getCityId(), mParameterCallback.getBusinessId(),
                mParameterCallback.getOrderStatus().value(), telProtectionStatus,
                SafetyGuardCore.getInstance().getAppId(), orderId, timestamp, sign, roleOfCarMate,
                recordStatus, safetyLevel, content, appVersion,
                new RpcService.Callback<DashboardResponse>() {
                    @Override
                    public void onSuccess(DashboardResponse response) {
                        if (response != null && response.errno == 0) {
                            // The cache key comes from the view captured at request time, so it
                            // still resolves after destroy has cleared mView.
                            DashboardResponse resp = SafetyGuardCore.getInstance().getDashboardResponseFromCache(SgUtil.getCacheKey(requestView));
                            if (!response.equals(resp)) {
                                SgLog.d(TAG, "getDashboardConfig add to cache setDashboardResponseToCache");
                                SafetyGuardCore.getInstance().setDashboardResponseToCache(SgUtil.getCacheKey(requestView), response);
                            }
                            // After destroy the response is still cached but no longer drawn.
                            if (mView != null) {
                                mView.updateView(response, false);
                            }
                        } else if (response != null) {
                            // Server errors are only logged; a null response is ignored.
                            SgLog.d(TAG, "errno : " + response.errno + " errmsg : " + response.errmsg);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        SgLog.e(TAG, "getDashboardConfig", e);
                    }
                });
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
