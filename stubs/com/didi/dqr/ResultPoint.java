// Stands in for the DiDi QR decoder's result point: ZXing's point of a found code under its own package.
package com.didi.dqr;

public class ResultPoint extends com.google.zxing.ResultPoint {

    public ResultPoint(float x, float y) {
        super(x, y);
    }
}
