/*
 * The two reporting methods forward to onResult and onResultPoints by default, and those are
 * empty. A page that overrides barcodeResult itself bypasses onResult, and a page that overrides
 * neither pair ignores every result.
 */
package com.didi.zxing.barcodescanner;

import com.didi.dqr.ResultPoint;

import java.util.List;

/**
 * 扫码结果的回调; 扫码页按两套名字实现它, 扫描器调用 barcodeResult / possibleResultPoints
 */
public interface BarcodeCallback {

    default void barcodeResult(BarcodeResult result) {
        onResult(result);
    }

    default void possibleResultPoints(List<ResultPoint> resultPoints) {
        onResultPoints(resultPoints);
    }

    default void onResult(BarcodeResult result) {
    }

    default void onResultPoints(List<ResultPoint> resultPoints) {
    }
}
