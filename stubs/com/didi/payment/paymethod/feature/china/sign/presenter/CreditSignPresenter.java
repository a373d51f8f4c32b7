// Stand-in for com.didi.payment.paymethod.feature.china.sign.presenter.CreditSignPresenter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.paymethod.feature.china.sign.presenter;

import android.text.TextUtils;

import com.didi.payment.base.view.DialogUtil;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.feature.china.sign.contract.SignContract;
import com.didi.payment.paymethod.server.SignRpcClient;
import com.didi.payment.paymethod.server.SignServerApi;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Signs credit pay with the payment service: a sign (errNo 0) or one made before (10608) marks the page signed;
 * other answers show the service's message, or the sign-failed one.
 */
public class CreditSignPresenter implements SignContract.SignPresenter {
    private static final int SIGNED = 1;

    private final SignContract.View view;
    private final SignServerApi signService;
    private SignResult signResult;

    public CreditSignPresenter(SignContract.View view) {
        this.view = view;
        this.signService = new SignRpcClient(view.getContext());
    }

    @Override
    public void sign(int channelId, int signScene) {
        view.showLoading(view.getContext().getString(R.string.paymethod_toast_sign_going));
        signService.sign(channelId, signScene, null, null, null, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                view.dismissLoading();
                signResult = result;
                if (result != null && (result.errNo == 0 || result.errNo == 10608)) {
                    view.onSignResult(SIGNED);
                } else {
                    String message = result == null || TextUtils.isEmpty(result.errMsg)
                            ? view.getContext().getString(R.string.paymethod_dialog_sign_failed) : result.errMsg;
                    DialogUtil.showMessage(view.getActivity(), message);
                }
                view.onStateChanged();
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoading();
                DialogUtil.showMessage(view.getActivity(), view.getContext().getString(R.string.paymethod_dialog_sign_failed));
            }
        });
    }

    @Override
    public SignResult getSignResult() {
        return signResult;
    }
}
