/*
 * Fills a payment view with fixed sample data when the component is added, and answers user
 * actions by logging and, for some, by posting delayed simulated responses. onAdd calls initData,
 * which sets the fee type, total, three deduction rows, the platform pay list, the third-party
 * channel list, the statement and the button text on mView. Selecting or unselecting a pay channel
 * calls mockResult, which reports a random success or failure after 3000 ms. Clicking a deduction
 * row hides rows of that type after 2000 ms, and the pay button switches to the query-result view.
 * The delayed work is posted through UiThreadHandler and reaches mView from the Runnable.
 */
package com.didi.unifiedPay.component.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.didi.unifiedPay.component.AbsUnifiedPaymentPresenter;
import com.didi.unifiedPay.component.IViewCallback;
import com.didi.unifiedPay.component.model.PayChannelItem;
import com.didi.unifiedPay.component.model.PlatformDownGradeInfo;
import com.didi.unifiedPay.component.model.PlatformPayItem;
import com.didi.unifiedPay.component.view.DeductionItemType;
import com.didi.unifiedPay.component.view.IPayView;
import com.didi.unifiedPay.component.view.VoucherViewConfig;
import com.didi.unifiedPay.util.HighlightUtil;
import com.didi.unifiedPay.util.LogUtil;
import com.didi.unifiedPay.util.UiThreadHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExamplePaymentPresenter extends AbsUnifiedPaymentPresenter {
    private static final String TAG = "ExamplePaymentPresenter";

    public ExamplePaymentPresenter(Context context, FragmentManager fragmentManager, String scene, IViewCallback iViewCallback) {
        super(context, fragmentManager, scene, iViewCallback);
    }

    @Override
    public void onAdd(Bundle bundle) {
        initData();
    }

    private void initData() {
        mView.setPayTypeInfo("fee type");
        mView.setTotalFee(79.D, false);
        // Each VoucherViewConfig takes a title, an amount text and a flag. The first two rows are
        // clickable and show a right icon. deductionType is the value onDeductionItemClick
        // branches on, and the delayed hide uses it to pick which row to hide.
        VoucherViewConfig voucherViewConfig = new VoucherViewConfig("deduction", "－10yuan", true);
        voucherViewConfig.deductionType = DeductionItemType.TYPE_SVIP;
        voucherViewConfig.showRightIcon = true;
        voucherViewConfig.canClick = true;
        mView.addDeductionItem(voucherViewConfig);

        VoucherViewConfig voucherViewConfig1 = new VoucherViewConfig("prepay", "－10yuan", true);
        voucherViewConfig1.deductionType = DeductionItemType.TYPE_PREPAY;
        voucherViewConfig1.showRightIcon = true;
        voucherViewConfig1.canClick = true;
        mView.addDeductionItem(voucherViewConfig1);

        // The third row passes false and turns off the orange text, so it shows "not useable". It
        // stays clickable, so a click still reaches onDeductionItemClick.
        VoucherViewConfig voucherViewConfig2 = new VoucherViewConfig("coupons", "not useable", false);
        voucherViewConfig2.deductionType = DeductionItemType.TYPE_VOUCHER;
        voucherViewConfig2.showOrangeText = false;
        voucherViewConfig2.canClick = true;
        mView.addDeductionItem(voucherViewConfig2);

        // The first platform item is both selectable and preselected. It carries downgrade info of
        // kind NOT_USEABLE, together with a message and a url.
        List<PlatformPayItem> list = new ArrayList<>();
        PlatformPayItem platformPayItem = new PlatformPayItem();
        platformPayItem.name = "company pay";
        platformPayItem.payMoney = "-10yuan";
        platformPayItem.canSelect = true;
        platformPayItem.selected = true;
        PlatformDownGradeInfo p = new PlatformDownGradeInfo(PlatformDownGradeInfo.PlatformDownGrade.NOT_USEABLE, "缺少成本中心数据，点击填写");
        p.url = "www.baidu.com";
        platformPayItem.downGradeInfo = p;
        list.add(platformPayItem);

        PlatformPayItem platformPayItem1 = new PlatformPayItem();
        // String.format inserts the text with its braces, so HighlightUtil.highlight receives
        // "[balance{199.99}yuan]".
        platformPayItem1.balanceDes = HighlightUtil.highlight(String.format("[balance%syuan]", "{199.99}"));
        platformPayItem1.name = "balance pay";
        platformPayItem1.payMoney = "-20yuan";
        list.add(platformPayItem1);

        PlatformPayItem platformPayItem2 = new PlatformPayItem();
        platformPayItem2.balanceDes = new String("[banlance 10 yuan]");
        platformPayItem2.name = "***";
        platformPayItem2.payMoney = "-20 yuan";
        platformPayItem2.payState = "******";
        ((IPayView) mView).updatePlatformPayView(list, true);

        // Every sample channel has isHide set to true. The third channel sets no detail text.
        List<PayChannelItem> payChannelItems = new ArrayList<>();
        PayChannelItem payChannelItem = new PayChannelItem();
        payChannelItem.payName = "alipay";
        payChannelItem.detail = "****";
        payChannelItem.isHide = true;
        payChannelItems.add(payChannelItem);

        PayChannelItem payChannelItem1 = new PayChannelItem();
        payChannelItem1.payName = "weixin pay";
        payChannelItem1.detail = "***";
        payChannelItem1.isHide = true;
        payChannelItems.add(payChannelItem1);

        PayChannelItem payChannelItem2 = new PayChannelItem();
        payChannelItem2.payName = "qinqingfu";
        payChannelItem2.isHide = true;
        payChannelItems.add(payChannelItem2);

        ((IPayView) mView).updateThirdPartPayView(payChannelItems, 1, true);
        mView.setPayStatement("The exchange rate for this bill is provided by the pay");

        // The button text is a literal and is not computed from the 79 total or the deductions.
        mView.setPayBtnText("pay 21 yuan");
    }

    @Override
    protected void onViewFilled() {

    }

    @Override
    protected String getOrderId() {
        return null;
    }

    @Override
    protected int getBid() {
        return 0;
    }

    @Override
    public void onShowFeeDetailClick() {
        LogUtil.d(TAG, "onShowFeeDetailClick");
    }

    @Override
    public void onPayItemSelected(int index, PayChannelItem payChannelItem) {
        LogUtil.d(TAG, "onPayItemSelected index:" + index);
        // Selecting a channel changes nothing here. The only outcome is the random result that
        // mockResult delivers three seconds later.
        mockResult();
    }

    @Override
    public void unSelectThirdPartItem(int index, PayChannelItem payChannelItem) {
        // The base class handling runs first, then the log line is written, then the delayed mock
        // result is scheduled.
        super.unSelectThirdPartItem(index, payChannelItem);
        LogUtil.d(TAG, "unSelectThirdPartItem index:" + index);
        mockResult();
    }

    @Override
    public void onExpandAllThirdPayItemByUser() {

    }

    @Override
    public void onDeductionItemClick(final VoucherViewConfig config) {
        // Each branch below only logs. Whatever happens to the row is left to the base call and to
        // the delayed hide.
        super.onDeductionItemClick(config);
        if (config.deductionType == DeductionItemType.TYPE_VOUCHER) {
            LogUtil.d(TAG, "TYPE_VOUCHER item clicked");
        } else if (config.deductionType == DeductionItemType.TYPE_PREPAY) {
            LogUtil.d(TAG, "TYPE_PREPAY item clicked");
        } else if (config.deductionType == DeductionItemType.TYPE_SVIP) {
            LogUtil.d(TAG, "TYPE_SVIP item clicked");
        } else {
            LogUtil.d(TAG, "some item clicked");
        }
        // config is final so the Runnable can read its deductionType. After 2000 ms,
        // showOrHideDeductionItem(type, false) hides the rows of the clicked type.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((IPayView) mView).showOrHideDeductionItem(config.deductionType, false);
            }
        }, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onPayButtonClick() {
        super.onPayButtonClick();
        LogUtil.d(TAG, "onPayButtonClick");
        // No payment request is made here. The view goes straight to its query-result state.
        mView.showQueryPayResultView(true);
    }

    @Override
    public void onPlatformItemSelectChange(int index, boolean isSelected, PlatformPayItem item, boolean fromUser) {
        super.onPlatformItemSelectChange(index, isSelected, item, fromUser);
        LogUtil.d(TAG, "onPlatformItemSelectChange index:" + index + " selected:" + isSelected + " item:" + item);
    }

    @Override
    public String getPid() {
        return "";
    }

    // Simulates an asynchronous pay-channel change result after a delay.
    private void mockResult() {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                // A new Random is created on each run. nextBoolean returns true or false with
                // equal chance, so repeated channel changes succeed or fail unpredictably.
                boolean result = random.nextBoolean();
                LogUtil.d(TAG, "setChangePayItemResult result:" + result);
                ((IPayView) mView).setChangePayItemResult(result);
            }
        }, 3000);
    }
}
