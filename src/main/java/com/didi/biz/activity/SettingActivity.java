/*
 * Settings screen whose rows open the passenger, address, password, feedback and about screens,
 * and whose exit row asks for confirmation and then logs the user out. The no-password-pay row
 * depends on a signing status that requestReverseGeo fetches on every onResume. While a request is
 * pending, a spinner replaces the status label. A success sets signed, so the next tap opens
 * FreeSecretSignActivity with the fetched info. Until a success arrives, a tap starts another
 * fetch. Each row tap is reported to Analytics under its own event name.
 */
package com.didi.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.addr.favorite.FavoriteAddressListActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.contact.activity.PassengerListActivity;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.pay.FreeSecretSignActivity;
import com.didi.es.analytics.Analytics;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.login.LoginPwdActivity;
import com.didi.es.comm.login.ModifyPwdActivity;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.MainActivity;
import com.didi.es.model.EWithholdSignInfoModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.push.PushManager;
import com.didi.es.service.AuthService;
import com.didi.es.util.Logger;
import com.didi.biz.location.LocationInitializer;
import com.didi.frame.push.PushHelper;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity {

    /**
     * Shows the signing result. It is hidden while a status request is in flight, then shown with
     * a label, or with empty text on error or failure.
     */
    private TextView statusText;

    /**
     * Spinner for the signing-status request; it is visible from the start of requestReverseGeo
     * until a success, error or failure callback hides it.
     */
    private ProgressBar progressBar;

    /**
     * Shown only when the last successful status response held an entry with sign status 1.
     */
    private ImageView wxIcon;

    /**
     * Last successful signing response, passed to FreeSecretSignActivity; it is null until the
     * first success and is not cleared when later requests fail.
     */
    private EWithholdSignInfoModel signInfo;

    /**
     * Used both for the signing-status request and for logout; it is created in onCreate and
     * recreated at each use if it is null.
     */
    private AuthService withholdPresenter;

    /**
     * True only after a non-null success response, so it means the status has loaded, not that an
     * account is signed. It is reset to false at the start of every request, so a tap during a
     * pending or failed request triggers a new fetch instead of opening the signing page.
     */
    private boolean signed = false;

    /**
     * One handler for every row: it switches on the view id, and after the switch sends the chosen
     * event name to Analytics. An id with no case leaves event null.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            String event = null;
            switch (v.getId()) {
                case R.id.setting_item_passengers:
                    event = "zeusapp_x_set_passenger_ck";
                    PassengerListActivity.start(SettingActivity.this, 0);
                    break;
                case R.id.setting_item_addresses:
                    event = "zeusapp_x_set_adderss_ck";
                    FavoriteAddressListActivity.start(SettingActivity.this);
                    break;
                case R.id.setting_item_free_secret_pay:
                    event = "zeusapp_x_set_nopwd_ck";
                    // Example: a loaded status with no entry at status 1 still sets signed, so the
                    // tap opens the signing page with that info rather than fetching again.
                    if (signed) {
                        FreeSecretSignActivity.start(SettingActivity.this, signInfo);
                    } else {
                        requestReverseGeo();
                    }
                    break;
                case R.id.setting_item_pwd_modify:
                    event = "zeusapp_x_set_changepwd_ck";
                    ModifyPwdActivity.start(SettingActivity.this);
                    break;
                case R.id.setting_item_feedback_layout:
                    event = "zeusapp_x_set_sug_ck";
                    startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                    break;
                case R.id.setting_item_about_layout:
                    event = "zeusapp_x_set_about_ck";
                    startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                    break;
                case R.id.setting_item_exit:
                    event = "zeusapp_x_set_quit_ck";
                    // The logout steps below run only on confirm; cancel just closes the dialog.
                    DialogHelper.showDialog(
                            CommonDialog.IconType.INFO,
                            R.string.dialog_title, R.string.dialog_sure, R.string.dialog_cancel,
                            true, new CommonDialog.ClickListener() {

                                @Override
                                public void onConfirm() {
                                    super.onConfirm();
                                    // Logout order: the service logout call, then the stored token
                                    // is overwritten with an empty value, push is disconnected and
                                    // stopped, and the login screen is started before this screen
                                    // finishes.
                                    if (withholdPresenter == null) {
                                        withholdPresenter = new AuthService();
                                    }
                                    withholdPresenter.logout();
                                    ConfigManager.getInstance().setToken("");
                                    PushHelper.disconnPush();
                                    PushManager.getInstance().stop();
                                    LoginPwdActivity.start(SettingActivity.this);
                                    finish();
                                    //关闭抽屉
                                    BaseActivity current = ActivityStack.getInstance().getCurrentActivity();
                                    // The drawer belongs to whichever activity the stack reports
                                    // as current, and it is closed only when that activity is a
                                    // MainActivity.
                                    if (current instanceof MainActivity) {
                                        Logger.debug("left drawer closed...");
                                        ((MainActivity) current).closeDrawer();
                                    }
                                    // Location state is reset and the IM session is logged out
                                    // last. Both IM callbacks are empty, so an IM logout result is
                                    // neither reported nor retried.
                                    LocationInitializer.reset();
                                    //退出腾讯IM
                                    TIMManager.getInstance().logout(new TIMCallBack() {
                                        @Override
                                        public void onError(int i, String s) {
                                        }

                                        @Override
                                        public void onSuccess() {
                                        }
                                    });

                                }

                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                }
                            });
                    break;
            }
            Analytics.trackEvent(event);
        }

    };

    /**
     * Back arrow in the title bar: it records its own event and finishes, with no logout or
     * request.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            Analytics.trackEvent("zeusapp_x_set_back3_ck");
            SettingActivity.this.finish();
        }

    };

    /**
     * Binds the title bar and each row to the shared item listener. The status views are kept in
     * fields because requestReverseGeo updates them later.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        TitleBar menuTitleBar = (TitleBar) this
                .findViewById(R.id.menu_settingtitle_title_bar);
        menuTitleBar.setTitle(R.string.menu_setting);
        menuTitleBar.setBackDrawableListener(backClickListener);
        // 关于我们
        RelativeLayout aboutRLayout = (RelativeLayout) this
                .findViewById(R.id.setting_item_about_layout);
        // 意见反馈
        RelativeLayout feedBackRlayout = (RelativeLayout) this
                .findViewById(R.id.setting_item_feedback_layout);
        // 成员管理
        RelativeLayout peopleMngRlayout = (RelativeLayout) this
                .findViewById(R.id.setting_item_passengers);
        // 地址管理
        RelativeLayout addressMngRlayout = (RelativeLayout) this
                .findViewById(R.id.setting_item_addresses);
        // 免密支付
        RelativeLayout freeSecretPayLayout = (RelativeLayout) this
                .findViewById(R.id.setting_item_free_secret_pay);
        // 修改密码
        RelativeLayout modifyPwdLayout = (RelativeLayout) this
                .findViewById(R.id.setting_item_pwd_modify);
        // 退出当前账号
        TextView exitText = (TextView) this.findViewById(R.id.setting_item_exit);

        statusText = (TextView) this.findViewById(R.id.free_secret_pay_status);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar_free_secret_pay_status);
        wxIcon = (ImageView) this.findViewById(R.id.img_free_wx);
        aboutRLayout.setOnClickListener(itemClickListener);
        feedBackRlayout.setOnClickListener(itemClickListener);
        peopleMngRlayout.setOnClickListener(itemClickListener);
        addressMngRlayout.setOnClickListener(itemClickListener);
        freeSecretPayLayout.setOnClickListener(itemClickListener);
        modifyPwdLayout.setOnClickListener(itemClickListener);
        exitText.setOnClickListener(itemClickListener);
        // Created here so that the first request from onResume, which runs after onCreate, finds
        // the service ready.
        withholdPresenter = new AuthService();

    }

    /**
     * 获取免密支付签约状态
     */
    private void requestReverseGeo() {
        // Clearing signed first means a row tap while this request is pending starts another
        // request.
        signed = false;
        progressBar.setVisibility(View.VISIBLE);
        //正在获取签约状态
        statusText.setVisibility(View.GONE);
        wxIcon.setVisibility(View.GONE);
        RequestParams requestParams = new RequestParams();
        requestParams.setApiName("eWithholdSignInfo");
        if (withholdPresenter == null) {
            withholdPresenter = new AuthService();
        }
        withholdPresenter.request(requestParams, new ResponseListener<EWithholdSignInfoModel>() {
            @Override
            public void onSuccess(EWithholdSignInfoModel object) {
                // Callbacks can arrive after the screen has finished, and isFinished guards every
                // view update. A null body is ignored, which leaves the spinner visible and signed
                // false.
                if (!isFinished && object != null) {
                    signed = true;
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    signInfo = object;
                    boolean weChatSigned = false;
                    // A single entry with sign status 1 selects the WeChat label and icon, and the
                    // loop stops at the first match. Example: statuses [0, 1] give the WeChat
                    // label; [0, 0] or an empty list give the closed label.
                    for (EWithholdSignInfoModel.EWithholdSignInfo info : signInfo.getSignData()) {
                        if (info.getSignStatus() == 1) {
                            weChatSigned = true;
                            break;
                        }
                    }
                    if (!weChatSigned) {
                        wxIcon.setVisibility(View.GONE);
                        statusText.setText(R.string.free_secret_close);
                    } else {
                        statusText.setText(R.string.pay_type_weixin);
                        wxIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(EWithholdSignInfoModel data) {
                super.onError(data);
                // Error and failure both end the spinner and show blank status text. signed stays
                // false, so the next tap on the row retries.
                if (!isFinished) {
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("");
                }
            }

            @Override
            public void onFailure(EWithholdSignInfoModel data) {
                super.onFailure(data);
                if (!isFinished) {
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("");
                }
            }
        }, false);
    }

    /**
     * Refetches the status every time the screen returns to the foreground, for example after the
     * signing page closes, so the row reflects any change made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestReverseGeo();
    }
}
