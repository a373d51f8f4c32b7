/*
 * Receives the wallet page's taps, one method per kind: closing, retrying, and those on
 * promotions, pay methods and balance, each given the tapped model or the URL it links to.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import com.didi.payment.wallet.global.wallet.model.WalletPageModel;

/**
 * The clicks of the wallet page's list and its sections.
 */
public interface WalletEventListener {
    void onCloseEvent();

    void onRetryEvent();

    void onPromotionItemClickEvent(WalletPageModel.Promotion promotion);

    void onPayMethodHelpEvent(String helpUrl);

    void onPayMethodAddEvent(WalletPageModel.PayMethodGroup group);

    void onPayMethodItemClickEvent(WalletPageModel.PayMethod payMethod);

    void onBalanceBannerClickEvent(String url);

    void onBalanceHelpEvent(String helpUrl);

    void onBalanceDetailClickEvent(String detailUrl);

    void onBalanceItemClickEvent(WalletPageModel.BalanceEntryModel entry);
}
