// Stand-in for com.didi.payment.wallet.china.wallet.entity.RpcWalletInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet.entity;

import com.didi.sdk.fastframe.entity.RpcBase;

/**
 * The wallet service's answer for a wallet page: errno (0 is success), errmsg and the page.
 */
public class RpcWalletInfo extends RpcBase {
    public int errno;
    public String errmsg;
    public WalletInfo data;
}
