/*
 * Shows the signed-in user's nickname, masked phone, role names and company from AppPreferences,
 * and offers an exit action that depends on the role. onCreate binds the views first, fills them
 * from cached preferences, then requests the profile and fills them again when it succeeds. The
 * exit click and the screen refresh use the same role test: the alias list is wrapped in commas
 * and lowercased so whole tags can be matched with contains. When RealNameAuthManager is enabled,
 * a real-name row is shown and its status is queried again on every onResume.
 */
package com.didi.es.biz.common.home.userinfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.api.UserApi;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.model.user.EUserProfileModel;
import com.didi.es.biz.common.model.user.UserInfo;
import com.didi.es.biz.common.safeguard.RealNameAuthManager;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class UserInfoActivity extends BaseActivity {

    private TextView nameText;

    private TextView phoneText;

    private View exitLayout;

    private View superTipLayout;

    private TextView roleText;

    private TextView enterpriseText;

    private TextView exitText;

    //实名认证
    private View realNameAuthItem;
    private TextView realNameAuthStatus;
    private ImageView realNameAuthDoneImage;
    private UserApi userInfoLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        // Order matters: requestCurrentAddress binds the views and exit layout that
        // refreshUserInfo writes to, so refreshing before it would hit null fields; the network
        // request comes last and refreshes again on success.
        initTitleBar();
        requestCurrentAddress();
        refreshUserInfo();
        initRequestHelper();
    }

    private void initRequestHelper(){
        if (userInfoLoader == null) {
            userInfoLoader = new HomeFindBannerRequest().getUserApi();
        }
        // Only onSuccess is overridden here, and it does not read the returned model;
        // refreshUserInfo re-reads AppPreferences, so the screen changes only if the stored values
        // changed.
        userInfoLoader.getUserProfile(new HttpCallback2<EUserProfileModel>() {
            @Override
            public void onSuccess(EUserProfileModel eUserProfileModel) {
                UserInfoActivity.this.refreshUserInfo();
            }
        }, true);
    }

    /**
     * Binds the profile views and the exit click handler, then sets up the real-name row through
     * onLocationReady; it must run before refreshUserInfo and onResume, which use these fields.
     */
    private void requestCurrentAddress() {
        nameText = (TextView) findViewById(R.id.user_name_tv);
        phoneText = (TextView) findViewById(R.id.user_phone_tv);
        exitLayout = findViewById(R.id.user_exit_ll);
        superTipLayout = findViewById(R.id.user_suoper_tip_ll);
        roleText = (TextView) findViewById(R.id.user_role_tv);
        enterpriseText = (TextView) findViewById(R.id.user_enterprise_tv);
        exitText = (TextView) findViewById(R.id.user_exit_tv);
        exitLayout.setOnClickListener(exitClickListener);
        onLocationReady();
    }

    private final View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_exit_ll) {
                // Stays null for super admins and whenever the token or company name is missing,
                // and the final isEmpty check then makes the click a no-op.
                String exitUrl = null;
                AppPreferences prefs = AppPreferences.getInstance2();
                if (prefs != null) {
                    UserInfo userInfo = prefs.getUserInfo();
                    String companyName = prefs.getCompanyNameByPhone(prefs.getPhone());
                    String token = AppPreferences.getInstance2().getToken();
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getRoleAlias())) {
                        // "Finance,System_Super_Admin" becomes ",finance,system_super_admin,",
                        // which contains ",system_super_admin," but not ",super_admin,", so only
                        // whole tags match; the initial super admin is tested first and gets the
                        // dissolution page with just the token.
                        String roleAlias = String.format(",%s,", userInfo.getRoleAlias()).toLowerCase();
                        if (roleAlias.contains(formatRoleTag("system_init_super_admin"))) {
                            if (!StringUtils2.isEmpty(token)) {
                                exitUrl = WebUrls.companyDissolutionUrl + "&token=" + token;
                            }
                        } else if (!roleAlias.contains(formatRoleTag("system_super_admin"))) {
                            if (!StringUtils2.isEmpty(companyName) && !StringUtils2.isEmpty(token)) {
                                exitUrl = WebUrls.userControlOutUrl + "&token=" + token + "&company_name=" + Uri.encode(companyName);
                            }
                        }
                    }
                }
                if (!StringUtils2.isEmpty(exitUrl)){
                    EsFusionWebActivity.launchForResult(UserInfoActivity.this, exitUrl, "", false, 0);
                }
            }
        }
    };

    /**
     * Binds the real-name views. When the feature is enabled, clicking the row calls
     * RealNameAuthManager.startAuth; when it is off, the row is set to GONE. The status text is
     * filled later in onResume.
     */
    private void onLocationReady() {
        realNameAuthItem = findViewById(R.id.item_real_name_auth);
        realNameAuthStatus = (TextView) findViewById(R.id.real_name_auth_status);
        realNameAuthDoneImage = (ImageView) findViewById(R.id.real_name_auth_done_image);

        if (RealNameAuthManager.isEnabled()) {
            realNameAuthItem.setVisibility(View.VISIBLE);
            realNameAuthItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RealNameAuthManager.startAuth();
                }
            });
        } else {
            realNameAuthItem.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        EsTitleBar titleBar = (EsTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.user_info);
        titleBar.setBackDrawableListener(backClickListener);
    }

    /**
     * Each view is written only when its source value is present, so missing data keeps whatever
     * the layout or an earlier call set; nothing changes when getInstance2 returns null.
     */
    private void refreshUserInfo() {
        AppPreferences prefs = AppPreferences.getInstance2();
        if (prefs != null) {
            UserInfo userInfo = prefs.getUserInfo();

            if (userInfo != null && userInfo.getNickname() != null) {
                String name = userInfo.getNickname();
                nameText.setText(name);
            }

            String phone = prefs.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                StringBuilder builder = new StringBuilder();
                builder.append(phone);
                // Masks indexes 3 to 6 only for values longer than 8 characters: "12345678901"
                // shows as "123****8901", while an 8-character value is shown unmasked.
                if (phone.length() > 8) {
                    for (int i = 3; i < 7; i++) {
                        builder.setCharAt(i, '*');
                    }
                }
                phoneText.setText(builder.toString());
            }

            // Three cases set the role label and exit row: the initial super admin gets the
            // dissolve_enterprise text, a super admin gets a greyed, disabled exit text plus the
            // tip row, and anyone else gets an enabled exit text. With no role alias none of these
            // views change.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getRoleAlias())) {
                String roleAlias = String.format(",%s,", userInfo.getRoleAlias()).toLowerCase();
                if (roleAlias.contains(formatRoleTag("system_init_super_admin"))) {
                    roleText.setText(userInfo.getRoleNames());
                    exitText.setText(ResourceUtil.getString(R.string.dissolve_enterprise));
                    exitText.setTextColor(getResources().getColor(R.color.emoticon_bg));
                    exitText.setEnabled(true);
                    exitLayout.setVisibility(View.VISIBLE);
                    superTipLayout.setVisibility(View.GONE);
                } else if (roleAlias.contains(formatRoleTag("system_super_admin"))) {
                    //超级管理员
                    roleText.setText(userInfo.getRoleNames());
                    exitText.setText(ResourceUtil.getString(R.string.eixt_enterprise));
                    exitText.setTextColor(getResources().getColor(R.color.text_color_ss_gray));
                    exitText.setEnabled(false);
                    exitLayout.setVisibility(View.VISIBLE);
                    superTipLayout.setVisibility(View.VISIBLE);
                } else {
                    //普通员工
                    roleText.setText(userInfo.getRoleNames());
                    exitText.setText(ResourceUtil.getString(R.string.eixt_enterprise));
                    exitText.setTextColor(getResources().getColor(R.color.emoticon_bg));
                    exitText.setEnabled(true);
                    exitLayout.setVisibility(View.VISIBLE);
                    superTipLayout.setVisibility(View.GONE);
                }
            }

            // Uses the same lookup by stored phone as the exit click, so the shown company is the
            // one the exit URL would carry.
            String companyName = prefs.getCompanyNameByPhone(prefs.getPhone());
            if (!StringUtils2.isEmpty(companyName)) {
                enterpriseText.setText(companyName);
            }
        }
    }

    /**
     * Builds the whole-tag pattern, e.g. "system_super_admin" becomes ",system_super_admin,".
     */
    private String formatRoleTag(String tag) {
        return String.format(",%s,", tag).toLowerCase();
    }

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    /**
     * The transition is set before finish, so the title bar back button and the system back key
     * leave with the same slide animation.
     */
    private void goBack() {
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried on every resume, so the status is re-read each time the screen returns; skipped
        // entirely when the feature is disabled, matching the hidden row.
        if (RealNameAuthManager.isEnabled()) {
            RealNameAuthManager.queryAuthState(new HttpCallback2<ERealNameAuthState>() {
                @Override
                public void onSuccess(ERealNameAuthState eRealNameAuthState) {
                    // isSuccess comes from BaseResult and isAuthSuccess reads auth_state; when the
                    // response is null or fails the first check, the previous status stays on
                    // screen.
                    if (eRealNameAuthState != null && eRealNameAuthState.isSuccess()) {
                        if (eRealNameAuthState.isAuthSuccess()) {
                            realNameAuthDoneImage.setVisibility(View.VISIBLE);
                            realNameAuthStatus.setVisibility(View.VISIBLE);
                            realNameAuthStatus.setText(R.string.real_name_auth_done);
                            realNameAuthStatus.setTextColor(getResources().getColor(R.color.text_color_sss_gray));
                        } else {
                            realNameAuthDoneImage.setVisibility(View.GONE);
                            realNameAuthStatus.setVisibility(View.VISIBLE);
                            realNameAuthStatus.setText(R.string.real_name_auth_todo);
                            realNameAuthStatus.setTextColor(getResources().getColor(R.color.status_color_yellow));
                        }
                    }
                }
            });
        }

    }
}
