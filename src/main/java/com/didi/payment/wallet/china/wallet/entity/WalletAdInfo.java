package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;

/**
 * The banner of a wallet page: its picture and the page it opens.
 */
public class WalletAdInfo implements Serializable {
    public String image;
    public String url;
}
