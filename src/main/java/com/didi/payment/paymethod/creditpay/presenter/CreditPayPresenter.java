/*
 * Carries out the credit pay sign flow for a View2 through a SignServerApi backed by
 * SignRpcClient. Each request first shows progress, hides it in both the success and the failure
 * callback, and then maps the server's errNo to a view update or a dialog. Error 101 opens a
 * dialog whose confirm exits the pay flow and finishes the activity. Network failures and unknown
 * errors for a sign open a retry dialog that sends the same request again.
 */
package com.didi.payment.paymethod.creditpay.presenter;

import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.base.view.DialogUtil;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.creditpay.contract.CreditPayContract;
import com.didi.payment.paymethod.server.SignRpcClient;
import com.didi.payment.paymethod.server.SignServerApi;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class CreditPayPresenter implements CreditPayContract.Presenter {

    private CreditPayContract.View2 view;
    private SignServerApi signService;

    public CreditPayPresenter(CreditPayContract.View2 view) {
        this.view = view;
        // The client is built from the view's context here, so getContext must already work when
        // the presenter is constructed.
        this.signService = new SignRpcClient(view.getContext());
    }

    @Override
    public void fetchSignStatus() {
        view.showProgress(view.getContext().getString(R.string.paymethod_toast_loading));
        signService.getSignStatus(new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus result) {
                view.hideProgress();
                // A null result only hides the progress; the page keeps its current text and no
                // retry is offered.
                if (result == null) {
                    return;
                }
                // Error 101 stops the flow: confirming exits the pay flow and closes the activity.
                // Any other errNo, including a nonzero one, is passed to showSignStatus unchanged.
                if (result.errNo == 101) {
                    DialogUtil.showDialog(view.getActivity(), result.errMsg, new DialogUtil.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            PayCommonUtil.exitPayFlow(view.getActivity());
                            view.getActivity().finish();
                        }
                    });
                } else {
                    view.showSignStatus(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideProgress();
            }
        });
    }

    @Override
    public void submitSign(final int channelId, final int signScene) {
        view.showProgress(view.getContext().getString(R.string.paymethod_toast_sign_going));
        // Token, email and the fifth argument are sent as null for the credit pay sign.
        signService.sign(channelId, signScene,null, null, null,new RpcService.Callback<SignResult>() {
                @Override
                public void onSuccess(SignResult result) {
                    view.hideProgress();
                    if (result == null) {
                        return;
                    }
                    switch (result.errNo) {
                        case 0:
                            view.onSignResult(0);
                            break;
                        // Error 10006 only shows the server's message; the button stays enabled
                        // and no retry dialog appears.
                        case 10006:
                            DialogUtil.showMessage(view.getActivity(), result.errMsg);
                            break;
                        case 101:
                            DialogUtil.showDialog(view.getActivity(), result.errMsg, new DialogUtil.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    PayCommonUtil.exitPayFlow(view.getActivity());
                                    view.getActivity().finish();
                                }
                            });
                            break;
                        // Error 10608 is treated like success: the view receives 0, which disables
                        // the button and sets RESULT_OK, and the has-signed message is shown as
                        // well.
                        case 10608:
                            view.onSignResult(0);
                            DialogUtil.showMessage(view.getActivity(),view.getContext().getString(R.string.paymethod_dialog_has_signed));
                            break;
                        default: // 签约失败，重试
                            showSignRetry(channelId, signScene);
                            break;
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    // A network failure is handled like an unknown error code and offers a retry.
                    view.hideProgress();
                    showSignRetry(channelId, signScene);
                }
            });
    }

    private void showSignRetry(final int channelId, final int signScene) {
        // Confirming calls submitSign again with the same channel and scene, which shows progress
        // again and starts one new request. Each failure opens a new retry dialog.
        DialogUtil.showRetryDialog(view.getActivity(),
                view.getContext().getString(R.string.paymethod_dialog_sign_failed),
                new DialogUtil.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        submitSign(channelId, signScene);
                    }
                });
    }
}
