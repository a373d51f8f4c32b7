package com.didi.payment.wallet.china.wallet.view;

import com.didi.payment.wallet.china.wallet.entity.WalletInfo;

/**
 * A wallet list page as its presenter drives it.
 */
public interface WalletListView {

    void showContent(WalletInfo walletInfo);

    void showTip(String tip);

    void showEmpty();

    void showProgressDialog(String title, boolean cancel);

    void dismissProgressDialog();
}
