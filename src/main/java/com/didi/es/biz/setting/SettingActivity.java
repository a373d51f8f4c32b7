/*
 * Settings screen that routes taps on its rows to other screens, shows the voice switch, and shows
 * the password-free payment status. onCreate binds the views, sets the red dots from the "viewed"
 * flags in ConfigManager, and gives every row one shared click listener that reports a single
 * event per tap. Each onResume reloads the withholding sign info and refreshes the new-version
 * tip. The async callbacks check finished before touching any views. The payment row opens the
 * sign page only after a successful load, and a tap at any other time starts the load again.
 */
package com.didi.es.biz.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.didi.es.base.trace.EventReporter;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.base.http.model.RequestParams;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.utils.ToggleUtils;
import com.didi.es.base.ui.dialog.CommonDialog;
import com.didi.es.base.ui.dialog.DialogHelper2;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.biz.about.view.AboutActivity;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.biz.common.map.AddressWrapper;
import com.didi.es.biz.appupdate.manager.AppUpdateManager;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.contact.activity.PassengerListActivity;
import com.didi.es.biz.http.model.EWithholdSignInfoModel;
import com.didi.es.biz.common.safeguard.RealNameAuthManager;
import com.didi.es.biz.login.LoginHelper;
import com.didi.es.biz.pay.FreeSecretSignActivity;
import com.didi.es.biz.rpchttp.service.ApiService;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.psngr.R;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    /**
     * It is kept as a field so that onDestroy can detach its back listener and drop the reference.
     */
    private TitleBar titleBar;

    /**
     * It shows the payment status text, stays hidden while the sign info is loading, and is
     * cleared to "" when the load fails.
     */
    private TextView freeSecretStatusView;

    /**
     * 免密支付状态菊花
     */
    private ProgressBar freeSecretProgress;

    /**
     * 微信图标
     */
    private ImageView wxIconView;

    /**
     * 签约信息是否已加载
     */
    private boolean freeSecretSigned = false;

    /**
     * 签约信息
     */
    private EWithholdSignInfoModel withholdSignInfo;

    /**
     * 新版本
     */
    private TextView aboutNewVersionText;
    /**
     * 新版本标记
     */
    private View aboutNewVersionTip;


    /**
     * It is bound and wired in fetchCurrentAddress rather than directly in onCreate.
     */
    private ToggleButton soundToggle;

    /**
     * Each activity instance creates its own service, which is used only for the eWithholdSignInfo
     * request in clearCacheOnResume.
     */
    private ApiService withholdService = new ApiServiceImpl();

    /**
     * 行程安全小红点
     */
    private View tripSecureRedPoint;

    /**
     * 关于小红点
     */
    private View aboutRedPoint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.es_setting_layout);

        titleBar = (TitleBar) findViewById(R.id.menu_settingtitle_title_bar);
        titleBar.setTitle(R.string.menu_setting);
        titleBar.setBackDrawableListener(backClickListener);

        RelativeLayout aboutLayout = (RelativeLayout) findViewById(R.id.setting_item_about_layout);
        RelativeLayout viewPsgLayout = (RelativeLayout) findViewById(R.id.setting_item_passengers);
        RelativeLayout viewDepAddrLayout = (RelativeLayout) findViewById(R.id.setting_item_addresses);
        View viewTripSecureLayout = findViewById(R.id.setting_item_trip_security);

        //行程安全
        tripSecureRedPoint = findViewById(R.id.trip_secure_red_point);
        //行程安全开关
        if (ToggleUtils.isOpen("security_center_switch")) {
            // Whether the trip-security row is shown depends on the "security_center_switch"
            // toggle that ToggleUtils reads.
            viewTripSecureLayout.setVisibility(View.VISIBLE);
        } else {
            viewTripSecureLayout.setVisibility(View.GONE);
            if (ConfigManager.getInstance().isTripSecurityViewed()) {
                tripSecureRedPoint.setVisibility(View.GONE);
            } else {
                tripSecureRedPoint.setVisibility(View.VISIBLE);
            }
        }

        RelativeLayout viewFreeSecretLayout = (RelativeLayout) findViewById(R.id.setting_item_free_secret_pay);
        RelativeLayout viewPwdModifyLayout = (RelativeLayout) findViewById(R.id.setting_item_pwd_modify);
        TextView viewExit = (TextView) findViewById(R.id.setting_item_exit);
        freeSecretStatusView = (TextView) findViewById(R.id.free_secret_pay_status);
        freeSecretProgress = (ProgressBar) findViewById(R.id.progressBar_free_secret_pay_status);
        wxIconView = (ImageView) findViewById(R.id.img_free_wx);

        //有新的就显示新版本提示
        aboutNewVersionTip = findViewById(R.id.about_us_new_version_tip_root);
        aboutNewVersionText = (TextView) findViewById(R.id.about_us_new_version);
        aboutRedPoint = findViewById(R.id.about_us_red_point);
        // The About red dot stays until markAboutViewed() is recorded by a tap on the About row,
        // and the flag is checked again on every onCreate.
        if (ConfigManager.getInstance().isAboutViewed()) {
            aboutRedPoint.setVisibility(View.GONE);
        } else {
            aboutRedPoint.setVisibility(View.VISIBLE);
        }

        // All rows share itemClickListener, which decides what to do from the id of the tapped
        // view.
        aboutLayout.setOnClickListener(itemClickListener);
        viewPsgLayout.setOnClickListener(itemClickListener);
        viewDepAddrLayout.setOnClickListener(itemClickListener);
        viewFreeSecretLayout.setOnClickListener(itemClickListener);
        viewPwdModifyLayout.setOnClickListener(itemClickListener);
        viewExit.setOnClickListener(itemClickListener);

        // The listener is attached even when the row is GONE, and a GONE view receives no taps.
        viewTripSecureLayout.setOnClickListener(itemClickListener);

        // Despite its name, this call only binds the sound toggle to the voice setting.
        fetchCurrentAddress();
    }

    private void fetchCurrentAddress() {
        soundToggle = (ToggleButton) findViewById(R.id.setting_sound_toggle);

        // The saved state is applied before the listener is attached, so setting it does not write
        // to the config or send an event.
        soundToggle.setChecked(ConfigManager.getInstance().isVoiceEnabled());

        soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ConfigManager.getInstance().setVoiceEnabled(b);
                // Sends the new state as status_voi: 1 when turned on, 0 when turned off.
                EventReporter.report("zeusapp_set_voice_ck", "status_voi", b ? 1 : 0);
            }
        });
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventReporter.report("zeusapp_x_set_back3_ck");

            SettingActivity.this.finish();
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each handled case sets event, and the report is sent once after the switch.
            String event = null;

            switch (v.getId()) {
                //设置乘车人
                case R.id.setting_item_passengers:
                    event = "zeusapp_x_set_passenger_ck";

                    PassengerListActivity.launchForResult(SettingActivity.this, 0);
                    break;
                //设置常用地址
                case R.id.setting_item_addresses:
                    event = "zeusapp_x_set_adderss_ck";

                    AddressWrapper.openCommonAddress(SettingActivity.this);
                    break;
                //行程安全
                case R.id.setting_item_trip_security:
                    event = "zeusapp_set_trasave_ck";
                    RealNameAuthManager.openSafetyCenter();
                    // The viewed mark is recorded and the dot hidden right away, so the dot
                    // neither lingers on this screen nor comes back the next time it is created.
                    ConfigManager.getInstance().markTripSecurityViewed();
                    tripSecureRedPoint.setVisibility(View.GONE);
                    break;
                //免密支付
                case R.id.setting_item_free_secret_pay:
                    event = "zeusapp_x_set_nopwd_ck";
                    // freeSecretSigned is true only after a non-null successful load. A tap while
                    // the load is running, or after an error, fail or null result, starts the
                    // request again instead of opening the sign page.
                    if (freeSecretSigned) {
                        FreeSecretSignActivity.start(SettingActivity.this, withholdSignInfo);
                    } else {
                        clearCacheOnResume();
                    }
                    break;
                //修改密码
                case R.id.setting_item_pwd_modify:
                    event = "zeusapp_x_set_changepwd_ck";
                    // Both listener callbacks are empty, so this screen does nothing when the
                    // password flow comes back.
                    OneLoginFacade.getAuthService().startSetPassword(getApplicationContext(), new LoginListeners.l() {
                        @Override
                        public void a() {
                        }

                        @Override
                        public void a(Activity activity) {

                        }
                    });

                    break;
                //关于
                case R.id.setting_item_about_layout:
                    event = "zeusapp_set_aboutus_ck";
                    startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                    ConfigManager.getInstance().markAboutViewed();
                    aboutRedPoint.setVisibility(View.GONE);
                    break;
                //退出
                case R.id.setting_item_exit:
                    event = "zeusapp_x_set_quit_ck";
                    // The dialog is cancelable; logging out happens only through onPositiveClick,
                    // and cancelling just closes the dialog.
                    DialogHelper2.show(CommonDialog.IconType.INFO, R.string.dialog_title, R.string.dialog_sure, R.string.dialog_cancel, true, new CommonDialog.CommonDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            super.onPositiveClick();
                            // Logs out first, then closes this screen so it is not left showing a
                            // logged-out account.
                            LoginHelper.logout(true);
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {
                            super.onNegativeClick();
                        }
                    });

                    break;
                default:
                    break;
            }
            // Exactly one event is reported per tap, and the id is chosen in the switch above.
            EventReporter.report(event);
        }
    };

    /**
     * Loads the withholding sign info. Before the request it clears freeSecretSigned and shows the
     * spinner in place of the status and icon, so a tap during loading cannot open the sign page
     * with stale info.
     */
    private void clearCacheOnResume() {
        freeSecretSigned = false;
        freeSecretProgress.setVisibility(View.VISIBLE);
        freeSecretStatusView.setVisibility(View.GONE);
        wxIconView.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.setApiName("eWithholdSignInfo");
        withholdService.getApi().request(params, new HttpCallback<EWithholdSignInfoModel>() {
            @Override
            public void onSuccess(EWithholdSignInfoModel model) {
                // finished guards every callback, so a response that arrives after the screen has
                // begun closing does not touch its views.
                if (finished) {
                    return;
                }
                // A null result returns early, so the spinner stays visible and freeSecretSigned
                // stays false.
                if (model == null) {
                    return;
                }
                // The flag is set before the entries are checked, so the sign page opens on tap
                // whether or not any signing is active.
                freeSecretSigned = true;
                freeSecretProgress.setVisibility(View.GONE);
                freeSecretStatusView.setVisibility(View.VISIBLE);
                withholdSignInfo = model;
                //开通
                for (EWithholdSignInfoModel.EWithholdSignInfo signInfo : withholdSignInfo.getSignData()) {
                    if (signInfo.getSignStatus() == 1) {
                        freeSecretStatusView.setText(R.string.pay_type_weixin);
                        wxIconView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                //未开通
                wxIconView.setVisibility(View.GONE);
                freeSecretStatusView.setText(R.string.free_secret_close);
            }

            @Override
            public void onError(EWithholdSignInfoModel model) {
                super.onError(model);
                if (finished) {
                    return;
                }
                // On an error, the spinner is replaced with empty status text, and
                // freeSecretSigned stays false so the next tap retries.
                freeSecretProgress.setVisibility(View.GONE);
                freeSecretStatusView.setVisibility(View.VISIBLE);
                //显示无状态
                freeSecretStatusView.setText("");
            }

            @Override
            public void onFail(EWithholdSignInfoModel model) {
                super.onFail(model);
                if (finished) {
                    return;
                }
                // On a fail, the view is handled the same as an error: no spinner, empty text, and
                // a retry on the next tap.
                freeSecretProgress.setVisibility(View.GONE);
                freeSecretStatusView.setVisibility(View.VISIBLE);
                //显示无状态
                freeSecretStatusView.setText("");
            }
        }, false);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume makes the status current again after coming back from
        // FreeSecretSignActivity or another screen.
        clearCacheOnResume();

        refreshNewVersionTip();
    }

    private void refreshNewVersionTip() {
        boolean isHasNewVersion = AppUpdateManager.getInstance(this).hasNewVersion();
        String latestVersionName = AppUpdateManager.getInstance(this).getNewVersionName();
        // The tip shows only when an update exists and its name is non-empty. A name of 5.2.0, for
        // example, gives the new_version string followed by "V5.2.0".
        if (isHasNewVersion && !StringUtils.isEmpty(latestVersionName)) {
            aboutNewVersionTip.setVisibility(View.VISIBLE);

            aboutNewVersionText.setText(getString(R.string.new_version) + "V" + latestVersionName);
        } else {
            aboutNewVersionTip.setVisibility(View.GONE);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the back listener and dropping the TitleBar releases the references this screen
        // held.
        if (titleBar != null) {
            titleBar.setBackDrawableListener(null);
            titleBar = null;
        }
        tripSecureRedPoint = null;

        // Dismisses and releases any dialog DialogHelper2 may still be holding, such as the logout
        // confirmation.
        DialogHelper2.dismiss();
        DialogHelper2.release();
    }
}
