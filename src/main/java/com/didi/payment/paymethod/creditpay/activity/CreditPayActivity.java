/*
 * Shows the credit pay sign page and lets the user sign up for channel 161, the same number used
 * as the request code. The page text comes from a SignInfo passed as an intent extra. If none was
 * passed, the presenter fetches the sign status and showSignStatus picks the channel 161 entry.
 * The presenter reports back through the View2 methods: progress show and hide, showSignStatus and
 * onSignResult. A successful sign sets RESULT_OK, so the caller's result handler for request code
 * 161 can react.
 */
package com.didi.payment.paymethod.creditpay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.creditpay.contract.CreditPayContract;
import com.didi.payment.paymethod.creditpay.presenter.CreditPayPresenter;
import com.didi.payment.paymethod.server.bean.SignInfo;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;

public class CreditPayActivity extends FragmentActivity implements CreditPayContract.View2 {

    public static final String EXTRA_SIGN_INFO = "SIGN_INFO";

    private SignInfo signInfo;

    // 161 is the credit pay channel id, also used as request code
    public static void start(Activity activity, SignInfo signInfo) {
        Intent intent = new Intent(activity, CreditPayActivity.class);
        // Leaving the extra out makes onCreate fetch the status from the server instead of using
        // passed-in text.
        if (signInfo != null) {
            intent.putExtra(EXTRA_SIGN_INFO, signInfo);
        }
        activity.startActivityForResult(intent, 161);
    }

    public static void startFromFragment(Fragment fragment, SignInfo signInfo) {
        Intent intent = new Intent(fragment.getContext(), CreditPayActivity.class);
        if (signInfo != null) {
            intent.putExtra(EXTRA_SIGN_INFO, signInfo);
        }
        // Started from the fragment, so the result for request code 161 goes to that fragment's
        // onActivityResult, not the activity's.
        fragment.startActivityForResult(intent, 161);
    }

    private CreditPayContract.Presenter presenter;
    private CommonTitleBar titleBar;
    private TextView subtitleView;
    private TextView contentInfoView;
    private TextView commitButton;
    private ProgressDialogFragment progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the inflated layout
        // uses it.
        initTheme();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.paymethod_activity_didi_credit_pay);

        // The presenter must exist before loadSignStatus, which calls it, and before any click on
        // the commit button.
        presenter = new CreditPayPresenter(this);

        // The extra is read before initViews because initViews copies its messages into the views.
        loadSignInfo();

        initViews();

        // Runs after initViews because the fetch response writes into views that must already be
        // found.
        loadSignStatus();
    }

    private void initTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBar(this,true,getResources().getColor(R.color.white));
    }

    private void loadSignInfo() {
        signInfo = (SignInfo) getIntent().getSerializableExtra(EXTRA_SIGN_INFO);
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        subtitleView = findViewById(R.id.subtitle);
        contentInfoView = findViewById(R.id.content_info);
        commitButton = findViewById(R.id.commit_btn);

        titleBar.setTitle(R.string.paymethod_didi_credit_pay_title);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs channel 161 with sign scene 1; the outcome comes back through onSignResult
                // or a presenter dialog.
                presenter.submitSign(161, 1);
            }
        });
        if (signInfo != null) {
            commitButton.setText(signInfo.buttonMsg);
            subtitleView.setText(signInfo.activityMsg);
            contentInfoView.setText(signInfo.noticeMsg);
        }
    }

    private void loadSignStatus() {
        // Only a missing extra triggers the server fetch, so passed-in text is never replaced.
        if (signInfo == null) {
            presenter.fetchSignStatus();
        }
    }

    @Override
    public void showProgress(String title) {
        // Dismisses any earlier dialog first, so repeated calls such as a retry leave only one on
        // screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(title, true);

        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSignResult(int status) {
        // Only 0 is acted on. The presenter sends 0 both for a successful sign and for error
        // 10608. The button is disabled so the user cannot sign twice.
        if (status == 0) {
            commitButton.setText(R.string.paymethod_didi_credit_pay_btn_signed);
            commitButton.setEnabled(false);
            setResult(RESULT_OK);
        }
    }

    @Override
    public void showSignStatus(SignStatus status) {
        // Takes the first entry whose channelId is 161. If there is no list or no match, signInfo
        // keeps its old value, which is null on this path, so the views stay untouched.
        if (status.signInfoArrayList != null) {
            for (SignInfo signInfo : status.signInfoArrayList) {
                if (signInfo.channelId == 161) {
                    this.signInfo = signInfo;
                    break;
                }
            }
        }

        if (signInfo != null) {
            commitButton.setText(signInfo.buttonMsg);
            subtitleView.setText(signInfo.activityMsg);
            contentInfoView.setText(signInfo.noticeMsg);
        }
    }

    @Override
    public Context getContext() {
        // The presenter uses this context to load strings and to build its sign client.
        return this;
    }

    @Override
    public FragmentActivity getActivity() {
        // The presenter shows its dialogs on this activity and finishes it when exiting the pay
        // flow.
        return this;
    }
}
