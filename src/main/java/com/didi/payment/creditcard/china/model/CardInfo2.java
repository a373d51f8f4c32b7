package com.didi.payment.creditcard.china.model;

/** A bank card the user entered on the add-card page: number, security code and expiry, with the channel, bind and card types it is signed under. */
public class CardInfo2 {
    public String cardNo;
    public String cvv;
    public String expiry;
    public int channelId;
    public int bindType;
    public int cardType;
}
