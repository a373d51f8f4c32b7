// Stand-in for the AoE bank-card OCR's recognized text: the card number and expiry date read.
package com.didi.aoe.bankocr.model;

public class RecongnitionInfo {
    private final String cardNumber;
    private final String expiryDate;

    public RecongnitionInfo(String cardNumber, String expiryDate) {
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
