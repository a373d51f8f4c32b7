/*
 * Runs the cancel-sign flow for a card between the view and SignCardModel. checkCancelSign asks
 * the server whether cancelling is allowed. It opens a confirmation dialog with server-supplied
 * text and ids, or tells the view the card is ineligible. cancelSign performs the cancellation and
 * reports the server's hint. Each call shows a loading indicator first, and every callback path
 * dismisses it, including null responses and network failures.
 */
package com.didi.payment.creditcard.global.presenter;

import android.text.TextUtils;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.contract.SignCancelContract.SignCancelPresenterApi;
import com.didi.payment.creditcard.global.contract.SignCancelContract.SignCancelView;
import com.didi.payment.creditcard.global.model.SignCardModel;
import com.didi.payment.creditcard.global.model.bean.SignCancelCheckResult;
import com.didi.payment.creditcard.global.model.bean.SignCancelResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class SignCancelPresenter implements SignCancelPresenterApi {

    private SignCancelView view;
    private SignCardModel model;

    /**
     * The view must be non-null and able to supply a Context, because the model is built from it
     * at construction.
     */
    public SignCancelPresenter(SignCancelView view) {
        this.view = view;
        model = new SignCardModel(view.getContext());
    }

    @Override
    public void cancelSign(int bizType, String encodeOid) {
        view.showLoading(view.getContext().getString(R.string.one_payment_creditcard_global_net_loading));
        model.cancelSign(bizType, encodeOid, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult signCancelResult) {
                handleCancelResult(signCancelResult);
            }

            // A helper on the anonymous callback, not a Callback override; it is reached only
            // through onSuccess.
            public void handleCancelResult(SignCancelResult cancelResult) {
                view.dismissLoading();
                // A null response only hides the loading indicator, so the user sees no message.
                if (cancelResult == null) {
                    return;
                }
                // Prefers the server's hint text and falls back to errMsg when the hint is null or
                // empty. For example, an empty hingMsg with errMsg set shows errMsg.
                String hintMsg = TextUtils.isEmpty(cancelResult.hingMsg) ? cancelResult.errMsg : cancelResult.hingMsg;
                // Only errNo 0 counts as success and triggers onCancelSuccess; every other code
                // just shows the message.
                if (cancelResult.errNo == 0) {
                    view.showMessage(hintMsg);
                    view.onCancelSuccess();
                } else if (cancelResult.errNo == 10601
                        || cancelResult.errNo == 1020
                        || cancelResult.errNo == 10403) {
                    view.showMessage(hintMsg);
                } else {
                    view.showMessage(hintMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // On a network failure the user gets the local connection-error string, not any
                // server text.
                view.dismissLoading();
                view.showMessage(view.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        });
    }

    @Override
    public void checkCancelSign(int bizType, String encodeOid) {
        // The check uses the view's separate check-loading indicator, which every callback below
        // hides through dismissLoading.
        view.showCheckLoading(view.getContext().getString(R.string.one_payment_creditcard_global_net_loading));
        model.checkCancelSign(bizType, encodeOid, new RpcService.Callback<SignCancelCheckResult>() {
            @Override
            public void onSuccess(SignCancelCheckResult signCancelCheckResult) {
                handleCheckResult(signCancelCheckResult);
            }

            public void handleCheckResult(SignCancelCheckResult checkResult) {
                view.dismissLoading();
                if (checkResult == null) {
                    return;
                }
                // Only errNo 10602 opens the confirmation dialog, passing along the dialog text,
                // FAQ tip and url, and the trade and product ids. Any other code, including 0, is
                // treated as not eligible to cancel.
                if (checkResult.errNo == 10602) {
                    view.showCancelConfirm(checkResult.dialogContent, checkResult.dialogFaqTip, checkResult.dialogFaqUrl,
                            checkResult.outTradeId, checkResult.encodeOid, checkResult.productId);
                } else {
                    view.onCancelIneligible();
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoading();
                view.showMessage(view.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        });
    }
}
