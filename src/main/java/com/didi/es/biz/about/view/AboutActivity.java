/*
 * Shows the About screen: the current version, whether an update exists and its notes,
 * qualification and map text, and rows that open version history, the insurance list, sharing and
 * legal information. onCreate inflates the layout and binds views and listeners in initViews, then
 * builds an AboutPresenter over an AboutModel and calls init. The presenter then fills the screen
 * through the show* callbacks. Row clicks hand off to the presenter and report a click event.
 * Starting an update first needs the permissions checked by PermissionHelper; requests use code 2,
 * and their results pass through EasyPermissions to onPermissionsGranted or onPermissionsDenied.
 */
package com.didi.es.biz.about.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.es.base.log.EventReporter;
import com.didi.es.base.permission.PermissionHelper;
import com.didi.es.base.util.ToggleUtils;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.biz.about.AboutContract;
import com.didi.es.biz.about.presenter.AboutPresenter;
import com.didi.es.biz.about.model.AboutModel;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.biz.ui.share.ShareHelper;
import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.psngr.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseActivity implements AboutContract.View2, EasyPermissions.PermissionCallbacks {
    private TitleBar titleBar;
    private TextView nowVersionText;
    private View newVersionTipRoot;
    private TextView noNewVersionTip;
    private TextView hasNewVersionTip;
    private View newDetailSpacer;
    private View newDetailRoot;
    private TextView newVersionName;
    private TextView newVersionDetail;
    private TextView qualificationText;
    private TextView mapText;
    private View shareEsAppRow;
    private View historyVersionRow;
    private View legalInfoRow;
    private View insuranceListRow;//保险列表入口

    /**
     * Assigned in onCreate after initViews; the click listeners only dereference it when tapped,
     * by which time onCreate has finished.
     */
    private AboutPresenter presenter;
    /**
     * Shared by checkUpdatePermission and both permission callbacks, so checking, requesting and
     * handling results all go through one helper instance.
     */
    private PermissionHelper permissionHelper = new PermissionHelper();

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((AboutContract.Presenter) presenter);
    }

    public void attachPresenter(AboutContract.Presenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews calls findViewById;
        // BaseActivity.setContentView also runs annotation injection at this point.
        setContentView(R.layout.es_about_layout);
        initViews();
        // Views are bound before the presenter exists, so show* callbacks fired during init find
        // every field already set.
        presenter = new AboutPresenter(this, new AboutModel(getApplicationContext(), ""));
        presenter.init(this);
    }

    private void initViews() {
        // The title bar id is taken from another module's R class rather than this app's.
        titleBar = (TitleBar) findViewById(com.sdk.address.R.id.title_bar);
        titleBar.setTitle(getString(R.string.about_us));
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nowVersionText = (TextView) findViewById(R.id.tv_now_version);
        newVersionTipRoot = findViewById(R.id.tv_new_version_tip_root);
        noNewVersionTip = (TextView) findViewById(R.id.tv_new_version_tip_no_new);
        hasNewVersionTip = (TextView) findViewById(R.id.tv_new_version_tip_has_new);
        newDetailSpacer = findViewById(R.id.v_new_detail_spacer);
        newDetailRoot = findViewById(R.id.rl_new_detail_root);
        newVersionName = (TextView) findViewById(R.id.tv_new_version_name);
        newVersionDetail = (TextView) findViewById(R.id.tv_new_version_detail);

        qualificationText = (TextView) findViewById(R.id.map_qualification_data);
        mapText = (TextView) findViewById(R.id.map_text);

        historyVersionRow = findViewById(R.id.rl_history_version);
        historyVersionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openHistoryVersion();
                // 关于我们页-历史版本点击
                EventReporter.report("zeusapp_aboutus_intro_ck");
            }
        });

        insuranceListRow = findViewById(R.id.rl_insurance_list);
        insuranceListRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openInsuranceList();
            }
        });

        // Visibility is decided once, at creation; a toggle change while the screen is open is not
        // applied until the activity is created again.
        if (isInsuranceEntryEnabled()) {
            insuranceListRow.setVisibility(View.VISIBLE);
        } else {
            insuranceListRow.setVisibility(View.GONE);
        }

        shareEsAppRow = findViewById(R.id.rl_share_es_app);
        shareEsAppRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.shareApp();
                // 关于我们页-分享我们产品点击
                EventReporter.report("zeusapp_aboutus_share_ck");
            }
        });
        legalInfoRow = findViewById(R.id.rl_legal_info);
        legalInfoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openLegalInfo();
                // 关于我们页-法律条款点击
                EventReporter.report("zeusapp_aboutus_clause_ck");
            }
        });
    }

    /**
     * Static, so the toggle can be read without an instance of this screen.
     */
    public static boolean isInsuranceEntryEnabled() {
        return ToggleUtils.isEnabled("es_Non_Insurance_first_page");
    }

    @Override
    public void showNowVersion(String version) {
        // Adds a "V" prefix, so "5.2.0" is shown as "V5.2.0".
        nowVersionText.setText("V" + version);
    }

    @Override
    public void showNoNewVersion() {
        noNewVersionTip.setVisibility(View.VISIBLE);
        hasNewVersionTip.setVisibility(View.GONE);
        // With the root not clickable, a listener set earlier by showNewVersion does not fire.
        newVersionTipRoot.setClickable(false);
    }

    @Override
    public void showNewVersion(String version, String detail) {
        noNewVersionTip.setVisibility(View.GONE);
        hasNewVersionTip.setVisibility(View.VISIBLE);
        newVersionTipRoot.setClickable(true);
        // The listener is set again on every call. If permissions are missing,
        // checkUpdatePermission starts a request and returns false, so this tap neither starts the
        // update nor reports the event.
        newVersionTipRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkUpdatePermission()) {
                    presenter.startUpdate();
                    EventReporter.report("zeusapp_aboutus_update_ck");
                }

            }
        });
        newDetailSpacer.setVisibility(View.VISIBLE);
        newDetailRoot.setVisibility(View.VISIBLE);
        // For version "5.3.0" the text is the new_version string, two spaces, then "V5.3.0".
        newVersionName.setText(getString(R.string.new_version) + "  V" + version);
        newVersionDetail.setText(detail);
    }

    @Override
    public void showShare(ShareModel shareModel) {
        ShareHelper.show(this, getSupportFragmentManager(), "", shareModel, 2);
    }

    @Override
    public void showQualification(String qualification, String map) {

        // Each view is only made visible when its text is non-empty and is never hidden here, so
        // an empty value leaves the layout's default visibility in place.
        if (!TextUtils.isEmpty(qualification)) {
            qualificationText.setVisibility(View.VISIBLE);
            qualificationText.setText(qualification);
        }
        if (!TextUtils.isEmpty(map)) {
            mapText.setVisibility(View.VISIBLE);
            mapText.setText(map);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 2, the one checkUpdatePermission uses, is forwarded to EasyPermissions;
        // results for other codes are dropped here.
        if (2 == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        permissionHelper.handleGranted(this, requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        permissionHelper.handleDenied(this, requestCode, perms, false);
    }

    /**
     * 升级权限检查
     */
    private boolean checkUpdatePermission() {
        if (permissionHelper.hasPermissions(this)) {
            return true;
        } else {
            permissionHelper.requestPermissions(this, 2);
        }
        return false;
    }
}
