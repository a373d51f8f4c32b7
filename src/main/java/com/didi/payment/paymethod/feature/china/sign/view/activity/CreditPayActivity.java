/*
 * Screen that offers to switch on a credit payment method. It shows button, subtitle and notice
 * texts passed in through the intent, and its commit button asks the presenter to sign. The
 * presenter reports back through the view methods here, which cover the loading spinner and the
 * final sign status; status 1 turns the button into a disabled "opened" label. On close, any sign
 * result the presenter holds goes back to the caller as "sign_result" with RESULT_OK.
 */
package com.didi.payment.paymethod.feature.china.sign.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.didi.commoninterfacelib.util.StatusBarUtil;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.server.bean.SignInfo;
import com.didi.payment.paymethod.feature.china.sign.contract.SignContract;
import com.didi.payment.paymethod.feature.china.sign.presenter.CreditSignPresenter;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;

public class CreditPayActivity extends FragmentActivity implements SignContract.View {


    /**
     * Extra keys written by start and read back in initViews.
     */
    public static final String BUTTON_TEXT_EXTRA = "btn_text";
    public static final String SUBTITLE_TEXT_EXTRA = "subtitle_text";
    public static final String CONTENT_INFO_EXTRA = "content_info";

    private CommonTitleBar titleBar;
    private TextView subtitleView;
    private TextView contentInfoView;
    private TextView commitButton;

    private ProgressDialogFragment progressDialog;

    private SignContract.SignPresenter presenter;

    /**
     * The caller gets request code 161 in onActivityResult; signInfo must not be null, since its
     * fields are read directly.
     */
    public static void start(Activity activity, SignInfo signInfo){
        Intent intent = new Intent(activity, CreditPayActivity.class);
        intent.putExtra(BUTTON_TEXT_EXTRA, signInfo.buttonMsg);
        intent.putExtra(CONTENT_INFO_EXTRA, signInfo.noticeMsg);
        intent.putExtra(SUBTITLE_TEXT_EXTRA, signInfo.activityMsg);
        activity.startActivityForResult(intent, 161);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme and status bar colour are applied before super.onCreate so the window is built
        // with them.
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymethod_activity_didi_credit_pay);

        // The presenter must exist before the commit button or finish can use it.
        presenter = new CreditSignPresenter(this);
        initViews();
    }

    private void applyTheme(){
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }

    private void initViews(){
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        contentInfoView = (TextView) findViewById(R.id.content_info);
        commitButton = (TextView) findViewById(R.id.commit_btn);

        titleBar.setTitle(R.string.paymethod_didi_credit_pay);
        titleBar.setRightVisible(View.INVISIBLE);

        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses 161, the same code start passes to startActivityForResult, with mode 1.
                requestSign(161, 1);
            }
        });

        // A missing extra yields null, which TextView shows as empty text.
        Intent extraData = getIntent();
        String commitButtonText = extraData.getStringExtra(BUTTON_TEXT_EXTRA);
        String subtitleText = extraData.getStringExtra(SUBTITLE_TEXT_EXTRA);
        String contentInfo = extraData.getStringExtra(CONTENT_INFO_EXTRA);

        commitButton.setText(commitButtonText);
        subtitleView.setText(subtitleText);
        contentInfoView.setText(contentInfo);
    }

    private void requestSign(int requestCode, int mode){
        presenter.sign(requestCode, mode);
    }

    @Override
    public void finish() {
        // A result is set only when the presenter holds one; otherwise the caller gets the default
        // RESULT_CANCELED with no data.
        if (presenter.getSignResult() != null){
            Intent result = new Intent();
            result.putExtra("sign_result", presenter.getSignResult());
            setResult(RESULT_OK, result);
        }

        super.finish();
    }

    @Override
    public void showLoading(String message) {
        // Any earlier spinner is closed and replaced, so at most one is shown at a time. The new
        // fragment has never been added, so the isAdded check always passes here.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(message, true);
        if (!progressDialog.isAdded()){
            progressDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSignResult(int signStatus) {
        // Only status 1 changes the screen; any other status leaves the button enabled so the user
        // can try again.
        if (signStatus == 1){
            commitButton.setText(R.string.paymethod_pay_opened_text);
            commitButton.setEnabled(false);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * State changes from the presenter need no visible reaction on this screen.
     */
    @Override
    public void onStateChanged() {

    }
}
