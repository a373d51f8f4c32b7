/*
 * Sends the live-share request for the dialog and reports the outcome through toasts. The hosting
 * LiveShareDialogFragment is held only weakly, and each network callback looks it up first and
 * returns quietly if it is gone or destroy has cleared it. The request carries the language and
 * order id from the ISceneParameters set through setISceneParameters, plus a timestamp and a
 * signature computed from that same timestamp.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.share;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.passenger.NzPsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.respone.ShareCardInfoResponse;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class LiveShareDialogPresenter {
    /**
     * Weak so a pending request does not keep a closed dialog alive.
     */
    WeakReference<LiveShareDialogFragment> mHost;
    private final NzPsgServerApi mServerApi;
    private ISceneParameters mParameterCallback;

    public LiveShareDialogPresenter(LiveShareDialogFragment host) {

        this.mHost = new WeakReference<>(host);
        // Cast to the passenger API because shareLive is declared there; if getServerApiV2 returns
        // another type the cast throws ClassCastException.
        this.mServerApi = (NzPsgServerApi) SafetyGuardCore.getInstance().getServerApiV2();
    }

    public void setISceneParameters(ISceneParameters callback) {
        mParameterCallback = callback;
    }

    public void requestShare() {
        if(mParameterCallback!=null) {
            String orderId = mParameterCallback.getOrderId();
            // A missing order id is sent as an empty string rather than null.
            if(null == orderId) {
                orderId = "";
            }
            // The same millisecond value is both sent and signed, so the timestamp and signature
            // stay paired.
            long time = System.currentTimeMillis();
            String sign = SgUtil.getSign(time);
            mServerApi.shareLive(mParameterCallback.getLanguage(), orderId, time,
                    sign, new RpcService.Callback<ShareCardInfoResponse>() {
                @Override
                public void onSuccess(ShareCardInfoResponse response) {
                    // A null response shows no toast at all. errno 0 counts as success, which
                    // toasts and closes the dialog, while any other errno only toasts failure and
                    // leaves the dialog open to retry.
                    if(response!=null) {
                        LiveShareDialogFragment dialogFragment = mHost.get();
                        if (null == dialogFragment) {
                            return;
                        }
                        if (response.errno == 0) {
                            ToastUtil.show(dialogFragment.getContext(),dialogFragment.getString(R.string.live_share_success));
                            dialogFragment.dismissWithAnimation();
                        } else {
                            ToastUtil.show(dialogFragment.getContext(),dialogFragment.getString(R.string.live_share_fail));
                        }
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    LiveShareDialogFragment dialogFragment = mHost.get();
                    if (null == dialogFragment) {
                        return;
                    }
                    ToastUtil.show(dialogFragment.getContext(),dialogFragment.getString(R.string.live_share_fail));
                }
            });
        }
    }


    /**
     * Called from the fragment's onDestroy; afterwards both callbacks see a null host and do
     * nothing.
     */
    public void destroy() {
        mHost.clear();
    }
}
