// Stand-in for the card scanner SDK's result callback.
package com.didi.cardscan;

public interface ScanCallback {
    void onScanResult(CardScanResult result);
}
