package com.didi.zxing.scan.listener;

import com.didi.zxing.barcodescanner.BarcodeResult;

/**
 * What a scan page implements: the decoded result, the torch's state and its loading view.
 */
public interface ScanListeners {

    interface ScanResultListener {
        void onScanResult(BarcodeResult result);
    }

    interface ScanStateListener {
        void onTorchStateChanged(boolean torchOn);
    }

    interface ScanViewCallbacks {
        int getLoadingLayoutResId();

        void initLoadingView();

        void hideLoadingView();
    }
}
