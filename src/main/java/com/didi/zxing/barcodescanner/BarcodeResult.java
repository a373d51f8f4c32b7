/*
 * Wraps one zxing Result, and getText reads its decoded text, so the wrapped result must not be
 * null.
 */
package com.didi.zxing.barcodescanner;

import com.google.zxing.Result;

/**
 * 一次扫码的结果
 */
public class BarcodeResult {
    private final Result result;

    public BarcodeResult(Result result) {
        this.result = result;
    }

    /**
     * @return 码的内容
     */
    public String getText() {
        return result.getText();
    }
}
