/*
 * Sends a passenger's report result for the current order to the server and reacts to the reply.
 * handlePsgReport gathers the order id and status from the scene callback and the core token, then
 * signs those fields and posts them through the report API. A reply with errno 0 calls the
 * caller's ReportListener. Any other reply, or a network failure, shows an error toast on the host
 * activity. The activity is held weakly, so a pending request does not keep it alive.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.present;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.passenger.NzPsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.respone.ReportResponse;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PassengerLocPresenter {

    WeakReference<FragmentActivity> mHost;
    private ISceneParameters mParameterCallback;

    public PassengerLocPresenter(ISceneParameters callBack, FragmentActivity host) {
        mHost = new WeakReference<>(host);
        mParameterCallback = callBack;
    }

    public void handlePsgReport(View itemView, int reportResult, String reportKey, final ReportListener listener) {
        // Without a view or a scene callback there is nothing to report, so the method returns
        // silently and neither the listener nor the error toast fires.
        if (itemView == null || mParameterCallback == null) {
            return;
        }

        String orderId = mParameterCallback.getOrderId();
        // A missing order id is sent as an empty string rather than null, both in the signed map
        // and in the request.
        if (orderId == null) {
            orderId = "";
        }
        int orderStatus = mParameterCallback.getOrderStatus().value();
        String token = SafetyGuardCore.getInstance().getToken();
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("oid", orderId);
        param.put("report_result", String.valueOf(reportResult));
        param.put("order_status", String.valueOf(orderStatus));
        param.put("caller", "safetyGuard");
        param.put("report_key", reportKey);

        // The signature is computed over the same six fields and values that are passed to
        // reportDrinkStatus below.
        String sign = SgUtil.getSign(param);
        NzPsgServerApi service = (NzPsgServerApi) SafetyGuardCore.getInstance().getReportServerApiV2();
        RpcService.Callback<ReportResponse> callback = new RpcService.Callback<ReportResponse>() {
            @Override
            public void onSuccess(ReportResponse response) {
                // Only a non-null response with errno 0 counts as success; errno 1, for example,
                // falls through to the error toast.
                if (response != null) {
                    if (response.errno == 0) {
                        if (listener != null) {
                            listener.callBack();
                        }
                        return;
                    }
                }

                showError();
            }

            @Override
            public void onFailure(IOException e) {
                showError();
            }
        };
        service.reportDrinkStatus(token, orderId, sign, reportResult, orderStatus, "safetyGuard", reportKey,
                callback);
    }

    private void showError() {
        // If the activity has already been collected, the error is dropped without a toast.
        FragmentActivity host = mHost.get();
        if (host != null) {
            ToastUtil.show(host, host.getResources().getString(R.string.sg_driver_error_msg));
        }
    }

    public interface ReportListener {

        void callBack();
    }

}
