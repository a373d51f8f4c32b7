/*
 * Presenter for the passenger safety dashboard dialog. It fetches data from the passenger server
 * API and passes the results to the dialog view. getDashboardConfig gathers order, city, language
 * and protection values from the view's scene parameters and from the core singleton. It signs the
 * request with the current time and sends the response to the view and to an optional callback.
 * getReportInfo reuses the parameter callback cached by getDashboardConfig, so it depends on that
 * call having run first. destroy drops the view, so responses that arrive later skip the view
 * update.
 */
package com.didi.sdk.safetyguard.ui.v2.psg;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyRequestCallback;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.passenger.NzPsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.respone.ReportInfoResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzDashboardResponse;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class NzPsgMainDialogPresenter implements BaseDialogInterface.Presenter {

    private static final String TAG = "NzPsgMainDialogPresenter";

    /**
     * This field is cleared by destroy, so every use is null-checked in case a network response
     * arrives afterwards.
     */
    private BaseDialogInterface.View mView;

    private NzPsgServerApi mServerApi;

    /**
     * Cached from the view in getDashboardConfig and read again by getReportInfo.
     */
    private ISceneParameters mParameterCallback;

    public NzPsgMainDialogPresenter(BaseDialogInterface.View view) {
        mView = view;
        // The cast requires the core's v2 server API to be the passenger implementation when this
        // presenter is built.
        mServerApi = (NzPsgServerApi) SafetyGuardCore.getInstance().getServerApiV2();
    }

    @Override
    public void getDashboardConfig(final int expandMode, final BaseDialogInterface.OnResultCallback callback) {
        SafetyRequestCallback broadcastCallback = SafetyGuardCore.getInstance().getSafetyRequestCallback();
        // The parameter callback is refreshed on each call when the view can supply it; otherwise
        // the value cached by an earlier call stays.
        if (mView != null && mView.getSafetyGuardViewParameters() != null) {
            mParameterCallback = mView.getSafetyGuardViewParameters().getParametersCallback();
        }

        SgLog.e(TAG, "getDashboardConfig .......");

        // Returns without invoking the callback, so in this case callers get neither a result nor
        // a failure.
        if (mParameterCallback == null
                || broadcastCallback == null
                || mView == null
                || mView.getSafetyGuardViewParameters() == null) {
            SgLog.e(TAG, "getDashboardConfig .......return");
            return;
        }
        // The phone protection status is sent to the server as 1 or 0.
        boolean hasProtection = broadcastCallback.getTelProtectionStatus(mParameterCallback.getBindData(), mParameterCallback.getOrderId());
        String orderId = mParameterCallback.getOrderId();
        if (orderId == null) {
            orderId = "";
        }
        // One timestamp reading is used both for the sign and for the request field, so the two
        // always match.
        final long currentTime = System.currentTimeMillis();
        String sign = SgUtil.getSign(currentTime);
        int safetyLevel = mView.getSafetyGuardViewParameters().getSafetyLevel();
        int role = 0, recordStatus = 0;
        String commonJson = "";
        // Only business id 259 reads role, record status and common JSON from the scene listener,
        // which is cast to the rich listener type. Other businesses send 0, 0 and an empty string.
        if (mParameterCallback.getBusinessId() == 259) {
            SceneRichEventListener richListener = (SceneRichEventListener) mView.getSafetyGuardViewParameters().getSceneEventListener();
            if (richListener != null) {
                role = richListener.onGetRoleOfCarMate();
                recordStatus = richListener.onGetRecordStatus();
                commonJson = richListener.onGetCommonJson();
            }
        }

        String version = SystemUtil.getVersionName(SafetyGuardCore.getInstance().getContext());
        mServerApi.getDashboardConfig(mParameterCallback.getLanguage(),
                mParameterCallback.getCityId(), mParameterCallback.getBusinessId(),
                mParameterCallback.getOrderStatus().value(), hasProtection ? 1 : 0,
                SafetyGuardCore.getInstance().getAppId(),orderId, currentTime,
                sign, role, recordStatus, safetyLevel, commonJson,version,expandMode, new RpcService.Callback<NzDashboardResponse>() {
                    @Override
                    public void onSuccess(NzDashboardResponse data) {
                        // A null body updates neither the view nor the callback. A non-null body
                        // always updates the view, but the callback receives it only when errno is
                        // 0.
                        if (data != null) {
                            if (mView != null) {
                                mView.updateView(data,false);
                            }
                            if (callback != null && data.errno == 0) {
                                callback.onResult(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        SgLog.e(TAG, "getDashboardConfig, onFailure", e);
                        // On failure both the view and the callback receive null, so callers must
                        // treat null as a failed request.
                        if (mView != null) {
                            mView.updateView(null,false);
                        }
                        if(callback != null){
                            callback.onResult(null);
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Only the view reference is dropped. Pending requests still complete and then skip the
        // view update.
        mView = null;
    }

    /**
     * Needs mParameterCallback set by an earlier getDashboardConfig and a non-null callback. On
     * success the response is passed through unchecked; on failure the callback gets null.
     */
    public void getReportInfo(final BaseDialogInterface.OnResultCallback callback){
        final long currentTime = System.currentTimeMillis();
        String sign = SgUtil.getSign(currentTime);
        mServerApi.getPassengerReportInfo(
                mParameterCallback.getLanguage(),
                mParameterCallback.getOrderId(),
                currentTime,
                sign,
                new RpcService.Callback<ReportInfoResponse>(){

                    @Override
                    public void onSuccess(ReportInfoResponse response) {
                        callback.onResult(response);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        callback.onResult(null);
                    }
                }
        );
    }
}
