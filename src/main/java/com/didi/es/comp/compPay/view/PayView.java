/*
 * Renders the pay section from an EOrderInfoModel, with showOrderInfo as the entry point.
 * showOrderInfo writes the first amounts through bindSettlementAmounts, then branches on order
 * status into setPayLayoutByType, bindCardPayAmounts, setTransferPayInfo or bindWaitPayDetail.
 * These helpers set many of the same rows, and later calls overwrite earlier ones, so the call
 * order decides the final layout and amounts. Clicks on five child views go to the presenter,
 * which must be set through setPresenter first. show and hide keep the flag read by
 * hasVisibleItems and forward to the panel delegate when one is set.
 */
package com.didi.es.comp.compPay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentParams;
import com.didi.es.car.model.CarTypeAction;
import com.didi.es.comp.compPay.PayContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.data.PublicWelfare;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitor;
import com.didi.es.psngr.esbase.util.NumberUtil;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.pay.Settlement;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Pay section of the order panel. showOrderInfo picks which company, personal and mix rows are
 * visible from the order status and settlement type; show and hide also report to the panel
 * delegate.
 */
public class PayView extends RelativeLayout implements View.OnClickListener, PayContract.PayContractView, XPanelItem {

    /**
     * Every branch of onClick dereferences this without a check, so setPresenter must run before
     * the first click can reach onClick.
     */
    private PayContract.PayPresenter presenter;

    /**
     * Company row: the label, the amount and the currency unit. The amount and unit are toggled
     * apart from the row itself, so the row can show its label alone.
     */
    private View companyLayout;
    private TextView companyText;
    private TextView companyPrice;
    private TextView companyYuan;

    /**
     * The personal group: personalUpgradeLayout and personalLayout are shown or hidden together on
     * every path. personalPrice receives personal, third-party, card or summed amounts depending
     * on the path.
     */
    private View personalUpgradeLayout;
    private TextView currentPayType;
    private View personalLayout;
    private TextView personalText;
    private TextView personalPrice;
    private TextView personalYuan;

    private TextView carTypeTip;

    /**
     * The mix row becomes visible only in showOrderInfo's default branch for MIX_PAY; every other
     * path that touches it hides it.
     */
    private View mixLayout;
    private TextView mixUpgradeText;
    private TextView mixCompanyText;

    private TextView upgradeText;
    private TextView discountText;
    private TextView cheatText;

    /**
     * Holds the price-detail link. Status 6 and the waiting-for-payment layouts show it, and the
     * default personal branch hides it.
     */
    private View switchPriceLayout;
    private TextView priceDetailText;
    private TextView cancelRulesText, cancelPayTitle;

    private View line2;
    private TextView changePayText;
    private TextView transferPayInfoText;
    private TextView payTipText;
    private Button payButton;

    private TextView transferMark, payMore, slidingTip, slidingNotTip;
    /**
     * Written only by show and hide, and returned by hasVisibleItems.
     */
    private boolean visible = false;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;
    private final int typeFive = 5;
    private final int typeSix = 6;
    private final int typeSeven = 7;
    /**
     * Optional. show and hide notify it only when it is non-null.
     */
    private XPanelListener panelDelegate;

    public PayView(Context context) {
        super(context);
        initView(context);
    }

    public PayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Only this constructor stores ComponentParams; the other constructors leave component null.
     */
    public PayView(ComponentParams component) {
        super(component.context);
        this.component = component;
        initView(component.context);

    }

    private ComponentParams component;

    /**
     * The layout is inflated with this view as its root, so bindViews can find every child by id.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_pay, this);
        bindViews();
    }

    private void bindViews() {
        companyLayout = findViewById(R.id.ll_company);
        companyText = findViewById(R.id.tv_company);
        companyPrice = findViewById(R.id.tv_company_price);
        companyYuan = findViewById(R.id.tv_company_yuan);

        personalUpgradeLayout = findViewById(R.id.ll_personal_upgrade);
        currentPayType = findViewById(R.id.tv_current_pay_type);
        personalLayout = findViewById(R.id.ll_personal);
        personalText = findViewById(R.id.tv_personal);
        personalPrice = findViewById(R.id.tv_personal_price);
        personalYuan = findViewById(R.id.tv_personal_yuan);

        carTypeTip = findViewById(R.id.pay_according_car_type);

        mixLayout = findViewById(R.id.ll_mix);
        mixUpgradeText = findViewById(R.id.tv_mix_upgrade);
        mixCompanyText = findViewById(R.id.tv_ll_mix_company);

        upgradeText = findViewById(R.id.tv_upgrade);
        discountText = findViewById(R.id.tv_discount);
        cheatText = findViewById(R.id.tv_cheat);

        switchPriceLayout = findViewById(R.id.ll_switch_price);
        priceDetailText = findViewById(R.id.tv_price_detail);
        cancelRulesText = findViewById(R.id.tvCancelRulesText);
        cancelPayTitle = findViewById(R.id.tvCancelPayTitle);
        line2 = findViewById(R.id.v_line2);
        changePayText = findViewById(R.id.tv_change_pay);
        payTipText = findViewById(R.id.tv_pay_tip);
        payButton = findViewById(R.id.btn_pay);
        transferPayInfoText = findViewById(R.id.tv_transfer_pay_info);

        transferMark = findViewById(R.id.tv_transfer_mark);
        payMore = findViewById(R.id.tvPayMore);

        slidingTip = findViewById(R.id.tv_sliding_tip);
        slidingNotTip = findViewById(R.id.tv_sliding_not_tip);

        // Only these five views get this class as click listener, and onClick dispatches on the
        // same five ids.
        cancelRulesText.setOnClickListener(this);
        priceDetailText.setOnClickListener(this);
        changePayText.setOnClickListener(this);
        transferPayInfoText.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(PayContract.PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil judges too fast are dropped before dispatch, so a quick double tap
        // on the pay button reaches goPay once.
        if (ClickUtil.isFastClick()) {
            return;
        }
        int resId = v.getId();
        if (resId == R.id.tv_price_detail) {
            presenter.showCarFeeDetail();
        } else if (resId == R.id.tv_change_pay) {
            presenter.changePayStyle();
        } else if (resId == R.id.tv_transfer_pay_info) {
            presenter.openTransferPay();
        } else if (resId == R.id.btn_pay) {
            // Only the pay action is traced before it is handed to the presenter.
            TraceLogger.trace("PayView", "onClick", "goPay");
            presenter.goPay();
        } else if (resId == R.id.tvCancelRulesText) {
            presenter.openOrderDetail();
        }
    }

    @Override
    public void showOrderInfo(EOrderInfoModel orderInfoModel) {


        // This check comes before the null check, so a pending pay confirmation hides the section
        // even when the model is valid.
        if (OrderStore.isNeedPayConfirm()) {
            //付现确认处理，不在这里进行显示
            hide();
            return;
        }
        AppLogger.e("payView orderInfoModel = " + orderInfoModel);
        // A null model hides the section and leaves every row as it was.
        if (orderInfoModel == null) {
            hide();
            return;
        }
        // The view is shown before the status is read, so statuses that hide it (1, 2, 7, 8, 16,
        // 18) send the delegate show followed by hide.
        show();

        EOrderInfoModel.OrderDetail detailModel = orderInfoModel.getOrderDetail();
        // Runs before any layout work. reportPayStatus returns without reporting unless the pay
        // status is 1.
        reportPayStatus(detailModel);
        int orderSettlementType = detailModel.getSettlementType();//此字段为0时是公司结算
        int subSettlementType = detailModel.getSubSettlementType();
        int upgradeType = detailModel.getUpgradeType();//升级类型


        // Amounts are written before the status branches so that later helpers can overwrite them.
        // For example, the transfer data in setTransferPayInfo replaces the company quota amount.
        // The cheat and discount rows are also set here.
        bindSettlementAmounts(orderInfoModel, orderSettlementType);

        int status = detailModel.getStatus();
        AppLogger.e("payView status = " + status);

        // Reset on every call; only the default branch below can make these two visible again.
        currentPayType.setVisibility(View.GONE);
        carTypeTip.setVisibility(View.GONE);

        // Each call resets these three labels from PublicWelfare.getText under the "wait_pay_card"
        // key, passing the local resource string as the second argument.
        payButton.setText(PublicWelfare.getText("wait_pay_card", getResources().getString(R.string.go_pay)));
        companyText.setText(PublicWelfare.getText("wait_pay_card", getResources().getString(R.string.settlement_type_company)));
        mixCompanyText.setText(PublicWelfare.getText("wait_pay_card", getResources().getString(R.string.settlement_type_company)));
        // Sliding tips are only touched for statuses 14, 15 and 6; for any other status they keep
        // their previous visibility. In the carpool case only one tip is made visible and the
        // other is hidden.
        if (status == 14 || status == 15 || status == 6) {
            if (orderInfoModel.getCarpoolInfo() != null && orderInfoModel.getCarpoolInfo().getIsDualCarpoolPrice() == 1) {
                if (orderInfoModel.getCarpoolInfo().getIsCarpoolSuccess() == 1) {
                    slidingTip.setVisibility(View.VISIBLE);
                    slidingTip.setText(R.string.sliding_carpool_serving_tips);
                    slidingNotTip.setVisibility(View.GONE);
                } else {
                    slidingTip.setVisibility(View.GONE);
                    slidingNotTip.setVisibility(View.VISIBLE);
                    slidingNotTip.setText(R.string.sliding_carpool_serving_not_tips);
                }
            } else {
                slidingTip.setVisibility(View.GONE);
                slidingNotTip.setVisibility(View.GONE);
            }
        }

        // Dispatch on status. 1, 2, 7, 8, 16 and 18 hide the section. 6 shows final amounts
        // without a pay button, and 14 and 15 bind the waiting-for-payment layout. Any other
        // status takes the last branch, which depends only on settlement and upgrade type.
        if (status == 1 || status == 2) {
            hide();
        } else if (status == 6) {
            EOrderInfoModel.SubSettlementTypeInfo subSettlementTypeInfo = detailModel.getSubSettlementTypeInfo();
            // A missing sub-settlement info counts as not offline and takes the else branch.
            if (subSettlementTypeInfo != null && subSettlementTypeInfo.isOfflineCashPay != 0) {
                //线下支付
                setPayLayoutByType(orderSettlementType, subSettlementType, detailModel);
                // Looked up by id here rather than in bindViews; this block is the only code in
                // the class that touches this view.
                TextView textView = (TextView) findViewById(R.id.tv_taxi_offline_pay);
                textView.setText(getResources().getString(R.string.settlement_type_cash_offline));
                textView.setVisibility(View.VISIBLE);
                personalUpgradeLayout.setVisibility(VISIBLE);
                personalLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                upgradeText.setVisibility(View.GONE);
                mixLayout.setVisibility(View.GONE);
                switchPriceLayout.setVisibility(View.VISIBLE);
                priceDetailText.setVisibility(View.VISIBLE);
                changePayText.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                transferPayInfoText.setVisibility(View.GONE);
            } else {
                // Online pay at status 6: rows come from the settlement type and card sub-type.
                // Transfer info is applied last so that a completed transfer can replace both
                // layout and amounts.
                setPayLayoutByType(orderSettlementType, subSettlementType, detailModel);
                if (CarTypeAction.Upgrade.value() == upgradeType) {
                    upgradeText.setVisibility(View.VISIBLE);
                } else {
                    upgradeText.setVisibility(View.GONE);
                }
                switchPriceLayout.setVisibility(View.VISIBLE);
                priceDetailText.setVisibility(View.VISIBLE);
                changePayText.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                transferPayInfoText.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                // Must come after the changePayText, line2 and transfer-entry settings above,
                // because it may turn line2 and the transfer entry back on, and it re-lays out the
                // rows for a transferred order.
                setTransferPayInfo(orderInfoModel);
            }
        } else if (status == 7 || status == 8 || status == 18 || status == 16) {
            hide();
        } else if (status == 14) {
            // Status 14 relies entirely on bindWaitPayDetail, which also shows the pay button and
            // price-detail link.
            bindWaitPayDetail(detailModel);
        } else if (status == 15) {
            // Status 15 reuses the waiting-for-payment layout and then swaps the price-detail and
            // change-pay links for the cancel-rules title and text.
            bindWaitPayDetail(detailModel);
            line2.setVisibility(View.GONE);
            priceDetailText.setVisibility(View.GONE);
            changePayText.setVisibility(View.GONE);
            cancelRulesText.setVisibility(View.VISIBLE);
            cancelPayTitle.setVisibility(View.VISIBLE);
            changePayText.setVisibility(View.GONE);
        } else {

            // 细分车型文案
            if (detailModel.getCarTypeId() == 2300) {
                carTypeTip.setVisibility(View.VISIBLE);
            } else {
                carTypeTip.setVisibility(View.GONE);
            }

            // In this branch the company amount and unit stay hidden, so the company row shows
            // only its label and the change-pay link.
            if (Settlement.COMPANY_PAY.value() == orderSettlementType) {
                //公司结算
                companyLayout.setVisibility(View.VISIBLE);
                companyPrice.setVisibility(View.GONE);
                companyYuan.setVisibility(View.GONE);
                personalUpgradeLayout.setVisibility(View.GONE);
                personalLayout.setVisibility(View.GONE);
                personalPrice.setVisibility(View.VISIBLE);
                changePayText.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                mixLayout.setVisibility(View.GONE);
            }

            // Personal settlement here hides the amount and unit and shows the current pay type
            // label instead.
            if (Settlement.PERSONAL_PAY.value() == orderSettlementType) {
                //个人结算
                companyLayout.setVisibility(View.GONE);
                personalUpgradeLayout.setVisibility(View.VISIBLE);
                personalLayout.setVisibility(View.VISIBLE);
                personalPrice.setVisibility(View.GONE);
                personalYuan.setVisibility(View.GONE);
                mixLayout.setVisibility(View.GONE);
                switchPriceLayout.setVisibility(View.GONE);
                changePayText.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                currentPayType.setVisibility(VISIBLE);
            }

            // This is the only place the mix row is shown; its upgrade tag follows the same
            // upgrade check as upgradeText below.
            if (Settlement.MIX_PAY.value() == orderSettlementType) {
                //混合结算
                companyLayout.setVisibility(View.GONE);
                personalUpgradeLayout.setVisibility(View.GONE);
                personalLayout.setVisibility(View.GONE);
                mixLayout.setVisibility(View.VISIBLE);
                if (CarTypeAction.Upgrade.value() == upgradeType) {
                    mixUpgradeText.setVisibility(View.VISIBLE);
                } else {
                    mixUpgradeText.setVisibility(View.GONE);
                }
            }

            if (CarTypeAction.Upgrade.value() == upgradeType) {
                upgradeText.setVisibility(View.VISIBLE);
            } else {
                upgradeText.setVisibility(View.GONE);
            }

            // These resets run after the settlement blocks, so they win over anything shown
            // earlier, including discountText shown by bindSettlementAmounts.
            discountText.setVisibility(View.GONE);
            priceDetailText.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a monitor event only when pay status is 1. The key comes from the settlementType
     * field: for example, settlementType 1 reports ORDER_WAIT_PAY_PERSONAL_PAY. Any other
     * settlement type still reports, with the empty key.
     */
    public void reportPayStatus(EOrderInfoModel.OrderDetail orderDetail){
        if(orderDetail == null || orderDetail.getPayStatus() != 1){
            return;
        }
        String key = "";
        if(orderDetail.settlementType == 0){
            key = "ORDER_WAIT_PAY_COMPANY_PAY";
        } else if(orderDetail.settlementType == 1){
            key = "ORDER_WAIT_PAY_PERSONAL_PAY";
        } else if(orderDetail.settlementType == 2){
            key = "ORDER_WAIT_PAY_MIX_PAY";
        }
        RoadMonitor.getInstance().report(orderDetail.getOrderId(), key);
    }

    /**
     * Lays out rows for final amounts by settlement type; a type that matches no Settlement
     * constant changes nothing. For company and mix types, subType goes on to bindCardPayAmounts,
     * where -1 skips card handling.
     */
    public void setPayLayoutByType(int type, int subType, EOrderInfoModel.OrderDetail orderDetail) {
        if (orderDetail == null) {
            return;
        }
        if (Settlement.COMPANY_PAY.value() == type) {
            //公司结算
            companyLayout.setVisibility(View.VISIBLE);
            companyPrice.setVisibility(View.VISIBLE);
            companyYuan.setVisibility(View.VISIBLE);
            personalUpgradeLayout.setVisibility(View.GONE);
            personalLayout.setVisibility(View.GONE);
            changePayText.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            mixLayout.setVisibility(View.GONE);
            // The card sub-type may re-lay out the rows again; for example, sub-type 2 hides the
            // company row this branch just showed.
            bindCardPayAmounts(orderDetail, subType);
        }

        if (Settlement.PERSONAL_PAY.value() == type) {
            //个人结算
            companyLayout.setVisibility(View.GONE);
            personalUpgradeLayout.setVisibility(View.VISIBLE);
            personalLayout.setVisibility(View.VISIBLE);
            personalPrice.setVisibility(View.VISIBLE);
            personalYuan.setVisibility(View.VISIBLE);
            mixLayout.setVisibility(View.GONE);
            switchPriceLayout.setVisibility(View.VISIBLE);
            changePayText.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

            // Personal settlement shows the personal real-pay amount, replacing the third-party
            // amount bindSettlementAmounts wrote.
            personalPrice.setText(orderDetail.getPersonalRealPay());
        }

        if (Settlement.MIX_PAY.value() == type) {
            //混合结算
            companyLayout.setVisibility(View.VISIBLE);
            companyPrice.setVisibility(View.VISIBLE);
            companyYuan.setVisibility(View.VISIBLE);
            personalUpgradeLayout.setVisibility(View.VISIBLE);
            personalLayout.setVisibility(View.VISIBLE);
            personalPrice.setVisibility(View.VISIBLE);
            personalYuan.setVisibility(View.VISIBLE);
            mixLayout.setVisibility(View.GONE);
            bindCardPayAmounts(orderDetail, subType);
        }
    }

    /**
     * Shows the transfer entry only when isShow is 1. If the transferred pay type is not -1 and
     * pay info is present, the rows are laid out again for that type with sub-type -1, so card
     * handling is skipped. The amounts then come from the transfer pay info.
     */
    public void setTransferPayInfo(EOrderInfoModel orderInfoModel) {
        if (orderInfoModel == null) {
            return;
        }

        EOrderInfoModel.TransferPayInfo transferPayInfo = orderInfoModel.getTransferPayInfo();

        if (transferPayInfo != null && transferPayInfo.getIsShow() == 1) {

            line2.setVisibility(View.VISIBLE);
            transferPayInfoText.setVisibility(View.VISIBLE);

            // Null or empty entrance text leaves the text the entry already had.
            if (transferPayInfo.getEntranceText() != null && transferPayInfo.getEntranceText().length() > 0) {
                transferPayInfoText.setText(transferPayInfo.getEntranceText());
            }

            int type = transferPayInfo.getTransferredPayType();
            if (type != -1 && transferPayInfo.getPayInfo() != null) {
                //转移成功的支付方式
                setPayLayoutByType(type, -1, orderInfoModel.getOrderDetail());
                // Type 2 writes both amounts, type 1 only the personal amount, and any other type
                // only the company amount.
                if (type == 2) {
                    personalPrice.setText(transferPayInfo.getPayInfo().getPeronalPay());
                    companyPrice.setText(transferPayInfo.getPayInfo().getCompanyPay());
                } else if (type == 1) {
                    personalPrice.setText(transferPayInfo.getPayInfo().getPeronalPay());
                } else {
                    companyPrice.setText(transferPayInfo.getPayInfo().getCompanyPay());
                }

                // A transferred order shows the transfer mark and hides the change-pay link.
                transferMark.setVisibility(View.VISIBLE);
                changePayText.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
            } else {
                transferMark.setVisibility(View.GONE);
            }
        } else {
            transferMark.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        visible = true;
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
        if (panelDelegate != null) {
            panelDelegate.show(this);
        }
    }

    @Override
    public void hide() {
        visible = false;
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
        if (panelDelegate != null) {
            panelDelegate.hide(this);
        }
    }

    /**
     * Layout for the waiting-for-payment statuses 14 and 15. Rows are set by settlement type, then
     * the upgrade tag and pay tip. The price-detail link and the pay button are made visible at
     * the end, whatever the type.
     */
    private void bindWaitPayDetail(EOrderInfoModel.OrderDetail orderDetail) {
        if (orderDetail == null) {
            return;
        }
        int upgradeType = orderDetail.getUpgradeType();//升级类型
        int type = orderDetail.getSettlementType();
        // Text between "{" and "}" in payMore is coloured with the common blue trip colour.
        if (!TextUtils.isEmpty(orderDetail.getPayMore())) { //支付方式显示“更多支付”
            payMore.setVisibility(View.VISIBLE);
            payMore.setText(StringUtils2.getHighlightText(orderDetail.getPayMore(), "{", "}", new int[]{getResources().getColor(R.color.color_common_blue_trip)}));
        } else {
            payMore.setVisibility(View.GONE);
        }


        if (Settlement.COMPANY_PAY.value() == type) {
            //公司结算
            companyLayout.setVisibility(View.VISIBLE);
            companyPrice.setVisibility(View.VISIBLE);
            companyYuan.setVisibility(View.VISIBLE);
            personalUpgradeLayout.setVisibility(View.GONE);
            changePayText.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            // Transfer info is read from the OrderStore singleton rather than from the model
            // passed to showOrderInfo, so the store must hold a non-null order info whenever a
            // company-paid order is waiting for payment.
            EOrderInfoModel.TransferPayInfo transferPayInfo = OrderStore.getInstance().getOrderInfo().getTransferPayInfo();
            // Only an isShow of exactly 0 hides the change-pay link; a null transfer info leaves
            // it visible.
            if (transferPayInfo != null && transferPayInfo.getIsShow() == 0) {
                changePayText.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            mixLayout.setVisibility(View.GONE);
        }

        // Unlike the company branch, this leaves payTipText and upgradeText to the shared code
        // below.
        if (Settlement.PERSONAL_PAY.value() == type) {
            //个人结算
            mixLayout.setVisibility(View.GONE);
            personalPrice.setVisibility(View.VISIBLE);
            personalYuan.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.GONE);
            personalUpgradeLayout.setVisibility(View.VISIBLE);
            personalLayout.setVisibility(View.VISIBLE);
            personalPrice.setVisibility(View.VISIBLE);
            personalYuan.setVisibility(View.VISIBLE);
            mixLayout.setVisibility(View.GONE);
            switchPriceLayout.setVisibility(View.VISIBLE);
            changePayText.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        // Unlike the mix branch of setPayLayoutByType, this one also shows the switch-price layout
        // and the change-pay link.
        if (Settlement.MIX_PAY.value() == type) {
            //混合结算
            companyLayout.setVisibility(View.VISIBLE);
            companyPrice.setVisibility(View.VISIBLE);
            companyYuan.setVisibility(View.VISIBLE);
            personalUpgradeLayout.setVisibility(View.VISIBLE);
            personalLayout.setVisibility(View.VISIBLE);
            personalPrice.setVisibility(View.VISIBLE);
            personalYuan.setVisibility(View.VISIBLE);
            switchPriceLayout.setVisibility(View.VISIBLE);
            changePayText.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            mixLayout.setVisibility(View.GONE);
        }

        if (CarTypeAction.Upgrade.value() == upgradeType) {
            upgradeText.setVisibility(View.VISIBLE);
        } else {
            upgradeText.setVisibility(View.GONE);
        }

        // The order's message tip is passed to PublicWelfare.getText under "wait_pay_card"; an
        // empty result hides the tip row.
        String payTip = PublicWelfare.getText("wait_pay_card", orderDetail.getMsgPTip());
        if (!StringUtils2.isEmpty(payTip)) {
            payTipText.setText(payTip);
            payTipText.setVisibility(View.VISIBLE);
        } else {
            payTipText.setVisibility(View.GONE);
        }

        priceDetailText.setVisibility(View.VISIBLE);

        payButton.setVisibility(View.VISIBLE);
    }

    /**
     * Writes first-pass amounts: company quota pay for company, third-party pay for personal, and
     * both for mix. In the cheat alert and discount text, each "|" becomes a full-width comma, so
     * "a|b" is shown as "a，b".
     */
    private void bindSettlementAmounts(EOrderInfoModel mOrderInfoModel, int type) {
        EOrderInfoModel.OrderDetail orderDetail = mOrderInfoModel.getOrderDetail();
        if (Settlement.COMPANY_PAY.value() == type) {
            //公司结算
            companyPrice.setText(orderDetail.getCompanyQuotaPay() + "");
        }

        if (Settlement.PERSONAL_PAY.value() == type) {
            //个人结算
            personalPrice.setText(orderDetail.getThirdPartyPay() + "");
        }

        if (Settlement.MIX_PAY.value() == type) {
            //混合结算
            companyPrice.setText(orderDetail.getCompanyQuotaPay());
            personalPrice.setText(orderDetail.getThirdPartyPay());
        }

        EOrderInfoModel.Cheat cheat = mOrderInfoModel.getCheat();

        // This class never hides cheatText. It is shown only when mayCheat is non-zero and the
        // alert text is non-empty.
        if (cheat != null) {
            if (cheat.getMayCheat() != 0) {
                if (!StringUtils2.isEmpty(cheat.getCheatAlert())) {
                    cheatText.setVisibility(VISIBLE);
                    cheatText.setText(cheat.getCheatAlert().replace("|", "，"));
                }
            }
        }
        String activityDisCountTip = orderDetail.getActivityDisCountTip();
        if (!StringUtils2.isEmpty(activityDisCountTip)) {
            // Text between "{" and "}" in the discount tip is coloured with the yellow trip
            // background colour.
            StringUtils2.setHighlightText(discountText, activityDisCountTip.replace("|", "，"), "{", "}", new int[]{getResources().getColor(R.color.color_common_yellow_trip_bg)});
            discountText.setVisibility(View.VISIBLE);
        } else {
            discountText.setVisibility(View.GONE);
        }
    }

    /**
     * Applies card sub-types 2, 3, 6 and 7 on top of the settlement layout. Sub-type -1 or any
     * other value leaves the layout unchanged. Types 2 and 6 show only the personal row, and 3 and
     * 7 show both the company and personal rows.
     */
    private void bindCardPayAmounts(EOrderInfoModel.OrderDetail orderDetail, int type) {

        if (orderDetail == null || type == -1) {
            return;
        }

        if (type == 2) {
            companyLayout.setVisibility(View.GONE);
            personalUpgradeLayout.setVisibility(View.VISIBLE);
            personalLayout.setVisibility(View.VISIBLE);
            personalPrice.setVisibility(View.VISIBLE);
            personalYuan.setVisibility(View.VISIBLE);
            mixLayout.setVisibility(View.GONE);
            switchPriceLayout.setVisibility(View.VISIBLE);
            changePayText.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            // Sub-type 2 puts the card pay amount into the personal price field.
            personalPrice.setText(orderDetail.getCompanyCardPay());
        }

        if (type == 3) {
            companyLayout.setVisibility(View.VISIBLE);
            companyPrice.setVisibility(View.VISIBLE);
            companyYuan.setVisibility(View.VISIBLE);
            personalUpgradeLayout.setVisibility(View.VISIBLE);
            personalLayout.setVisibility(View.VISIBLE);
            personalPrice.setVisibility(View.VISIBLE);
            personalYuan.setVisibility(View.VISIBLE);
            mixLayout.setVisibility(View.GONE);
            companyPrice.setText(orderDetail.getCompanyRealPay());
            // Sub-type 3 shows the company real pay alongside the card pay amount in the personal
            // field.
            personalPrice.setText(orderDetail.getCompanyCardPay());
        }

        if (type == 6) {
            companyLayout.setVisibility(View.GONE);
            personalUpgradeLayout.setVisibility(View.VISIBLE);
            personalLayout.setVisibility(View.VISIBLE);
            personalPrice.setVisibility(View.VISIBLE);
            personalYuan.setVisibility(View.VISIBLE);
            mixLayout.setVisibility(View.GONE);
            switchPriceLayout.setVisibility(View.VISIBLE);
            changePayText.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

            //personal金额为公司付的钱和个人付的钱的总和
            String company = orderDetail.getCompanyCardPay();
            String personal = orderDetail.getPersonalRealPay();
            Double price = (floorCents(company) + floorCents(personal)) / 100.0;
            personalPrice.setText(price + "");
        }

        if (type == 7) {
            companyLayout.setVisibility(View.VISIBLE);
            companyPrice.setVisibility(View.VISIBLE);
            companyYuan.setVisibility(View.VISIBLE);
            personalUpgradeLayout.setVisibility(View.VISIBLE);
            personalLayout.setVisibility(View.VISIBLE);
            personalPrice.setVisibility(View.VISIBLE);
            personalYuan.setVisibility(View.VISIBLE);
            mixLayout.setVisibility(View.GONE);

            // Sub-type 7 shows the company real pay and, in the personal field, the same floored
            // sum as sub-type 6.
            companyPrice.setText(orderDetail.getCompanyRealPay() + "");

            //personal金额为公司付的钱和个人付的钱的总和
            String company = orderDetail.getCompanyCardPay();
            String personal = orderDetail.getPersonalRealPay();
            Double price = (floorCents(company) + floorCents(personal)) / 100.0;
            personalPrice.setText(price + "");
        }
    }

    /**
     * Converts a yuan string to whole cents, rounded down; for example, "9.999" gives 999.0.
     * BigDecimal.valueOf works from the double's decimal string, so the point shift avoids the
     * binary error that multiplying by 100 could add.
     */
    private double floorCents(String amount) {
        return BigDecimal.valueOf(NumberUtil.parseDouble(amount)).movePointRight(2).setScale(0, RoundingMode.FLOOR).doubleValue();
    }

    /**
     * 以下为实现XPanelItem接口
     */
    @Override
    public View getView() {
        // The view is its own panel item, which is why show and hide can change their own
        // visibility through this.
        return this;
    }

    @Override
    public boolean hasVisibleItems() {
        // Reports the last show or hide call, not the actual visibility of any child row.
        return visible;
    }

    @Override
    public void setXPanelDelegate(XPanelListener listener) {
        // Replaces any earlier delegate; passing null stops show and hide from notifying.
        this.panelDelegate = listener;
    }
}
