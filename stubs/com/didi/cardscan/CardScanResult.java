// Stand-in for the card scanner SDK's scan result (the scanner is a device, not rebuilt): its result
// code (0 a card was read) and the card read.
package com.didi.cardscan;

public class CardScanResult {
    public int resultCode;
    public String cardNumber;
}
