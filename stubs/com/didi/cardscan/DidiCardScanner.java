// Stand-in for the card scanner SDK (a camera and recognition device, not rebuilt): this host has no
// camera, so a scan reads no card and answers the callback at once with a cancelled result (code -1).
package com.didi.cardscan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class DidiCardScanner {

    public static final int RESULT_CANCELED = -1;

    private static final DidiCardScanner INSTANCE = new DidiCardScanner();

    private ScanCallback callback;

    public static DidiCardScanner getInstance() {
        return INSTANCE;
    }

    public void setScanCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public void scan(Activity activity, String scene, boolean showManualInput) {
        final ScanCallback target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    CardScanResult result = new CardScanResult();
                    result.resultCode = RESULT_CANCELED;
                    target.onScanResult(result);
                }
            }
        });
    }
}
