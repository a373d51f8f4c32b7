package com.didi.payment.wallet.china.wallet.view;

import com.didi.payment.wallet.china.wallet.entity.WalletInfo;

/**
 * The wallet's main list as a fragment, as its presenter drives it (the page form is WalletListView).
 */
public interface WalletView {

    void showContentView(WalletInfo info);

    void showTipView(String text);

    void showEmptyView();

    void showProgressDialog(String content, boolean cancelable);

    void dismissProgressDialog();
}
