// Stand-in for com.didi.payment.wallet.china.wallet.entity.WalletListSubItem, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An item of a module: name, value, up to two lines of description, icons, and the page it opens.
 * template picks the item's layout on the main page (1 a row, 2 and 3 cards).
 */
public class WalletListSubItem implements Serializable {
    public int template;
    public String name;
    public String subName;
    public String icon;
    public String value;
    public String valueIcon;
    public String mainBg;
    public boolean hotPoint;
    public String desc1;
    public String descIcon1;
    public String desc2;
    public String descIcon2;
    public String url;
    public String eventId;
    public HashMap<String, Object> eventParams;
}
