// Stands in for the DiDi QR decoder's decode hints: ZXing's hints under its own package (the decoding is zxing core's).
package com.didi.dqr;

public enum DecodeHintType {
    TRY_HARDER;

    public com.google.zxing.DecodeHintType toZxing() {
        return com.google.zxing.DecodeHintType.valueOf(name());
    }
}
