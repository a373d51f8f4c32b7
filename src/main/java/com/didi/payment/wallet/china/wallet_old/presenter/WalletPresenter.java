/*
 * Declares loadWallet, which fetches wallet data with the given parameters; WalletPresenterImpl
 * uses the flag to decide whether progress and error feedback are shown.
 */
package com.didi.payment.wallet.china.wallet_old.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

import java.util.HashMap;

public interface WalletPresenter extends IPresenter {
    void loadWallet(HashMap<String, Object> params, boolean ignoreError);
}
