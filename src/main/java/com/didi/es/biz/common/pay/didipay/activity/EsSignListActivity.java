/*
 * Shows the payment-method sign list, where each channel row can be signed, moved to priority,
 * switched between no-password states or unlinked. The activity is the view for a
 * FreeSecretSignPresenter: onCreate, onResume and the retry text all call presenter.refresh, and
 * the presenter answers through onSignStatusLoaded, onWithholdSignInfoLoaded, showRetryView and
 * the loading and toast callbacks. Row clicks from SignListAdapter are routed by signStatus,
 * either straight to a presenter sign call or into a SignPopupFragment whose items depend on
 * status and channel. Cancelling passes through a confirm dialog, or a guide dialog when the
 * stored SignStatus asks for it, before presenter.onCancelSign runs.
 */
package com.didi.es.biz.common.pay.didipay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.es.biz.common.model.pay.EWithholdSignInfoModel;
import com.didi.es.biz.common.pay.didipay.FreeSecretSignContract;
import com.didi.es.biz.common.pay.didipay.adapter.SignListAdapter;
import com.didi.es.biz.common.pay.didipay.freesecret.FreeSecretSignPresenter;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.payment.base.router.core.WebRouter;
import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.base.util.RegionUtil;
import com.didi.payment.base.view.DialogUtil;
import com.didi.payment.base.view.PayToastUtil;
import com.didi.payment.paymethod.open.util.CreditCardChannelUtil;
import com.didi.payment.wallet.china.manager.BalanceVisibilityManager;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.PromptInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.payment.wallet.china.signlist.track.OmegaTracker;
import com.didi.payment.wallet.china.signlist.util.SignDialogUtil;
import com.didi.payment.wallet.china.signlist.view.fragment.SignPopupFragment;
import com.didi.payment.wallet.china.signlist.view.fragment.SignTypePopupFragment;
import com.didi.payment.wallet.china.signlist.view.widget.WalletProgressDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EsSignListActivity extends FragmentActivity implements SignListAdapter.SignListAdapterListener, FreeSecretSignContract.SignListView {

    /**
     * Replaced on every showLoadingDialog call, so at most one progress dialog is tracked;
     * dismissLoadingDialog only closes the one held here.
     */
    private WalletProgressDialogFragment progressDialog;

    /**
     * One popup instance is reused for both channel rows and withhold rows; each show call
     * replaces its items and listener before displaying it.
     */
    private SignPopupFragment signPopup;
    private SignTypePopupFragment signTypePopup;
    private View retryLayout;
    private TextView retryText;

    private RecyclerView recyclerView;
    private SignListAdapter adapter;

    private View rlInfo;

    private View promptLayout;

    /**
     * Created in onCreate before initViews and loadSignList, which both depend on it being
     * non-null.
     */
    private FreeSecretSignContract.Presenter presenter;
    /**
     * Last SignStatus with a non-empty sign list; stays null until such a load arrives, and
     * isInsuranceChecked reads it.
     */
    private SignStatus signStatus;


    /**
     * Plain launch; nothing in this class sets a result, so callers using startForResult get only
     * the platform's default result when the screen finishes.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EsSignListActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EsSignListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView so the inflated views pick
        // up the global theme.
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_wallet_activity_sign_list);

        presenter = new FreeSecretSignPresenter(this);

        initViews();

        // First refresh; onResume, which follows onCreate in the lifecycle, calls it again.
        loadSignList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void applyTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setLightStatusBar(this, true, getResources().getColor(R.color.white));
    }

    private void initViews() {
        initTitleBar();

        rlInfo = findViewById(R.id.rl_info);
        rlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The city id read here is appended as the fcityid query value of the rules page
                // opened in the web router.
                String fctiyId = PayCommonUtil.getString(EsSignListActivity.this, "trip_city_id");
                String url = "https://pay.example/h5views/coupon_rules.html?type=payment&showclosebar=true&fcityid=" + fctiyId;
                new WebRouter().open(EsSignListActivity.this, url, null, null);
            }
        });
        // Outside the domestic region the default-pay heading switches to the roaming string.
        if (!RegionUtil.isDomestic(this)) {
            TextView tvDefaultPayTitle = findViewById(R.id.tv_default_pay_title);
            tvDefaultPayTitle.setText(R.string.wallet_pay_sign_guide_title_roaming);
        }
        promptLayout = findViewById(R.id.ll_prompt_info);

        adapter = new SignListAdapter(this);
        adapter.setListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        retryLayout = findViewById(R.id.layout_retry);
        retryText = findViewById(R.id.tv_retry);
        // Retry simply re-runs the same presenter refresh, so a failed load can be repeated any
        // number of times.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSignList();
            }
        });

        signPopup = new SignPopupFragment();

        signTypePopup = new SignTypePopupFragment();
    }

    private void initTitleBar() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wallet_pay_method_title);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadSignList() {
        presenter.refresh();
    }

    /**
     * Refreshing on every resume picks up sign changes made in pages the presenter opens, such as
     * card management or a signing flow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSignList();
    }

    @Override
    public void showLoadingDialog(String loadingText) {
        showLoadingDialog(loadingText, true);
    }

    /**
     * Any existing dialog is dismissed first so repeated calls never stack dialogs; the cancelable
     * flag is handed to the new dialog's content.
     */
    @Override
    public void showLoadingDialog(String loadingText, boolean cancelable) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new WalletProgressDialogFragment();
        progressDialog.setProgressDrawable(R.drawable.wallet_loading_progress_bar);
        progressDialog.setContent(loadingText, cancelable);
        if (!progressDialog.isAdded())
            progressDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the banner at most once, per the flag kept by BalanceVisibilityManager; a null info or
     * empty message leaves the layout untouched and the flag unset, so a later load can still show
     * it.
     */
    private void showPrompt(PromptInfo promptInfo) {
        if (BalanceVisibilityManager.getInstance().isPromptShown(this)) {
            return;
        }

        if (promptInfo == null || TextUtils.isEmpty(promptInfo.message)) {
            return;
        }

        final ImageView promptIcon = (ImageView) findViewById(R.id.iv_prompt_icon);
        final TextView promptText = (TextView) findViewById(R.id.tv_prompt_string);

        // Without an icon URL the icon is hidden and only the message shows.
        if (!TextUtils.isEmpty(promptInfo.iconUrl)) {
            Glide.with(this).load(promptInfo.iconUrl).into(promptIcon);
            promptIcon.setVisibility(View.VISIBLE);
        } else {
            promptIcon.setVisibility(View.GONE);
        }

        promptText.setText(promptInfo.message);

        // The prompt takes the place of the info row: the rules link row is hidden while the
        // prompt is visible.
        promptLayout.setVisibility(View.VISIBLE);
        rlInfo.setVisibility(View.GONE);

        BalanceVisibilityManager.getInstance().setPromptShown(this, true);
    }

    /**
     * An empty or missing sign list counts as a failure and shows the retry view without replacing
     * the stored status. The rows themselves are filled only by onWithholdSignInfoLoaded; this
     * result is kept for the insurance check and the prompt.
     */
    @Override
    public void onSignStatusLoaded(SignStatus signStatus) {
        if (signStatus == null || signStatus.signInfoArrayList == null || signStatus.signInfoArrayList.isEmpty()) {
            showRetryView();
            return;
        }
        this.signStatus = signStatus;

        retryLayout.setVisibility(View.GONE);

        showPrompt(signStatus.promptInfo);
    }

    @Override
    public void onWithholdSignInfoLoaded(EWithholdSignInfoModel result) {
        // Same empty rule as the status load: a null model or empty sign data shows retry and
        // leaves the adapter's previous rows in place.
        if (result == null || result.getSignData() == null || result.getSignData().isEmpty()) {
            showRetryView();
            return;
        }
        retryLayout.setVisibility(View.GONE);
        adapter.setData(result.getSignData());
    }

    @Override
    public void showRetryView() {
        retryLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void showErrorToast(String msg) {
        // Falls back to the network-failure string when the presenter sends no message;
        // notifyDataSetChanged then rebinds every row from the adapter's current data.
        PayToastUtil.showToast(this, TextUtils.isEmpty(msg) ? getResources().getString(R.string.wallet_toast_network_failed) : msg);

        adapter.notifyDataSetChanged();
    }

    /**
     * signStatus 0 means the row is not signed in the sense this code uses: it goes straight to
     * signing, while every other status opens the action popup.
     */
    @Override
    public void onSignInfoClick(final SignInfo signInfo) {
        if (signInfo.signStatus == 0) {
            // channels 133 and 134 with withhold type options pick a type first
            if ((signInfo.channelId == 134 || signInfo.channelId == 133)
                    && signInfo.withholdTypeOptions != null) {

                // Guard in case the popup field is null; initViews normally creates it already.
                if (signTypePopup == null) {
                    signTypePopup = new SignTypePopupFragment();
                }

                signTypePopup.setSignInfo(signInfo, new SignTypePopupFragment.ConfirmListener() {
                    @Override
                    public void onConfirm(SignInfo signInfo) {
                        // The chosen SignInfo from the type popup, not the row's original object,
                        // is what gets signed.
                        signTypePopup.dismiss();
                        signChannel(signInfo);
                    }
                });

                signTypePopup.show(getSupportFragmentManager(), "popup");
            } else {
                signChannel(signInfo);
            }
        } else { //show dialog
            showSignPopup(signInfo);
        }
    }

    @Override
    public void onWithholdSignInfoClick(EWithholdSignInfoModel.EWithholdSignInfo signInfo) {
        // Withhold rows follow the same split: status 0 signs via presenter.onSignInfoSelected,
        // any other status opens the withhold popup.
        if (signInfo.signStatus == 0) {
            signWithhold(signInfo);
        } else { //show dialog
            showWithholdPopup(signInfo);
        }
    }

    @Override
    public void onSignClick(SignInfo signInfo) {
        signChannel(signInfo);
    }

    @Override
    public void onAutoPaySwitchChanged(AutoPayInfo signInfo, boolean open) {
        presenter.onAutoPayInfo(signInfo, open);

        trackAutoPaySwitch(signInfo, open);
    }

    private void trackAutoPaySwitch(AutoPayInfo autoPayInfo, boolean open) {
        if (autoPayInfo == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("open", open ? 1 : 0);
        // Only ids "1" and "2" log an event, each with open sent as 1 or 0; other ids send
        // nothing.
        if (TextUtils.equals(autoPayInfo.id, "1")) {
            OmegaTracker.trackEventWithParams(this, "tone_p_x_wallet_payment_travelcard_ck", params);
        } else if (TextUtils.equals(autoPayInfo.id, "2")) {
            OmegaTracker.trackEventWithParams(this, "tone_p_x_wallet_payment_tehuifanli_ck", params);
        }
    }

    /**
     * Signing is delegated to the presenter; credit-card channels additionally log an open click.
     */
    private void signChannel(SignInfo signInfo) {
        presenter.onSignInfo(signInfo);
        if (CreditCardChannelUtil.isCreditCardChannel(signInfo.channelId)) {
            OmegaTracker.trackEvent(this, "pas_creditcard_open_ck");
        }
    }

    private void signWithhold(EWithholdSignInfoModel.EWithholdSignInfo signInfo) {
        presenter.onSignInfoSelected(signInfo);
    }

    /**
     * Builds the menu from status and channel. Example: signStatus 1, defaultFlag 0, channelId 169
     * gives PRIORITY_PAY, DIDI_PAY_SETTING, MANAGER_BANK_CARD, CLOSE_NO_PASSWORD; signStatus 4
     * gives OPEN_NO_PASSWORD, UNLINK_BANK_CARD. Any other status leaves the list empty, yet the
     * popup is still shown.
     */
    private void showSignPopup(final SignInfo signInfo) {
        final ArrayList<SignPopupFragment.ContentItem> itemList = new ArrayList<>();
        if (signInfo.signStatus == 1) {
            if (signInfo.defaultFlag == 0)
                itemList.add(SignPopupFragment.ContentItem.PRIORITY_PAY);

            if (signInfo.channelId == 169) {
                itemList.add(SignPopupFragment.ContentItem.DIDI_PAY_SETTING);
                itemList.add(SignPopupFragment.ContentItem.MANAGER_BANK_CARD);
            }
            // Channel 405 gets the service variant of the close item; the click handler treats
            // both close variants the same way.
            if (signInfo.channelId == 405) {
                itemList.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD_SERVICE);
            } else {
                itemList.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD);
            }
        } else if (signInfo.signStatus == 4) {
            itemList.add(SignPopupFragment.ContentItem.OPEN_NO_PASSWORD);
            itemList.add(SignPopupFragment.ContentItem.UNLINK_BANK_CARD);
        }

        if (CreditCardChannelUtil.isCreditCardChannel(signInfo.channelId)) {
            OmegaTracker.trackEvent(this, "pas_creditcard_suc_ck");
        }

        signPopup.setItems(itemList, new SignPopupFragment.ItemSelectListener() {
            @Override
            public void onItemSelected(int itemId) {
                signPopup.dismiss();
                // itemId is matched against each ContentItem's tag, so an item id the code does
                // not list here closes the popup and does nothing else.
                if (itemId == SignPopupFragment.ContentItem.PRIORITY_PAY.getTag()) {
                    presenter.updateSignSetting(signInfo.channelId, signInfo.signScene);
                } else if (itemId == SignPopupFragment.ContentItem.OPEN_NO_PASSWORD.getTag()) {
                    presenter.onSignInfoLoaded(signInfo, 2);
                } else if (itemId == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD.getTag()
                        || itemId == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD_SERVICE.getTag()) {
                    // When isInsuranceChecked is true a guide dialog is shown first; otherwise a
                    // plain confirmation. Type 1 is passed for closing and type 2 for unlinking.
                    if (isInsuranceChecked()) {
                        showCancelGuide(signInfo.channelId, 1, signInfo.signScene);
                    } else {
                        showCancelConfirm(signInfo.channelId, 1, signInfo.signScene, signInfo.title);
                    }
                } else if (itemId == SignPopupFragment.ContentItem.UNLINK_BANK_CARD.getTag()) {
                    showCancelConfirm(signInfo.channelId, 2, signInfo.signScene, signInfo.title);
                } else if (itemId == SignPopupFragment.ContentItem.DIDI_PAY_SETTING.getTag()) {
                    openPayOrderSetting();
                } else if (itemId == SignPopupFragment.ContentItem.MANAGER_BANK_CARD.getTag()) {
                    openManageCard();
                }
            }
        });
        signPopup.show(getSupportFragmentManager(), "popup");
    }

    /**
     * Mirrors showSignPopup for withhold rows, with two differences: opening no-password calls
     * presenter.sign instead of onSignInfoLoaded, and dialogs show channelName rather than title.
     */
    private void showWithholdPopup(final EWithholdSignInfoModel.EWithholdSignInfo signInfo) {
        final ArrayList<SignPopupFragment.ContentItem> itemList = new ArrayList<>();
        if (signInfo.signStatus == 1) {
            if (signInfo.defaultFlag == 0)
                itemList.add(SignPopupFragment.ContentItem.PRIORITY_PAY);

            if (signInfo.channelId == 169) {
                itemList.add(SignPopupFragment.ContentItem.DIDI_PAY_SETTING);
                itemList.add(SignPopupFragment.ContentItem.MANAGER_BANK_CARD);
            }
            if (signInfo.channelId == 405) {
                itemList.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD_SERVICE);
            } else {
                itemList.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD);
            }
        } else if (signInfo.signStatus == 4) {
            itemList.add(SignPopupFragment.ContentItem.OPEN_NO_PASSWORD);
            itemList.add(SignPopupFragment.ContentItem.UNLINK_BANK_CARD);
        }

        if (CreditCardChannelUtil.isCreditCardChannel(signInfo.channelId)) {
            OmegaTracker.trackEvent(this, "pas_creditcard_suc_ck");
        }

        signPopup.setItems(itemList, new SignPopupFragment.ItemSelectListener() {
            @Override
            public void onItemSelected(int itemId) {
                signPopup.dismiss();
                if (itemId == SignPopupFragment.ContentItem.PRIORITY_PAY.getTag()) {
                    presenter.updateSignSetting(signInfo.channelId, signInfo.signScene);
                } else if (itemId == SignPopupFragment.ContentItem.OPEN_NO_PASSWORD.getTag()) {
                    presenter.sign(signInfo, 2);
                } else if (itemId == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD.getTag()
                        || itemId == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD_SERVICE.getTag()) {
                    if (isInsuranceChecked()) {
                        showCancelGuide(signInfo.channelId, 1, signInfo.signScene);
                    } else {
                        showCancelConfirm(signInfo.channelId, 1, signInfo.signScene, signInfo.channelName);
                    }
                } else if (itemId == SignPopupFragment.ContentItem.UNLINK_BANK_CARD.getTag()) {
                    showCancelConfirm(signInfo.channelId, 2, signInfo.signScene, signInfo.channelName);
                } else if (itemId == SignPopupFragment.ContentItem.DIDI_PAY_SETTING.getTag()) {
                    openPayOrderSetting();
                } else if (itemId == SignPopupFragment.ContentItem.MANAGER_BANK_CARD.getTag()) {
                    openManageCard();
                }
            }
        });
        signPopup.show(getSupportFragmentManager(), "popup");
    }

    /**
     * Channels 133, 169 and 405 prefix the same confirm string to the title; any other channel
     * leaves content empty, so the dialog text is the title alone. Confirming runs cancelSign with
     * the given type.
     */
    private void showCancelConfirm(final int channelId, final int type, final String signScene, String title) {
        String content = "";
        switch (channelId) {
            case 133:
                content = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 169:
                content = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 405:
                content = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
        }

        SignDialogUtil.showConfirmDialog(this, content + title, getString(R.string.wallet_dialog_cancel_sign_subtitle), new DialogUtil.ConfirmListener() {
            @Override
            public void onConfirm() {
                cancelSign(channelId, type, signScene);
            }
        });
    }

    private void showCancelGuide(final int channelId, final int type, final String signScene) {
        // Choosing the negative button still cancels the sign; the positive button calls
        // onGuideConfirmed and does not cancel.
        SignDialogUtil.showCancelGuideDialog(this, new DialogUtil.GuideListener() {
            @Override
            public void onPositiveClick() {
                onGuideConfirmed();

                OmegaTracker.trackEvent(EsSignListActivity.this, "tone_p_x_wallet_payment_payment_pop_guide_ck");
            }

            @Override
            public void onNegativeClick() {
                cancelSign(channelId, type, signScene);

                OmegaTracker.trackEvent(EsSignListActivity.this, "tone_p_x_wallet_payment_payment_pop_not_ck");
            }
        });
    }

    /**
     * True only when insurance data exists with isShow equal to 1 and check equal to 0; a null
     * status, as before any successful load, yields false and so the plain confirmation.
     */
    private boolean isInsuranceChecked() {
        return signStatus != null && signStatus.insurance != null && signStatus.insurance.isShow == 1 && signStatus.insurance.check == 0;
    }

    private void cancelSign(int channelId, int type, String signScene) {
        presenter.onCancelSign(channelId, type, signScene);
    }

    /**
     * Both page openers hand a PageType to the presenter, which decides how to navigate.
     */
    private void openManageCard() {
        presenter.openPage(PageType.MANAGECARD);
    }

    private void openPayOrderSetting() {
        presenter.openPage(PageType.PAYORDERSETTING);
    }

    private void onGuideConfirmed() {
    }

    /**
     * The presenter uses these accessors to reach a Context and the hosting FragmentActivity; both
     * return this activity.
     */
    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public void onSignFinish(String toastMsg) {
    }
}
