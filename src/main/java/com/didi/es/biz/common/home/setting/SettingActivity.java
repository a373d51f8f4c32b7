/*
 * Settings screen with rows for password-free pay, about, network, trip security, legal text,
 * notices, user info, personal info lists, laboratory, company switch and logout. onCreate binds
 * the views and sets row and red-dot visibility from an AB toggle, the AppPreferences read flags
 * and the menu items. Every row click goes through one itemClickListener that branches on the view
 * id. Each onResume reloads the withholding sign status over the network and the app-update tip.
 * Coming back from the company picker with RESULT_CANCELED re-runs the laboratory and company row
 * setup, and onDestroy clears the title bar listener and the shared dialog.
 */
package com.didi.es.biz.common.home.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.api.LegalNoticeApi;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.about.view.AboutActivity;
import com.didi.es.biz.common.home.changecompany.EsChangeCompanyActivity;
import com.didi.es.biz.common.home.network.NetworkSettingActivity;
import com.didi.es.biz.common.home.v2.sidebar.MenuHelper;
import com.didi.es.biz.common.home.v2.sidebar.MenuItemModel;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.home.v3.user.ui.activity.NoticeManagerActivity;
import com.didi.es.biz.common.home.v3.user.ui.activity.UserInfoManagerCenterActivity;
import com.didi.es.biz.common.login.LoginManager;
import com.didi.es.biz.common.model.pay.EWithholdSignInfoModel;
import com.didi.es.biz.common.pay.didipay.activity.EsSignListActivity;
import com.didi.es.biz.common.protocol.PrivacyProtocolManager;
import com.didi.es.biz.common.safeguard.RealNameAuthManager;
import com.didi.es.fw.EndpointConfig;
import com.didi.es.fw.appupdate.helper.AppUpdateHelper;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.toggle.AbTestConfig;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.RouterHelper;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.util.SUUIDHelper;

import java.util.List;

public class SettingActivity extends BaseActivity {
    private EsTitleBar titleBar;
    private ProgressBar freeSecretProgress;
    private TextView freeSecretStatus;
    private ImageView freeWxIcon;
    private TextView newVersionText;
    private View newVersionTipLayout;
    private View aboutRedPoint;
    /**
     * Package-private, unlike the other views; it is shown until the network row has been clicked
     * once.
     */
    View networkRedPoint;
    private RelativeLayout laboratoryLayout;
    /**
     * Request code for the company picker. The router call passes the literal 1, which must stay
     * equal to this value for onActivityResult to match.
     */
    public static final int requestRefresh = 1;
    private RelativeLayout companyLayout;
    private TextView companyNameText;
    private View tripSecureRedPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_setting_layout);

        titleBar = findViewById(R.id.menu_settingtitle_title_bar);
        titleBar.setTitle(R.string.menu_setting);
        titleBar.setBackDrawableListener(backClickListener);
        RelativeLayout aboutLayout = findViewById(R.id.setting_item_about_layout);
        RelativeLayout legal = findViewById(R.id.legal_provisions);
        View tripSecurityItem = findViewById(R.id.setting_item_trip_security);
        //AB 开关控制行程安全入口是否显示
        tripSecureRedPoint = findViewById(R.id.trip_secure_red_point);
        View tripSecureLine = findViewById(R.id.trip_secure_red_line);
        // With the toggle off, the row and its divider are hidden, and only in that branch is the
        // red dot's visibility set from isTripSecureRead. With the toggle on, the dot keeps its
        // layout state.
        if (AbTestConfig.isToggleOn("security_center_switch")) {
            tripSecurityItem.setVisibility(View.VISIBLE);
            tripSecureLine.setVisibility(View.VISIBLE);
        } else {
            tripSecurityItem.setVisibility(View.GONE);
            tripSecureLine.setVisibility(View.GONE);
            if (AppPreferences.getInstance2().isTripSecureRead()) {
                tripSecureRedPoint.setVisibility(View.GONE);
            } else {
                tripSecureRedPoint.setVisibility(View.VISIBLE);
            }
        }
        TextView exitBtn = findViewById(R.id.setting_item_exit);

        freeSecretStatus = findViewById(R.id.free_secret_pay_status);
        freeSecretProgress = findViewById(R.id.progressBar_free_secret_pay_status);
        freeWxIcon = findViewById(R.id.img_free_wx);
        newVersionTipLayout = findViewById(R.id.about_us_new_version_tip_root);
        newVersionText = findViewById(R.id.about_us_new_version);
        aboutRedPoint = findViewById(R.id.about_us_red_point);
        // The dot is visible while isAboutRead is false; the click handler calls markAboutClicked
        // and hides it.
        if (AppPreferences.getInstance2().isAboutRead()) {
            aboutRedPoint.setVisibility(View.GONE);
        } else {
            aboutRedPoint.setVisibility(View.VISIBLE);
        }

        aboutLayout.setOnClickListener(itemClickListener);
        legal.setOnClickListener(itemClickListener);
        exitBtn.setOnClickListener(itemClickListener);
        tripSecurityItem.setOnClickListener(itemClickListener);
        laboratoryLayout = findViewById(R.id.setting_laboratory);

        findViewById(R.id.setting_item_free_secret_pay).setOnClickListener(itemClickListener);
        findViewById(R.id.setting_item_notice_layout).setOnClickListener(itemClickListener);
        findViewById(R.id.setting_item_user_info_manager).setOnClickListener(itemClickListener);
        findViewById(R.id.persionalInfoSummary).setOnClickListener(itemClickListener);
        findViewById(R.id.persionalInfoCollectionList).setOnClickListener(itemClickListener);
        findViewById(R.id.persionalInfoShareList).setOnClickListener(itemClickListener);
        networkRedPoint = findViewById(R.id.about_us_red_point1111);
        // Same read-flag pattern as the about dot, driven by isNetworkRead and markNetworkClicked.
        if (AppPreferences.getInstance2().isNetworkRead()) {
            networkRedPoint.setVisibility(View.GONE);
        } else {
            networkRedPoint.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.setting_item_about_layout1111).setOnClickListener(itemClickListener);

        companyLayout = findViewById(R.id.rlChangeCompanyLayout);
        companyNameText = findViewById(R.id.tvCompanyName);
        // Called here and again from onActivityResult, so it must give the right result when
        // repeated.
        setupLaboratoryAndCompanyRows();
    }

    /**
     * Shows the laboratory row, and makes it clickable, only when isNewHome is true and a menu
     * item has index 12. Otherwise the row is left as it is, so a second call never hides it. The
     * company row is shown with getCompanyOne's text when isMultiCompany is true, and hidden
     * otherwise.
     */
    private void setupLaboratoryAndCompanyRows() {
        List<MenuItemModel> items = MenuHelper.getMenuItems();
        if (AppPreferences.getInstance().isNewHome()) {
            if (items != null && items.size() > 0) {
                for (MenuItemModel itemModel : items) {
                    if ("12".equals(itemModel.getItemIdx())) {
                        laboratoryLayout.setVisibility(View.VISIBLE);
                        laboratoryLayout.setOnClickListener(itemClickListener);
                        break;
                    }
                }
            }
        }
        if (AppPreferences.getInstance().isMultiCompany()) {
            companyLayout.setVisibility(View.VISIBLE);
            companyLayout.setOnClickListener(itemClickListener);
            companyNameText.setText(AppPreferences.getInstance().getCompanyOne());
        } else {
            companyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Set true only after a non-null success response; each reload resets it to false, and error
     * or fail leaves it false.
     */
    private boolean freeSecretLoaded = false;
    /**
     * Holds the last successful response. Inside the onSuccess loop, a local variable with the
     * same name shadows this field.
     */
    private EWithholdSignInfoModel withholdSignInfo;
    /**
     * A HomeFindBannerRequest used through its LegalNoticeApi type, here only for commonService.
     */
    private final LegalNoticeApi withholdApi = new HomeFindBannerRequest();

    /**
     * Puts the row into its loading state (spinner on, status text and icon off) before the
     * request, so a reload from onResume never shows the previous result while it waits.
     */
    private void loadFreeSecretStatus() {
        freeSecretLoaded = false;
        freeSecretProgress.setVisibility(View.VISIBLE);
        freeSecretStatus.setVisibility(View.GONE);
        freeWxIcon.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.setApiName("eWithholdSignInfo");
        params.put("ddfp", (Object) SUUIDHelper.getDiDiSUUID());
        withholdApi.commonService().request(params, new com.didi.es.psngr.esbase.http.callback.HttpCallback2<EWithholdSignInfoModel>() {

            @Override
            public void onSuccess(EWithholdSignInfoModel withholdSignInfoModel) {
                // Returns before touching any view when isFinished is true.
                if (isFinished) {
                    return;
                }
                // A null model returns before the spinner is hidden, so the row stays in its
                // loading state.
                if (withholdSignInfoModel == null) {
                    return;
                }
                freeSecretLoaded = true;
                freeSecretProgress.setVisibility(View.GONE);
                freeSecretStatus.setVisibility(View.VISIBLE);
                withholdSignInfo = withholdSignInfoModel;
                boolean hasOpen = false;
                // Each entry with signStatus 1 overwrites the label and the icon, and the loop
                // stops at the first such entry with defaultFlag 1. Example: entry A (signed,
                // channel 133, defaultFlag 0) followed by entry B (signed, another channel,
                // defaultFlag 1) ends with the pay_type_didi label and B's icon, if B has a URL.
                // With B's defaultFlag at 0 the result is the same, because B is the last signed
                // entry.
                for (EWithholdSignInfoModel.EWithholdSignInfo withholdSignInfo : withholdSignInfo.getSignData()) {
                    if (withholdSignInfo.getSignStatus() == 1) {
                        if (withholdSignInfo.channelId == 133) {
                            freeSecretStatus.setText(R.string.pay_type_weixin);
                        } else {
                            freeSecretStatus.setText(R.string.pay_type_didi);
                        }
                        if (!StringUtils2.isEmpty(withholdSignInfo.iconUrl)) {
                            freeWxIcon.setVisibility(View.VISIBLE);
                            // Glide is bound to this activity, so the image load follows the
                            // activity's lifecycle.
                            Glide.with(SettingActivity.this).load(withholdSignInfo.iconUrl).into(freeWxIcon);
                        }
                        hasOpen = true;
                        //只显示默认通道
                        if (withholdSignInfo.defaultFlag == 1) {
                            break;
                        }
                    }
                }
                // When no entry is signed, including when the list is empty, the row shows the
                // closed text with no icon.
                if (!hasOpen) {
                    freeWxIcon.setVisibility(View.GONE);
                    freeSecretStatus.setText(R.string.free_secret_close);
                }
            }

            @Override
            public void onError(EWithholdSignInfoModel withholdSignInfoModel) {
                super.onError(withholdSignInfoModel);
                if (isFinished) {
                    return;
                }
                // Error and fail both end the loading state with empty status text and leave
                // freeSecretLoaded false.
                freeSecretProgress.setVisibility(View.GONE);
                freeSecretStatus.setVisibility(View.VISIBLE);
                freeSecretStatus.setText("");
            }

            @Override
            public void onFail(EWithholdSignInfoModel withholdSignInfoModel) {
                super.onFail(withholdSignInfoModel);
                if (isFinished) {
                    return;
                }
                freeSecretProgress.setVisibility(View.GONE);
                freeSecretStatus.setVisibility(View.VISIBLE);
                freeSecretStatus.setText("");
            }
        }, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume, not only on creation, so returning from a screen opened here
        // refreshes them.
        loadFreeSecretStatus();
        updateNewVersionTip();
    }

    private void updateNewVersionTip() {
        // The tip needs both the update flag and a non-empty version. Its text is the new_version
        // string, then a V, then the version.
        boolean isUpdate = AppUpdateHelper.getInstance(this).isUpdate();
        String version = AppUpdateHelper.getInstance(this).getVersion();
        if (isUpdate && !StringUtils2.isEmpty(version)) {
            newVersionTipLayout.setVisibility(View.VISIBLE);
            newVersionText.setText(getString(R.string.new_version) + "V" + version);
        } else {
            newVersionTipLayout.setVisibility(View.GONE);
        }
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Stays null for rows that have no tracking event; only a non-empty key is sent to
            // EventTracker after the branch runs.
            String key = null;
            if (id == R.id.setting_item_free_secret_pay) {
                EsSignListActivity.start(SettingActivity.this);
                key = "zeusapp_x_set_nopwd_ck";
            } else if (id == R.id.setting_item_about_layout) {
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                // The row's red dot is marked read in AppPreferences and hidden at once, without
                // waiting for onCreate to check the flag again; the network and trip-security rows
                // do the same.
                AppPreferences.getInstance2().markAboutClicked();
                aboutRedPoint.setVisibility(View.GONE);
                key = "zeusapp_set_aboutus_ck";
            } else if (id == R.id.setting_item_about_layout1111) {
                startActivity(new Intent(SettingActivity.this, NetworkSettingActivity.class));
                AppPreferences.getInstance2().markNetworkClicked();
                networkRedPoint.setVisibility(View.GONE);
            } else if (id == R.id.setting_item_trip_security) {
                // Opens the safety center, then marks and hides the trip-security dot the same way
                // as the about row.
                RealNameAuthManager.openSafetyCenter();
                AppPreferences.getInstance2().markTripSecureClicked();
                tripSecureRedPoint.setVisibility(View.GONE);
                key = "zeusapp_set_trasave_ck";
            } else if (id == R.id.legal_provisions) {
                String socialLinkUrl = PrivacyProtocolManager.INSTANCE.getPrivacyLinkUrl();
                EsFusionWebActivity.launch(SettingActivity.this, socialLinkUrl, ResourceUtil.getString(R.string.legal_info));
            } else if (id == R.id.setting_item_exit) {

                // The exit event is tracked when the dialog opens, not when the user confirms.
                // Only onConfirm logs out and finishes this screen.
                DialogHelper.showDialog(CommonDialog.IconType.INFO, R.string.dialog_title, R.string.dialog_sure
                        , R.string.dialog_cancel, true, new CommonDialog.ButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                LoginManager.logout(true);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                            }
                        });
                key = "zeusapp_x_set_quit_ck";
            } else if (id == R.id.setting_laboratory) {
                // Nothing opens when OrderDataManager has no laboratory entry.
                if (OrderDataManager.getInstance().getLaboratoryEntry() != null) {
                    OrderDataManager.getInstance().getLaboratoryEntry().open((Context) SettingActivity.this);
                }
            } else if (id == R.id.setting_item_notice_layout) {
                NoticeManagerActivity.Companion.start(SettingActivity.this);
            } else if (id == R.id.setting_item_user_info_manager) {
                UserInfoManagerCenterActivity.Companion.start(SettingActivity.this);
            } else if (id == R.id.persionalInfoSummary ||
                    id == R.id.persionalInfoCollectionList) {
                // The view tag is used as a String.format pattern that receives
                // EndpointConfig.h5BaseUrl, and the content description becomes the page title.
                String url = String.valueOf(v.getTag());
                String title = String.valueOf(v.getContentDescription());
                if (!TextUtils.isEmpty(url)) {
                    EsFusionWebActivity.launch(SettingActivity.this, String.format((url), EndpointConfig.h5BaseUrl), title);
                }
            } else if (id == R.id.persionalInfoShareList) {
                // Unlike the two rows above, this row launches its tag as the URL unchanged.
                String url = String.valueOf(v.getTag());
                String title = String.valueOf(v.getContentDescription());
                if (!TextUtils.isEmpty(url)) {
                    EsFusionWebActivity.launch(SettingActivity.this, url, title);
                }
            } else if (id == R.id.rlChangeCompanyLayout) {
                // Opened with requestRefresh so that onActivityResult can re-run setupLaboratoryAndCompanyRows().
                RouterHelper.router(SettingActivity.this).requestCode(1).putExtra("KEY_TITLE_BAR",
                        ResourceUtil.getString(R.string.es_app_changecompant_title_change)).putExtra("KEY_CAN_BACK",
                        true).putExtra("KEY_SELECT_SROURCE", 2).target(EsChangeCompanyActivity.class).build().start();
            }
            if (!TextUtils.isEmpty(key)) {
                EventTracker.trackEvent(key);
            }
        }
    };
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back tracks its own event and then finishes, apart from the row events.
            EventTracker.trackEvent("zeusapp_x_set_back3_ck");
            finish();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result for request code 1 re-runs the row setup. For example, RESULT_OK
        // with code 1, or any other code, leaves the rows as they are.
        if (requestCode == requestRefresh && resultCode == RESULT_CANCELED) {
            setupLaboratoryAndCompanyRows();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the back listener and drops the title bar and trip red-dot references, then
        // dismisses and releases the dialog through DialogHelper's static calls.
        if (titleBar != null) {
            titleBar.setBackDrawableListener(null);
            titleBar = null;
        }
        tripSecureRedPoint = null;
        DialogHelper.dismissDialog();
        DialogHelper.release();
    }
}
