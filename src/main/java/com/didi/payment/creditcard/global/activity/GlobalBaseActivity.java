/*
 * Base activity for the credit-card screens. It applies the theme and a white status bar, slides
 * in from the right on open and out to the right on finish, and sets FLAG_SECURE when the platform
 * disallows screenshots. It also implements the shared view contract. Loading is drawn as a masked
 * indicator over the title-bar layout and removed through TitleBarUtils.hide. The dialog-style
 * loading methods only forward to the title-bar ones.
 */
package com.didi.payment.creditcard.global.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statusbar.StatusBarHelper;
import com.didi.global.loading.LoadingConfig;
import com.didi.payment.base.utils.PlatformUtils;
import com.didi.payment.base.view.TitleBarUtils;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.contract.UiContract;
import com.didi.sdk.util.ToastHelper;

public abstract class GlobalBaseActivity extends FragmentActivity implements UiContract.BaseView {

    /**
     * ARGB colour of the loading mask: white with alpha 0x99, so the page stays partly visible
     * underneath.
     */
    private static final int LOADING_COLOR = 0x99FFFFFF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that views inflated afterwards by
        // subclasses pick it up.
        applyWindowTheme();
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_right,
                R.anim.one_payment_creditcard_out_to_left);
        // With FLAG_SECURE set, the window's content is excluded from screenshots and screen
        // recording.
        if (!PlatformUtils.allowScreenshot()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void applyWindowTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarHelper.setStatusBar(this, true, getResources().getColor(R.color.white));
    }

    @Override
    public void finish() {
        // Set before super.finish so that every finish, not only the back button, plays the
        // reverse slide.
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left,
                R.anim.one_payment_creditcard_out_to_right);
        super.finish();
    }

    @Override
    public void showToast(String message) {
        // A null message becomes an empty string, so a blank short toast is shown instead of
        // throwing.
        if (message == null) {
            message = "";
        }
        // The cutoff is strict: a 30-character message gets the short toast and a 31-character one
        // gets the long toast.
        if (message.length() > 30) {
            ToastHelper.showLongInfo(this, message);
        } else {
            ToastHelper.showShortInfo(this, message);
        }
    }

    @Override
    public void showTitleBar(String title) {
        // Shows the title-bar layout without a loading config, unlike showTitleBarLoading.
        TitleBarUtils.show(this, R.id.layout_title_bar);
    }

    @Override
    public void showTitleBarLoading(String title) {
        LoadingConfig loading = LoadingConfig.builder().setMaskEnabled(true).setMaskColor(LOADING_COLOR).build();
        TitleBarUtils.show(this, R.id.layout_title_bar, loading);
    }

    @Override
    public void hideLoading() {
        TitleBarUtils.hide();
    }

    /**
     * Kept for callers that expect dialog-style loading; it draws the same title-bar indicator.
     */
    public void showLoadingDialog(String loadingMsg) {
        showTitleBarLoading(loadingMsg);
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
