/*
 * Runs a screen that lists signing agreements. It loads their statuses from a server API, and it
 * starts sign, cancel and auto-pay toggle requests, then turns each callback's result code into
 * toasts, dialogs, a page exit or a list reload. Status loading, sign submission and auto-pay
 * updates go through the FamilySignApi built from the view's context. Signing, status querying and
 * cancellation go through the ISignApi from PaymentApiFactory. sign stores the chosen SignInfo and
 * a derived cmbParam in fields so later retry dialogs and the status re-query can rebuild the same
 * request. Most paths show a loading toast first and rely on their callback to hide it.
 */
package com.didi.payment.wallet.china.signlist.presenter;

import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.base.view.DialogUtil;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.PaymentApiFactory;
import com.didi.payment.paymethod.open.callback.SignManager;
import com.didi.payment.paymethod.open.callback.SignStatusCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.open.util.ChannelUtil;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.contract.SignContract;
import com.didi.payment.wallet.china.signlist.track.OmegaTracker;
import com.didi.payment.wallet.china.signlist.util.SignDialogUtil;
import com.didi.payment.wallet.china.signlist.server.FamilySignApi;
import com.didi.payment.wallet.china.signlist.server.SignInfoApi;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.TypeList;
import com.didi.payment.wallet.china.signlist.view.widget.SignToast;
import com.didi.sdk.view.dialog.AlertController;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

//签约列表状态管理
public class SignListPresenter implements SignContract.SignPresenter {
    private SignContract.SignView view;
    private FamilySignApi signServer;
    private ISignApi signApi;
    /**
     * Last item passed to sign, or null until sign is first called. handleSignResult reads it for
     * retries, card tracking and the status re-query.
     */
    private SignInfo signInfo;
    /**
     * 1 when the signed item's channelId is 136, otherwise 0. It is set only by sign and reused
     * when querying status after a -3 result.
     */
    private int cmbParam;

    /**
     * The view must already supply a context here, because SignInfoApi is built from it at
     * construction.
     */
    public SignListPresenter(SignContract.SignView signView) {
        this.view = signView;
        signServer = new SignInfoApi(signView.getContext());
        signApi = PaymentApiFactory.getSignApi();
    }

    @Override
    public void loadSignStatus() {
        view.showToast(view.getContext().getString(R.string.wallet_toast_loading_wait));
        signServer.getSignStatus(true, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus statuses) {
                handleStatus(statuses);
            }

            // A null body or any errNo other than 0 or 101 shows the error view. errNo 0 shows the
            // statuses.
            public void handleStatus(SignStatus statuses) {
                view.hideLoading();
                if (statuses == null) {
                    view.showError();
                    return;
                }
                // errNo 101 shows a confirm dialog whose confirm clears stored pay info and closes
                // the activity.
                if (statuses.errNo == 101) {
                    SignDialogUtil.showConfirm(view.getActivity(), statuses.errMsg, new DialogUtil.Callback() {
                        @Override
                        public void onConfirm() {
                            PayCommonUtil.clearPayInfo(view.getActivity());
                            view.getActivity().finish();
                        }
                    });
                } else if (statuses.errNo == 0) {
                    view.showStatus(statuses);
                } else {
                    view.showError();
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showError();
            }
        });
    }

    @Override
    public void handleError(int method, String signScene) {
        view.showToast(view.getContext().getString(R.string.wallet_toast_loading_wait));
        signServer.submitSign(method, signScene, new RpcService.Callback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo response) {
                handleSignInfo(response);
            }

            public void handleSignInfo(SignInfo response) {
                view.hideLoading();
                if (response == null) {
                    SignToast.showToast(view.getContext(), R.string.wallet_toast_network_failed);
                } else if (response.errNo == 0) {
                    loadSignStatus();
                    SignToast.showToast(view.getActivity(), response.dialogMsg, R.drawable.success_progress_icon);
                } else if (!TextUtils.isEmpty(response.dialogMsg)) {
                    SignToast.showToast(view.getContext(), response.dialogMsg);
                } else {
                    SignToast.showToast(view.getContext(), R.string.wallet_toast_network_failed);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                SignToast.showToast(view.getContext(), R.string.wallet_toast_network_failed);
            }
        });
    }

    @Override
    public void sign(SignInfo params) {
        signInfo = params;
        cmbParam = params.channelId == 136 ? 1 : 0;
        signWithType(signInfo, cmbParam);
    }

    @Override
    public void signWithType(SignInfo params, int cmbParam) {
        SignParam param = new SignParam();
        HashMap<String, String> extra = new HashMap<>();
        extra.put("channelId", "2914100114082973");
        param.extra = extra;
        param.channelId = params.channelId;
        param.bindType = 1;
        param.cmbParam = cmbParam;
        if (params.withholdTypeOptions != null && params.withholdTypeOptions.typeList != null) {
            // There is no break, so if several entries are marked "1", the last one wins for both
            // scene and channel.
            for (TypeList typeList : params.withholdTypeOptions.typeList) {
                if (typeList.selected.equals("1")) {
                    param.signScene = typeList.signScene;
                    param.channelId = typeList.channelId;
                }
            }
        }
        if (!TextUtils.isEmpty(params.upgradeSignScene)) {
            param.signScene = params.upgradeSignScene;
        }
        if (params.upgradeChannelId != 0) {
            param.channelId = params.upgradeChannelId;
        }
        // Tests the original params.channelId, not the overridden value. For 194 the item's own
        // signScene replaces any scene chosen above.
        if (params.channelId == 194) {
            param.signScene = params.signScene;
        }
        // Unlike the 194 and 161 checks, this tests the resolved param.channelId, so an upgrade
        // channel can switch card handling on or off.
        if (ChannelUtil.isCardChannel(param.channelId)) {
            param.creditCardParam = new DidiAddCardData.Param();
            param.creditCardParam.protocolUrl = params.protocolUrl;
        }
        // Copies the promotional texts into a payment-method SignInfo carried as creditPayParam.
        if (params.channelId == 161) {
            com.didi.payment.paymethod.server.bean.SignInfo signInfo = new com.didi.payment.paymethod.server.bean.SignInfo();
            signInfo.channelId = params.channelId;
            signInfo.activityMsg = params.activityMsg;
            signInfo.noticeMsg = params.noticeMsg;
            signInfo.buttonMsg = params.buttonMsg;
            param.creditPayParam = signInfo;
        }

        view.showToast(view.getContext().getString(R.string.wallet_toast_sign_going));
        // onPullStart swaps the loading text for the result-loading message. Every final result is
        // routed through handleSignResult.
        signApi.sign(view.getActivity(), param, new SignManager() {
            @Override
            public void onPullStart() {
                view.showMessage(view.getContext().getString(R.string.wallet_toast_sign_result_loading), false);
            }

            @Override
            public void onResult(int code, String message, String data) {
                handleSignResult(code, message, data);
            }
        });
    }

    /**
     * Shared by the sign callback and querySignResult, so a re-query result goes through the same
     * code table. A -3 from the query can therefore open the titled dialog again. Codes not listed
     * only hide the loading toast.
     */
    private void handleSignResult(int code, String message, String data) {
        view.hideLoading();
        if (code == 0) {
            // The reload runs before the success toast. A card-channel success also sends a
            // tracking event keyed on the stored item's channel.
            loadSignStatus();
            if (!TextUtils.isEmpty(message)) {
                SignToast.showToast(view.getActivity(), message, R.drawable.success_progress_icon);
            }
            //刷卡免密跟踪Omega
            if (signInfo != null && ChannelUtil.isCardChannel(signInfo.channelId)) {
                OmegaTracker.trackEvent(view.getContext(), "fin_wallet_payment_set_pasfree_forecard_suc_sw");
            }

        } else if (code == 1) {
            if (!TextUtils.isEmpty(message)) {
                SignDialogUtil.showMessage(view.getActivity(), message);
            }
        } else if (code == -1) {
            // With no stored item or a channel other than 136, a -1 result shows nothing beyond
            // hiding the loading toast.
            if (signInfo != null && signInfo.channelId == 136) {
                SignDialogUtil.showRetry(view.getActivity(), message, new DialogUtil.Callback() {
                    @Override
                    public void onConfirm() {
                        sign(signInfo);
                    }
                });
            }
        } else if (code == -2) {
            // Retries resend the stored signInfo through sign, not the resolved param, so channel
            // and scene are resolved afresh.
            if (!TextUtils.isEmpty(message)) {
                SignDialogUtil.showRetry(view.getActivity(), message, new DialogUtil.Callback() {
                    @Override
                    public void onConfirm() {
                        sign(signInfo);
                    }
                });
            }
        } else if (code == -3) {
            //跟踪Omega
            OmegaTracker.trackBindError(signInfo.channelId, message);
            // If data is not a JSON object with both "title" and "content", the exception path
            // shows message with an info icon instead. When both strings are empty, nothing is
            // shown.
            try {
                JSONObject obj = new JSONObject(data);
                String title = obj.getString("title");
                String content = obj.getString("content");
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    SignDialogUtil.showTitled(view.getActivity(), title, content, new DialogUtil.Callback() {
                        @Override
                        public void onConfirm() {
                            // Repeats signWithType's channel and scene resolution on the stored
                            // item, then polls the sign status instead of signing again.
                            if (signInfo != null) {
                                int channelId = signInfo.channelId;
                                String signScene = "";
                                if (signInfo.withholdTypeOptions != null && signInfo.withholdTypeOptions.typeList != null) {
                                    for (TypeList typeList : signInfo.withholdTypeOptions.typeList) {
                                        if (typeList.selected.equals("1")) {
                                            signScene = typeList.signScene;
                                            channelId = typeList.channelId;
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(signInfo.upgradeSignScene)) {
                                    signScene = signInfo.upgradeSignScene;
                                }
                                if (signInfo.upgradeChannelId != 0) {
                                    channelId = signInfo.upgradeChannelId;
                                }
                                // As in signWithType, the original channelId 194 selects the
                                // item's own signScene over the resolved one.
                                String signScene_upgrade = signInfo.channelId == 194 ? signInfo.signScene : signScene;
                                // The original message and data are passed as fallbacks for a
                                // query that returns no data of its own.
                                querySignResult(channelId, cmbParam, signScene_upgrade, message, data);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(message)) {
                    SignDialogUtil.showMessage(view.getActivity(), message, AlertController.IconType.INFO);
                }
            }

        } else if (code == -4) {
            // Same exit path as errNo 101 in loadSignStatus: clear pay info, then finish the
            // activity.
            SignDialogUtil.showConfirm(view.getActivity(), message, new DialogUtil.Callback() {
                @Override
                public void onConfirm() {
                    PayCommonUtil.clearPayInfo(view.getActivity());
                    view.getActivity().finish();
                }
            });
        } else if (code == -5) {
            SignToast.showToast(view.getContext(), message);
        } else if (code == -6) {
            // If data lacks a "url" string, the link dialog still opens with an empty url.
            String url = "";
            try {
                JSONObject dataObj = new JSONObject(data);
                url = dataObj.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            SignDialogUtil.showLink(view.getActivity(), message, url);
        } else if (code == -7 || code == -8 || code == -9) {
            SignDialogUtil.showMessage(view.getActivity(), "", message);
        }
    }

    /**
     * Builds a status query from the resolved channel, cmbParam and scene, then feeds its result
     * back into handleSignResult.
     */
    private void querySignResult(int channelId, int cmbParam, String signScene, String defaultMsg, String defaultData) {
        QuerySignStatusParam param = new QuerySignStatusParam();
        param.channelId = channelId;
        param.cmbParam = cmbParam;
        param.signScene = signScene;

        view.showMessage(view.getContext().getString(R.string.wallet_toast_sign_result_loading), false);
        signApi.querySignStatus(view.getContext(), param, new SignStatusCallback() {
            @Override
            public void onResult(int code, String message, String data) {
                if (code != 0) {
                    // Example: the query returns -3 with empty data while the first -3 carried
                    // title and content. The earlier message and data are reused, so the titled
                    // dialog reappears with its retry option. A code of 0 is never rewritten.
                    if (TextUtils.isEmpty(data) && !TextUtils.isEmpty(defaultData)) {
                        data = defaultData;
                        message = defaultMsg;
                    }
                }
                handleSignResult(code, message, data);
            }
        });
    }

    @Override
    public void handleResult(int channelId, int cmbParam, String signScene) {
        CancelSignParam param = new CancelSignParam();
        param.channelId = channelId;
        param.cmbParam = cmbParam;
        param.signScene = signScene;

        view.showToast(view.getContext().getString(R.string.wallet_toast_loading));
        signApi.cancelSign(view.getContext(), param, new SignStatusCallback() {
            @Override
            public void onResult(int code, String message, String data) {
                view.hideLoading();
                if (code == 0) {
                    SignCancelResult result = null;
                    if (!TextUtils.isEmpty(data)) {
                        // data is parsed only when non-empty. An empty or missing body falls
                        // through to the reload branch.
                        result = new Gson().fromJson(data, SignCancelResult.class);
                    }
                    if (result != null && !TextUtils.isEmpty(result.unsignSrveyUrl)) {
                        // Example: survey url "u" with channelId 5 becomes
                        // "u#/?channelId=5&cityId=<stored city>&token=<stored token>". The page is
                        // then opened through showLoadingMessage instead of reloading the list.
                        String url = result.unsignSrveyUrl + "#/?"
                                + "channelId" + "=" + param.channelId
                                + "&" + "cityId" + "=" + PayCommonUtil.getSecureValue(view.getContext(), "trip_city_id")
                                + "&" + "token" + "=" + PayCommonUtil.getStoredValue(view.getContext(), "token");
                        view.showLoadingMessage(url);
                    } else {
                        loadSignStatus();
                        SignToast.showToast(view.getActivity(), message, R.drawable.success_progress_icon);
                    }
                } else if (code == -5) {
                    SignToast.showToast(view.getContext(), message);
                } else if (code == -2) {
                    // Confirming re-runs handleResult with the same three arguments captured by
                    // this callback.
                    SignDialogUtil.showCancelRetry(view.getActivity(), message, cmbParam, new DialogUtil.Callback() {
                        @Override
                        public void onConfirm() {
                            handleResult(channelId, cmbParam, signScene);
                        }
                    });
                } else if (code == -10) {
                    SignDialogUtil.showMessage(view.getActivity(), "", message);
                } else if (code == -11) {
                    // The confirm button, labeled with the to-pay text, routes to the order list
                    // page.
                    SignDialogUtil.showPay(view.getActivity(), "", message, "", view.getContext().getString(R.string.wallet_sign_popup_to_pay),
                            new DialogUtil.Callback() {
                                @Override
                                public void onConfirm() {
                                    DRouter.build("OneTravel://router/page/orderlist").start(view.getActivity());
                                }
                            });
                }
            }
        });
    }

    @Override
    public void setAutoPay(AutoPayInfo info, boolean closed) {
        if (info == null) return;
        signServer.updateAutoPay(info.id, closed, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                handleAutoPay(result);
            }

            public void handleAutoPay(BaseResponse result) {
                // On success the passed object's closed flag is set to the negation of the
                // requested value, and the list is not reloaded. A non-zero errNo shows errMsg in
                // a dialog.
                if (result.errNo == 0) {
                    info.closed = !closed;
                } else {
                    view.showDialog(result.errMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Network failure shows the dialog with a null message.
                view.showDialog(null);
            }
        });
    }
}
