/*
 * Implements a bottom-sheet screen where the user picks a payment channel to sign for
 * password-free payment, then accepts or refuses it. onCreate reads launch parameters from a JSON
 * string extra and asks the presenter for the channel status. The presenter calls back into the
 * view methods to switch between three mutually exclusive panels: content, loading/result and
 * error. The selected channel drives what Confirm does, either querying, signing or finishing at
 * once. The caller gets RESULT_OK either way, with "code" 1 for success and 2 for refusal.
 */
package com.didi.payment.wallet.china.signlist.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.base.WalletView;
import com.didi.payment.wallet.china.signlist.contract.FamilySignContract;
import com.didi.payment.wallet.china.signlist.presenter.FamilySignPresenterImpl;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.view.adapter.SignMethodAdapter;
import com.didi.payment.wallet.china.signlist.view.view.WalletFailStateView;
import com.didi.payment.wallet.china.signlist.view.view.WalletLoadingStateView;
import com.didi.payment.wallet.china.signlist.view.widget.MaxHeightLinearLayout;
import com.didi.payment.wallet.china.wallet.tracker.WalletTracker;
import com.didi.sdk.util.UiThreadHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as both the click listener for its buttons and the adapter's channel listener, and as the
 * contract view the presenter drives.
 */
public class SignActivity extends FragmentActivity implements View.OnClickListener,
        WalletView, FamilySignContract.FamilySignView {


    private TextView cancelButton;
    private ImageView confirmLoadingView;
    private TextView confirmButton;
    private MaxHeightLinearLayout rootLayout;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private ImageView closeView;
    private TextView titleView;
    private TextView subtitleView;
    private RecyclerView methodListView;
    /**
     * Set both by the user's tap in onChannelChecked and by the default pick in
     * selectDefaultChannel; Confirm does nothing while it is null.
     */
    private FamilySignInfo selectedInfo;//当前选择的渠道信息
    private SignMethodAdapter adapter;
    private FamilySignContract.FamilySignPresenter presenter;
    /**
     * Becomes true only in showResult, so Back after a successful sign reports success rather than
     * refusal.
     */
    private boolean signed = false;    //是否已经签约过
    /**
     * Returned to the presenter through getUserKey; stays null if the launch intent has no extras.
     */
    private String auth;
    private int hasOneId;
    private int from;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        overridePendingTransition(R.anim.wallet_in_bottom, 0);
        presenter = new FamilySignPresenterImpl(this);
        // Without extras the fields keep their Java defaults, so from stays 0 rather than the JSON
        // default of 1 and auth stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // The "data" extra must be a String; any other type makes the cast throw, which
                // the catch swallows, leaving the defaults.
                String dataJson = (String) bundle.getSerializable("data");
                if (dataJson != null) {
                    JSONObject jsonObject = new JSONObject(dataJson);
                    auth = jsonObject.optString("auth", "");
                    hasOneId = jsonObject.optInt("has_oneid", 0);
                    from = jsonObject.optInt("fr", 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Views must be bound before loadData, because the presenter may call back into methods
        // that touch them.
        initViews();
        loadData();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("has_oneid", hasOneId);
        params.put("fr", from);
        WalletTracker.trackEvent("freepmtpsw_view_sw", params);
    }


    private void initViews() {
        loadingLayout = findViewById(R.id.wallet_sign_loading_layout);
        errorLayout = findViewById(R.id.wallet_sign_error_layout);
        rootLayout = findViewById(R.id.sign_activity_root);
        contentLayout = findViewById(R.id.wallet_sign_content_layout);


        confirmLoadingView = findViewById(R.id.wallet_sign_confirm_loading);
        confirmButton = findViewById(R.id.wallet_sign_confirm_btn);
        cancelButton = findViewById(R.id.wallet_sign_cancel_btn);
        closeView = findViewById(R.id.wallet_sign_close);
        titleView = findViewById(R.id.wallet_sign_title);
        subtitleView = findViewById(R.id.wallet_sign_subtitle);

        adapter = new SignMethodAdapter(this);
        // Passing this lets the adapter report taps through onChannelChecked.
        adapter.setListener(this);
        methodListView = findViewById(R.id.wallet_sign_method_list);
        methodListView.setLayoutManager(new LinearLayoutManager(this));
        methodListView.setAdapter(adapter);

        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void loadData() {
        presenter.loadStatus();
    }

    @Override
    public void onChannelChecked(FamilySignInfo info) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("paym", info.channelid);
        params.put("has_oneid", hasOneId);
        params.put("fr", from);
        WalletTracker.trackEvent("freepmtpsw_paym_ck", params);
        selectedInfo = info;
        // The adapter sets isSelect, so unchecking the current channel disables Confirm while
        // selectedInfo still points at it.
        if (info.isSelect) {//选中
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wallet_sign_confirm_btn) {
            onConfirmClick();
        } else if (id == R.id.wallet_sign_cancel_btn) {
            refuse();
        } else if (id == R.id.wallet_sign_close) {
            refuse();
        }
    }

    @Override
    public void hideLoading() {
        // Unlocks the sheet and restores the content panel, hiding the loading and error panels.
        setCancelable(true);
        hideConfirmProgress();
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

    }

    @Override
    public void showStatus(FamilySignStatus status) {
        setCancelable(true);
        hideConfirmProgress();

        // Runs before the scan below so that a default it marks is counted when deciding whether
        // Confirm is enabled.
        selectDefaultChannel(status);

        boolean hasSelect = false;
        if (status.channelList != null) {
            for (FamilySignInfo info : status.channelList) {
                if (info.isSelect) {
                    hasSelect = true;
                }
            }
        }
        // An empty or null channel list leaves hasSelect false, so Confirm stays disabled.
        confirmButton.setEnabled(hasSelect);

        titleView.setText(status.title);
        subtitleView.setText(status.noticeMsg);
        // Both button labels come from the status, so leftButton and rightButton must be present
        // or this throws.
        cancelButton.setText(status.leftButton.value);
        confirmButton.setText(status.rightButton.value);

        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        adapter.setData(status.channelList);
    }

    @Override
    public void showToast(String msg) {
        // Despite the name, shows the message as a locked loading state in place of the content.
        setCancelable(false);
        hideConfirmProgress();
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        loadingLayout.removeAllViews();
        WalletLoadingStateView loadingStateView = new WalletLoadingStateView(getContext());
        loadingStateView.setState(WalletLoadingStateView.State.LOADING_STATE);
        loadingStateView.setText(msg);
        loadingLayout.addView(loadingStateView);
    }

    @Override
    public void showResult(String doctor) {
        setCancelable(false);
        hideConfirmProgress();
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.removeAllViews();
        WalletLoadingStateView loadingStateView = new WalletLoadingStateView(getContext());
        loadingStateView.setState(WalletLoadingStateView.State.SUCCESS_STATE);
        // Marks success before the delay, so pressing Back during the pause still finishes with
        // code 1.
        signed = true;
        loadingStateView.setText(doctor);
        loadingLayout.addView(loadingStateView);

        // Keeps the success panel on screen for 1000 ms before closing with a success result.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithSuccess();
            }
        }, 1000);


    }

    @Override
    public void showLoading() {
        // Swaps the Confirm button for an animated spinner until hideConfirmProgress runs, and
        // locks the sheet meanwhile.
        setCancelable(false);
        confirmButton.setVisibility(View.GONE);
        confirmLoadingView.setVisibility(View.VISIBLE);
        // The cast requires the spinner's drawable in the layout to be an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) confirmLoadingView.getDrawable();
        animationDrawable.start();
    }

    private void hideConfirmProgress() {
        confirmButton.setVisibility(View.VISIBLE);
        confirmLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showError(ErrorMessage msg) {
        setCancelable(true);
        hideConfirmProgress();

        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.removeAllViews();
        WalletFailStateView loadingStateView = new WalletFailStateView(getContext());
        loadingStateView.setupView(msg);
        errorLayout.addView(loadingStateView);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Cancelable means not intercepting, so the inverse flag is handed to the root layout.
        rootLayout.setIntercept(!cancelable);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public String getUserKey() {
        return auth;
    }


    @Override
    public void onBackPressed() {
        if (signed) {
            finishWithSuccess();
        } else {
            refuse();
        }
    }

    @Override
    public void finish() {
        // Overriding finish gives every exit path, success or refusal, the same slide-out
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.wallet_out_bottom);
    }


    public void finishWithSuccess() {
        Intent intent = new Intent();
        // Code 1 tells the caller the user ended with a signed or accepted channel; both outcomes
        // use RESULT_OK and differ only in this extra.
        intent.putExtra("code", 1);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Shared by Cancel, Close and Back before signing; it logs a refuse event and returns code 2.
     */
    public void refuse() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("has_oneid", hasOneId);
        params.put("fr", from);
        WalletTracker.trackEvent("freepmtpsw_refuse_ck", params);
        Intent intent = new Intent();
        intent.putExtra("code", 2);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onConfirmClick() {
        if (selectedInfo != null) {
            // Status 1 with defaultFlag 0 queries the channel, status 1 with defaultFlag 1
            // finishes at once, and status 0 starts signing. Any other combination does nothing
            // beyond the tracking event.
            if (selectedInfo.status == 1) {
                if (selectedInfo.defaultFlag == 0) {
                    presenter.queryInfo(selectedInfo);
                } else if (selectedInfo.defaultFlag == 1) {
                    finishWithSuccess();
                }
            } else if (selectedInfo.status == 0) {
                presenter.sign(selectedInfo);
            }
            // The accept event fires for every non-null selection, whatever branch ran above.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("paym", selectedInfo.channelid);
            params.put("has_oneid", hasOneId);
            params.put("fr", from);
            WalletTracker.trackEvent("freepmtpsw_accept_ck", params);
        }
    }

    private void selectDefaultChannel(FamilySignStatus status) {
        if (status == null || status.channelList == null || status.channelList.size() <= 0) {
            return;
        }
        boolean hasSelect = false;
        // The first channel with either defaultFlag 1 or status 1 wins. For example, in [A(status
        // 0, flag 0), B(status 1, flag 0), C(status 1, flag 1)] the loop breaks at B, so C is
        // never marked.
        for (int i = 0; i < status.channelList.size(); i++) {
            FamilySignInfo info = status.channelList.get(i);
            if (info.defaultFlag == 1) {//默认签约渠道
                info.isSelect = true;
                hasSelect = true;
                break;
            }
            if (info.status == 1) {
                info.isSelect = true;
                hasSelect = true;
                break;
            }
        }
        //如果都未选中则默认第一个渠道
        if (!hasSelect) {
            // Reached only when the list is non-empty, which the guard at the top ensures, so
            // index 0 exists.
            FamilySignInfo info = status.channelList.get(0);
            info.isSelect = true;
        }
        //设置选中状态后，刷新UI。
        for (int i = 0; i < status.channelList.size(); i++) {
            FamilySignInfo info = status.channelList.get(i);
            if (info.isSelect) {
                selectedInfo = info;
                confirmButton.setEnabled(true);
            }
        }
    }

}
