/*
 * Shows the logged-in user's nickname and a masked phone number read from ConfigManager. Both back
 * paths play a slide-back animation when closing.
 */
package com.didi.biz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.UserInfo;
import com.didi.es.psngr.R;

/**
 * User information
 */
public class UserInfoActivity extends BaseActivity {

    private TextView nameText;

    private TextView phoneText;

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            finishWithAnimation();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        initTitleBar();
        // Binds the two text views, so it must run before loadUserInfo writes to them.
        requestReverseGeo();
        loadUserInfo();
    }

    private void requestReverseGeo() {
        nameText = (TextView) findViewById(R.id.user_name_tv);
        phoneText = (TextView) findViewById(R.id.user_phone_tv);
    }

    private void initTitleBar() {

        TitleBar menuTitleBar = (TitleBar) this.findViewById(R.id.title_bar);
        menuTitleBar.setTitle(R.string.user_info);
        menuTitleBar.setBackDrawableListener(backClickListener);
    }

    private void loadUserInfo() {

        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            UserInfo userInfo = configManager.getUserInfo();
            // A null nickname leaves the name view as the layout set it.
            if (userInfo.getNickname() != null) {
                String name = userInfo.getNickname();
                nameText.setText(name);
            }
            String phone = configManager.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                StringBuilder s = new StringBuilder();
                s.append(phone);
                // Numbers longer than 8 characters have indices 3 to 6 masked. Example:
                // 12345678901 becomes 123****8901, while an 8-character number is shown unchanged.
                if (phone.length() > 8) {
                    for (int i = 3; i < 7; i++) {
                        s.setCharAt(i, '*');
                    }
                }
                phoneText.setText(s.toString());
            }
        }
    }

    /**
     * The transition is set just before finish so the closing uses the slide-back animation. Both
     * the title-bar back arrow and the system back key come through here.
     */
    private void finishWithAnimation() {
        this.overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }
}
