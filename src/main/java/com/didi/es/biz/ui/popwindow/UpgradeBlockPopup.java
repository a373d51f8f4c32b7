/*
 * Reads the current estimate from FormStore when the view is built and takes the upgrade block
 * info under upgradeRemind. It writes the tip and the three pay lines into the layout, and the
 * confirm button only dismisses.
 */
package com.didi.es.biz.ui.popwindow;

import android.view.View;
import android.widget.TextView;

import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.popup.SimplePopupBase;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.EUpgradeBlockInfo;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

/**
 * The upgrade block of the picked car type's estimate (upgrade_block 2): why the upgrade is held
 * and how the fare is split between the company, the passenger and the voucher.
 */
public class UpgradeBlockPopup extends SimplePopupBase {

    @Override
    protected int getLayoutId() {
        return R.layout.upgrade_block_popwindow;
    }

    @Override
    protected void initView() {
        EstimatePrice price = FormStore.getInstance().getEstimatePrice();
        // If there is no estimate or no upgradeRemind, info stays null; the text views then keep
        // their layout text and the popup still opens.
        EUpgradeBlockInfo info = price != null && price.upgradeRemind != null ? price.upgradeRemind.upgradeBlockInfo : null;
        if (info != null) {
            ((TextView) mRootView.findViewById(R.id.upgrade_block_tip)).setText(info.baseUpgradeTip);
            ((TextView) mRootView.findViewById(R.id.upgrade_block_company_pay)).setText(info.companyPayMsg);
            ((TextView) mRootView.findViewById(R.id.upgrade_block_personal_pay)).setText(info.personalPayMsg);
            ((TextView) mRootView.findViewById(R.id.upgrade_block_voucher)).setText(info.voucherDeductionMsg);
        }
        // The button is wired whether or not info was found, so the popup can always be closed.
        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
