/*
 * Shows the signed-in user's profile: nickname, masked phone number, role, company name and a
 * real-name verification row. onCreate sets the layout and title bar, binds every view through
 * fetchCurrentAddress (which also calls clearCacheOnResume), and then fills the views once from
 * ConfigManager in loadUserInfo. The exit row opens a web page whose URL depends on the user's
 * numeric role type. Verification status is queried again on every onResume, so the row refreshes
 * when the user comes back from the verification flow. Both the title-bar back arrow and the
 * system back key close the screen through finishWithAnimation.
 */
package com.didi.es.biz.userinfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.api.ApiUrls;
import com.didi.es.biz.http.model.ERealNameAuthState;
import com.didi.es.biz.http.model.UserInfo;
import com.didi.es.biz.common.safeguard.RealNameAuthManager;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.psngr.R;

public class UserInfoActivity extends BaseActivity {

    private TextView userName;
    private TextView userPhone;
    /**
     * Clickable exit row, shown for every role except the permission admin; its label switches
     * between dissolving and leaving the enterprise.
     */
    private View exitLayout;
    /**
     * Tip row that replaces the exit row only for the permission admin.
     */
    private View superTipLayout;
    private TextView roleText;
    private TextView enterpriseText;
    private TextView exitText;

    /**
     * Real-name verification row; shown and made clickable only when RealNameAuthManager reports
     * the feature enabled.
     */
    private View realNameAuthItem;
    private TextView realNameAuthStatus;
    private ImageView realNameAuthDoneImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        initTitleBar();
        // Must run before loadUserInfo and before onResume's callback, which write into these
        // views; an unbound field there would throw a NullPointerException.
        fetchCurrentAddress();
        loadUserInfo();
    }

    /**
     * Binds the profile views and attaches the exit click handler, then calls clearCacheOnResume
     * to bind the verification row.
     */
    private void fetchCurrentAddress() {
        userName = (TextView) findViewById(R.id.user_name_tv);
        userPhone = (TextView) findViewById(R.id.user_phone_tv);
        exitLayout = findViewById(R.id.user_exit_ll);
        superTipLayout = findViewById(R.id.user_suoper_tip_ll);
        roleText = (TextView) findViewById(R.id.user_role_tv);
        enterpriseText = (TextView) findViewById(R.id.user_enterprise_tv);
        exitText = (TextView) findViewById(R.id.user_exit_tv);
        exitLayout.setOnClickListener(exitClickListener);

        clearCacheOnResume();

    }

    private void clearCacheOnResume() {
        realNameAuthItem = findViewById(R.id.item_real_name_auth);
        realNameAuthStatus = (TextView) findViewById(R.id.real_name_auth_status);
        realNameAuthDoneImage = (ImageView) findViewById(R.id.real_name_auth_done_image);

        // Visibility is decided once at creation; onResume checks isEnabled again before it
        // queries the status.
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
        TitleBar titleBar = (TitleBar) findViewById(com.sdk.address.R.id.title_bar);
        titleBar.setTitle(R.string.user_info);
        titleBar.setBackDrawableListener(backClickListener);
    }

    /**
     * Each view is set only when its source value is present, so missing data leaves the layout's
     * default text in place.
     */
    private void loadUserInfo() {
        ConfigManager config = ConfigManager.getInstance();

        if (config != null) {

            UserInfo user = config.getUserInfo();

            // 个人
            if(user != null && user.getNickname() != null){
                String userNameStr = user.getNickname();

                userName.setText(userNameStr);
            }

            String phone = config.getPhone();

            if (!TextUtils.isEmpty(phone)) {
                StringBuilder builder = new StringBuilder();

                builder.append(phone);

                // Numbers longer than 8 characters get positions 3 to 6 replaced, e.g.
                // "13812345678" becomes "138****5678"; numbers of 8 characters or fewer are shown
                // unmasked.
                if (phone.length() > 8) {
                    for (int i = 3; i < 7; i++) {
                        builder.setCharAt(i, '*');
                    }
                }

                userPhone.setText(builder.toString());
            }

            if (user != null && !TextUtils.isEmpty(user.getRoleAlias())) {
                // The comma-separated alias list is wrapped in commas and lowercased so contains()
                // matches whole entries only, e.g. "Foo,SYSTEM_SUPER_ADMIN" becomes
                // ",foo,system_super_admin," and matches ",system_super_admin," but never
                // ",system_init_super_admin,".
                String aliases = String.format(",%s,", user.getRoleAlias()).toLowerCase();

                // Checked first, so a user holding both admin aliases is shown as the top admin,
                // with the dissolve label and the exit row visible.
                if (aliases.contains(formatRoleKey("system_init_super_admin"))) {
                    // 总管理员
                    roleText.setText(user.getRoleNames());

                    exitText.setText(ResUtils.getString(R.string.dissolve_enterprise));

                    exitLayout.setVisibility(View.VISIBLE);
                    superTipLayout.setVisibility(View.GONE);
                } else if (aliases.contains(formatRoleKey("system_super_admin"))) {
                    // 权限管理员
                    roleText.setText(user.getRoleNames());
                    // The permission admin gets no exit row; the tip row is shown instead.
                    exitLayout.setVisibility(View.GONE);
                    superTipLayout.setVisibility(View.VISIBLE);
                } else {
                    // 其它管理员
                    roleText.setText(user.getRoleNames());
                    exitText.setText(ResUtils.getString(R.string.eixt_enterprise));
                    exitLayout.setVisibility(View.VISIBLE);
                    superTipLayout.setVisibility(View.GONE);
                }
            }

            // The company name is looked up by the stored phone number; an empty result leaves the
            // field untouched.
            String eName = config.getCompanyName(config.getPhone());
            if (!StringUtils.isEmpty(eName)) {
                enterpriseText.setText(eName);
            }
        }
    }

    /**
     * Produces the same comma-bounded, lowercase form as the alias list in loadUserInfo, so the
     * two can be compared with contains().
     */
    private String formatRoleKey(String s) {
        return String.format(",%s,", s).toLowerCase();
    }


    /**
     * Builds the exit URL from the numeric role type, not from the role aliases used for display.
     * Types 0 and 1 need both company name and token, type 3 needs only the token; any other type
     * or a missing value leaves webUrl null, and the tap does nothing.
     */
    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_exit_ll) {

                String webUrl = null;

                ConfigManager config = ConfigManager.getInstance();

                if (config != null) {
                    String token = null;

                    UserInfo userInfo = config.getUserInfo();
                    String eName = config.getCompanyName(config.getPhone());
                    token = config.getToken();

                    if (userInfo != null) {
                        switch (userInfo.getRoleType()) {
                            case 0:
                                if (!StringUtils.isEmpty(eName) && !StringUtils.isEmpty(token)) {
                                    // Only the company name is URI-encoded; the token is appended
                                    // as it is.
                                    webUrl = ApiUrls.QUIT_COMPANY_URL + "&token=" + token + "&company_name=" + Uri.encode(eName);
                                }
                                break;
                            case 1:
                                if (!StringUtils.isEmpty(eName) && !StringUtils.isEmpty(token)) {
                                    webUrl = ApiUrls.QUIT_COMPANY_URL + "&token=" + token + "&company_name=" + Uri.encode(eName);
                                }

                                break;
                            case 3:
                                if (!StringUtils.isEmpty(token)) {
                                    webUrl = ApiUrls.QUIT_URL + "&token=" + token;
                                }

                                break;
                        }
                    }
                }

                if (!StringUtils.isEmpty(webUrl)) {
                    WebActivity.startMe(UserInfoActivity.this, webUrl, "", false, 0);
                }

            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 返回
            finishWithAnimation();
        }
    };

    /**
     * overridePendingTransition is called right after finish() so the slide-back animation
     * replaces the default exit transition.
     */
    private void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RealNameAuthManager.isEnabled()) {
            // Runs on every resume so the status reflects the result of any verification started
            // from the row. A null or unsuccessful response leaves the row as it was.
            RealNameAuthManager.queryAuthState(new HttpCallback<ERealNameAuthState>() {
                @Override
                public void onSuccess(ERealNameAuthState responseResult) {

                    if (responseResult != null && responseResult.isSuccess()) {
                        // Verified shows the check image with gray text; not verified hides the
                        // image and shows the to-do text in yellow.
                        if (responseResult.isAuthSuccess()) {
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
