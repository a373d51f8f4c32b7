/*
 * Shows the payment channels the user can sign, lets the user start or change a signing, and
 * refreshes the list when the user comes back. The presenter loads the status into showSignStatus,
 * which fills the adapter and may show a one-time prompt banner. A tap on a row goes to
 * onPayMethodSelected, which either starts a sign flow or opens a popup of actions for a channel
 * that is already signed. The waitingForResult flag links leaving and returning: it is set before
 * an outside flow starts, makes onResume query the sign result for the saved channelId instead of
 * reloading the list, and onActivityResult clears it when a flow ends without success. A broadcast
 * whose scheme extra matches also triggers that query.
 */
package com.didi.payment.paymethod.feature.china.sign.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.didipay.pay.activity.DidipayWebActivity;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.payment.base.dialog.ConfirmDialogs;
import com.didi.payment.base.params.PayBaseParams;
import com.didi.payment.base.router.DialogManager;
import com.didi.payment.creditcard.open.CreditCardManager;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.api.model.PromptInfo;
import com.didi.payment.paymethod.api.model.SignInfo;
import com.didi.payment.paymethod.api.model.SignResult;
import com.didi.payment.paymethod.api.model.SignStatus;
import com.didi.payment.paymethod.feature.china.sign.contract.SignContract2;
import com.didi.payment.paymethod.feature.china.sign.presenter.SignPresenterImpl;
import com.didi.payment.paymethod.feature.china.sign.track.SignTracker;
import com.didi.payment.paymethod.feature.china.sign.util.PromptHelper;
import com.didi.payment.paymethod.feature.china.sign.util.SignDialogs;
import com.didi.payment.paymethod.feature.china.sign.view.adapter.PayMethodListAdapter;
import com.didi.payment.paymethod.feature.china.sign.view.fragment.SignPopupFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.util.ArrayList;

/**
 * 签约支付方式列表页
 */

public class PayMethodListActivity extends FragmentActivity implements SignContract2.SignView, PayMethodListAdapter.OnPayMethodClickListener {

    /**
     * Request codes for the two web screens; onActivityResult handles them in the same branch as
     * channel 169.
     */
    private static final int REQUEST_CODE_CARD_MANAGE = 100;
    private static final int REQUEST_CODE_PAY_SETTING = 101;
    /**
     * Compared with the "scheme" extra of each received broadcast; only an exact match triggers a
     * sign-result query.
     */
    private static final String SCHEME = "didipasnger";
    /**
     * Sixty seconds: how long the prompt banner replaces the header before the header comes back.
     */
    private static final int PROMPT_DELAY_MS = 60 * 1000;
    private RecyclerView recyclerView;
    private PayMethodListAdapter adapter;
    private View contentLayout;
    private View promptLayout;
    private View retryLayout;
    private TextView retryText;

    private SignContract2.SignPresenter presenter;
    private SignPopupFragment popupFragment;
    private ProgressDialogFragment progressDialog;
    /**
     * Channel of the row tapped last; requestSign and the 136 branch of onActivityResult read it,
     * so it must be set before any flow that returns here.
     */
    private int channelId;
    /**
     * True while a flow started here may have changed a signing; onResume consumes it and resets
     * it to false.
     */
    private boolean waitingForResult = false;
    /**
     * Kept so onDestroy can cancel the pending hide if the activity ends within the delay.
     */
    private Runnable hidePromptRunnable;

    public static void start(Context context) {
        Intent intent = new Intent(context, PayMethodListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The caller gets RESULT_CANCELED back when the user leaves with back or the title bar arrow.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PayMethodListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        setupTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymethod_activity_pay_method_list);
        presenter = new SignPresenterImpl(this);
        // The receiver stays registered for the whole life of the activity and is unregistered in
        // onDestroy.
        receiver = new ExternalIntentReceiver();
        IntentFilter filter = new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
        registerReceiver(receiver, filter);
        initViews();
    }

    private void setupTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        if (hidePromptRunnable != null) {
            promptLayout.removeCallbacks(hidePromptRunnable);
        }
        // Any exception from unregistering is only logged, so teardown goes on.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same cancelled result as the title bar arrow before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1 for channel 136 asks the user to confirm opening no-password pay for the saved
        // channel; clearing the flag makes onResume reload the list instead of querying.
        if (requestCode == 136 && resultCode == 1) {
            confirmOpenNoPassword(channelId);
            waitingForResult = false;
        } else if (requestCode == 161) {
            if (resultCode == Activity.RESULT_OK) {
                SignResult signResult = (SignResult) data.getSerializableExtra("sign_result");
                presenter.handleSignResult(signResult);
            } else {
                waitingForResult = false;
            }
        } else if (requestCode == 169 || requestCode == REQUEST_CODE_CARD_MANAGE || requestCode == REQUEST_CODE_PAY_SETTING) {
            // Only these three result codes clear the flag here; any other code leaves it set, so
            // onResume queries the sign result.
            if (resultCode == Activity.RESULT_CANCELED || resultCode == 1793 || resultCode == 1796) {
                waitingForResult = false;
            }
        } else if (requestCode == 150) {
            // For 150 and 162 every result but RESULT_OK clears the flag, and RESULT_OK leaves the
            // query to onResume.
            if (resultCode != Activity.RESULT_OK) {
                waitingForResult = false;
            }
            // 正常回调的时候，就不管了
        } else if (requestCode == 162) {
            if (resultCode != Activity.RESULT_OK) {
                waitingForResult = false;
            }
        }
    }

    private void initViews() {
        initTitleBar();
        contentLayout = findViewById(R.id.rl_info);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header opens the coupon rules page for the current city.
                DialogManager.openWebPage(PayMethodListActivity.this, getCouponRulesUrl(), "");
            }
        });
        promptLayout = findViewById(R.id.ll_prompt_info);
        adapter = new PayMethodListAdapter(this);
        adapter.setOnPayMethodClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        retryLayout = findViewById(R.id.layout_retry);
        retryText = (TextView) findViewById(R.id.tv_agent_retry);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the full status through the presenter, which answers with
                // showSignStatus or showRetry.
                presenter.loadSignStatus();
            }
        });
        // A single popup instance is reused; each showSignPopup call sets new items and a new
        // listener on it.
        popupFragment = new SignPopupFragment();
    }

    private void initTitleBar() {
        final CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.paymethod_str_set_freepay_title);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            setResult(RESULT_CANCELED);
            finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a row with status 0 sets the flag and leaves for a sign flow; back here,
        // onResume queries channelId once and clears the flag. On the first start, or when
        // onActivityResult cleared the flag, the full status loads instead.
        if (waitingForResult) {
            requestSign();
            waitingForResult = false;
        } else {
            presenter.loadSignStatus();
        }
    }

    private void requestSign() {
        // The second argument 1 is the same one the sign calls pass to open a signing.
        presenter.querySignResult(channelId, 1);
    }

    @Override
    public void showLoading(String message) {
        // Any open dialog is dismissed first, so a second showLoading call does not stack two
        // dialogs.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(message, true);
        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showPrompt(PromptInfo promptInfo) {
        // PromptHelper keeps a shown mark that is set below after the banner is displayed; once it
        // is set, later loads skip the banner.
        if (PromptHelper.getInstance().isShown(this)) {
            return;
        }

        // With no prompt or an empty message nothing is shown and the mark stays unset, so a later
        // load may still show a prompt.
        if (promptInfo != null && !TextUtils.isEmpty(promptInfo.message)) {
            ImageView iconImageView = (ImageView) findViewById(R.id.iv_prompt_icon);
            TextView inforTextView = (TextView) findViewById(R.id.tv_prompt_string);
            // The icon is optional; without a URL its view is hidden so that the text moves into
            // its place.
            if (!TextUtils.isEmpty(promptInfo.iconUrl)) {
                Glide.with(this).load(promptInfo.iconUrl).into(iconImageView);
                iconImageView.setVisibility(View.VISIBLE);
            } else {
                iconImageView.setVisibility(View.GONE);
            }
            inforTextView.setText(promptInfo.message);
            promptLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            // The banner takes the header's place, and the posted runnable swaps them back after
            // PROMPT_DELAY_MS.
            hidePromptRunnable = new Runnable() {
                @Override
                public void run() {
                    promptLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            };
            promptLayout.postDelayed(hidePromptRunnable, PROMPT_DELAY_MS);
            PromptHelper.getInstance().setShown(this, true);
        }
    }

    @Override
    public void showSignStatus(SignStatus signStatus) {
        // A null status or an empty channel list counts as a failed load: the retry view is shown
        // and the list keeps its old rows.
        if (signStatus == null || signStatus.signInfoArrayList == null || signStatus.signInfoArrayList.size() == 0) {
            retryLayout.setVisibility(View.VISIBLE);
            return;
        }
        retryLayout.setVisibility(View.GONE);
        // The banner is checked before the rows are refreshed; showPrompt returns early on its own
        // when there is nothing to show.
        showPrompt(signStatus.promptInfo);
        adapter.refresh(signStatus.signInfoArrayList);
    }

    @Override
    public void showRetry() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPayMethodSelected(final SignInfo signInfo) {
        // Saved before branching so that later results and queries refer to this channel.
        channelId = signInfo.channelId;
        // Status 0 starts a sign flow and sets the flag: channel 150 opens card adding, 161 opens
        // the credit-pay screen, and any other channel goes to presenter.sign with 1. Any other
        // status opens the action popup instead.
        if (signInfo.signStatus == 0) {
            waitingForResult = true;
            if(signInfo.channelId == 150){
                openCreditCardAdd();
            }else if(signInfo.channelId == 161){
                openCreditPay(signInfo);
            }else{
                signChannel(signInfo.channelId, 1);
            }
        } else {
            if(signInfo.channelId == 150){
                SignTracker.trackEvent(this,"pas_creditcard_suc_ck");
            }
            showSignPopup(signInfo);
        }
    }

    private void signChannel(int channelId, int signStatus) {
        presenter.sign(channelId, signStatus);
    }

    private void openCreditCardAdd() {
        DidiAddCardData.Param param = new DidiAddCardData.Param();
        // Request code 150 is the one onActivityResult checks for this flow.
        CreditCardManager.getInstance().startAddCard(this, param, 150);
        SignTracker.trackEvent(this,"pas_creditcard_open_ck");
    }

    private void openCreditPay(SignInfo signInfo) {
        CreditPayActivity.start(this, signInfo);
    }

    private void showSignPopup(final SignInfo info) {
        // Example: channel 169 with status 4 and defaultFlag 0 gets DIDI_PAY_SETTING,
        // MANAGER_BANK_CARD and OPEN_NO_PASSWORD, with no priority item because of status 4 and no
        // unlink item because of the channel. Channel 133 with status 1 and defaultFlag 0 gets
        // PRIORITY_PAY and CLOSE_NO_PASSWORD.
        ArrayList<SignPopupFragment.ContentItem> contentItems = new ArrayList<>();
        if (info.defaultFlag == 0 && info.signStatus != 4) {
            contentItems.add(SignPopupFragment.ContentItem.PRIORITY_PAY);
        }
        if (info.channelId == 169) {
            contentItems.add(SignPopupFragment.ContentItem.DIDI_PAY_SETTING);
            contentItems.add(SignPopupFragment.ContentItem.MANAGER_BANK_CARD);
        }

        if (info.signStatus == 1) {
            contentItems.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD);
        } else if (info.signStatus == 4) {
            contentItems.add(SignPopupFragment.ContentItem.OPEN_NO_PASSWORD);
            if (info.channelId != 169) {
                contentItems.add(SignPopupFragment.ContentItem.UNLINK_BANK_CARD);
            }
        }
        popupFragment.setContentItems(contentItems, new SignPopupFragment.ContentItemClickListener() {
            @Override
            public void onContentItemClick(int itemId) {
                // The popup is dismissed first, and then the action matching the item's tag runs.
                popupFragment.dismiss();
                if (itemId == SignPopupFragment.ContentItem.PRIORITY_PAY.getTag()) {
                    presenter.setDefaultChannel(info.channelId);
                } else if (itemId == SignPopupFragment.ContentItem.OPEN_NO_PASSWORD.getTag()) {
                    // Set before the sign call so that onResume queries the result when the user
                    // returns from the flow.
                    waitingForResult = true;
                    presenter.sign(info.channelId, 1);
                } else if (itemId == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD.getTag()) {
                    // Closing passes product type 1 for channel 136 and 0 for the rest, while
                    // unlinking passes 2; confirmUnbind uses this both for its message and for
                    // cancelSign.
                    int productType = info.channelId == 136 ? 1 : 0;
                    confirmUnbind(info.channelId, productType);
                } else if (itemId == SignPopupFragment.ContentItem.UNLINK_BANK_CARD.getTag()) {
                    confirmUnbind(info.channelId, 2);
                } else if (itemId == SignPopupFragment.ContentItem.DIDI_PAY_SETTING.getTag()) {
                    waitingForResult = true;
                    openPaySetting();
                } else if (itemId == SignPopupFragment.ContentItem.MANAGER_BANK_CARD.getTag()) {
                    waitingForResult = true;
                    openCardManage();
                }
            }
        });
        popupFragment.show(getSupportFragmentManager(), "popup");
    }

    private void confirmOpenNoPassword(final int channelId) {
        // Nothing is signed unless the user confirms; a confirm calls presenter.sign with 1 for
        // the given channel.
        SignDialogs.showConfirmDialog(this, getString(R.string.paymethod_whether_open_nopassword_pay), new ConfirmDialogs.ConfirmCallback() {
            @Override
            public void onConfirm() {
                presenter.sign(channelId, 1);
            }
        });
    }

    private void confirmUnbind(final int channelId, final int productType) {
        // The message is picked by channel, and a channel not listed here keeps the empty string.
        String showMessage = "";
        if (channelId == 134) {
            showMessage = getResources().getString(R.string.paymethod_alipay_agent_binded_confirm_title);
        } else if (channelId == 133) {
            showMessage = getResources().getString(R.string.paymethod_wxagent_binded_confirm_title);
        } else if (channelId == 144) {
            showMessage = getResources().getString(R.string.paymethod_qq_binded_confirm_title);
        } else if (channelId == 150) {
            showMessage = getResources().getString(R.string.paymethod_credit_card_binded_confirm_title);
        } else if (channelId == 161) {
            showMessage = getResources().getString(R.string.paymethod_sign_didi_credit_title);
        } else if (channelId == 162) {
            showMessage = getResources().getString(R.string.paymethod_sign_didi_zft_title);
        } else if (channelId == 169) {
            showMessage = getResources().getString(R.string.paymethod_sign_didi_pay_title);
        }
        // Product types 1 and 2 replace the channel message. Example: closing channel 136 passes
        // type 1, so the bank sign cancel text is shown instead of any channel text.
        if (productType == 1) {

            showMessage = getResources().getString(R.string.paymethod_sign_bank_sign_cancel);

        } else if (productType == 2) {

            showMessage = getResources().getString(R.string.paymethod_sign_bank_card_cancel);

        }
        SignDialogs.showUnbindDialog(this, showMessage, new ConfirmDialogs.ConfirmCallback() {

            @Override
            public void onConfirm() {
                // The signing is cancelled only on confirm; channel 150 also logs a tracking
                // event.
                presenter.cancelSign(channelId, productType);
                if(channelId == 150){
                    SignTracker.trackEvent(PayMethodListActivity.this,"pas_creditcard_unbindconfirm_ck");
                }
            }
        });
    }

    private void openCardManage() {
        // Opens the card management web page with the user's ticket; its result comes back under
        // REQUEST_CODE_CARD_MANAGE and is handled in onActivityResult.
        DidipayWebParams params = new DidipayWebParams();
        params.url = "https://checkout.example/checkstand/index.html#/cardManage/list";
        params.ticket = PayBaseParams.getTicket(this);
        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", params);
        startActivityForResult(intent, REQUEST_CODE_CARD_MANAGE);
    }

    private void openPaySetting() {
        DidipayWebParams params = new DidipayWebParams();
        // Same as openCardManage but for the pay settings page; its result comes back under
        // REQUEST_CODE_PAY_SETTING.
        params.url = "https://checkout.example/checkstand/index.html#/paySetting?source=mainapp";
        params.ticket = PayBaseParams.getTicket(this);
        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", params);
        startActivityForResult(intent, REQUEST_CODE_PAY_SETTING);
    }

    private String getCouponRulesUrl() {
        String url = "https://coupons.example/h5views/coupon_rules.html?type=payment&showclosebar=true";
        // The city id is appended so the rules page matches the user's city.
        url += "&fcityid=" + PayBaseParams.getCityId(this);
        return url;
    }

    /**
     * Both accessors satisfy SignView by returning this activity.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * An inner, non-static class, so it can call requestSign on this activity.
     */
    class ExternalIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calling equals on the constant means a broadcast with no scheme extra simply does
            // not match.
            if (SCHEME.equals(intent.getStringExtra("scheme"))) {
                requestSign();
            }
        }
    }

    /**
     * Set in onCreate and read in onDestroy when the receiver is unregistered.
     */
    private ExternalIntentReceiver receiver;
}
