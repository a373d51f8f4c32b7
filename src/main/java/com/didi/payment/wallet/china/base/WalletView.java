package com.didi.payment.wallet.china.base;

import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;

/**
 * A wallet page that lists payment channels: told when the user checks one.
 */
public interface WalletView {
    void onChannelChecked(FamilySignInfo info);
}
