// Stand-in for com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet_old.entity;

import java.io.Serializable;

/**
 * One row of the wallet: an entry (icon, name, value, the page it opens) or the gap between two groups.
 */
public class WalletItemInfo implements Serializable {
    public int id;
    public String icon;
    public String name;
    public boolean hotPoint;
    public String value;
    public String url;
    public String valueIcon;
    public String eventId;
    private int dataType = 1;
    private boolean showDivider;

    public WalletItemInfo() {
    }

    public WalletItemInfo(int id, String icon, String name, boolean hotPoint, String value, String url, String valueIcon) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.hotPoint = hotPoint;
        this.value = value;
        this.url = url;
        this.valueIcon = valueIcon;
    }

    /** A gap between two groups of entries. */
    static WalletItemInfo gap() {
        WalletItemInfo gap = new WalletItemInfo();
        gap.dataType = 0;
        return gap;
    }

    /** 0 for the gap between groups, 1 for an entry. */
    public int getDataType() {
        return dataType;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
