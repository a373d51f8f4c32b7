/*
 * Main wallet list page: it builds a MainPageListAdapter after the base setup and loads its data
 * through presenter.requestMainList.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.os.Bundle;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.view.adapter.MainPageListAdapter;

public class WalletMainListActivity extends WalletBaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_wallet_main_list);
        initViews();
        setupTheme();
    }

    // 拉取页面数据
    @Override
    protected void requestData(boolean isFirstRequest) {
        presenter.requestMainList(payParams, isFirstRequest);
    }

    /**
     * Needs listView from initViews and the listeners from the base onCreate. It then makes the
     * first request with true.
     */
    private void setupTheme() {
        adapter = new MainPageListAdapter(activity,
                listItems, itemClickListener, subItemClickListener);
        listView.setAdapter(adapter);
        requestData(true);
    }
}
