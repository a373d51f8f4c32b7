package com.didi.sdk.global.sign.model.data;

import java.io.Serializable;

/**
 * A pay method of the pay-method list; its bank cards are handed to the card detail page.
 */
public class PayMethodItemInfo implements Serializable {

    /** A bound card: its index (the card's id with the pay service), number and expiry date. */
    public static class CardInfo implements Serializable {
        public String cardIndex;
        public String cardNo;
        public String expiryDate;
    }
}
