/*
 * About screen activity: it inflates the layout, binds the rows and their click handlers, then
 * builds the presenter with a model and attaches itself as the view, which at once fills in the
 * version and map texts. Rows forward taps to the presenter and log tracking events, hidden tap
 * gestures on the title and the version text open debug helpers, and an A/B toggle decides whether
 * the insurance row shows. Permission results with request code 2 go to EasyPermissions, and
 * grants and denials are handed to a PermissionHelper2.
 */
package com.didi.es.biz.common.home.about.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.home.about.AboutContract;
import com.didi.es.biz.common.home.about.model.AboutModelImpl;
import com.didi.es.biz.common.home.about.presenter.AboutPresenterImpl;
import com.didi.es.biz.common.upgrade.UpgradeHelper;
import com.didi.es.fw.devtools.DebugShortcuts;
import com.didi.es.fw.permission.PermissionHelper2;
import com.didi.es.fw.share.ShareHelper;
import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.abtest.AbTestConfig;
import com.didi.es.psngr.esbase.tr.TrUtil;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.upgrade.e.d;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseActivity implements AboutContract.AboutView,
        EasyPermissions.PermissionCallbacks {
    private EsTitleBar titleBar;
    private TextView versionText;
    private View historyVersionView;
    private View shareView;
    private View legalView;
    private View insuranceView;
    private View identityView;
    private TextView qualificationText;
    private AboutPresenterImpl presenter;
    /**
     * Time of the previous title tap, compared with the next tap to detect a gap of over 1000 ms.
     */
    private long lastClickTime;
    /**
     * Number of title taps in the current quick run; reaching 8 starts the Tr config.
     */
    private int clickCount;
    private final PermissionHelper2 permissionHelper = new PermissionHelper2();
    private TextView mapText;

    @Override
    public void setPresenter(AboutContract.AboutPresenter presenter) {
        attachPresenter(presenter);
    }

    public void attachPresenter(AboutContract.AboutPresenter presenter) {
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters: the layout must be set before requestCurrentAddress looks views up, and
        // views must be bound before attachView, which calls showVersion and may call
        // showMapQualification.
        super.onCreate(bundle);
        setContentView(R.layout.about_layout);
        requestCurrentAddress();
        presenter = new AboutPresenterImpl(this,
                new AboutModelImpl(getApplicationContext(), ""));
        presenter.attachView(this);

    }

    /**
     * Looks up the title bar, rows and text views and attaches each click listener.
     */
    private void requestCurrentAddress() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.about_us));
        // eight taps on the title within a second each open the Tr config
        titleBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Trace: taps at 0, 300 and 600 ms count 1, 2 and 3; a tap at 1700 ms comes over
                // 1000 ms after the last, resets the count to 0 and is not counted itself, so the
                // next tap starts a new run at 1.
                if (clickCount == 0) {
                    lastClickTime = currentTime;
                    clickCount++;
                    return;
                }
                if (currentTime - lastClickTime > 1000) {
                    clickCount = 0;
                } else {
                    clickCount++;
                }
                // Fires only on reaching exactly 8; further quick taps go to 9 and above and do
                // not fire again until a slow gap resets the run.
                if (clickCount == 8) {
                    TrUtil.instance.startTrConfig(AboutActivity.this);
                }
                lastClickTime = currentTime;
            }
        });
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        versionText = findViewById(R.id.tv_now_version);

        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the version reported by OmegaSDK in a toast once
                // DebugShortcuts.checkClickCount(5) returns true.
                if (DebugShortcuts.checkClickCount(5)) {
                    final String version = OmegaSDK.getAppVersion();
                    EsToastHelper.showShort(version);
                }
            }
        });
        qualificationText = findViewById(R.id.map_qualification_data);
        mapText = findViewById(R.id.map_text);

        historyVersionView = findViewById(R.id.rl_history_version);
        historyVersionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  历史版本
                presenter.openUserAgreement();
                EventTracker.trackEvent("zeusapp_aboutus_intro_ck");
            }
        });
        insuranceView = findViewById(R.id.rl_insurance_list);
        insuranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openInsuranceList();
            }
        });
        //投保开关
        if (initRequestHelper()) {
            insuranceView.setVisibility(View.VISIBLE);
        } else {
            insuranceView.setVisibility(View.GONE);
        }
        shareView = findViewById(R.id.rl_share_es_app);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享app
                presenter.shareApp();
                EventTracker.trackEvent("zeusapp_aboutus_share_ck");
            }
        });
        legalView = findViewById(R.id.rl_legal_info);
        legalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐私政策
                presenter.openPrivacyPolicy();
                EventTracker.trackEvent("zeusapp_aboutus_clause_ck");
            }
        });

        identityView = findViewById(R.id.rl_identity_info);
        identityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //证照信息
                presenter.openIdentityInfo();
            }
        });
        findViewById(R.id.line_update_version).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the upgrade dialog with true and the no-need-upgrade text from
                        // resources; this row does not go through the presenter's checkAppUpdate.
                        UpgradeHelper.showUpgradeDialog(AboutActivity.this,
                                true, getResources().getString(
                                        R.string.no_need_upgrade_tips));
                    }
                });
    }
    public static boolean initRequestHelper() {
        // Static; reads the toggle state from AbTestConfig at each call.
        return AbTestConfig.isToggleOn("es_Non_Insurance_first_page");
    }
    @Override
    public void showVersion(String version) {
        versionText.setText(version);
    }

    @Override
    public void showShare(ShareModel shareModel) {
        ShareHelper.showShareDialog(this, this.getSupportFragmentManager(), "",
                shareModel, 2);
    }

    @Override
    public void showMapQualification(String title, String data) {
        // Each text view is made visible only when its text is non-empty and is not hidden again
        // here, so empty values from the presenter leave the layout's initial visibility.
        if(!TextUtils.isEmpty(title)){
            qualificationText.setVisibility(View.VISIBLE);
            qualificationText.setText(title);
        }
        if(!TextUtils.isEmpty(data)){
            mapText.setVisibility(View.VISIBLE);
            mapText.setText(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results with any other request code are ignored here and are not passed to
        // EasyPermissions.
        if (requestCode == 2) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        permissionHelper.onGranted(this, requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        permissionHelper.onPermissionDeniedPermanently(this, requestCode, perms, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        d.a().b();
    }
}
