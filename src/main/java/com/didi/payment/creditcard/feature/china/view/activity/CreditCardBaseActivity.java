/*
 * Base for the card screens that keeps one progress dialog reference per activity and returns the
 * activity itself as both Context and FragmentActivity, so subclasses can implement view contracts
 * with these methods.
 */
package com.didi.payment.creditcard.feature.china.view.activity;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.didi.hotpatch.Hack;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

/**
 * 信用卡模块页面的基类
 */
public class CreditCardBaseActivity extends FragmentActivity {

    private ProgressDialogFragment progressDialog;

    public CreditCardBaseActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Any dialog already held is dismissed and replaced with a new one, so repeated calls keep
     * only the newest referenced; the text and flag go to setContent.
     */
    protected void showLoading(String loadingText) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(loadingText, true);
        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Does nothing when showLoading was never called.
     */
    protected void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected Context getContext() {
        return this;
    }

    protected FragmentActivity getActivity() {
        return this;
    }
}
