/*
 * Fetches the trip's share card and shows it in the live-share dialog. The request carries the
 * scene's language and order id, plus a sign made from the current time. A reply with errno 0
 * opens the dialog with the reply as its argument and the presenter's scene parameters. A null
 * reply, an error code or a failed call shows the failure toast instead. The host activity is held
 * weakly, and each callback looks it up again before touching the UI.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.present;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.passenger.NzPsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.respone.ShareCardInfoResponse;
import com.didi.sdk.safetyguard.ui.v2.psg.share.LiveShareDialogFragment;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Fetches the live-share card of the trip and shows it in the share dialog, whose confirm button
 * then shares the trip.
 */
public class LiveSharePresenter {

    /**
     * Weak so that a request still in flight does not keep a closed page in memory; once it is
     * cleared, both callbacks skip all UI work.
     */
    WeakReference<FragmentActivity> mHost;
    private ISceneParameters mParameterCallback;

    public LiveSharePresenter(ISceneParameters callBack, FragmentActivity host) {
        mHost = new WeakReference<>(host);
        mParameterCallback = callBack;
    }

    /**
     * Sends nothing without scene parameters.
     */
    public void requestShareInfo() {
        if (mParameterCallback == null) {
            return;
        }
        // A missing order id is sent as an empty string rather than null.
        String orderId = mParameterCallback.getOrderId();
        if (orderId == null) {
            orderId = "";
        }
        // One clock reading is both signed and sent, so the sign and the time in the request
        // always match.
        long time = System.currentTimeMillis();
        String sign = SgUtil.getSign(time);
        NzPsgServerApi service = (NzPsgServerApi) SafetyGuardCore.getInstance().getServerApiV2();
        service.getShareCardInfo(mParameterCallback.getLanguage(), orderId, time, sign,
                new RpcService.Callback<ShareCardInfoResponse>() {
                    @Override
                    public void onSuccess(ShareCardInfoResponse response) {
                        // A collected or finishing host can no longer show a dialog, so the reply
                        // is dropped without a toast.
                        FragmentActivity host = mHost.get();
                        if (host == null || host.isFinishing()) {
                            return;
                        }
                        // Only errno 0 counts as success; a null reply or any other errno ends in
                        // the failure toast.
                        if (response == null || response.errno != 0) {
                            ToastUtil.show(host, host.getString(R.string.live_share_fail));
                            return;
                        }
                        LiveShareDialogFragment dialog = new LiveShareDialogFragment();
                        Bundle arguments = new Bundle();
                        arguments.putSerializable(LiveShareDialogFragment.DATA_INFO, response);
                        dialog.setArguments(arguments);
                        dialog.setISceneParameters(mParameterCallback);
                        // With the page in the background, show() would throw; the card is added
                        // allowing state loss and shows once the page is back.
                        if (host.getSupportFragmentManager().isStateSaved()) {
                            host.getSupportFragmentManager().beginTransaction().add(dialog, "LiveShareDialog").commitAllowingStateLoss();
                        } else {
                            dialog.show(host.getSupportFragmentManager(), "LiveShareDialog");
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Unlike onSuccess, this checks only that the host still exists, not
                        // whether it is finishing.
                        FragmentActivity host = mHost.get();
                        if (host != null) {
                            ToastUtil.show(host, host.getString(R.string.live_share_fail));
                        }
                    }
                });
    }
}
