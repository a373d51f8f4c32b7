/*
 * Contract for classifying a card number by its leading digits.
 */
package com.didi.sdk.global.creditcard.rule;

public interface ICardBinRule {

    int getCardOrg(String cardNum);

    int getCardType(String cardNum);

    boolean isValid(String cardNum);

}
