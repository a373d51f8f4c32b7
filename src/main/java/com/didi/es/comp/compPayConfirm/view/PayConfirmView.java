/*
 * Pay confirmation panel with the personal amount, an optional company card checkbox, one radio
 * button per usable external channel, a tip line and a pay button. The presenter drives it through
 * showPayChannels with a status code. On status 3 the channel data is cached and the radio group
 * is rebuilt from it, filtered by the pay modes the presenter set. Ticking the checkbox asks the
 * presenter for channels again, and the pay button passes the chosen channel, the card choice and
 * the cached data to makePay.
 */
package com.didi.es.comp.compPayConfirm.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.es.car.model.EMakePayModel;
import com.didi.es.car.model.EPayInternalChannelModel;
import com.didi.es.comp.compPayConfirm.PayConfirmContract;
import com.didi.es.comp.compPayConfirm.model.EPayChannelData;
import com.didi.es.comp.compPayConfirm.model.ExternalChannelModel;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.List;

/**
 * 支付确认：个人需付金额、企业支付卡、可用的支付渠道（一个渠道一个选项）与支付按钮
 */
public class PayConfirmView extends LinearLayout implements PayConfirmContract.PayView {

    private PayConfirmContract.Presenter presenter;
    private final TextView priceText;
    private final CheckBox walletBox;
    private final RadioGroup channelGroup;
    private final TextView tipText;
    private final Button payButton;
    private final FrameLayout contentLayout;
    /**
     * Only showPayChannels stores this, and only past its status 1 and 2 branches; companyCard,
     * refreshPayModes and the pay button read it, so it is null before the first load.
     */
    private EPayChannelData channelData;
    private List<Integer> payModes;
    /**
     * Each radio button's id is its channel's payChannel value, so the checked id is the pay mode;
     * 0 means no channel is chosen.
     */
    private int selectedPayMode;

    public PayConfirmView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.comp_pay_confirm_layout, this);
        priceText = findViewById(R.id.pay_confirm_price);
        walletBox = findViewById(R.id.pay_confirm_wallet);
        channelGroup = findViewById(R.id.pay_confirm_channels);
        tipText = findViewById(R.id.pay_confirm_tip);
        payButton = findViewById(R.id.pay_confirm_btn);
        contentLayout = findViewById(R.id.pay_confirm_content);
        channelGroup.setOnCheckedChangeListener((group, checkedId) -> selectedPayMode = checkedId);
        walletBox.setOnClickListener(v -> presenter.requestPayChannels(walletBox.isChecked()));
        payButton.setOnClickListener(v -> {
            EPayInternalChannelModel companyCard = companyCard();
            // The card counts as used only when the box is ticked and the data holds a card; the
            // raw checkbox state is passed along as well.
            boolean useCard = walletBox.isChecked() && companyCard != null;
            presenter.makePay(selectedPayMode, useCard, companyCard, channelData, walletBox.isChecked());
        });
    }

    private EPayInternalChannelModel companyCard() {
        if (channelData == null || channelData.getInternalChannelList() == null || channelData.getInternalChannelList().isEmpty()) {
            return null;
        }
        return channelData.getInternalChannelList().get(0);
    }

    @Override
    public void setPresenter(PayConfirmContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPayBtnEnable(boolean status) {
        payButton.setEnabled(status);
    }

    @Override
    public void setPayWalletSelected(boolean status) {
        walletBox.setChecked(status);
    }

    @Override
    public void setPayModes(List<Integer> payModes) {
        this.payModes = payModes;
    }

    @Override
    public void setPayContentView(View v) {
        contentLayout.removeAllViews();
        if (v != null) {
            contentLayout.addView(v);
        }
    }

    @Override
    public void refreshPayView() {
        // Redraws from the cached data as though the channels had just arrived; with nothing
        // cached it stores null and stops.
        showPayChannels(3, channelData);
    }

    @Override
    public void onWithholdPayResult(EMakePayModel model) {
        showTip(model.getErrmsg(), false);
    }

    @Override
    public void onCardPayResult(EMakePayModel model) {
        showTip(model.getErrmsg(), false);
    }

    @Override
    public void onOtherPayResult(EMakePayModel model) {
        showTip(model.getErrmsg(), false);
    }

    /** 1: channels are being asked for; 2: none can be used now (with the server's word, if any); 3: the channels. */
    @Override
    public void showPayChannels(int status, EPayChannelData data) {
        if (status == 1) {
            setPayBtnEnable(false);
            showTip(getResources().getString(R.string.pay_channel_loading), false);
            return;
        }
        if (status == 2) {
            setPayBtnEnable(false);
            // Example: status 2 with a demotion message shows that message; with no data, no
            // demotion or an empty message, the pay_channel_unavailable string is shown instead.
            String msg = data != null && data.getPayChannelDemotion() != null ? data.getPayChannelDemotion().getMsg() : null;
            showTip(TextUtils.isEmpty(msg) ? getResources().getString(R.string.pay_channel_unavailable) : msg, false);
            return;
        }
        // Any status other than 1 or 2 is treated as loaded; null data clears the cache and leaves
        // the widgets as they were.
        channelData = data;
        if (data == null) {
            return;
        }
        priceText.setText(data.getBasicBill() != null ? data.getBasicBill().getPersonalPay() : "");
        EPayInternalChannelModel companyCard = companyCard();
        walletBox.setVisibility(companyCard != null ? VISIBLE : GONE);
        if (companyCard != null) {
            walletBox.setText(companyCard.getName());
        }
        showTip("", false);
        refreshPayModes();
        setPayBtnEnable(true);
    }

    @Override
    public void refreshPayModes() {
        // The listener is detached while buttons are removed and re-added, so changes during the
        // rebuild don't overwrite selectedPayMode; it is set explicitly below and the listener is
        // restored at the end.
        channelGroup.setOnCheckedChangeListener(null);
        channelGroup.removeAllViews();
        selectedPayMode = 0;
        List<ExternalChannelModel> channels = channelData != null ? channelData.getExternalChannelList() : null;
        if (channels != null) {
            for (ExternalChannelModel channel : channels) {
                // A channel is skipped when demoted, or when a pay mode list is set and lacks its
                // id; a null payModes lets every channel that is not demoted through.
                if (channel.isDemotion() || payModes != null && !payModes.contains(channel.getPayChannel())) {
                    continue;
                }
                RadioButton button = new RadioButton(getContext());
                button.setId(channel.getPayChannel());
                button.setText(channel.getName());
                channelGroup.addView(button);
                // Example: with channels 2 and 5 both usable, 2 is checked and selectedPayMode
                // becomes 2, and 5 is added unchecked.
                if (selectedPayMode == 0) {
                    button.setChecked(true);
                    selectedPayMode = channel.getPayChannel();
                }
            }
        }
        channelGroup.setOnCheckedChangeListener((group, checkedId) -> selectedPayMode = checkedId);
    }

    /** 0 picks the first channel. */
    @Override
    public void setPayTypeButtonSelected(int payType) {
        // A non-zero type looks up the button whose id is that channel; when nothing matches or
        // the group is empty, the choice stays as it was.
        View button = payType == 0 ? channelGroup.getChildAt(0) : channelGroup.findViewById(payType);
        if (button instanceof RadioButton) {
            ((RadioButton) button).setChecked(true);
        }
    }

    @Override
    public void showTip(String tip, boolean isRefreshWidget) {
        tipText.setText(tip);
        tipText.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
        if (isRefreshWidget) {
            // refreshPayView leads back into showTip only with false, so this does not recurse
            // further.
            refreshPayView();
        }
    }

    @Override
    public void showPayFragment(int payStatus, String eventName, Fragment fragment) {
        // Only a FragmentActivity context can host the fragment; it replaces what sits in the
        // content frame under the tag eventName, and commitAllowingStateLoss lets it run after
        // state is saved.
        if (getContext() instanceof FragmentActivity && fragment != null) {
            ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pay_confirm_content, fragment, eventName).commitAllowingStateLoss();
        }
    }

    @Override
    public void showOrderInfo(EOrderInfoModel orderInfoModel, ComponentContext componentContext) {
        if (orderInfoModel != null && orderInfoModel.getOrderDetail() != null) {
            // Overwrites the amount with the order's third-party pay value; a later channel load
            // sets it back to the personal amount.
            priceText.setText(orderInfoModel.getOrderDetail().getThirdPartyPay());
        }
    }
}
