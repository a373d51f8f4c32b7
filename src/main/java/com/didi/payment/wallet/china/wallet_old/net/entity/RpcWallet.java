package com.didi.payment.wallet.china.wallet_old.net.entity;

import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.sdk.fastframe.entity.RpcBase;

/**
 * The server's answer to the wallet query: errno (0 is success), errmsg and the wallet.
 */
public class RpcWallet extends RpcBase {
    public int errno;
    public String errmsg;
    public WalletInfo data;
}
