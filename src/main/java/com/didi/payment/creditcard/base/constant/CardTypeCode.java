package com.didi.payment.creditcard.base.constant;

/**
 * Card type codes passed to AddCardRpcClient; TYPE_MASTER is used only for the "master" bind type.
 */
public class CardTypeCode {

    //default card type
    public static final int TYPE_DEFAULT = 150;

    /**
     * master card type
     */

    public static final int TYPE_MASTER = 192;
}
