// Stand-in for com.didi.payment.wallet.china.base.WalletView, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.base;

import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;

/**
 * A wallet page that lists payment channels: told when the user checks one.
 */
public interface WalletView {
    void onChannelChecked(FamilySignInfo info);
}
