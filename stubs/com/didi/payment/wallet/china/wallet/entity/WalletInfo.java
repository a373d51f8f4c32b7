// Stand-in for com.didi.payment.wallet.china.wallet.entity.WalletInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A wallet page: its title, its modules and the banner.
 */
public class WalletInfo implements Serializable {
    public String title;
    public ArrayList<WalletListItem> list;
    public WalletAdInfo adInfo;
}
