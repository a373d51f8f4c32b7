/*
 * Contract for fetching wallet data: getWalletInfo takes request parameters and reports the
 * RpcWallet result through the given callback.
 */
package com.didi.payment.wallet.china.wallet_old.model;

import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.HashMap;

public interface WalletModel extends IModel {
    void getWalletInfo(HashMap<String, Object> params, ResultCallback<RpcWallet> callback);
}
