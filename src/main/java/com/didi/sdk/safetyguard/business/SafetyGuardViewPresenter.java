/*
 * Asks the server for the current shield status of the scene the view describes and pushes the
 * result back into the view. refresh reads the scene parameters from the view, builds a timestamp
 * and signature, and calls getSheildStatus on the shared ServerApi asynchronously. On success with
 * data, the view receives content, animation type, color, level and scene id; otherwise nothing
 * changes in the view.
 */
package com.didi.sdk.safetyguard.business;

import android.util.Log;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.net.ServerApi;
import com.didi.sdk.safetyguard.net.respone.ShieldStatusResponse;
import com.didi.sdk.safetyguard.util.Utils;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class SafetyGuardViewPresenter implements SafetyGuardViewInterface.Presenter {

    private static String TAG = "SafetyGuardViewPresenter";
    private SafetyGuardViewInterface.View mView;
    private ServerApi mServerApi;

    public SafetyGuardViewPresenter(SafetyGuardViewInterface.View view) {
        mView = view;
        // The API instance comes from the SafetyGuardCore singleton at construction, so the core
        // must be set up before a presenter is created.
        mServerApi = SafetyGuardCore.getInstance().getServerApi();
    }

    @Override
    public void refresh() {
        ISceneParameters parameters = mView.getParametersCallback();
        // Without parameters no request is made.
        if (parameters == null){
            return;
        }
        String rawOrderId = parameters.getOrderId();
        // A null order id is sent as an empty string.
        String orderId = rawOrderId == null ? "" : rawOrderId;
        // The same timestamp is sent and signed, so the server-side check sees matching values.
        long timeStamp = System.currentTimeMillis();
        String signString = Utils.getSign(timeStamp);
        // getOrderStatus() must be non-null here, since its value() is read unconditionally.
        mServerApi.getSheildStatus(
                parameters.getLanguage(),
                parameters.getCityId(),
                parameters.getBusinessId(),
                parameters.getOrderStatus().value(),
                SafetyGuardCore.getInstance().getAppId(),
                orderId,
                timeStamp,
                signString,
                new RpcService.Callback<ShieldStatusResponse>() {
                    @Override
                    public void onSuccess(ShieldStatusResponse response) {
                        // A null response or null data leaves the view untouched and is only
                        // logged when DEBUG_LOG is on.
                        if (response != null && response.data != null){
                            mView.update(
                                    response.data.content,
                                    response.data.animationType,
                                    response.data.color,
                                    response.data.level,
                                    response.data.sceneId);
                        }else {
                            if (SafetyGuardCore.DEBUG_LOG){
                                Log.e(TAG, "response is null!");
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Failures are silent apart from a stack trace under DEBUG_LOG; the view
                        // keeps its previous state.
                        if (SafetyGuardCore.DEBUG_LOG){
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
}
