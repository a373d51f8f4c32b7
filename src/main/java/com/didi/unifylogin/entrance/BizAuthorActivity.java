/*
 * Shows a bottom dialog asking the user to authorize the current business line, built from the
 * BizInfo that LoginStore holds for the current biz id. Agreeing sets the local status, sends an
 * activation request with the stored ticket and notifies login-result listeners with that ticket.
 * Disagreeing notifies them with no ticket and shows a failure toast. Both buttons dismiss the
 * dialog and finish the activity. The dialog is built non-cancelable with its close button hidden.
 */
package com.didi.unifylogin.entrance;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.BizAccountModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.ActiveBizAccountParam;
import com.didi.unifylogin.base.net.pojo.response.ActiveBizAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusData;
import com.didi.unifylogin.base.view.LoginUiHelper;
import com.didi.unifylogin.biz.BizStatusUtils;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginWebUtils;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 业务授权弹窗过程：
 * onCreate --> 获取BizInfo数据 --> 显示弹窗
 * 当同意时：需要激活该用户
 * 当不同意时：关闭弹窗
 */
public class BizAuthorActivity extends FragmentActivity {

    /**
     * Application context, used where no activity is needed: the RPC model, the biz status refresh
     * and the failure toast.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_unify_activity_biz_author);
        this.context = getApplicationContext();
        showBizAuthDialog();
    }

    private void showBizAuthDialog() {
        // Biz id and its info are read once, and the click handlers capture these final values.
        final int bizId = LoginStore.getInstance().getCurrentBizId();
        final AllBizStatusData.BizInfo bizInfo = LoginStore.getInstance().getBizInfo(bizId);
        // Without info for the id there is nothing to show, so the activity logs and finishes with
        // no dialog and no listener call.
        if (bizInfo == null) {
            // 错误case
            LoginLog.log("BizAuthorActivity currentBiz is null,bizId = " + bizId);
            finish();
            return;
        }
        // Inflated with no parent; the dialog's window settings then place it at the bottom at
        // full width.
        View view = LayoutInflater.from(this).inflate(R.layout.login_unify_biz_author_dialog, null);
        TextView titleTv = view.findViewById(R.id.login_dialog_biz_title);
        TextView authCommentTv = view.findViewById(R.id.login_dialog_biz_auth_info);
        TextView lawsTv = view.findViewById(R.id.login_dialog_biz_law);
        View agreeBtn = view.findViewById(R.id.login_agree_author);
        View disAgreeBtn = view.findViewById(R.id.login_disagree_author);
        titleTv.setText(bizInfo.getLayTitle());
        authCommentTv.setText(bizInfo.getBizAuthComment());
        // 处理法务下方的样式
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(bizInfo.getLayAgreeText()).append(bizInfo.getLayText());
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#EA5E1E")),
                bizInfo.getLayAgreeText().length(), spannableStringBuilder.toString().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LoginWebUtils.openLink(BizAuthorActivity.this, bizInfo.getLayLink());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The link keeps the orange colour but drops the default underline.
                        ds.setUnderlineText(false);
                    }
                },
                bizInfo.getLayAgreeText().length(), spannableStringBuilder.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the TextView deliver taps to the ClickableSpan; the transparent
        // highlight hides the tap background.
        lawsTv.setMovementMethod(LinkMovementMethod.getInstance());
        lawsTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        lawsTv.setText(spannableStringBuilder);
        final FreeDialog dialog = new FreeDialog.Builder(this)
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.login_unify_custom_dialog_round_bg))
                .setCustomView(view)
                .setCloseVisible(false)
                .setCancelable(false)
                .setWindow(new FreeDialogParam.Window.Builder().setGravity(Gravity.BOTTOM)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT).build())
                .build();
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local BizInfo is set to status 0 before the request is sent, and the failure
                // callback does not undo it.
                bizInfo.setBizStatus(0);
                // 需要用户激活
                ActiveBizAccountParam param = new ActiveBizAccountParam(BizAuthorActivity.this,
                        LoginScene.SCENE_UNDEFINED.getSceneNum());
                param.setBizId(bizId).setTicket(LoginStore.getInstance().getTicket());
                // Asynchronous. The callback only logs and, on success, refreshes the cached biz
                // status; it does not gate what follows.
                BizAccountModel.get(context).activeBizAccount(param, new RpcService.Callback<ActiveBizAccountResponse>() {
                    @Override
                    public void onSuccess(ActiveBizAccountResponse activeBizAccountResponse) {
                        handleResponse(activeBizAccountResponse);
                    }

                    public void handleResponse(ActiveBizAccountResponse response) {
                        // 激活成功了
                        LoginLog.log("active biz status success");
                        // 修改本地缓存
                        BizStatusUtils.refreshBizStatus(context);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // 激活失败了
                        LoginLog.log("active biz status fail");
                    }
                });
                // Listeners get the stored ticket right after the request is sent, without waiting
                // for its outcome.
                for (LoginListeners.LoginResultListener loginResultListener : ListenerHolder.getLoginResultListeners()) {
                    loginResultListener.onResult(LoginStore.getInstance().getTicket());
                }
                // With terms shown, forget-password listeners are also told of success with the
                // same ticket.
                if (LoginConfig.isShowTerms()) {
                    for (LoginListeners.ForgetPasswordListener forgetPasswordListener : ListenerHolder.getForgetPasswordListeners()) {
                        forgetPasswordListener.onSuccess(BizAuthorActivity.this, LoginStore.getInstance().getTicket());
                    }
                }
                dialog.dismiss();
                BizAuthorActivity.this.finish();
            }
        });

        disAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disagreeing reports a result with no ticket to every login-result listener.
                for (LoginListeners.LoginResultListener loginResultListener : ListenerHolder.getLoginResultListeners()) {
                    loginResultListener.onResult();
                }
                // Mirrors the agree path: with terms shown, forget-password listeners get onCancel
                // instead of onSuccess.
                if (LoginConfig.isShowTerms()) {
                    for (LoginListeners.ForgetPasswordListener forgetPasswordListener : ListenerHolder.getForgetPasswordListeners()) {
                        forgetPasswordListener.onCancel();
                    }
                }
                dialog.dismiss();
                LoginUiHelper.showErrorToast(context,R.string.login_unify_activate_fail);
                BizAuthorActivity.this.finish();
            }
        });
        LoginLog.log("BizAuthorActivity showDialog");
        // No tag is given; the dialog is attached through this activity's fragment manager.
        dialog.show(getSupportFragmentManager(), null);
    }
}
