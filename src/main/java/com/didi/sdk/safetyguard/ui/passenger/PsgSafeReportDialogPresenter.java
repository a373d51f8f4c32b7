/*
 * Sends the passenger's report answers to the server along with the order's token, order id and a
 * signature computed over the same fields. The constructor captures the scene parameters callback
 * from the view once, and sendPassengerReport uses it on each call; the destroy and dashboard
 * hooks do nothing.
 */
package com.didi.sdk.safetyguard.ui.passenger;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.passenger.NzPsgServerApi;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.HashMap;

public class PsgSafeReportDialogPresenter implements BaseDialogInterface.Presenter {
    private final NzPsgServerApi mServerApi;
    private BaseDialogInterface.View mView;
    private ISceneParameters mParameterCallback;

    PsgSafeReportDialogPresenter(BaseDialogInterface.View view) {
        mView = view;
        // Without view parameters mParameterCallback stays null, and sendPassengerReport then
        // neither sends anything nor invokes the callback.
        if (view.getSafetyGuardViewParameters() != null) {
            mParameterCallback = view.getSafetyGuardViewParameters().getParametersCallback();
        }
        mServerApi =  (NzPsgServerApi) SafetyGuardCore.getInstance().getReportServerApiV2();
    }
    @Override
    public void destroy() {
    }

    @Override
    public void getDashboardConfig(int level, BaseDialogInterface.OnResultCallback callback) {
    }

    public void sendPassengerReport(String reportItem, RpcService.Callback<Object> callback) {
        if (mParameterCallback != null) {
            mServerApi.passengerMultiReport(mParameterCallback.getToken(), mParameterCallback.getOrderId(),
                    getSignValue(mParameterCallback, reportItem), "android", reportItem, callback);
        }
    }

    private String getSignValue(ISceneParameters parameters, String reportItem) {
        // The signed map repeats exactly the values passed to passengerMultiReport, including the
        // "android" caller and the same report string, so any change to one must be mirrored in
        // the other.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", parameters.getToken());
        params.put("oid", parameters.getOrderId());
        params.put("caller", "android");
        params.put("report_items", reportItem);

        return SgUtil.getSign(params);
    }
}
