/*
 * Shows the about screen: the service phone number, the version state, and entries for an update
 * check, a new-features web page and calling support. onCreate finds the views and then fills
 * them, so setupContent depends on initViews having run first. One click listener serves all three
 * rows and ignores rapid repeat taps. The version row is clickable only when the updater reports a
 * newer version. Leaving by the title bar or the back key goes through goBack, and finish also
 * releases the updater.
 */
package com.didi.biz.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.web.WebPageLauncher;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.comm.appupdate.core.UpdateVersion;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.log.DebugLog;
import com.didi.es.util.ClickUtils;
import com.didi.es.main.BaseActivity;
import com.didi.es.psngr.R;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity {

    private TextView phoneText, updateText;
    private RelativeLayout currentVersionLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout newFunctionLayout;
    /**
     * Read from config once, so the number shown, the dialog text and the dial intent all use the
     * same value.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_about_layout);
        initViews();
        setupContent();
    }

    private void initViews() {
        initTitleBar();
        phoneText = (TextView) findViewById(R.id.phone_tv);
        updateText = (TextView) findViewById(R.id.update_tv);
        currentVersionLayout = (RelativeLayout) findViewById(R.id.cur_version_rl);
        contactLayout = (RelativeLayout) findViewById(R.id.contact_rl);
        newFunctionLayout = (RelativeLayout) findViewById(R.id.new_function_instruct);
    }

    private void setupContent() {
        phoneNumber = ConfigManager.getInstance().getServicePhone();
        phoneText.setText(phoneNumber);
        // With no update, the row shows a fixed prefix followed by the app's version name and gets
        // no click listener, so tapping it does nothing.
        if (UpdateVersion.getInstance(this).hasNewVersion()) {  //有新版本
            updateText.setText(getResources().getString(R.string.update_now));
            updateText.setTextColor(getResources().getColor(R.color.text_color_yellow));
            currentVersionLayout.setOnClickListener(itemClickListener);
        } else {
            updateText.setText(requestReverseGeo());
        }
        contactLayout.setOnClickListener(itemClickListener);
        newFunctionLayout.setOnClickListener(itemClickListener);
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when setupContent attaches it.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped, so one tap opens one dialog or page.
            if (ClickUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.cur_version_rl:
                    UpdateVersion.checkUpdate(AboutActivity.this, true, null, false, true);
                    break;
                case R.id.new_function_instruct:
                    String instructUrl = ApiUrls.NEW_FUNCTION_INSTRUCT_URL;
                    WebPageLauncher.open(AboutActivity.this, getString(R.string.x_es_new_function_instruct), instructUrl);
                    break;
                case R.id.contact_rl:
                    callPhone();
                    break;
            }
        }
    };

    /**
     * Asks for confirmation first; only onConfirm places the call.
     */
    private void callPhone() {
        DialogHelper.show(
                getString(R.string.call_phone) + phoneNumber,
                getString(R.string.dialog_sure),
                getString(R.string.dialog_cancel),
                true, new CommonDialog.ClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        try {
                            // ACTION_CALL dials directly without the dialer screen. If the app
                            // lacks the call permission, startActivity throws a SecurityException,
                            // which reaches the catch and is only logged.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                            startActivity(intent);
                        } catch (Exception e) {
                            DebugLog.log(AboutActivity.class.getName(), "actionCall Exception", e.toString());
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.about_us);
        titleBar.setBackDrawableListener(backClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    private void goBack() {
        // Sets the slide-back animation pair for this screen's exit.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Returns the fixed prefix joined with the installed version name, used here only as display
     * text.
     */
    public String requestReverseGeo() {
        String packageName = "V2.0.1_32_";
        String versionName = ClickUtils.getVersionName(this);
        return packageName + versionName;
    }

    @Override
    public void finish() {
        super.finish();
        // Placed in finish so the updater instance obtained with this activity is released on
        // every exit path.
        UpdateVersion.release();
    }
}
