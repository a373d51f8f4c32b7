// Stands in for the DiDi QR decoder's barcode formats: ZXing's formats under its own package (the decoding is zxing core's).
package com.didi.dqr;

public enum BarcodeFormat {
    DATA_MATRIX,
    PDF_417,
    QR_CODE;

    public com.google.zxing.BarcodeFormat toZxing() {
        return com.google.zxing.BarcodeFormat.valueOf(name());
    }
}
