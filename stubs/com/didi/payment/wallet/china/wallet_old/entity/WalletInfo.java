// Stand-in for com.didi.payment.wallet.china.wallet_old.entity.WalletInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet_old.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The wallet: its title, its entries in groups and the banner.
 */
public class WalletInfo implements Serializable {
    public String title;
    public ArrayList<ArrayList<WalletItemInfo>> infos;
    public WalletAdInfo adInfo;

    /** The rows of the list: each group's entries, a divider between two entries of a group, a gap between groups. */
    public ArrayList<WalletItemInfo> buildItemInfo() {
        ArrayList<WalletItemInfo> rows = new ArrayList<>();
        if (infos == null) {
            return rows;
        }
        for (ArrayList<WalletItemInfo> group : infos) {
            if (group == null || group.isEmpty()) {
                continue;
            }
            rows.add(WalletItemInfo.gap());
            for (int i = 0; i < group.size(); i++) {
                group.get(i).setShowDivider(i < group.size() - 1);
                rows.add(group.get(i));
            }
        }
        return rows;
    }
}
