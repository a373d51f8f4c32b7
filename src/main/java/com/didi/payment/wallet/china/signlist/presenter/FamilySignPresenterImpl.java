/*
 * Drives the family-sign screen by asking the sign-list server for the user's family sign status,
 * starting a sign through the payment-method sign API, or querying sign info for a channel. Each
 * outcome becomes a view call. Errors become ErrorMessage dialogs whose buttons reload the status,
 * only hide loading, or run a follow-up such as re-querying the sign status or opening a download
 * link. The last FamilySignInfo given to sign or queryInfo is kept in a field, because the shared
 * sign-result handler reads its channel id.
 */
package com.didi.payment.wallet.china.signlist.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.didi.payment.base.utils.PayUserUtil;
import com.didi.payment.base.view.PayDialogHelper;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.SignApiFactory;
import com.didi.payment.paymethod.open.callback.QuerySignStatusCallback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignInfo;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.contract.FamilySignContract.FamilySignPresenter;
import com.didi.payment.wallet.china.signlist.contract.FamilySignContract.FamilySignView;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.SignListServer;
import com.didi.payment.wallet.china.signlist.server.SignListServerImpl;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.track.OmegaTracker;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

import org.json.JSONObject;

public class FamilySignPresenterImpl implements FamilySignPresenter {

    private FamilySignView view;
    private SignListServer api;
    private ISignApi signApi;
    /**
     * handleSignResult reads this channel id, and the errno -3 path reads it before anything else,
     * so sign stores it before the call starts.
     */
    private FamilySignInfo familySignInfo;

    /**
     * Builds the server client from the view's context, so the view must already return a usable
     * context when the presenter is constructed.
     */
    public FamilySignPresenterImpl(FamilySignView view){
        this.view = view;
        this.api = new SignListServerImpl(view.getContext());
        this.signApi = SignApiFactory.getSignApi();
    }

    @Override
    public void loadStatus() {
        // Shows a waiting toast rather than the loading overlay; the request passes the user key
        // and a true flag whose meaning belongs to the server class.
        view.showToast(view.getContext().getString(R.string.wallet_toast_loading_wait));
        api.getFamilySignStatus(view.getUserKey(), true, new RpcService.Callback<FamilySignStatus>() {
            @Override
            public void onSuccess(FamilySignStatus data) {
                handleStatus(data);
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure shows the same retry dialog as a null response, with the fixed
                // code 999999 and an empty message; its button calls loadStatus again.
                showRetryDialog(999999, "", view.getContext().getResources().getString(R.string.wallet_retry));
            }

            private void handleStatus(FamilySignStatus status){
                if(status == null){
                    showRetryDialog(999999,
                            "", view.getContext().getResources().getString(R.string.wallet_retry));
                    return;
                }

                // errNo 101 shows the retry dialog and also an alert whose confirm logs the user
                // out and closes the activity; 0 hands the status to the view; any other value
                // shows the retry dialog with the server's code and message.
                if (status.errNo == 101) {
                    showRetryDialog(status.errNo, status.errMsg, view.getContext().getResources().getString(R.string.wallet_retry));
                    PayDialogHelper.showAlert(view.getActivity(), status.errMsg, new PayDialogHelper.OnConfirmListener(){
                        @Override
                        public void onConfirm() {
                            PayUserUtil.logout(view.getActivity());
                            view.getActivity().finish();
                        }
                    });
                } else if(status.errNo == 0){
                    view.showStatus(status);
                }else {
                    showRetryDialog(status.errNo, status.errMsg,
                            view.getContext().getResources().getString(R.string.wallet_retry));
                }
            }
        });
    }

    @Override
    public void sign(FamilySignInfo familySignInfo) {

        this.familySignInfo = familySignInfo;

        SignParam param = new SignParam();
        param.channelId = familySignInfo.channelid;

        // Channel 150 gets an empty credit card parameter and 161 gets a credit-pay SignInfo
        // carrying only the channel id; every other channel sends just the id.
        if (familySignInfo.channelid == 150){
            param.creditCardParam = new DidiAddCardData.Param();
        }

        if (familySignInfo.channelid == 161) {
            SignInfo signInfo = new SignInfo();
            signInfo.channelId = familySignInfo.channelid;
            param.creditPayParam = signInfo;
        }

        // The overlay shown here is hidden first thing in handleSignResult, whatever errno comes
        // back.
        view.showLoading();
        signApi.sign(view.getActivity(), param, new SignCallback() {

            @Override
            public void onPullStart() {
                // The sign API calls this before its result arrives; the presenter only shows a
                // toast and leaves the overlay up.
                view.showToast(view.getContext().getString(R.string.wallet_toast_sign_result_loading));
            }

            @Override
            public void onResult(int errNo, String message, String data) {
                handleSignResult(errNo, message, data);
            }
        });
    }

    @Override
    public void queryInfo(final FamilySignInfo familySignInfo) {
        this.familySignInfo = familySignInfo;
        view.showLoading();
        // The second argument is sent empty. A network failure and a null body both end in a
        // system-busy dialog whose button only hides loading.
        api.getSignInfo(familySignInfo.channelid, "", new RpcService.Callback<com.didi.payment.wallet.china.signlist.server.bean.SignInfo>() {
            @Override
            public void onSuccess(com.didi.payment.wallet.china.signlist.server.bean.SignInfo data) {
                handleInfo(data);
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                showCloseDialog(-1,
                        view.getContext().getResources().getString(R.string.wallet_toast_system_busy),
                        view.getContext().getResources().getString(R.string.wallet_iknow));
            }

            private void handleInfo(com.didi.payment.wallet.china.signlist.server.bean.SignInfo signInfo){
                view.hideLoading();
                if(signInfo == null){
                    showCloseDialog(-1,
                            view.getContext().getResources().getString(R.string.wallet_toast_system_busy),
                            view.getContext().getResources().getString(R.string.wallet_iknow));
                    return;
                }

                // On errNo 0 the server's errMsg is passed to showResult as the result text; other
                // codes show it in a close dialog.
                if (signInfo.errNo == 0) {
                    view.showResult(signInfo.errMsg);
                } else {
                    showCloseDialog(signInfo.errNo, signInfo.errMsg,
                            view.getContext().getResources().getString(R.string.wallet_iknow));
                }
            }
        });
    }

    /**
     * Maps a sign or status-query errno to UI. 0 shows the result; 1 shows a dialog whose button
     * also shows the result; -1 retries only for channel 136; -2 retries only when a message
     * exists; -3 offers to refresh the status; -4 logs out; -6 offers a download link; -5, -7, -8
     * and -9 show a close dialog. Any other errno, -1 on other channels and -2 with no message
     * only hide loading.
     */
    private void handleSignResult(int errno, final String message, final String data) {
        view.hideLoading();
        if (errno == 0) {
            view.showResult(message);
        } else if (errno == 1) {
            showIKnowDialog(errno, message, view.getContext().getResources().getString(R.string.wallet_iknow));
        } else if (errno == -1) {
            if(familySignInfo != null && familySignInfo.channelid == 136){
                showRetryDialog(errno, message, view.getContext().getResources().getString(R.string.wallet_retry));
            }
        }else if(errno == -2){
            if(!TextUtils.isEmpty(message)){
                showRetryDialog(errno, message, view.getContext().getResources().getString(R.string.wallet_iknow));
            }
        }else if(errno == -3) //免密绑定打点
        {
            // The event is sent before parsing, so it is tracked even when data is not valid JSON.
            OmegaTracker.trackBindError(familySignInfo.channelid, message);
            try {
                // Malformed data or a missing title or content key throws into the catch, which
                // shows the plain message if there is one. Example: data
                // {"title":"A","content":"B"} gives the dialog text AB.
                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");

                // Title and content are joined with nothing between them; when both are empty no
                // dialog appears.
                if(!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)){
                    showDialogWithAction(errno, title + "" + content, view.getContext().getResources().getString(R.string.wallet_refresh_result), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refresh re-queries the same channel and hands the current message
                            // and data along as fallbacks.
                            querySignStatus(familySignInfo.channelid, message, data);
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
                if(!TextUtils.isEmpty(message)){
                    showCloseDialog(errno, message, view.getContext().getResources().getString(R.string.wallet_iknow));
                }
            }
        }else if(errno == -4){
            // Unlike errNo 101 in loadStatus, this logout is given the context rather than the
            // activity.
            PayDialogHelper.showAlert(view.getActivity(), message, new PayDialogHelper.OnConfirmListener(){
                @Override
                public void onConfirm() {
                    PayUserUtil.logout(view.getContext());
                    view.getActivity().finish();
                }
            });
        }else if(errno == -5){
            showCloseDialog(errno, message, view.getContext().getResources().getString(R.string.wallet_iknow));
        }else if(errno == -6){
            // url stays empty when data cannot be parsed or has no url key; the dialog is still
            // shown.
            String url = "";
            try{
                JSONObject jsonObject = new JSONObject(data);
                url = jsonObject.getString("url");
            }catch (Exception e){
                e.printStackTrace();
            }
            final String finalUrl = url;
            showDialogWithAction(errno, message, view.getContext().getResources().getString(R.string.wallet_to_download),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(finalUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            view.getActivity().startActivity(intent);
                        }
                    });
        }else if(errno == -7){
            showCloseDialog(errno, message, view.getContext().getResources().getString(R.string.wallet_iknow));
        }else if(errno == -8){
            showCloseDialog(errno, message, view.getContext().getResources().getString(R.string.wallet_iknow));
        }else if(errno == -9){
            showCloseDialog(errno, message, view.getContext().getResources().getString(R.string.wallet_iknow));
        }
    }

    /**
     * Feeds the query answer back into handleSignResult, so a -3 answer can show the refresh
     * dialog again and repeat the cycle.
     */
    private void querySignStatus(final int channelId, final String fallbackMessage, final String fallbackData){
        QuerySignStatusParam param = new QuerySignStatusParam();
        param.channelId = channelId;
        view.showToast(view.getContext().getString(R.string.wallet_toast_sign_result_loading));
        signApi.querySignStatus(view.getContext(), param, new QuerySignStatusCallback() {
            @Override
            public void onResult(int errNo, String message, String data) {
                String m = message;
                String d = data;

                //如果查询状态异常,直接使用回调中的数据
                if(errNo != 0 && TextUtils.isEmpty(data) && !TextUtils.isEmpty(fallbackData)){
                    d = fallbackData;
                    m = fallbackMessage;
                }

                handleSignResult(errNo, m, d);
            }
        });
    }

    /**
     * The single confirm button always restarts loadStatus, even when the error came from a sign
     * result.
     */
    private void showRetryDialog(int errorCode, String errorMessage, String okBtnText){
        ErrorMessage msg = new ErrorMessage();
        msg.message = errorMessage;
        msg.errorCode = errorCode;
        msg.confirmBtn = msg.new ErrorButton(okBtnText, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                loadStatus();
            }
        });
        view.showError(msg);
    }

    /**
     * Gives only a cancel button, which hides loading and starts nothing else.
     */
    private void showCloseDialog(int errorCode, String errorMessage, String cancelBtnText){
        ErrorMessage msg = new ErrorMessage();
        msg.message = errorMessage;
        msg.errorCode = errorCode;
        msg.cancelBtn = msg.new ErrorButton(cancelBtnText, new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                view.hideLoading();
            }
        });
        view.showError(msg);
    }

    /**
     * Pairs a fixed close button that hides loading with a confirm button that runs the caller's
     * listener.
     */
    private void showDialogWithAction(int errorCode, String errorMessage, String okBtnText, View.OnClickListener listener){
        ErrorMessage msg = new ErrorMessage();
        msg.message = errorMessage;
        msg.errorCode = errorCode;
        msg.cancelBtn = msg.new ErrorButton(view.getContext().getResources().getString(R.string.wallet_close), new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                view.hideLoading();
            }
        });
        msg.confirmBtn = msg.new ErrorButton(okBtnText, listener);
        view.showError(msg);
    }

    /**
     * Its only button shows errorMessage as the result, so errno 1 still ends on the result view
     * once the user taps it.
     */
    private void showIKnowDialog(int errorCode, final String errorMessage, String cancelBtnText){
        ErrorMessage msg = new ErrorMessage();
        msg.message = errorMessage;
        msg.errorCode = errorCode;
        msg.cancelBtn = msg.new ErrorButton(cancelBtnText, new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                view.showResult(errorMessage);
            }
        });
        view.showError(msg);
    }
}
