// Stand-in for com.didi.payment.wallet.china.wallet_old.entity.WalletAdInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet_old.entity;

import java.io.Serializable;

/**
 * The banner under the wallet's list: its picture and the page it opens.
 */
public class WalletAdInfo implements Serializable {
    public String image;
    public String url;
}
