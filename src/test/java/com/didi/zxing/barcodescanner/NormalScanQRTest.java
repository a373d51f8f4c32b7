/*
 * Checks that NormalScanQRActivity returns a decoded QR code. The test grants the camera
 * permission, builds the activity under a plain Application, feeds one synthetic frame straight to
 * the barcode view's onFrame, and reads the activity's result. frame renders the text as a 200 by
 * 200 QR code in RGB pixels, so no camera is involved.
 */
package com.didi.zxing.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.didi.es.lib.file.picker.R;
import com.didi.es.lib.file.picker.activity.NormalScanQRActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The home page's scan page: a QR code in the camera's frame comes back to the caller as its text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NormalScanQRTest {

    @Test
    public void scannedCodeComesBackAsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its permission check passes when the activity
        // is created.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<NormalScanQRActivity> controller = Robolectric.buildActivity(NormalScanQRActivity.class);
        // The theme is set on the not-yet-created activity because the plain Application supplies
        // none; setup then runs onCreate with AppCompat styles.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        NormalScanQRActivity page = controller.setup().get();

        DecoratedBarcodeView view = page.findViewById(R.id.lib_core_scanner_container);
        // The frame is handed in directly and the result is read right after with no looper idle,
        // so decoding and setResult must run synchronously here.
        view.getBarcodeView().onFrame(frame("https://example.com/bike/42"));

        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The decoded text comes back under the extra key "text", unchanged.
        assertEquals("https://example.com/bike/42", shadow.getResultIntent().getStringExtra("text"));
    }

    private static RGBLuminanceSource frame(String text) throws Exception {
        // Encodes at 200x200, where each dark module is a true bit in the matrix.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Row-major index y*200+x, while matrix.get takes x first; set bits become opaque
                // black 0xFF000000 and the rest opaque white.
                pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new RGBLuminanceSource(200, 200, pixels);
    }
}
