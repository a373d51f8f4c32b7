// Stand-in for com.didi.payment.wallet.china.wallet.entity.WalletListItem, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A module of a wallet page (balance, vouchers, insurance ...): its name, summary, the page it opens and its items.
 */
public class WalletListItem implements Serializable {
    public String moduleKey;
    public String moduleName;
    public String moduleDesc;
    public String moduleUrl;
    public String moduleEventId;
    public HashMap<String, Object> moduleEventParams;
    public ArrayList<WalletListSubItem> moduleItems;
}
