/*
 * Voucher list page: it reuses the base list flow with a SecondPageListAdapter and loads data
 * through presenter.requestVoucherList. It overrides bindList so that an empty or missing list
 * shows a voucher-specific empty view instead of the list.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet.view.adapter.SecondPageListAdapter;

import java.util.HashMap;

public class WalletVoucherListActivity extends WalletBaseListActivity {

    /**
     * After inflation this reference is kept. setVisibility on an inflated ViewStub is passed on
     * to the inflated view, so this field controls the empty view itself.
     */
    protected ViewStub voucherEmptyStub;

    public static void launch(final Context context, final HashMap<String, Object> payParam) {
        Intent intent = new Intent();
        intent.setClass(context, WalletVoucherListActivity.class);
        intent.putExtra("payParam", payParam);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_voucher_list);
        initViews();
        setupTheme();
    }

    @Override
    protected void requestData(boolean isFirstRequest) {
        presenter.requestVoucherList(payParams, isFirstRequest);
    }

    private void setupTheme() {
        adapter = new SecondPageListAdapter(activity,
                listItems, itemClickListener, subItemClickListener);
        listView.setAdapter(adapter);
        requestData(true);
    }

    @Override
    protected void bindList(final WalletInfo walletInfo) {
        // A non-empty list hides the voucher empty view and defers to the base bindList.
        // showContent has already made listView visible before calling bindList.
        if (walletInfo != null && walletInfo.list != null && !walletInfo.list.isEmpty()) {
            if (voucherEmptyStub != null) {
                voucherEmptyStub.setVisibility(View.GONE);
            }
            super.bindList(walletInfo);
        } else {
            // In the empty case the base bindList is not called, so listItems keeps its previous
            // contents and only the list view is hidden.
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            // The stub is inflated only the first time. Later empty results only change its
            // visibility, because a ViewStub cannot be inflated a second time.
            if (voucherEmptyStub == null) {
                voucherEmptyStub = findViewById(R.id.viewStubVouncherEmpty);
                voucherEmptyStub.inflate();
            }
            voucherEmptyStub.setVisibility(View.VISIBLE);
        }
    }
}
