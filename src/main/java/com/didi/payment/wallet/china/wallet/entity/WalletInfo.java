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
